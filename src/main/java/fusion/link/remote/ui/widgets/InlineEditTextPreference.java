/*
 * Preference whose row holds a text field that is edited in place, and which hands saved text to
 * an OnValueSavedListener. onBindViewHolder finds the TextInputLayout and its EditText in the
 * bound row and caches both, so the setters for hint, helper text, max length, value and focus
 * listener act only after a bind and do nothing before it. Binding installs an editor action
 * listener and, only when a save listener is already set, an end icon click listener and a
 * CharacterFilterWatcher. saveOnEditorAction and saveFromInputLayout read the current text and
 * pass it to the save listener, and the bind listener is told when each bind has finished.
 */
package fusion.link.remote.ui.widgets;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import app.dialog.CharacterFilterWatcher;

import app.firmwareupdate.ui.InputTextUtilsKt;

import com.google.android.material.textfield.TextInputLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class InlineEditTextPreference extends Preference {
    /**
     * Must be set before the row is bound for the end icon listener and the character filter to be
     * installed.
     */
    private OnValueSavedListener valueSavedListener;
    private OnBindViewHolderListener bindListener;
    /**
     * inputLayout and editText are cached from the most recent bind and are null until then.
     */
    private TextInputLayout inputLayout;
    private EditText editText;

    public interface OnBindViewHolderListener {
        void onViewHolderBound();
    }

    public interface OnValueSavedListener {
        void onValueSaved(String value);
    }

    /**
     * Delegates to the marker constructor; bit 4 of the mask is set, so the default style passed
     * on is 0.
     */
    public InlineEditTextPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
    }

    /**
     * Does nothing without a save listener. Reads the text through inputLayout's EditText; with no
     * layout or field, String.valueOf of the null Editable gives the text "null", which the
     * listener then receives.
     */
    public static void saveFromInputLayout(InlineEditTextPreference this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        OnValueSavedListener listener = this$0.valueSavedListener;
        if (listener != null) {
            TextInputLayout textInputLayout = this$0.inputLayout;
            EditText layoutEditText;
            Editable text;
            if (textInputLayout != null && (layoutEditText = textInputLayout.getEditText()) != null) {
                text = layoutEditText.getText();
            } else {
                text = null;
            }
            listener.onValueSaved(String.valueOf(text));
        }
    }

    /**
     * Unlike saveFromInputLayout, this reads the cached editText field; a missing field also gives
     * "null".
     */
    public static void saveOnEditorAction(InlineEditTextPreference this$0, int actionId) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // 6 is the IME "done" action
        if (actionId == 6) {
            OnValueSavedListener listener = this$0.valueSavedListener;
            if (listener != null) {
                EditText editText = this$0.editText;
                listener.onValueSaved(String.valueOf(editText != null ? editText.getText() : null));
            }
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        super.onBindViewHolder(holder);
        View itemView = holder.itemView;
        TextInputLayout layout = (TextInputLayout) holder.findViewById(fusion.link.remote.R.id.input_field);
        // Both cached views are replaced on every bind; a row without input_field clears both.
        this.inputLayout = layout;
        EditText layoutEditText;
        if (layout != null) {
            layoutEditText = layout.getEditText();
        } else {
            layoutEditText = null;
        }
        this.editText = layoutEditText;
        if (layoutEditText != null) {
            layoutEditText.setOnEditorActionListener(new InlineEditorActionListener(this));
        }
        // Installed only if a save listener is already set; a listener set later takes effect here
        // at the next bind.
        if (this.valueSavedListener != null) {
            TextInputLayout textInputLayout = this.inputLayout;
            if (textInputLayout != null) {
                textInputLayout.setEndIconOnClickListener(new OwnerClickListener(this, 4));
            }
            TextInputLayout textInputLayout1 = this.inputLayout;
            if (textInputLayout1 != null) {
                TextView innerEditText = textInputLayout1.getEditText();
                if (innerEditText != null) {
                    TextInputLayout textInputLayout2 = this.inputLayout;
                    Context context = itemView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "context");
                    // addTextChangedListener appends, so binding the same view again adds a
                    // further watcher.
                    innerEditText.addTextChangedListener(new CharacterFilterWatcher(textInputLayout2, context));
                }
            }
        }
        // Called last, after the views are cached, so the listener can already use the setters.
        OnBindViewHolderListener listener = this.bindListener;
        if (listener != null) {
            listener.onViewHolderBound();
        }
    }

    /**
     * Sets the hint from a string resource; ignored before the first bind.
     */
    public final void setDescription(int resId) {
        TextInputLayout textInputLayout = this.inputLayout;
        if (textInputLayout != null) {
            textInputLayout.setHint(getContext().getText(resId));
        }
    }

    /**
     * The listener goes on both the EditText and the layout, and each is skipped when it is not
     * bound.
     */
    public final void setEditTextFocusListener(View.OnFocusChangeListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        EditText editText = this.editText;
        if (editText != null) {
            editText.setOnFocusChangeListener(listener);
        }
        TextInputLayout textInputLayout = this.inputLayout;
        if (textInputLayout == null) {
            return;
        }
        textInputLayout.setOnFocusChangeListener(listener);
    }

    public final void setHelperText(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        TextInputLayout textInputLayout = this.inputLayout;
        if (textInputLayout == null) {
            return;
        }
        textInputLayout.setHelperText(value);
    }

    /**
     * Applied through InputTextUtilsKt.setMaxLength on the cached field; ignored before a bind.
     */
    public final void setMaxCharacters(int value) {
        EditText editText = this.editText;
        if (editText != null) {
            InputTextUtilsKt.setMaxLength(editText, value);
        }
    }

    public final void setOnBindViewHolderListener(OnBindViewHolderListener onBindViewHolderListener) {
        Intrinsics.checkNotNullParameter(onBindViewHolderListener, "onBindViewHolderListener");
        this.bindListener = onBindViewHolderListener;
    }

    public final void setOnValueSavedListener(OnValueSavedListener onValueSavedListener) {
        Intrinsics.checkNotNullParameter(onValueSavedListener, "onValueSavedListener");
        this.valueSavedListener = onValueSavedListener;
    }

    /**
     * Only changes the visible field; this method neither stores the value nor calls the save
     * listener.
     */
    public final void setValue(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        EditText editText = this.editText;
        if (editText == null) {
            return;
        }
        editText.setText(value);
    }

    public InlineEditTextPreference(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    /**
     * Resolves the resource text and forwards it to the CharSequence overload.
     */
    public final void setHelperText(int resId) {
        CharSequence text = getContext().getText(resId);
        Intrinsics.checkNotNullExpressionValue(text, "context.getText(resId)");
        setHelperText(text);
    }

    /**
     * Sets the pref_element_inline_name layout, in which binding looks for the input_field view.
     */
    public InlineEditTextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        setLayoutResource(fusion.link.remote.R.layout.pref_element_inline_name);
    }

    public final void setHelperText(CharSequence value) {
        Intrinsics.checkNotNullParameter(value, "text");
        TextInputLayout textInputLayout = this.inputLayout;
        if (textInputLayout == null) {
            return;
        }
        textInputLayout.setHelperText(value);
    }
}
