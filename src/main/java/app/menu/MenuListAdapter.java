/*
 * Feeds a list view with menu entries that are fetched lazily from the menu controller. The
 * adapter registers its Handler with the controller and handles three message kinds. A menu count
 * resets the cache and may scroll, a menu action switches root state and re-requests the count,
 * and an item payload fills a cached entry. Rendering drives loading: getView asks MenuItemCache
 * for a position, which requests the page of 10 around it. The cache keeps one request in flight,
 * queues the rest, and sends the next one when the last item of the current request arrives.
 * onDestroy undoes the handler registration.
 */
package app.menu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fusion.link.remote.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import app.controller.ControllerHolder;
import app.protocol.MenuAction;
import app.protocol.MenuCount;
import app.protocol.MenuStatus;
import app.protocol.SourceType;

import util.ArrayProvider;

import timber.log.Timber;

public final class MenuListAdapter extends BaseAdapter implements Handler.Callback {
    private boolean active = true;
    private boolean root;
    RootMenuListener rootListener;
    /**
     * Built with this adapter as its callback, so controller messages arrive in handleMessage on
     * the thread whose Looper created the adapter.
     */
    private final Handler handler = new Handler(this);
    private LayoutInflater inflater;
    private MenuItemCache itemCache;
    /**
     * Set on menu actions other than Locked and cleared on Locked.
     */
    private boolean loading;
    /**
     * Item index to scroll to once the next menu count arrives; zero means none.
     */
    private int pendingScroll;
    private SourceType sourceType = SourceType.Unknown;

    public MenuListAdapter(Context context) {
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        // The constructor overrides the field initializer, so the list reports zero rows until
        // setActive(true); setActive itself does not notify the view.
        this.active = false;
        ControllerHolder.getMainControllerInstance().getMenuController().addMessageHandler(this.handler);
        this.itemCache = new MenuItemCache();
        this.loading = false;
        this.pendingScroll = 0;
        // The source type is read only once here, so the count and item adjustments in
        // handleMessage follow the source that was current at construction.
        this.sourceType = ControllerHolder.getMainControllerInstance().getSourceController().getCurrentSourceType();
    }

    private void updateRootState(boolean isRoot) {
        if (this.root != isRoot) {
            this.root = isRoot;
            // rootListener hears only actual changes of the root flag.
            rootMenuChanged(isRoot());
        }
    }

    public void clear() {
        // The field is set directly, so rootListener is not told of this change.
        this.root = true;
        setEmpty();
    }

    @Override
    public int getCount() {
        int count = this.itemCache.getItemCount();
        // All rows stay hidden while inactive, even when the cache holds a count.
        return !this.active ? 0 : count;
    }

