/*
 * Backs a fragment pager with two parallel lists, fragments and titles, which stay index-aligned
 * because addFragment always appends to both together. Each add notifies the pager, and the reply
 * from getItemPosition makes existing pages rebuild on that notification. getItem and getPageTitle
 * index the lists directly, so a position outside 0 to count-1 throws.
 */
package app.menu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class FragmentTabAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments = new ArrayList<>();

    private final ArrayList<String> titles = new ArrayList<>();

    public FragmentTabAdapter(FragmentManager manager) {
        super(manager);
    }

    public void addFragment(Fragment fragment, String title) {
        this.fragments.add(fragment);

        this.titles.add(title);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE, so pages are rebuilt on notifyDataSetChanged()
        return -2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
