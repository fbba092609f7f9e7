package ui.view

import android.view.View
import coil.size.ViewSizeResolver

/**
 * Creates a [ViewSizeResolver] for the receiver view.
 */
fun <T : View> T.create(
    attachToRoot: Boolean = true,
): ViewSizeResolver<T> = ViewSizeResolver(this, attachToRoot)
