/*
 * Builds a settings screen whose entries are shown, hidden or wired up according to what the main
 * controller and its settings controller report, and keeps some switches in step with controller
 * messages. onCreatePreferences asks the connection for server info, then binds each setting and
 * finally trims the screen, either for multiroom or down to customer support and about. onStart
 * registers a main-looper Handler, with this fragment as its callback, on both controllers, and
 * onStop removes it again. Between those calls, handleMessage refreshes the head unit title and
 * switch states. Scrolling the list restarts the host's close timer.
 */
package app.firmwareupdate.ui

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.controller.ControllerHolder.getMainControllerInstance
import fusion.link.remote.R
import fusion.link.remote.ui.activity.CloseTimer.CloseTimerListener
import navigation.NavigationClickListener

class UserPreferencesFragment : PreferenceFragmentCompat(), Handler.Callback {

    /**
     * Created anew in each onStart and registered with both controllers; onStop unregisters this
     * same instance but leaves the field assigned.
     */
    private var messageHandler: Handler? = null

    /**
     * Set in onAttach and never cleared. handleMessage, the scroll listener and the divider all
     * take their context from here rather than from requireContext.
     */
    private var attachedContext: Context? = null

    /**
     * Kept, along with aboutPref, because the screen is emptied later and these two entries must
     * be re-added. Both are assigned only inside the controller branch of onCreatePreferences.
     */
    private var customerSupportPref: Preference? = null

