package app.media.cache

import android.content.Context
import coil.decode.ImageSource
import java.io.Closeable
import okio.BufferedSource
import okio.FileSystem
import okio.Path

public fun create(
  source: Path,
  keyFactory: FileSystem = FileSystem.SYSTEM,
  key: String? = null,
  closeable: Closeable? = null
): ImageSource {
  return ImageSource(source, keyFactory, key, closeable, null)
}

public fun create(source: BufferedSource, context: Context): ImageSource {
  // The cache directory is looked up lazily, not during creation; this overload passes a null
  // listener.
  return ImageSource(source, context, null)
}

public fun create(
  source: BufferedSource,
  context: Context,
  listener: ImageSource.Metadata
): ImageSource {
  return ImageSource(source, context, listener)
}
