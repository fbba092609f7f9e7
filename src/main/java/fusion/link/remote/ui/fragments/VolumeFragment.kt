/*
 * Hosts a tab pager of volume pages inside the settings screen. The adapter is rebuilt on every
 * onResume. It always has a volume tab, and it adds a sub-level tab only when the main
 * controller's zone 1 capability flags report a subwoofer. Swiping is disabled, so pages change
 * only through the tab strip. onStart and onStop tell a TabletSettingsActivity host to hide its
 * volume layout and then show it again.
 */
package fusion.link.remote.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.controller.ControllerHolder
import app.firmwareupdate.ui.SubLevelsSettingsFragment
import app.firmwareupdate.ui.VolumeSettingsFragment
import app.menu.FragmentTabAdapter
import app.ui.binding.ViewpagersTabsBinding
import fusion.link.remote.R
import fusion.link.remote.ui.activity.TabletSettingsActivity
import fusion.link.remote.ui.pages.SwipeLockableViewPager

class VolumeFragment : Fragment(){

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: ViewpagersTabsBinding? = null
    private var pagerAdapter : FragmentTabAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = ViewpagersTabsBinding.inflate(inflater, container, false)
        // Non-null here because it was assigned on the line above.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference lets the inflated views be released once the view is gone.
        binding = null
    }

    override fun onResume() {
        super.onResume()

        // A new adapter on each resume makes the tabs follow the current capabilities when the
        // user returns to the screen.
        pagerAdapter = FragmentTabAdapter(childFragmentManager)
        val receiver = ControllerHolder.getMainControllerInstance()
        // Null when there is no main controller or audio controller. In that case only the volume
        // tab is added.
        val flags = receiver?.audioController?.zone1CapabilitiesFlags

        pagerAdapter?.addFragment(VolumeSettingsFragment(), resources.getString(R.string.TXT_VOLUME_STR))

        if (flags != null) {
            if (flags.hasSubWoofer()) {
                pagerAdapter?.addFragment(SubLevelsSettingsFragment(), resources.getString(R.string.TXT_SUB_LEVEL_STR))
            }
        }

        (binding?.viewPager as ViewPager).adapter = pagerAdapter
        (binding?.viewPager as SwipeLockableViewPager).setSwipePagingEnabled(false)
        // Must come after the adapter is set so the tab strip builds its tabs from the adapter's
        // titles.
        binding?.tabs?.setupWithViewPager(binding?.viewPager as ViewPager)
    }
    override fun onStart() {
        super.onStart()
        val settingsActivity = activity as? TabletSettingsActivity
        // Both this call and the one in onStop do nothing when the host is some other activity.
        settingsActivity?.setShowVolumeLayout(false)
    }

    override fun onStop() {
        super.onStop()
        val settingsActivity = activity as? TabletSettingsActivity
        settingsActivity?.setShowVolumeLayout(true)
    }
}
