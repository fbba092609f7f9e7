/*
 * Shows a bottom sheet with a title, a message, a progress bar with percent text and one button.
 * Each of the four inner property classes stores its value, and after every set it writes that
 * value into the views through binding. The title and message classes write their text views
 * directly. Both button classes call updateButton and read the other button value back through its
 * getter. binding exists only from onCreateView to onDestroyView, so the property setters may be
 * called at any time, while the progress methods act only while views exist.
 */
package app.dialog;

import app.ui.binding.BottomProgressDialogBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.properties.ObservableProperty;

import kotlin.Lazy;
import kotlin.LazyKt;

import util.ComposeHelpers;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.KProperty;

/**
 * Bottom-sheet progress dialog. Title, message, button text and button behavior are observable
 * properties: a setter updates the views at once if they exist, and onViewCreated applies values
 * that were set earlier.
 */
public final class BottomProgressDialog extends BottomSheetDialogFragment {

    /**
     * Pairs a new listener with the current button text. Setting a listener while the text is null
     * leaves the button hidden and installs nothing; the listener takes effect once a text
     * arrives.
     */
    public final class ButtonBehaviorProperty extends ObservableProperty {

        final BottomProgressDialog owner;

        public ButtonBehaviorProperty(final Object initialValue, final BottomProgressDialog progressDialog2) {
            super(initialValue);
            this.owner = progressDialog2;
        }
        @Override
        protected void afterChange(final KProperty property, final Object oldValue, final Object newValue) {
            // The delegate machinery passes the matching entry of properties here; this check
            // throws if it is null.
            Intrinsics.checkNotNullParameter(
                property, "property");
            final android.view.View.OnClickListener listener = (android.view.View.OnClickListener)newValue;
            final BottomProgressDialog dialog = this.owner;
            dialog.updateButton(dialog.getButtonText(), listener);
        }
    }

    /**
     * Because each button class reads the other value back through its getter, the order of the
     * two setters does not matter. For example, setButtonText("Cancel") then setButtonBehavior(l)
     * first shows the dismiss-only button and then swaps in the wrapper around l. The reverse
     * order first hides the button and then shows it with the same wrapper.
     */
    public final class ButtonTextProperty extends ObservableProperty {

        final BottomProgressDialog owner;

        public ButtonTextProperty(final Object initialValue, final BottomProgressDialog progressDialog2) {
            super(initialValue);
            this.owner = progressDialog2;
        }
        @Override
        protected void afterChange(final KProperty property, final Object oldValue, final Object newValue) {
            Intrinsics.checkNotNullParameter(
                property, "property");
            final String newString = (String)newValue;
            final BottomProgressDialog dialog = this.owner;
            dialog.updateButton(newString, dialog.getButtonBehavior());
        }
    }

    public final class MessageProperty extends ObservableProperty {

        final BottomProgressDialog owner;

        public MessageProperty(final Object initialValue, final BottomProgressDialog progressDialog2) {
            super(initialValue);
            this.owner = progressDialog2;
        }
        @Override
        protected void afterChange(final KProperty property, final Object oldValue, final Object newValue) {
            Intrinsics.checkNotNullParameter(
                property, "property");
            final String newString = (String)newValue;
            // A null message leaves the previous text on screen.
            if (newString != null) {
                TextView textView = null;
                // binding is null before onCreateView and after onDestroyView. The new value is
                // then only stored, and onViewCreated writes it.
                final BottomProgressDialogBinding binding = this.owner.binding;
                if (binding != null) {
                    textView = binding.dialogMessage;
                }
                if (textView != null) {
                    textView.setText(newString);
                }
            }
        }
    }

    public final class TitleProperty extends ObservableProperty {

        final BottomProgressDialog owner;

