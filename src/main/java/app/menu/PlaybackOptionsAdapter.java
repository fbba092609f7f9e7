/*
 * Shows two fixed rows, repeat at position 0 and shuffle at every other position, each with a
 * label and a state text looked up from string arrays. Callers push states through setRepeatState
 * and setShuffleState and toggle visibility with setActive; each of these refreshes the list.
 * Until setActive(true) is called the adapter reports no rows.
 */
package app.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fusion.link.remote.R;

import app.protocol.SourceType;

public final class PlaybackOptionsAdapter extends BaseAdapter {
    private boolean active;
    private Context context;
    private LayoutInflater inflater;
    private OptionItem repeatItem;
    private OptionItem shuffleItem;

    public PlaybackOptionsAdapter(Context context) {
        this.active = true;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.repeatItem = new OptionItem(context.getString(R.string.TXT_REPEAT_STR));
        this.shuffleItem = new OptionItem(context.getString(R.string.TXT_SHUFFLE_STR));
        // Starts hidden despite the earlier assignment; setActive(true) makes both rows appear.
        this.active = false;
    }

    @Override
    public int getCount() {
        if (this.active) {
            return 2;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (!this.active) {
            return null;
        }
        if (position == 0) {
            return this.repeatItem;
        }
        return this.shuffleItem;
    }

    @Override
    public long getItemId(int position) {
        // Every row shares id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OptionViewHolder viewHolder;
        View itemView;
        // Row views are recycled through an OptionViewHolder tag that holds the label and state
        // views.
        if (convertView == null) {
            viewHolder = new OptionViewHolder();
            itemView = this.inflater.inflate(R.layout.text_text, null);
            viewHolder.labelView = (TextView) itemView.findViewById(R.id.label);
            viewHolder.stateView = (TextView) itemView.findViewById(R.id.state);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (OptionViewHolder) convertView.getTag();
            itemView = convertView;
        }
        OptionItem item = (OptionItem) getItem(position);
        viewHolder.labelView.setText(item.getLabel());
        // True only for position 0, the repeat row.
        if ((position == 0 ? 1 : 2) == 1) {
            int state = (int) item.getState();
            SourceType.Companion companion = SourceType.Companion;
            // Repeat state 1 is shown with the label at index 3 of the repeat array; other states
            // index it directly, so state 2 uses index 2.
            if (state == 1) {
                state = 3;
            }
            viewHolder.stateView.setText(OptionLabels.getRepeatState(this.context, state));
        } else {
            // The shuffle state indexes the shuffle array unchanged.
            viewHolder.stateView.setText(OptionLabels.getShuffleState(this.context, (int) item.getState()));
        }
        return itemView;
    }

    public void setActive(boolean enable) {
        this.active = enable;
        notifyDataSetChanged();
    }

    /**
     * The long state is cast to int when the row is drawn.
     */
    public void setRepeatState(long state) {
        this.repeatItem.setState(state);
        notifyDataSetChanged();
    }

    public void setShuffleState(long state) {
        this.shuffleItem.setState(state);
        notifyDataSetChanged();
    }

    private final class OptionItem {
        String label;
        /**
         * Starts at 0, so a row shows the first label of its array until a state is pushed.
         */
        long state = 0;

        OptionItem(String label) {
            this.label = label;
        }

        public String getLabel() {
            return this.label;
        }

        public long getState() {
            return this.state;
        }

        public void setState(long state) {
            this.state = state;
        }
    }

    static final class OptionViewHolder {
        protected TextView labelView;
        protected TextView stateView;
    }

    static final class OptionLabels {
        private static String[] repeatStates;
        private static String[] shuffleStates;

        /**
         * The arrays load on the first call and stay in static fields, so later calls ignore their
         * Context; a state outside an array's length throws ArrayIndexOutOfBoundsException.
         */
        public static String getRepeatState(Context context, int state) {
            if (repeatStates == null) {
                repeatStates = context.getResources().getStringArray(R.array.repeat_states);
            }
            return repeatStates[state];
        }

        public static String getShuffleState(Context context, int state) {
            if (shuffleStates == null) {
                shuffleStates = context.getResources().getStringArray(R.array.shuffle_states);
            }
            return shuffleStates[state];
        }
    }
}
