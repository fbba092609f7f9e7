/*
 * Wraps an optional click listener so that a click first dismisses a BottomProgressDialog and
 * then, if a listener was given, passes the same view on to it.
 */
package app.dialog;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class DismissingClickListener implements android.view.View.OnClickListener {

    public final BottomProgressDialog dialog;
    public final android.view.View.OnClickListener clickListener;

    public DismissingClickListener(final BottomProgressDialog progressDialog2, final View.OnClickListener onClickListener) {
        this.dialog = progressDialog2;
        this.clickListener = onClickListener;
    }

    @Override
    public final void onClick(final View view) {
        final BottomProgressDialog dialog = this.dialog;
        // A null dialog throws here, before anything is dismissed or the wrapped listener is
        // called.
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        dialog.dismiss();
        final android.view.View.OnClickListener onClickListener = this.clickListener;
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
    }
}
