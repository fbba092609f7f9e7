package ui.view

import android.view.View

/**
 * Creates a [ViewHolder] for the receiver view.
 */
fun <T : View> T.create(
    attachToRoot: Boolean = true,
): ViewHolder<T> = ViewHolderImpl(this, attachToRoot)
