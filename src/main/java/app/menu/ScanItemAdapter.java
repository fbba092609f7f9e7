package app.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import fusion.link.remote.R;

public final class ScanItemAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ScanItem scanItem;
    /**
     * The constructor overwrites this initial true with false, so the row stays hidden until
     * setActive(true).
     */
    private boolean active = true;

    /**
     * Constructor of <code>ScanItemAdapter</code>
     *
     * @param context reference required to access resources, which needs the context
     */
    public ScanItemAdapter(Context context) {

        // implement the layout inflater
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // set the item's text label
        scanItem = this.new ScanItem(context.getString(R.string.TXT_SCAN_STR));

        // set active to false
        active = false;
    }

    /**
     * Method that returns number of items in the current adapter
     *
     * @return 1 if active, 0 otherwise
     */
    @Override
    public int getCount() {

        // The adapter holds at most one row.
        return (active ? 1 : 0);
    }

    /**
     * Returns the item of the position
     * (the position value is irrelevant as we have only 1 element)
     *
     * @param position unused here
     * @return the instance of the current element if in an active state, 'Null' otherwise
     */
    @Override
    public Object getItem(int position) {

        return (active ? scanItem : null);
    }

    /**
     * Method that returns the item's Id
     *
     * @param position    - position of the current item
     * @return the current position
     */
    @Override
    public long getItemId(int position) {

        // When active, the only position is 0, so the id is 0.
        return position;
    }

    /**
     * Method returns the view of the item at a particular position
     *
     * @param position    - position of the current item
     * @param convertView - View - reused from the adapters
     * @param parent      - ViewGroup - can be used for populating the layout
     * @return The view associated with the current adapter
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ScanViewHolder holder;

        // The holder is cached in the view tag, so findViewById runs only when a view is first
        // inflated. With a null parent, the layout root's own layout params are not applied.
        if (convertView == null) {

            // instantiate the View holder
            holder = new ScanViewHolder();

            // inflate the layout
            convertView = inflater.inflate(R.layout.text_checkbox, null);

            // find the checkbox label and its view, and store it in the holder
            holder.label = (TextView) convertView.findViewById(R.id.label);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);

            // tag the view
            convertView.setTag(holder);
        }

        else {

            // get the holder
            holder = (ScanViewHolder) convertView.getTag();
        }

        // set the view details
        holder.label.setText(scanItem.getLabel());
        // Every call rewrites the label and checkbox, so a reused view shows the current state.
        holder.checkBox.setChecked(scanItem.isScan());

        return convertView;
    }

    /**
     * Method that sets the 'active' state to the received parameter
     *
     * @param set the new 'active' state
     */
    public void setActive(boolean set) {

        // Observers are not notified here; the caller must refresh for the count change to show.
        active = set;
    }

    /**
     * Updates the scan state and refreshes the list when it changes
     *
     * @param scan the new scan state
     */
    public void setScan(boolean scan) {
        // Notifies only on a real change, avoiding redundant redraws.
        if (scanItem.isScan() != scan) {
            scanItem.setScan(scan);
            notifyDataSetChanged();
        }
    }

    /* Nested class representing the holder of the view */
    static final class ScanViewHolder {
        protected TextView label;
        protected CheckBox checkBox;
    }

    /* Inner class for instantiating the 'ScanItem' */
    private final class ScanItem {

        /**
         * scan starts false, so the checkbox is unchecked until setScan(true).
         */
        String label;
        boolean scan;

        ScanItem(String label) {

            this.label = label;
            this.scan = false;
        }

        public String getLabel() {
            return label;
        }

        public boolean isScan() {
            return scan;
        }

        public void setScan(boolean scan) {

            this.scan = scan;
        }
    }
}
