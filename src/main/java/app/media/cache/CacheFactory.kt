package app.media.cache

import android.content.Context
import java.io.Closeable
import lifecycle.getSafeCacheDir
import pf.a0_2
import pf.g_2
import pf.k_2

public fun create(
  source: a0_2,
  keyFactory: k_2 = k_2.a,
  key: String? = null,
  closeable: Closeable? = null
): SettingsClickListener {
  return StreamMediaCache(source, keyFactory, key, closeable, null)
}

public fun create(source: g_2, context: Context): SettingsClickListener {
  // Passed as a lambda, so getSafeCacheDir is not called during creation; this overload passes a
  // null listener.
  return SourceMediaCache(source, { getSafeCacheDir(context) }, null)
}

public fun create(
  source: g_2,
  context: Context,
  listener: SettingsClickListener.Listener
): SettingsClickListener {
  return SourceMediaCache(source, { getSafeCacheDir(context) }, listener)
}
