package app.menu;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;

import java.util.ArrayList;

/**
 * <code>ConcatenatedAdapter</code> iterates through all Adapter instances
 * added to it and returns their collective count as its own count
 * and displays their respective views
 * <p/>
 * It implements <code>SectionIndexer</code>'s methods and makes calls to its child
 * <code>ListAdapter</code>'s methods when required
 */
public final class ConcatenatedAdapter extends BaseAdapter implements
        SectionIndexer {

    /**
     * Child adapters in display order; global positions map onto them in this order. With counts 3
     * and 2, position 4 is item 1 of the second child. Adding the same adapter twice lists its
     * items twice.
     */
    protected ArrayList<ListAdapter> adapters;
    /**
     * Optional; may be null. When set, it is notified at the start of every getView call.
     */
    protected GetViewListener getViewListener;

    /**
     * Constructor of <code>ConcatenatedAdapter</code>
     */
    public ConcatenatedAdapter() {

        // instantiate the list of adapters
        adapters = new ArrayList<>();
    }

    /**
     * Takes a ListAdapter and add an observer to it
     *
     * @param adapter - the instance of ListAdapter object
     */
    public void addAdapter(ListAdapter adapter) {

        //add the adapter to the list
        adapters.add(adapter);

        // Add observer to the adapter
        adapter.registerDataSetObserver(new ChildDataObserver());
    }

    /**
     * Method that informs if all the items are enabled
     *
     * @return always false
     */
    @Override
    public boolean areAllItemsEnabled() {

        // the child adapters are not asked, we simply return false
        return false;
    }

    /**
     * Return the total number of items
     * in the Concatenated View
     */
    @Override
    public int getCount() {

        // initialize the count
        int count = 0;

        // iterate through all the adapters and sum their count
        for (ListAdapter adapter : adapters)
            count += adapter.getCount();

        // return the final count
        return count;
    }

    /**
     * Method that returns the item in a the given position
     *
     * @param position - ('int') position of the item to find
     * @return The instance of the item deducted using its position, 'Null' if not found
     */
    @Override
    public Object getItem(int position) {

        // iterate through all the adapters
        for (ListAdapter adapter : adapters) {

            // get the count of the current adapter
            int adapterCount = adapter.getCount();

            // compare the position with the count of the adapter
            if (position < adapterCount) {

                //return the current adapter's item
                return adapter.getItem(position);
            }

            // if adapter's item wasn't returned then subtract its count from
            // the position
            position -= adapterCount;
        }

        // return null
        return null;
    }

    /**
     * Same walk as getItem: subtract each child's count until the position falls inside one child,
     * then delegate with that local position. Returns -1 when the position is past the total
     * count.
     */
    @Override
    public long getItemId(int position) {
        int count;
        for (ListAdapter adapter : adapters) {
            count = adapter.getCount();
            if (position < count) {
                return adapter.getItemId(position);
            }
            position -= count;
        }
        return (-1);
    }

    /**
     * Method that calculates the view type of the item
     * in a given position
     *
     * @param position - ('int') position of the item
     * @return ('int') 'view type' if item is present in adapters, '-1' otherwise
     */
    @Override
    public int getItemViewType(int position) {

        // initialize the total offset
        int offset = 0;
        // Each child's view types are shifted by the summed getViewTypeCount of earlier children,
        // so types from different children never collide. If the first child has 2 types, the
        // second child's type 0 becomes 2. The result stays below getViewTypeCount, which keeps
        // view recycling within one child.
        int currentAdapterViewType;

        // loop through all the adapters and calculate the index
          for (ListAdapter adapter : adapters){

            // get the count of the current adapter
            int count = adapter.getCount();

            // check it the current adapter has the item
            if (position < count) {

                // get the item's view type in the current adapter
                currentAdapterViewType = adapter.getItemViewType(position);

                // return the added value
                return offset + currentAdapterViewType;
            }

            // subtract the position by the current adapter's count
            position -= count;

            // add the view type count for adapter
            offset += adapter.getViewTypeCount();
        }

        // return -1 as default value
        return -1;
    }

    /**
     * Method returns the position of the item in the particular section
     *
     * @param section - ('int') The value of section ID
     * @return The position of the given section
     */
    @Override
    public int getPositionForSection(int section) {

        // Accumulates the item counts of the children already passed, so a child's local section
        // position becomes a global position. Children that are not indexers add items but no
        // sections.
        int position = 0;
        // Section index local to the current indexer, reduced by each indexer's section count.
        // With indexers of 3 and 4 sections, section 5 is section 2 of the second indexer.
        int iterateValue = section;
        SectionIndexer indexer;

        // iterate through all the adapters
        for (ListAdapter adapter : adapters) {

            // check if the current adapter is not an instance of sectionIndexer
            if (!(adapter instanceof SectionIndexer)) {

                //if not, get the count of the adapter and add that to the position
                position += adapter.getCount();

            // if it is an instance of sectionIndexer, enter this block
            } else {

                // create a sectionIndexer instance of the
                // current adapter
                indexer = (SectionIndexer) adapter;

                // check the number of sections in the current indexer
                int count;

                // get all the sections associated with the indexer
                Object[] sections = indexer.getSections();

                // check if the sections are not null
                if (sections != null)
                    count = sections.length;

                // if null, then count is '0' sections
                else
                    count = 0;

                // if the section is indeed in the current indexer
                if (iterateValue < count)
                    return position + indexer.getPositionForSection(iterateValue);

                // iterate again in other indexers
                // decrement the total section count by current indexer's sections
                if (sections != null)
                    iterateValue = iterateValue - count;

                // add the current adapter's count to the position
                position += adapter.getCount();
            }
        }

        // if the position wasn't found, then return '0'
        return 0;
    }

    /**
     * Method that finds the section of a particular position
     *
     * @param position - ('int') the given position
     * @return ('int') section if the position is found in indexers, '0' otherwise
     */
    @Override
    public int getSectionForPosition(int position) {

        // initialize the total sections
        int section = 0;

        // iterate through all the adapters
        for (ListAdapter adapter : adapters) {

            // get the count of the adapter
            int count = adapter.getCount();

            // if the position is in the range of adapter's count itself then
            // get the section in the current sectionIndexer
            if (position < count) {

                // check if the adapter is an instance of section indexer
                if (adapter instanceof SectionIndexer)
                    return section + ((SectionIndexer) adapter).getSectionForPosition(position);

                // else return 0
                else
                    return 0;
            }

            // create a instance of section indexer
            if (adapter instanceof SectionIndexer) {
                // Sections are numbered across indexer children only, in the same order
                // getSections concatenates them. A position inside a non-indexer child yields 0.
                SectionIndexer indexer = (SectionIndexer) adapter;

                // get the sections
                Object[] sections = indexer.getSections();

                // add the number of sections in the adapter
                if (sections != null)
                    section += sections.length;
            }

            // subtract the position count of the current adapter
            position -= count;
        }

        // if the position wasn't found, then return '0'
        return 0;
    }

    /**
     * Method that returns all the sections of all the adapters
     *
     * @return all the sections
     */
    @Override
    public Object[] getSections() {

        // initialize a local array list
        ArrayList<Object> sections = new ArrayList<>();

        // iterate through all the adapters
        for (ListAdapter adapter : adapters) {

            // create a sectionIndexer only if the adapter is one
            if (adapter instanceof SectionIndexer) {

                SectionIndexer indexer = (SectionIndexer) adapter;
                // Null section arrays are skipped. The order follows the adapters list, so indices
                // agree with getPositionForSection and getSectionForPosition.
                Object[] _sections = indexer.getSections();

                // if sections are found then add them to the array list
                if (_sections != null)
                    for (Object sec : _sections)
                        sections.add(sec);
            }
        }

        // return
        if (sections.size() == 0)
            return null;

        else {
            // The empty array only supplies the element type; toArray allocates an Object[] of the
            // right size. With no sections at all the method returns null, not an empty array.
            Object[] a = {};
            return sections.toArray(a);
        }
    }

    /**
     * Method that returns the view of the adapter's item
     * @param position        - ('int') position of the item
     * @param convertView    - ('View')
     * @param parent        - ('ViewGroup')
     * @return the view if the item is found, 'Null' otherwise
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The listener fires before the lookup, so even a position past the end notifies it.
        viewRequested();

        // convertView is passed to the child unchanged. This relies on the offsets in
        // getItemViewType, so a recycled view only comes back to the child that built it. Returns
        // null past the end.
        for (ListAdapter adapter : adapters){
            int count = adapter.getCount();
            if (position < count) {
                return adapter.getView(position, convertView, parent);
            } else {
                position -= count;
            }
        }
        return null;
    }

    /**
     * Method to determine the total types of views
     * in the adapters added
     *
     * @return total count of view types in the adapter(s)
     */
    @Override
    public int getViewTypeCount() {

        // initialize the count variable
        int count = 0;

        // iterate through all the adapters and return
        // the total count of view types
        for (ListAdapter adapter : adapters)
            count += adapter.getViewTypeCount();

        // if the total value is less than '1' then return '1'
        // else return the value
        return Math.max(count, 1);
    }

    /**
     * Method to check whether the list item in clickable or not
     *
     * @param position - ('int') current position of the item in the adapter
     * @return true if the item can be clicked; false otherwise
     */
    @Override
    public boolean isEnabled(int position) {

        // Delegates to the owning child with its local position; positions past the total are
        // reported as disabled. Because areAllItemsEnabled returns false, the list asks this for
        // every item.
        for (ListAdapter adapter: adapters) {

            int count = adapter.getCount();

            if (position < count) {
                return adapter.isEnabled(position);
            }
            position -= count;
        }

        return false;
    }
// ChildDataObserver - instantiated when the 'addAdapter' method is called
// For every instance of adapter added, a new ChildDataObserver is instantiated
// On change in the adapter's data, the 'notifyDataSet' methods of ConcatenatedAdapter are called
    private final class ChildDataObserver extends DataSetObserver {

        /**
         * Constructor of <code>ChildDataObserver</code>
         */
        ChildDataObserver() {}

        /**
         * Method call on any data change
         */
        @Override
        public void onChanged() {

            // tell the observers that data has changed
            notifyDataSetChanged();
        }

        /**
         * Method called on data invalidated of the observer's child
         */
        @Override
        public void onInvalidated() {

            // tell that the data was invalidated
            notifyDataSetInvalidated();
        }

    }

    // Method to allow the entity to set the listener to the current class instance
    public void setMonitorGetViewListener( GetViewListener listener) {
        // Passing null clears the listener; viewRequested checks for null.
        getViewListener = listener;
    }

    // The concrete class using it must implement the 'onGetView' method
    public interface GetViewListener {
        /**
         * Called synchronously from getView, once per view request, before the view is built.
         */
        void onGetView();
    }

    // the method that acts upon the implemented entity's method
    protected void viewRequested() {
        if( getViewListener != null)
            getViewListener.onGetView();
    }
}
