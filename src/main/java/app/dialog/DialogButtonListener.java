/*
 * Turns one button click into a dismissal of the owning bottom sheet, followed for kinds 0 and 1
 * by the listener the MessageDialog holds. MessageDialog creates these in onViewCreated. It picks
 * 0 or 1 when a button has a listener, and 2 or 3 when it has text but no listener.
 */
package app.dialog;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.KProperty;

/**
 * Handles clicks for both dialog types. kind picks the action: 0 and 1 dismiss a MessageDialog and
 * then run its negative or positive listener, 2 and 3 only dismiss it, and any other value
 * dismisses a BottomProgressDialog.
 */
public final class DialogButtonListener implements android.view.View.OnClickListener {

    /**
     * Cast on each click to MessageDialog or BottomProgressDialog, depending on kind.
     */
    public final BottomSheetDialogFragment owner;
    public final int kind;
    
    public DialogButtonListener(BottomSheetDialogFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        final int kind = this.kind;
        final BottomSheetDialogFragment owner = this.owner;
        switch (kind) {
            case 0: {
                // The cast assumes kind matches the owner's type. A BottomProgressDialog paired with
                // kinds 0 to 3 throws ClassCastException on click.
                final MessageDialog dialog = (MessageDialog)owner;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                // The dialog is dismissed before the listener runs, so the listener cannot prevent
                // the dismissal.
                dialog.dismiss();
                // The listener is read from the dialog at click time, not when this object was
                // built; null means the click only dismisses.
                final android.view.View.OnClickListener onClickListener = dialog.getNegativeButtonBehavior();
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
                return;
            }
            // Same as kind 0, but runs the positive listener.
            case 1: {
                final MessageDialog dialog = (MessageDialog)owner;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                dialog.dismiss();
                final android.view.View.OnClickListener positiveButtonBehavior = dialog.getPositiveButtonBehavior();
                if (positiveButtonBehavior != null) {
                    positiveButtonBehavior.onClick(view);
                }
                return;
            }
            // Kinds 2 and 3 have no listener to call, so the click only dismisses.
            case 2: {
                final MessageDialog dialog = (MessageDialog)owner;
                int defaultValue = MessageDialog.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                dialog.dismiss();
                return;
            }
            case 3: {
                final MessageDialog dialog = (MessageDialog)owner;
                int defaultValue2 = MessageDialog.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                dialog.dismiss();
                return;
            }
            // Any kind outside 0 to 3, including negative values, lands here and needs a
            // BottomProgressDialog owner or the cast throws.
            default: {
                final BottomProgressDialog dialog = (BottomProgressDialog)owner;
                final KProperty<Object>[] properties = BottomProgressDialog.properties;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                dialog.dismiss();
                return;
            }
        }
    }
}