    private var aboutPref: Preference? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.attachedContext = context
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.user_preference)


        //
        // get current settings values from the server
        //
        val mainController = getMainControllerInstance()
        // If there is no controller, this whole block is skipped and control falls to the reduced
        // list at the end of the method.
        mainController?.let {
            val connection = mainController.connection
            connection?.let {
                // Nothing below uses a result from these requests. The switches read the settings
                // controller's current values directly.
                connection.fapiGetServerInfo(2)
                connection.fapiGetServerInfo(6)
                connection.fapiGetServerInfo(0)
            }
            val scf = mainController.settingsController
            val subFilterPref = findPreference<Preference>(getString(R.string.pref_key_sub_filter))
            subFilterPref?.let {
                // Stays false when the capability flags are null, so missing capabilities hide the
                // sub filter entry.
                var supportsLowpassFilter = false
                val caps = mainController.audioController.globalZoneCapabilitiesFlags
                caps?.let {
                    supportsLowpassFilter = caps.hasLowPassFilter()
                }

                // Shown only for a unit without OTA capability that supports low-pass. For
                // example, an OTA-capable unit with low-pass stays hidden.
                if (!mainController.hasOtaCapability() && supportsLowpassFilter) {
                    subFilterPref.isVisible = true
                    // The integer passed to SettingsPreferenceClickListener differs for each entry
                    // bound in this method, from 0 to 5.
                    subFilterPref.onPreferenceClickListener = SettingsPreferenceClickListener(0, this)
                }
                else{
                    subFilterPref.isVisible = false
                }
            }
            val searchingPref = findPreference<Preference>(getString(R.string.pref_key_searching))
            searchingPref?.let {
                val hasSetting = scf.hasAlphaSearchSetting()
                searchingPref.isVisible = hasSetting
                if (hasSetting) {
                    searchingPref.onPreferenceClickListener = SettingsPreferenceClickListener(1, this)
                }
            }

            val standbyPref = findPreference<SwitchPreferenceCompat>(getString(R.string.pref_key_standby_mode))
            standbyPref?.let {
                val hasSetting = scf.hasStandbySetting()
                standbyPref.isVisible = hasSetting
                if (hasSetting) {
                    // The initial checked state comes from the settings controller. Message codes
                    // 8209 and 8210 in handleMessage refresh it later.
                    standbyPref.isChecked = scf.standbySettingEnabled
                    standbyPref.onPreferenceChangeListener =
                        ChangeOrCompleteListener(0, mainController, scf)
                }
            }

            val nrxPref = findPreference<SwitchPreferenceCompat>(getString(R.string.pref_key_nrx_power))
            nrxPref?.let {
                val hasSetting = scf.hasNMEAPowerSetting()
                nrxPref.isVisible = hasSetting
                if (hasSetting) {
                    nrxPref.isChecked = scf.nmeaPowerSettingEnabled
                    nrxPref.onPreferenceChangeListener =
                        ChangeOrCompleteListener(1, mainController, scf)
                }
            }
            val telemutePref = findPreference<Preference>(getString(R.string.pref_key_phone_mute))
            telemutePref?.let {
                val hasSetting = scf.hasTelemuteSetting()
                telemutePref.isVisible = hasSetting
                if (hasSetting) {
                    telemutePref.onPreferenceClickListener =
                        SettingsPreferenceClickListener(2, this)
                }
            }
            val tunerRegionPref = findPreference<Preference>(getString(R.string.pref_key_tuner_region))
            // Read even when the tuner region preference is absent from the XML.
            val hasTunerRegionSetting = scf.hasTunerRegionSetting()
            tunerRegionPref?.let {
                tunerRegionPref.isVisible = hasTunerRegionSetting
                if (hasTunerRegionSetting) {
                    tunerRegionPref.onPreferenceClickListener =
                        SettingsPreferenceClickListener(3, this)
                }
            }

            //
            // set head unit name
            //
            val deviceNamePreference = findPreference<Preference>(getString(R.string.pref_key_head_unit))
            deviceNamePreference?.let {
                // onStart and the message with code 8 set this title again, so it stays current
                // after the name changes.
                deviceNamePreference.title = mainController.currentHeadUnitName
            }

            deviceNamePreference?.let {
                deviceNamePreference.summary = getString(R.string.TXT_DEVICE_NAME)
            }

            deviceNamePreference?.let {
                deviceNamePreference.onPreferenceClickListener =
                    SettingsPreferenceClickListener(4, this)
            }


            //
            // set Sources list settings hiding over funciton, if the source list functions are not supported
            //
            val sourceListSettingsPreference =
                findPreference<Preference>(getString(R.string.pref_key_source_list_settings))
            sourceListSettingsPreference?.let {
                val serverSystemCapabilities = mainController.getServerSystemCapabilities()
                // When capabilities are null, the entry stays visible but no click listener is
                // attached.
                if (serverSystemCapabilities != null) {
                    if (!serverSystemCapabilities.hasSourceRenameFunction()
                        && !serverSystemCapabilities.hasSourceDisableFunction()
                        && !serverSystemCapabilities.hasMultiroomSource()
                    ) {
                        sourceListSettingsPreference.isVisible = false
                    } else {
                        // At least one of rename, disable or multiroom source is supported, so the
                        // entry opens its settings.
                        sourceListSettingsPreference.onPreferenceClickListener =
                            SettingsPreferenceClickListener(5, this)
                    }
                }
            }

            //
            // set up navigation links
            //
            bindNavigationPreference(
                R.string.pref_key_update,
                destinationId = R.id.destination_update_fragment
            )
            bindNavigationPreference(
                R.string.pref_key_select_stereo,
                destinationId = R.id.destination_select_stereo_fragment
            )
            // Only the about and customer support references are stored, because they are the
            // entries re-added after removeAll.
            aboutPref = bindNavigationPreference(
                R.string.pref_key_about,
                destinationId = R.id.destination_about_fragment
            )
            customerSupportPref = bindNavigationPreference(
                R.string.pref_key_customer_support,
                destinationId = R.id.destination_customer_support_activity,
            )


            val pbInfo = findPreference<Preference>(getString(R.string.pref_cymeto_info))
            // With multiroom, the value is the result of adding pbInfo, or null if pbInfo is
            // missing. Otherwise, when pbInfo exists, the value is the removal result (true or
            // false). Without multiroom and without pbInfo, the value is null. Any non-null value
            // keeps the screen as built. A null value falls through to the reduced list, so a
            // multiroom setup without pbInfo ends up showing only support and about.
            val removed = when {
                mainController.isMultiroomEnabled -> {
                    preferenceScreen.removeAll()
                    customerSupportPref?.let {
                        preferenceScreen.addPreference(it)
                    }
                    aboutPref?.let {
                        preferenceScreen.addPreference(it)
                    }
                    pbInfo?.let {
                        preferenceScreen.addPreference(pbInfo)
                    }
                }
                pbInfo != null -> {
                    preferenceScreen.removePreference(pbInfo) == true
                }
                else -> null
            }

            // otherwise fall through to the reduced preference list
            if (removed != null) return
        }

        //
        // show only customer support and about
        //
        preferenceScreen.removeAll()
        customerSupportPref?.let {
            preferenceScreen.addPreference(it)
        }
        aboutPref?.let {
            preferenceScreen.addPreference(it)
        }
    }

    /**
     * Returns the bound preference, or null if the key is not in the hierarchy, so callers can
     * keep the reference.
     */
    private fun bindNavigationPreference(prefKeyResId: Int, destinationId: Int): Preference? =
        findPreference<Preference>(getString(prefKeyResId))?.also { pref ->
            pref.onPreferenceClickListener = NavigationClickListener(destinationId, this)
        }

    override fun onResume() {
        super.onResume()

        // Make sure the list can receive focus.
        listView.isFocusable = true
        listView.isFocusableInTouchMode = true
        // Focus is requested on every resume, not only on the first creation.
        listView.requestFocus()
    }

    override fun onStart() {
        super.onStart()

        // The main looper makes handleMessage run on the UI thread, where preference views may be
        // changed.
        messageHandler = Handler(Looper.getMainLooper(), this)
        // Registered on both controllers because the codes handled below can come from either.
        getMainControllerInstance().settingsController.addMessageHandler(messageHandler)
        getMainControllerInstance().addMessageHandler(messageHandler)

        //
        // set head unit name
        //
        val deviceNamePreference = findPreference<Preference>(getString(R.string.pref_key_head_unit))
        deviceNamePreference?.let {
            deviceNamePreference.title = getMainControllerInstance().currentHeadUnitName
        }

    }

    override fun onStop() {
        super.onStop()

        // Removing the same Handler instance that onStart registered stops callbacks while the
        // fragment is stopped.
        getMainControllerInstance().settingsController.removeMessageHandler(messageHandler)
        getMainControllerInstance().removeMessageHandler(messageHandler)
    }

    override fun handleMessage(msg: Message): Boolean {

        // Returning false before attach reports the message as unhandled.
        val context = attachedContext ?: return false
        val mainController = getMainControllerInstance()
        val scf = mainController.settingsController

        // Each known code re-reads the controller state instead of using the message payload. A
        // missing preference is silently skipped.
        when (msg.what) {
            8 -> {
                // Device name
                val deviceNamePreference = findPreference<Preference>(getString(R.string.pref_key_head_unit))
                deviceNamePreference?.let {
                    deviceNamePreference.title = mainController.currentHeadUnitName
                }
            }

            8207 -> {
                // amplifier setting
                val ampSettingPref = findPreference<SwitchPreferenceCompat>(getString(R.string.pref_key_amplifier))
                ampSettingPref?.let {
                    // The amplifier switch gets no listener in onCreatePreferences. Only this
                    // message sets its state.
                    val amplifierSetting = getMainControllerInstance().settingsController.ampsSettingEnabled
                    ampSettingPref.isChecked = amplifierSetting
                }
            }

            8209 -> {
                // standby setting
                val standbyPref = findPreference<SwitchPreferenceCompat>(getString(R.string.pref_key_standby_mode))
                standbyPref?.isChecked = scf.standbySettingEnabled
            }

            8210 -> {
                // NMEA power setting
                val nrxPref = findPreference<SwitchPreferenceCompat>(getString(R.string.pref_key_nrx_power))
                nrxPref?.isChecked = scf.nmeaPowerSettingEnabled
            }

            else -> return false
        }
        // Only the listed codes report true. Every other code reports false in the else branch.
        return true
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every scroll event counts as user activity for the host's close timer.
        listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                val parentActivity = attachedContext
                // Only hosts that implement CloseTimerListener are affected. Other contexts make
                // scrolling a no-op here.
                if (parentActivity is CloseTimerListener) {
                    val closeTimerListener = parentActivity as CloseTimerListener
                    // A cancelled timer is not restarted, so scrolling does not revive it.
                    if (!closeTimerListener.isTimerCanceled) {
                        closeTimerListener.restartCloseTimer()
                    }
                }
            }
        })
        // Relies on attachedContext, which onAttach has already set by the time the view is
        // created.
        listView.addItemDecoration(
            DividerItemDecoration(
                attachedContext,
                1 // vertical
            )
        )
    }
}
