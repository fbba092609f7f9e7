/*
 * Shows a list of RadioButtonElement rows in a RecyclerView, each drawn as a text label with a
 * radio button whose checked state comes from the element. The adapter only displays state: row
 * clicks go to an ActionClickListener built from the shared CellClickListener and the element. Any
 * change of selection must come back through setList. The Intrinsics checks throw as soon as a
 * null reaches a non-null parameter.
 */
package app.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fusion.link.remote.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import listeners.ActionClickListener;

public final class RadioListAdapter extends RecyclerView.Adapter<RadioListAdapter.RadioViewHolder> {
    /**
     * Held by reference, not copied; setList swaps it.
     */
    private List<RadioButtonElement> items;
    private final CellClickListener onCellClickListener;

     public RadioListAdapter(List<RadioButtonElement> list,
                             CellClickListener onCellClickListener) {
        super();
        Intrinsics.checkNotNullParameter(list, "list");
        Intrinsics.checkNotNullParameter(onCellClickListener, "onCellClickListener");

        items = list;
        this.onCellClickListener = onCellClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so every visible row rebinds with no
     * diffing or item animation.
     */
    public final void setList(List<RadioButtonElement> newList) {
        Intrinsics.checkNotNullParameter(newList, "newList");
        items = newList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RadioViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(items.get(position), onCellClickListener);
    }

    @Override
    public RadioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Intrinsics.checkNotNullExpressionValue(inflater, "from(parent.context)");
        return new RadioViewHolder(inflater, parent);
    }

    /**
     * Single callback shared by every row of the adapter.
     */
    public interface CellClickListener {
        void onCellClick(String string);

    }

    /**
     * Value holder whose equals, hashCode and toString cover text and checked. Because checked is
     * mutable, setChecked changes equality and hash, so an element changed while stored in a
     * hash-based collection is no longer found there.
     */
    public static final class RadioButtonElement {
        private final String text;
        private boolean checked;

        public RadioButtonElement(String text, boolean checked) {
            Intrinsics.checkNotNullParameter(text, "text");
            this.text = text;
            this.checked = checked;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other)
                return true;
            if (!(other instanceof RadioButtonElement))
                return false;
            RadioButtonElement radioButtonElement = (RadioButtonElement)other;
            if (!Intrinsics.areEqual(this.text, radioButtonElement.text))
                return false;
            return (this.checked == radioButtonElement.checked);
        }

        public final boolean getChecked() {
            return this.checked;
        }

        public final String getText() {
            return this.text;
        }

        @Override
        public int hashCode() {
            // Example: a text hash of h with checked true gives h*31+1; with checked false it
            // gives h*31.
            int result = this.text.hashCode();
            return result * 31 + (this.checked ? 1 : 0);
        }

        public final void setChecked(boolean checked) {
            this.checked = checked;
        }

        @Override
        public String toString() {
            String str1 = this.text;
            boolean bool = this.checked;
            return "RadioButtonElement(text=" + str1 + ", checked=" + bool + ")";
        }
    }

    public static final class RadioViewHolder extends RecyclerView.ViewHolder {
        public static final int ITEM_VIEW_TYPE = 0;

        private TextView textView;

        private RadioButton radioButton;

        /**
         * The row is inflated before the null checks because super must be the first statement.
         * The layout must contain text_view and radio_button, or the checkNotNullExpressionValue
         * calls throw.
         */
        public RadioViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.menu_custom_checked_list_item, parent, false));
            Intrinsics.checkNotNullParameter(inflater, "inflater");
            Intrinsics.checkNotNullParameter(parent, "parent");
            View findViewById = this.itemView.findViewById(R.id.text_view);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.text_view)");
            this.textView = (TextView)findViewById;
            findViewById = this.itemView.findViewById(R.id.radio_button);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.radio_button)");
            this.radioButton = (RadioButton)findViewById;
        }

        /**
         * Each bind replaces the click listener, so a recycled holder never reports the element it
         * showed before.
         */
        public final void bind(RadioButtonElement radioButtonElement, CellClickListener onCellClickListener) {
            Intrinsics.checkNotNullParameter(radioButtonElement, "radioButtonElement");
            Intrinsics.checkNotNullParameter(onCellClickListener, "onCellClickListener");
            this.textView.setText(radioButtonElement.getText());
            this.radioButton.setChecked(radioButtonElement.getChecked());
            // The listener goes on the whole row view, not only the radio button.
            this.itemView.setOnClickListener( new ActionClickListener(6, onCellClickListener, radioButtonElement));
        }
    }
}
