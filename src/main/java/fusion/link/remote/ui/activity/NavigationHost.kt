/*
 * Lets an activity that can show a title host the settings navigation graph, with the default
 * methods delegating to NavTitleHostDefaults. initNavigation finds the settings NavHostFragment
 * already in the given FragmentManager, sets its graph, makes it the primary navigation fragment
 * and registers a listener that turns each destination into a title through setTitle. Some titles
 * combine a zone or source name from the controllers with a fixed label. doBack navigates up
 * within the graph and finishes the activity once nothing is left to pop.
 */
package fusion.link.remote.ui.activity

import android.app.Activity
import android.content.Context
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.controller.ControllerHolder
import fusion.link.remote.R

interface NavigationHost {
    /**
     * The listener uses this overload for fixed labels and the String overload for titles built
     * from zone or source names.
     */
    fun setTitle(@StringRes id: Int)

    fun setTitle(title: String)

    /**
     * Implementers inherit this delegation unless they override it.
     */
    fun initNavigation(context: Context, fragmentManager: FragmentManager, navHostId: Int, navGraphId: Int): NavController =
        NavTitleHostDefaults.initNavigation(this, context, fragmentManager, navHostId, navGraphId)

    fun doBack(activity: Activity, navController: NavController) = NavTitleHostDefaults.doBack(this, activity, navController)