        public TitleProperty(final Object initialValue, final BottomProgressDialog progressDialog2) {
            super(initialValue);
            this.owner = progressDialog2;
        }
        @Override
        protected void afterChange(final KProperty property, final Object oldValue, final Object newValue) {
            Intrinsics.checkNotNullParameter(
                property, "property");
            final String newString = (String)newValue;
            TextView used = null;
            final BottomProgressDialogBinding binding = this.owner.binding;
            if (binding != null) {
                used = binding.dialogTitle;
            }
            if (used != null) {
                // By the time afterChange runs, the property already holds newValue, so the getter
                // returns it. A null title hides the view with GONE, and a later non-null title
                // makes it visible again.
                if (newString != null) {
                    used.setText(this.owner.getTitleString());
                    used.setVisibility(View.VISIBLE);
                }
                else {
                    used.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The index order (0 title, 1 message, 2 button text, 3 button behavior) must match the
     * getters and setters below.
     */
    static final KProperty<Object>[] properties;
    /**
     * Set in onCreateView and cleared in onDestroyView. Every write to a view checks it for null
     * first.
     */
    private BottomProgressDialogBinding binding;
    private final ButtonBehaviorProperty buttonBehaviorProperty;
    private final ButtonTextProperty buttonTextProperty;
    private final MessageProperty messageProperty;
    private final TitleProperty titleProperty;

    static {
        // Built once for the class. The same entry is passed to getValue and setValue, and from
        // there to afterChange, for the matching delegate.
        properties = new KProperty[] { ComposeHelpers.property(BottomProgressDialog.class, "titleString", "getTitleString()Ljava/lang/String;", 0), ComposeHelpers.property(BottomProgressDialog.class, "messageString", "getMessageString()Ljava/lang/String;", 0), ComposeHelpers.property(BottomProgressDialog.class, "buttonText", "getButtonText()Ljava/lang/String;", 0), ComposeHelpers.property(BottomProgressDialog.class, "buttonBehavior", "getButtonBehavior()Landroid/view/View$OnClickListener;", 0) };
    }

    /**
     * All four start null, so until they are set the title and button are hidden and the message
     * is left untouched.
     */
    public BottomProgressDialog() {
        // The initial null goes through the constructor, not setValue, so no afterChange runs
        // during construction.
        this.titleProperty = new TitleProperty(null, this);
        this.messageProperty = new MessageProperty(null, this);
        this.buttonTextProperty = new ButtonTextProperty(null, this);
        this.buttonBehaviorProperty = new ButtonBehaviorProperty(null, this);
    }

    /**
     * A null text hides the button with GONE, and a later non-null text shows it again. A null
     * listener uses kind 4, which only dismisses.
     */
    final void updateButton(final String text, final android.view.View.OnClickListener onClickListener) {
        // The wrapper is built lazily, only when a bound button receives both a non-null text and
        // a non-null listener. Each call to updateButton makes a new one.
        final Lazy<android.view.View.OnClickListener> lazy = LazyKt.lazy((Function0<android.view.View.OnClickListener>)() -> new DismissingClickListener(this, onClickListener));
        final BottomProgressDialogBinding binding = this.binding;
        Button button = null;
        if (binding != null) {
            button = binding.button;
        }
        // With no view, nothing is drawn. onViewCreated calls this method again with the stored
        // text and listener.
        if (button != null) {
            if (text != null) {
                button.setText(text);
                button.setVisibility(View.VISIBLE);
                if (onClickListener != null) {
                    button.setOnClickListener(lazy.getValue());
                }
                else {
                    button.setOnClickListener(new DialogButtonListener(this, 4));
                }
            }
            else {
                // Hiding leaves the button's previous listener in place. Showing it again installs
                // a new one.
                button.setVisibility(View.GONE);
            }
        }
    }

    public final android.view.View.OnClickListener getButtonBehavior() {
        return (android.view.View.OnClickListener)this.buttonBehaviorProperty.getValue(
            this, (KProperty)properties[3]);
    }

    public final String getButtonText() {
        return (String)this.buttonTextProperty.getValue(
            this, (KProperty)properties[2]);
    }

    public final String getMessageString() {
        return (String)this.messageProperty.getValue(
            this, (KProperty)properties[1]);
    }

    public final String getTitleString() {
        return (String)this.titleProperty.getValue(
            this, (KProperty)properties[0]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the returned root is attached by the fragment framework,
        // not by the inflater.
        final BottomProgressDialogBinding inflate = BottomProgressDialogBinding.inflate(inflater, container, false);
        // Stored before returning, so onViewCreated and any later setter find the views.
        this.binding = inflate;
        final LinearLayout root = inflate.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "inflate(inflater, contai\u2026nding = it\n        }.root");
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Setters called after this find no binding and only store the value. The next
        // onViewCreated applies it.
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so binding is set here. This replays the stored title, message
        // and button values. Progress, indeterminate mode and progress visibility are not stored,
        // so they are not replayed.
        final String titleString = this.getTitleString();
        final BottomProgressDialogBinding binding = this.binding;
        TextView textView;
        if (binding != null) {
            textView = binding.dialogTitle;
        }
        else {
            textView = null;
        }
        if (textView != null) {
            if (titleString != null) {
                // The getter returns the same stored value as titleString. A non-null title sets
                // the text but leaves visibility as the layout has it.
                textView.setText(this.getTitleString());
            }
            else {
                textView.setVisibility(View.GONE);
            }
        }
        final String messageString = this.getMessageString();
        // A null message leaves the layout's own text in the view.
        if (messageString != null) {
            TextView textView2 = null;
            final BottomProgressDialogBinding binding2 = this.binding;
            if (binding2 != null) {
                textView2 = binding2.dialogMessage;
            }
            if (textView2 != null) {
                textView2.setText(messageString);
            }
        }
        // Button text and behavior set before the view existed take effect here.
        this.updateButton(this.getButtonText(), this.getButtonBehavior());
    }

    public final void setButtonBehavior(final android.view.View.OnClickListener onClickListener) {
        // setValue stores the listener first and then runs ButtonBehaviorProperty.afterChange,
        // which redraws the button.
        this.buttonBehaviorProperty.setValue(
            this, (KProperty)properties[3], onClickListener);
    }

    public final void setButtonText(final String s) {
        this.buttonTextProperty.setValue(
            this, (KProperty)properties[2], s);
    }

    /**
     * The flag is not stored. A call made while no view exists has no effect and is not applied
     * later.
     */
    public final void setIndeterminate(final boolean b) {
        // Indeterminate mode hides the percent text. Determinate mode shows it.
        final int n = b ? View.GONE : View.VISIBLE;
        final BottomProgressDialogBinding binding = this.binding;
        if (binding != null) {
            binding.progressBar.setIndeterminate(b);
            binding.progressText.setVisibility(n);
        }
    }

    public final void setMessageString(final String s) {
        this.messageProperty.setValue(
            this, (KProperty)properties[1], s);
    }

    /**
     * Like setIndeterminate, this acts only on existing views and is not replayed by
     * onViewCreated.
     */
    public final void setProgress(final int n) {
        // The value is not clamped; for example, 150 becomes the text "150 %".
        final String string = n + " %";
        final BottomProgressDialogBinding binding = this.binding;
        if (binding != null) {
            binding.progressText.setText(string);
            binding.progressBar.setProgress(n);
        }
    }

    public final void setProgressVisibility(final boolean b) {
        int n;
        if (b) {
            // 0 is View.VISIBLE.
            n = 0;
        }
        else {
            // 4 is View.INVISIBLE, so the hidden progress views keep their layout space.
            n = 4;
        }
        final BottomProgressDialogBinding binding = this.binding;
        if (binding != null) {
            binding.progressText.setVisibility(n);
            binding.progressBar.setVisibility(n);
        }
    }

    public final void setTitleString(final String s) {
        this.titleProperty.setValue(
            this, (KProperty)properties[0], s);
    }
}