    @Override
    public Object getItem(int position) {
        return this.itemCache.getMenuItem(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuViewHolder viewHolder;
        View itemView;
        // Row views are recycled: a new row is inflated and its child views are cached in a
        // MenuViewHolder tag, while a recycled row reuses that tag.
        if (convertView == null) {
            viewHolder = new MenuViewHolder();
            itemView = this.inflater.inflate(R.layout.menu_item, null);
            viewHolder.labelView = (TextView) itemView.findViewById(R.id.menu_text);
            viewHolder.iconView = (ImageView) itemView.findViewById(R.id.accessory);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (MenuViewHolder) convertView.getTag();
            itemView = convertView;
        }
        // getItem goes through getMenuItem, so drawing a row that is missing or not yet loaded
        // queues a fetch for its page.
        MenuItem menuItem = (MenuItem) getItem(position);
        // Unloaded rows show a placeholder with their position; for example, position 7 shows "...
        // 7" until its item arrives.
        viewHolder.labelView.setText(menuItem.isLoaded() ? menuItem.getName() : String.format(Locale.getDefault(), "... %d", Integer.valueOf(position)));
        int visibility = View.VISIBLE;
        // Icon choice: the arrow for submenus, one of two fixed drawables picked by isChecked for
        // tick items, a third drawable for locked standard-icon items; any other item hides the
        // icon.
        if (menuItem.isLoaded()) {
            if (menuItem.isTypeSubmenu()) {
                viewHolder.iconView.setImageResource(R.drawable.ic_menu_arrow);
            } else if (menuItem.isTypeTick()) {
                if (menuItem.isChecked()) {
                    viewHolder.iconView.setImageResource(2131230953);
                } else {
                    viewHolder.iconView.setImageResource(2131230952);
                }
            } else if (!menuItem.isTypeStandardIcon() || !menuItem.isLocked()) {
                // INVISIBLE keeps the icon's layout space, unlike GONE.
                visibility = View.INVISIBLE;
            } else {
                viewHolder.iconView.setImageResource(2131230951);
            }
        } else {
            visibility = View.INVISIBLE;
        }
        viewHolder.iconView.setVisibility(visibility);
        return itemView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Menu count message. For the special-cased source type the count is reduced by one,
            // so 11 becomes 10; this matches the extra index that item messages accept for that
            // type.
            case 130:
                int count = (int) ((MenuCount) msg.obj).getCount();
                if (this.sourceType == SourceType.PANDORA) {
                    count--;
                }
                // The reset discards cached items and queued requests. A pending scroll inside the
                // new count makes the first load start near that item instead of at page 0.
                this.itemCache.resetCacheToCount(count, this.pendingScroll);
                notifyDataSetChanged();
                // Scrolls only when the target fits the new count. With pendingScroll 25 and a
                // count of 20 nothing scrolls, and 25 is kept for the next count.
                if (this.pendingScroll > 0 && this.pendingScroll < this.itemCache.getItemCount()) {
                    scrollTo(this.pendingScroll);
                    this.pendingScroll = 0;
                }
                break;
            // Menu action message. A Locked status empties the list and returns to root before the
            // ordinal switch also runs.
            case 129:
                MenuAction menuAction = (MenuAction) msg.obj;
                if (menuAction.getStatus() == MenuStatus.Locked) {
                    this.loading = false;
                    updateRootState(true);
                    this.itemCache.clearItemCount();
                    notifyDataSetChanged();
                } else if (!this.loading) {
                    this.loading = true;
                }
                // statuses are matched by their MenuStatus ordinal
                switch (menuAction.getStatus().ordinal()) {
                    // This case and the next both re-request the count, whose reply rebuilds the
                    // cache; this case marks the menu as root.
                    case 1:
                        updateRootState(true);
                        ControllerHolder.getMainControllerInstance().getMenuController().getMenuCount();
                        break;
                    case 2:
                        updateRootState(false);
                        ControllerHolder.getMainControllerInstance().getMenuController().getMenuCount();
                        // Stored so the coming count reply can scroll to this index.
                        this.pendingScroll = (int) menuAction.getItemIndex();
                        break;
                    // Clears the count without notifying the view, tells rootListener that the
                    // menu closed, then returns to root.
                    case 4:
                        this.itemCache.clearItemCount();
                        if (this.rootListener != null) {
                            this.rootListener.onClosedMenu();
                        }
                        updateRootState(true);
                        break;
                    // Only zeroes the count; the view is not notified here.
                    case 5:
                        this.itemCache.clearItemCount();
                        break;
                }
                break;
            // Item message. The index must be below the count, or may equal it for the
            // special-cased source type; with a count of 10, indices 0 to 9 are accepted, or 0 to
            // 10 for that type.
            case 131:
                app.protocol.MenuItem itemInfo = (app.protocol.MenuItem) msg.obj;
                if (itemInfo.getItemIndex() < ((long) this.itemCache.getItemCount()) || (this.sourceType == SourceType.PANDORA && itemInfo.getItemIndex() < ((long) this.itemCache.getItemCount()) + 1)) {
                    // For that source type, items whose name contains the checked substring are
                    // only logged and never cached.
                    if (itemInfo.getName().contains("iPod") && this.sourceType == SourceType.PANDORA) {
                        Timber.d(" handleMenuItem removed iPod Settings");
                    } else {
                        // updateItem may also send the next queued range request.
                        this.itemCache.updateItem(itemInfo);
                        notifyDataSetChanged();
                    }
                }
                break;
            default:
                return false;
        }
        return true;
    }

    public boolean isRoot() {
        return this.root;
    }

    public void onDestroy() {
        // Undoes the handler registration made in the constructor.
        ControllerHolder.getMainControllerInstance().getMenuController().removeMessageHandler(this.handler);
        this.itemCache.clear();
    }

    protected void rootMenuChanged(boolean root) {
        if (this.rootListener != null) {
            this.rootListener.onRootMenuChanged(root);
        }
    }

