/*
 * Shows a bottom sheet with an optional title, a message and up to two buttons. Each button is
 * wired to DialogButtonListener, so a click dismisses the sheet and then runs the caller's
 * listener if one was given. Texts and listeners come from the constructor and are applied to the
 * inflated BottomAlertDialogBinding in onViewCreated. The binding exists only between onCreateView
 * and onDestroyView. A button with null text is hidden, and the title view is hidden when title is
 * null.
 */
package app.dialog;

import app.ui.binding.BottomAlertDialogBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class MessageDialog extends BottomSheetDialogFragment {
    public static final int DEFAULT_VALUE = 0;
    private BottomAlertDialogBinding binding;
    private String message;
    private String negativeButtonText;
    private android.view.View.OnClickListener negativeButtonListener;
    private String positiveButtonText;
    private android.view.View.OnClickListener positiveButtonListener;
    private String title;

    /**
     * Leaves every field null. A dialog built this way hides both buttons and the title, and
     * leaves the message view's text unchanged.
     */
    public MessageDialog() {
    }

    /**
     * message and positiveButtonText must be non-null here. onViewCreated still checks them
     * because the no-argument constructor leaves them null.
     */
    public MessageDialog(String title, String message, String positiveButtonText, android.view.View.OnClickListener positiveButtonListener, String negativeButtonText, android.view.View.OnClickListener negativeButtonListener) {
        this();
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(positiveButtonText, "positiveButtonText");
        this.title = title;
        this.message = message;
        this.positiveButtonListener = positiveButtonListener;
        this.positiveButtonText = positiveButtonText;
        this.negativeButtonListener = negativeButtonListener;
        this.negativeButtonText = negativeButtonText;
    }

    /**
     * Read by DialogButtonListener at click time rather than captured when the button is wired.
     */
    public final android.view.View.OnClickListener getNegativeButtonBehavior() {
        return this.negativeButtonListener;
    }

    public final android.view.View.OnClickListener getPositiveButtonBehavior() {
        return this.positiveButtonListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the returned view is attached by the fragment itself.
        this.binding = BottomAlertDialogBinding.inflate(inflater, container, false);
        final BottomAlertDialogBinding binding = this.binding;
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding drops the references to the destroyed views while the fragment
        // object may still live on.
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        final BottomAlertDialogBinding binding = this.binding;
        TextView textView;
        if (binding != null) {
            textView = binding.dialogTitle;
        }
        else {
            textView = null;
        }
        if (textView != null) {
            if (this.title != null) {
                if (textView != null) {
                    textView.setText(this.title);
                }
            }
            else {
                if (textView != null) {
                    textView.setVisibility(View.GONE);
                }
            }
        }
        if (this.message != null) {
            TextView textView2 = null;
            final BottomAlertDialogBinding binding2 = this.binding;
            if (binding2 != null) {
                textView2 = binding2.dialogMessage;
            }
            if (textView2 != null) {
                textView2.setText(this.message);
            }
        }
        // The lazy wrappers build a listener only when a button that has both text and a listener
        // asks for it; each getValue is called at most once below.
        final Lazy<android.view.View.OnClickListener> lazy = LazyKt.lazy((Function0<android.view.View.OnClickListener>)() -> new DialogButtonListener(this, 0));
        final Lazy<android.view.View.OnClickListener> lazy2 = LazyKt.lazy((Function0<android.view.View.OnClickListener>)() -> new DialogButtonListener(this, 1));
        final BottomAlertDialogBinding binding3 = this.binding;
        Button negativeButton = null;
        if (binding3 != null) {
            negativeButton = binding3.negativeButton;
        }
        if (negativeButton != null) {
            // Example: negative text with no listener gets kind 2, so the click only dismisses.
            // With a listener it gets kind 0, which dismisses and then calls that listener.
            if (this.negativeButtonText != null) {
                negativeButton.setText(this.negativeButtonText);
                if (this.negativeButtonListener != null) {
                    negativeButton.setOnClickListener(lazy.getValue());
                }
                else {
                    negativeButton.setOnClickListener(new DialogButtonListener(this, 2));
                }
            }
            else {
                // A null text hides the button even if a listener was supplied, so that listener
                // is never called.
                negativeButton.setVisibility(View.GONE);
            }
        }
        final BottomAlertDialogBinding binding4 = this.binding;
        Button positiveButton = null;
        if (binding4 != null) {
            positiveButton = binding4.positiveButton;
        }
        // Same rules as the negative button, using kinds 1 and 3.
        if (positiveButton != null) {
            if (this.positiveButtonText != null) {
                positiveButton.setText(this.positiveButtonText);
                if (this.positiveButtonListener != null) {
                    positiveButton.setOnClickListener(lazy2.getValue());
                }
                else {
                    positiveButton.setOnClickListener(new DialogButtonListener(this, 3));
                }
            }
            else {
                positiveButton.setVisibility(View.GONE);
            }
        }
    }
}