    /**
     * Shared navigation helpers for a [NavigationHost].
     */
    object NavTitleHostDefaults {
        // navHostId and navGraphId are not read; the settings host and graph are fixed.
        fun initNavigation(
            navTitleHost: NavigationHost,
            context: Context,
            fragmentManager: FragmentManager,
            navHostId: Int,
            navGraphId: Int,
        ): NavController {
            // The cast throws if no fragment with this id exists or it is not a NavHostFragment,
            // so the layout must already contain it.
            val navHostFragment =
                fragmentManager.findFragmentById(R.id.settings_nav_host) as NavHostFragment
            val navController = navHostFragment.navController
            // Setting the graph navigates to its start destination; because a NavController calls
            // a newly added destination listener immediately for the current destination, the
            // start destination also gets its title.
            navController.setGraph(R.navigation.settings_navigation_graph)

            // Marking it the primary navigation fragment makes its child fragment manager the one
            // consulted first for back-stack handling.
            fragmentManager.beginTransaction()
                .replace(R.id.settings_nav_host, navHostFragment)
                .setPrimaryNavigationFragment(navHostFragment)
                .commit()

            // Read once at setup; if it is null here, every zone-based destination below keeps
            // using its generic title for the life of this listener.
            val audio =
                ControllerHolder.getMainControllerInstance()?.audioController
            // Destinations not listed in this when leave the current title unchanged.
            navController.addOnDestinationChangedListener { _, destination, arguments ->
                when (destination.id) {
                    R.id.destination_alpha_search_settings_fragment -> navTitleHost.setTitle(R.string.TXT_SEARCHING_STR)
                    R.id.destination_select_stereo_fragment -> navTitleHost.setTitle(R.string.TXT_SELECT_STEREO_STR)
                    R.id.destination_update_fragment -> navTitleHost.setTitle(R.string.TXT_SOFTWARE_UPDATES)
                    R.id.destination_usb_update -> navTitleHost.setTitle(R.string.TXT_UPDATE_STEREO_FROM_USB_FLASH_DRIVE)
                    R.id.destination_about_fragment -> navTitleHost.setTitle(R.string.TXT_ABOUT_STR)
                    R.id.destination_playlist_fragment -> navTitleHost.setTitle(R.string.TXT_MENU_STR)
                    R.id.destination_presets_fragment -> navTitleHost.setTitle(R.string.TXT_PRESETS_STR)
                    R.id.destination_main_settings_fragment -> navTitleHost.setTitle(R.string.TXT_SETTINGS_STR)
                    // The zone index comes from the argument whose key is the
                    // navigation_argument_zone_key string; if that argument is absent, getInt
                    // returns 0. For a zone named Front, the title becomes "Front " followed by
                    // the DSP settings label.
                    R.id.destination_dsp_settings_main_fragment -> if (arguments != null && audio != null) {
                        navTitleHost.setTitle(
                            audio.getZoneName(
                                arguments.getInt(
                                    context.getString(
                                        R.string.navigation_argument_zone_key
                                    )
                                )
                            ) + " " + context.getString(R.string.TXT_DSP_SETTINGS)
                        )
                    } else navTitleHost.setTitle(
                        R.string.TXT_DSP_SETTINGS
                    )

                    // Unlike the zone cases, this one does not depend on the audio controller, and
                    // it reads the source index from a literal key.
                    R.id.destination_source_settings_fragment -> if (arguments != null) {
                        val selectedSourceIndex = arguments.getInt(
                            "selected_source_bundle_extra",
                            Int.MIN_VALUE,
                        )
                        // Int.MIN_VALUE marks a missing index; in that case no title is set and
                        // the previous one stays on screen.
                        if (selectedSourceIndex != Int.MIN_VALUE) {
                            val sourceController =
                                ControllerHolder.getMainControllerInstance().getSourceController()
                            val sourceName = sourceController.getSourceName(selectedSourceIndex)
                            navTitleHost.setTitle(sourceName)
                        }
                    } else {
                        navTitleHost.setTitle(R.string.TXT_SETTINGS_STR)
                    }

                    R.id.destination_source_settings_list_fragment -> navTitleHost.setTitle(R.string.TXT_SOURCES_STR)

                    R.id.destination_max_volume_start_setting_fragment -> navTitleHost.setTitle(R.string.TXT_POWER_ON_VOLUME_LIMIT)

                    R.id.destination_volume_fragment -> navTitleHost.setTitle(R.string.TXT_VOLUME_STR)

                    R.id.destination_volume_zone_sync_fragment -> navTitleHost.setTitle(R.string.TXT_PHONE_VOLUME_SYNC)

                    // Same zone-name pattern as the DSP case, with the tone label appended.
                    R.id.destination_tones_settings_fragment -> if (arguments != null && audio != null) {
                        navTitleHost.setTitle(
                            audio.getZoneName(
                                arguments.getInt(
                                    context.getString(
                                        R.string.navigation_argument_zone_key
                                    )
                                )
                            ) + " " + context.getString(R.string.TXT_TONE)
                        )
                    } else navTitleHost.setTitle(
                        R.string.TXT_TONE
                    )

                    // Uses the bare zone name as the title, with nothing appended.
                    R.id.destination_zone_more_settings_fragment -> if (arguments != null && audio != null) {
                        val stereoName = audio.getZoneName(
                            arguments.getInt(
                                context.getString(
                                    R.string.navigation_argument_zone_key
                                )
                            )
                        )
                        navTitleHost.setTitle(stereoName)
                    } else {
                        navTitleHost.setTitle(R.string.TXT_SETTINGS_STR)
                    }

                    // Same as the case above: zone name alone, generic settings title as fallback.
                    R.id.destination_zone_settings_fragment -> if (arguments != null && audio != null) {
                        val zoneName = audio.getZoneName(
                            arguments.getInt(
                                context.getString(R.string.navigation_argument_zone_key)
                            )
                        )
                        navTitleHost.setTitle(zoneName)
                    } else {
                        navTitleHost.setTitle(R.string.TXT_SETTINGS_STR)
                    }

                    // Zone name plus the subwoofer filter label, or the label alone when arguments
                    // or audio are missing.
                    R.id.destination_subwoofer_filter_settings_fragment -> if (arguments != null && audio != null) {
                        navTitleHost.setTitle(
                            audio.getZoneName(
                                arguments.getInt(
                                    context.getString(
                                        R.string.navigation_argument_zone_key
                                    )
                                )
                            ) + " " + context.getString(R.string.menu_zones_subwoofer_filter_title)
                        )
                    } else {
                        navTitleHost.setTitle(R.string.menu_zones_subwoofer_filter_title)
                    }
                    R.id.destination_tele_mute_settings_fragment -> navTitleHost.setTitle(R.string.TXT_TEL_MUTE_STR)

                    R.id.destination_tuner_region_settings_fragment -> navTitleHost.setTitle(R.string.TXT_TUNER_REGION_STR)
                }
            }

            return navController
        }

        /**
         * Invokes navigateUp() on [navController]; if that does not navigate, calls finish() on
         * the [Activity].
         */
        fun doBack(navTitleHost: NavigationHost, activity: Activity, navController: NavController) {
            // navigateUp returns false at the graph's start destination, so back from there closes
            // the activity.
            if (!navController.navigateUp()) {
                activity.finish()
            }
        }
    }
}
