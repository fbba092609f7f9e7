/*
 * Hosts a tabbed settings screen that pages between an audio settings fragment and a user
 * preferences fragment, titled from string resources. The binding exists only between onCreateView
 * and onDestroyView, and onViewCreated fills the pager while it is set.
 */
package fusion.link.remote.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.menu.FragmentTabAdapter;
import ui.audiosettings.AudioSettingsFragment;
import app.ui.binding.ViewpagersTabsBinding;
import app.firmwareupdate.ui.UserPreferencesFragment;

import fusion.link.remote.R;

public final class SettingsFragment extends Fragment {
    private ViewpagersTabsBinding binding;

    public SettingsFragment() {
        // Passes the layout id to Fragment, but onCreateView inflates its own binding, and that
        // root is what gets returned.
        super(R.layout.layout_viewpagers_tabs);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = ViewpagersTabsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that the binding does not keep the destroyed view hierarchy alive.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (binding != null) {
            // The child fragment manager is used because the pages are nested inside this
            // fragment, and the order of addFragment calls sets the tab order.
            FragmentTabAdapter adapter = new FragmentTabAdapter(getChildFragmentManager());
            adapter.addFragment(new AudioSettingsFragment(), getResources().getString(R.string.TXT_MUSIC));
            adapter.addFragment(new UserPreferencesFragment(),getResources().getString(R.string.TXT_GENERAL));
            ViewPager viewPager = binding.viewPager;
            if (viewPager != null) {
                viewPager.setAdapter(adapter);
            }
            // Links the tab strip to the pager so that the tabs and the pages stay in step.
            binding.tabs.setupWithViewPager(viewPager);
        }
    }
}