    public void scrollTo(int itemIndex) {
        if (this.rootListener != null) {
            this.rootListener.onScrollTo(itemIndex);
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setEmpty() {
        this.itemCache.clearItemCount();
        this.itemCache.clear();
        notifyDataSetChanged();
    }

    public void setRootMenuMonitorListener(RootMenuListener listener) {
        this.rootListener = listener;
    }
    final class MenuItemCache {
        /**
         * Set by resetCacheToCount and read through ArrayProvider.toIndex in ensureLoaded; it
         * becomes 3 once the initial pages are requested.
         */
        private int loadState;
        /**
         * Target index for the first load after a count reset that carried a pending scroll.
         */
        private int pendingPosition;
        /**
         * Loaded and placeholder items in insertion order, searched linearly by index.
         */
        ArrayList items = new ArrayList(509);
        /**
         * Ranges waiting while another request is in flight.
         */
        ArrayList pendingRanges = new ArrayList(51);
        /**
         * The range in flight; a start of Integer.MAX_VALUE means none.
         */
        ItemRange request;
        int itemCount;

        public MenuItemCache() {
            this.request = new ItemRange(Integer.MAX_VALUE, 0);
            this.itemCount = 0;
        }

        // the cache keeps at most 509 items and drops the oldest one
        private MenuItem addItem(int position) {
            MenuItem menuItem = new MenuItem(position);
            this.items.add(menuItem);
            if (this.items.size() > 509) {
                this.items.remove(0);
            }
            return menuItem;
        }

        private MenuItem findItem(int position) {
            Iterator it = this.items.iterator();
            while (it.hasNext()) {
                MenuItem menuItem = (MenuItem) it.next();
                if (menuItem.getItemIndex() == position) {
                    return menuItem;
                }
            }
            return null;
        }

        /**
         * Picks which range to fetch for a position that is missing from the cache or not yet
         * loaded.
         */
        private void ensureLoaded(int position) {
            switch (ArrayProvider.toIndex(this.loadState)) {
                // First load without a target: requests pages 0 and 1, items 0 to 19, as far as
                // the count allows; the second page waits in the queue.
                case 0:
                    requestPage(0);
                    requestPage(1);
                    this.loadState = 3;
                    return;
                case 1:
                    // First load with a target: below 10 it loads the first two pages, otherwise
                    // the target's page and then the one before it. pendingPosition 25 requests
                    // items 20 to 29, then 10 to 19.
                    if (this.pendingPosition < 10) {
                        requestPage(0);
                        requestPage(1);
                    } else {
                        requestPage(this.pendingPosition / 10);
                        requestPage((this.pendingPosition / 10) - 1);
                    }
                    this.loadState = 3;
                    return;
                // Later loads: a loaded item is requested alone. Otherwise its page is requested
                // unless a queued range already covers it; position 37 requests page 3, items 30
                // to 39.
                case 2:
                    boolean loaded;
                    MenuItem menuItem = findItem(position);
                    if (menuItem == null || !menuItem.isLoaded()) {
                        loaded = false;
                    } else {
                        loaded = true;
                    }
                    if (loaded) {
                        requestRange(position, 1);
                        return;
                    }
                    boolean pending = false;
                    Iterator it = this.pendingRanges.iterator();
                    while (it.hasNext()) {
                        if (((ItemRange) it.next()).locationInRange(position)) {
                            pending = true;
                            break;
                        }
                    }
                    if (!pending) {
                        requestPage(position / 10);
                        return;
                    }
                // A position already covered by a queued range falls through here and waits for
                // that range.
                default:
                    return;
            }
        }

        private void requestRange(int start, int length) {
            // With nothing in flight the range is sent right away; otherwise it waits in
            // pendingRanges.
            if (this.request.start == Integer.MAX_VALUE) {
                this.request = new ItemRange(start, length);
                ControllerHolder.getMainControllerInstance().getMenuController().getMenuItem(start, length);
                return;
            }
            this.pendingRanges.add(new ItemRange(start, length));
        }

        // items are requested in pages of 10
        private void requestPage(int pageIndex) {
            // Requests a full page, or cuts a partial last page to the remainder. With 25 items,
            // page 1 asks for 10 to 19, page 2 for 20 to 24, and page 3 for nothing.
            if ((pageIndex + 1) * 10 <= this.itemCount) {
                requestRange(pageIndex * 10, 10);
            } else if (pageIndex * 10 < this.itemCount) {
                requestRange(pageIndex * 10, this.itemCount % 10);
            }
        }

        /**
         * Drops the items and all request bookkeeping but keeps itemCount; see clearItemCount.
         */
        public void clear() {
            this.items.clear();
            clearRequests();
        }

        public void clearItemCount() {
            this.itemCount = 0;
        }

        public void clearRequests() {
            this.pendingRanges.clear();
            this.request = new ItemRange(Integer.MAX_VALUE, 0);
        }

        public int getItemCount() {
            return this.itemCount;
        }

        /**
         * Always returns an item, creating an unloaded placeholder when none exists, and starts
         * loading for any position not yet loaded.
         */
        public MenuItem getMenuItem(int position) {
            MenuItem menuItem = findItem(position);
            if (menuItem == null) {
                menuItem = addItem(position);
                ensureLoaded(position);
            } else if (!menuItem.isLoaded()) {
                ensureLoaded(position);
            }
            return menuItem;
        }

        public void resetCacheToCount(int itemCount, int pendingScroll) {
            clear();
            setItemCount(itemCount);
            // A scroll target counts only when it lies strictly between 0 and itemCount. Target 25
            // with 40 items sets loadState 2 and pendingPosition 25; target 0 or 40 sets loadState
            // 1.
            if (pendingScroll <= 0 || pendingScroll >= itemCount) {
                this.loadState = 1;
                return;
            }
            this.loadState = 2;
            this.pendingPosition = pendingScroll;
        }

        public void setItemCount(int itemCount) {
            this.itemCount = itemCount;
        }

        public void updateItem(app.protocol.MenuItem update) {
            // Items can arrive for positions that were never drawn, so a missing entry is created
            // here.
            MenuItem inCacheItem = findItem((int) update.getItemIndex());
            if (inCacheItem == null) {
                inCacheItem = addItem((int) update.getItemIndex());
            }
            inCacheItem.setFlags(update.getFlags());
            inCacheItem.setName(update.getName());
            inCacheItem.setLoaded(true);
            // Only the last index of the in-flight range completes it: request (20, 10) completes
            // at item 29.
            if (((int) update.getItemIndex()) == this.request.maxRange() - 1) {
                this.request = new ItemRange(Integer.MAX_VALUE, 0);
                if (this.pendingRanges.size() > 0) {
                    // Takes the newest queued range, so queued ranges are served newest first.
                    ItemRange pendingRange = (ItemRange) this.pendingRanges.get(this.pendingRanges.size() - 1);
                    this.pendingRanges.remove(this.pendingRanges.size() - 1);
                    this.request = new ItemRange(pendingRange.start, pendingRange.length);
                    ControllerHolder.getMainControllerInstance().getMenuController().getMenuItem(pendingRange.start, pendingRange.length);
                }
            }
        }
    }

    /**
     * Callbacks for root changes, menu closing and scroll requests; each is skipped while no
     * listener is set.
     */
    public interface RootMenuListener {
        void onClosedMenu();

        void onRootMenuChanged(boolean root);

        void onScrollTo(int position);
    }

    public final class MenuItem {
        int index;
        boolean loaded;
        Byte flags;
        String name;

        /**
         * New items start unloaded with no flag bits set.
         */
        public MenuItem(int itemIndex) {
            this.index = itemIndex;
            this.loaded = false;
            this.flags = (byte) 0;
            this.name = "";
        }

        public int getItemIndex() {
            return this.index;
        }

        public String getName() {
            // With the translated flag set, the stored name is passed through the menu
            // controller's translate call.
            return isTranslated() ? ControllerHolder.getMainControllerInstance().getMenuController().translate(this.name) : this.name;
        }

        /**
         * Flag bits: 2 checked, 4 locked, 8 translated, 32 standard icon, 64 submenu, 128 tick.
         * byteValue() sign-extends, but masking with 128 still isolates bit 7; flags -128 & 128
         * gives 128.
         */
        public boolean isChecked() {
            return (this.flags.byteValue() & 2) == 2;
        }

        public boolean isLoaded() {
            return this.loaded;
        }

        public boolean isLocked() {
            return (this.flags.byteValue() & 4) == 4;
        }

        public boolean isTranslated() {
            return (this.flags.byteValue() & 8) == 8;
        }

        public boolean isTypeStandardIcon() {
            return (this.flags.byteValue() & 32) == 32;
        }

        public boolean isTypeSubmenu() {
            return (this.flags.byteValue() & 64) == 64;
        }

        public boolean isTypeTick() {
            return (this.flags.byteValue() & 128) == 128;
        }

        public void setFlags(Byte value) {
            this.flags = value;
        }

        public void setLoaded(boolean value) {
            this.loaded = value;
        }

        public void setName(String value) {
            this.name = value;
        }
    }

    static final class MenuViewHolder {
        protected ImageView iconView;
        protected TextView labelView;
    }

    final class ItemRange {
        public int length;
        public int start;

        public ItemRange(int start, int length) {
            this.start = start;
            this.length = length;
        }

        /**
         * Half-open range: start 20 and length 10 cover 20 to 29, and maxRange returns 30.
         */
        public boolean locationInRange(int position) {
            return position >= this.start && position < this.start + this.length;
        }

        public int maxRange() {
            return this.start + this.length;
        }
    }
}
