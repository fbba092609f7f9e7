/*
 * Sends app events to Firebase Analytics and sets Firebase Analytics user properties and
 * Crashlytics custom keys. Every public method is static-callable, and all but
 * setUserBuildProperties do nothing when handed a null Context. Stereo details such as model name,
 * firmware version and connection type come either from the caller or from the main controller
 * held by ControllerHolder, read at the moment of the call. Event, parameter and property names
 * live in three private enums whose value getters return the strings sent to Firebase. Several
 * methods also set the stereo model and connection-type user properties while filling their
 * bundle, so those properties track the last stereo logged.
 */
package analytics

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import app.controller.ControllerHolder
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import fusion.link.remote.ui.FusionLinkApplication
import fusion.link.remote.ui.FusionLinkApplication.BuildVariant
import app.protocol.HeadUnitVersionPacket
import java.util.Locale
import rating.StarRatingManager.ExperienceType

object AnalyticsLogger {

    /**
     * Builds the shared parameter bundle for the star-rating and DSP-popup events from the
     * controller's current state. When no head unit version packet is present, the model name and
     * version go in as empty strings rather than being left out, while the connection type is
     * passed through as the controller reports it.
     */
    private fun createDeviceBundle(): Bundle {
        val productInfo: HeadUnitVersionPacket? = ControllerHolder.getMainControllerInstance().headUnitSoftwareInfo
        val connectionType: String = ControllerHolder.getMainControllerInstance().connectionTypeForFirebaseEvent
        return Bundle().apply {
            val modelName = productInfo?.modelName ?: ""
            putString(ParamKey.MODEL_NAME.value, modelName)
            putString(ParamKey.CONNECTION_TYPE.value, connectionType)
            val versionNumber = productInfo?.versionNumberString ?: ""
            putString(ParamKey.VERSION_NUMBER.value, versionNumber)
        }
    }

    /**
     * Logs AirPlay detection with the controller's model name and connection type, and refreshes
     * the stereo user properties on the way.
     */
    @JvmStatic
    fun logAirPlaySourceDetected(context: Context?) {
        context?.apply ctx@{
            val productInfo: HeadUnitVersionPacket? = ControllerHolder.getMainControllerInstance().headUnitSoftwareInfo
            val psBundle = Bundle().apply {
                val modelName = productInfo?.modelName ?: ""
                putString(ParamKey.MODEL_NAME.value, modelName)
                putString(ParamKey.CONNECTION_TYPE.value, ControllerHolder.getMainControllerInstance().connectionTypeForFirebaseEvent)
                // Inside Bundle.apply the receiver is the Bundle, so the ctx label is what lets
                // this@ctx reach the Context that FirebaseAnalytics.getInstance needs.
                FirebaseAnalytics.getInstance(this@ctx).setUserProperty(UserPropertyKey.STEREO_MODEL_NAME.value, modelName)
                FirebaseAnalytics.getInstance(this@ctx).setUserProperty(UserPropertyKey.CONNECTION_TYPE.value, ControllerHolder.getMainControllerInstance().connectionTypeForFirebaseEvent)
            }
            FirebaseAnalytics.getInstance(this).logEvent(AnalyticsEvent.AIRPLAY_DETECTED.value, psBundle)
        }
    }

    /**
     * Unlike the AirPlay and factory-reset paths, takes the stereo details from the caller instead
     * of the controller, so null arguments go into the bundle and user properties as given.
     */
    @JvmStatic
    fun logConnectedStereoInfo(context: Context?, modelName: String?, versionNumber: String?, connectionType: String?) {
        context?.apply ctx@{
            val diBundle = Bundle().apply {
                putString(ParamKey.MODEL_NAME.value, modelName)
                putString(ParamKey.VERSION_NUMBER.value, versionNumber)
                putString(ParamKey.CONNECTION_TYPE.value, connectionType)
                FirebaseAnalytics.getInstance(this@ctx).setUserProperty(UserPropertyKey.STEREO_MODEL_NAME.value, modelName)
                FirebaseAnalytics.getInstance(this@ctx).setUserProperty(UserPropertyKey.CONNECTION_TYPE.value, connectionType)
            }
            FirebaseAnalytics.getInstance(this).logEvent(AnalyticsEvent.DEVICE_INFO.value, diBundle)
        }
    }

    /**
     * Uses the same controller-derived model name and connection type as the AirPlay event, and
     * refreshes the stereo user properties too.
     */
    @JvmStatic
    fun logFactoryReset(context: Context?) {
        context?.apply ctx@{
            val productInfo: HeadUnitVersionPacket? = ControllerHolder.getMainControllerInstance().headUnitSoftwareInfo
            val psBundle = Bundle().apply {
                val modelName = productInfo?.modelName ?: ""
                putString(ParamKey.MODEL_NAME.value, modelName)
                putString(ParamKey.CONNECTION_TYPE.value, ControllerHolder.getMainControllerInstance().connectionTypeForFirebaseEvent)
                FirebaseAnalytics.getInstance(this@ctx).setUserProperty(UserPropertyKey.STEREO_MODEL_NAME.value, modelName)
                FirebaseAnalytics.getInstance(this@ctx).setUserProperty(UserPropertyKey.CONNECTION_TYPE.value, ControllerHolder.getMainControllerInstance().connectionTypeForFirebaseEvent)
            }
            FirebaseAnalytics.getInstance(this).logEvent(AnalyticsEvent.FACTORY_RESET.value, psBundle)
        }
    }

    /**
     * These multi-room events carry only their name, with no parameter bundle.
     */
    @JvmStatic
    fun logMultiRoomDisabled(context: Context?) {
        context?.apply {
            FirebaseAnalytics.getInstance(this).logEvent(AnalyticsEvent.MULTIROOM_DISABLED.value, null)
        }
    }

    @JvmStatic
    fun logMultiRoomEnabled(context: Context?) {
        context?.apply {
            FirebaseAnalytics.getInstance(this).logEvent(AnalyticsEvent.MULTIROOM_ENABLED.value, null)
        }
    }

    /**
     * Refreshes the stereo model and connection-type user properties from the controller, then
     * logs the scan event with no parameters.
     */
    @JvmStatic
    fun logScanForMultiRoomDevices(context: Context?) {
        context?.apply ctx@{
            val productInfo: HeadUnitVersionPacket? = ControllerHolder.getMainControllerInstance().headUnitSoftwareInfo
            val psBundle = Bundle().apply {
                val modelName = productInfo?.modelName ?: ""
                putString(ParamKey.MODEL_NAME.value, modelName)
                putString(ParamKey.CONNECTION_TYPE.value, ControllerHolder.getMainControllerInstance().connectionTypeForFirebaseEvent)
                FirebaseAnalytics.getInstance(this@ctx).setUserProperty(UserPropertyKey.STEREO_MODEL_NAME.value, modelName)
                FirebaseAnalytics.getInstance(this@ctx).setUserProperty(UserPropertyKey.CONNECTION_TYPE.value, ControllerHolder.getMainControllerInstance().connectionTypeForFirebaseEvent)
            }
            FirebaseAnalytics.getInstance(this).logEvent(AnalyticsEvent.MULTIROOM_SCAN_STARTED.value, null)
        }
    }

    /**
     * Resolves the model name from the given part number through DeviceSupport rather than reading
     * it from the controller; no connection type is attached.
     */
    @JvmStatic
    fun logSoftwareUpdateDownloaded(context: Context?, partNumber: String?, version: String?) {
        context?.apply {
            val swDownloadBundle = Bundle().apply {
                val modelName: String = DeviceSupport.getNameForGarminPartNumber(partNumber)
                putString(ParamKey.MODEL_NAME.value, modelName)
                putString(ParamKey.VERSION_NUMBER.value, version)
            }
            FirebaseAnalytics.getInstance(this).logEvent(AnalyticsEvent.SUP_DOWNLOAD_COMPLETE.value, swDownloadBundle)
        }
    }

    @JvmStatic
    fun logSoftwareUpdateStartedEvent(context: Context?, deviceName: String?, version: String?) {
        context?.apply {
            // The device name and version become part of the event name itself. For example,
            // deviceName "Unit" and version "5" give "Unit_5_sw_update_started", and a null
            // argument is formatted as the text null.
            val eventName: String = String.format(AnalyticsEvent.SOFTWARE_UPDATE_STARTED.value, deviceName, version)
            FirebaseAnalytics.getInstance(this).logEvent(eventName, null)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun logSoftwareUpdateStoppedEvent(context: Context?, deviceName: String?, version: String?, transferStatus: String?, averageTransferRate: Int = 0) {
        context?.apply {
            val swStoppedBundle = Bundle().apply {
                putString(ParamKey.TRANSFER_STATUS.value, transferStatus)
                putInt(ParamKey.AVG_TRANSFER_RATE.value, averageTransferRate)
            }
            val eventName: String = String.format(AnalyticsEvent.SOFTWARE_UPDATE_STOPPED.value, deviceName, version)
            FirebaseAnalytics.getInstance(this).logEvent(eventName, swStoppedBundle)
        }
    }

    @JvmStatic
    fun logStarRatingAppReview(context: Context?) {
        context?.apply {
            FirebaseAnalytics.getInstance(this).logEvent(AnalyticsEvent.STAR_RATING_REVIEW.value, createDeviceBundle())
        }
    }

    @JvmStatic
    fun logStarRatingEmail(context: Context?) {
        context?.apply {
            FirebaseAnalytics.getInstance(this).logEvent(AnalyticsEvent.STAR_RATING_EMAIL.value, createDeviceBundle())
        }
    }

    /**
     * Adds the experience type to the shared device bundle as the enum constant's name lowercased
     * with the default locale, so the parameter value follows how the constant is spelled.
     */
    @JvmStatic
    fun logStarRatingExperience(context: Context?, experienceType: ExperienceType) {
        context?.apply {
            val bundle: Bundle = createDeviceBundle()
            val experience: String = experienceType.name.lowercase(Locale.getDefault())
            bundle.putString(ParamKey.STAR_RATING_EXPERIENCE.value, experience)
            FirebaseAnalytics.getInstance(this).logEvent(AnalyticsEvent.STAR_RATING_EXPERIENCE.value, bundle)
        }
    }

    /**
     * Sends the same bundle as the experience event, logged under the no-thanks event name.
     */
    @JvmStatic
    fun logStarRatingNoThanks(context: Context?, experienceType: ExperienceType) {
        context?.apply {
            val bundle: Bundle = createDeviceBundle()
            val experience: String = experienceType.name.lowercase(Locale.getDefault())
            bundle.putString(ParamKey.STAR_RATING_EXPERIENCE.value, experience)
            FirebaseAnalytics.getInstance(this).logEvent(AnalyticsEvent.STAR_RATING_NO_THANKS.value, bundle)
        }
    }

    @JvmStatic
    fun logStarRatingRemindMeLater(context: Context?) {
        context?.apply {
            FirebaseAnalytics.getInstance(this).logEvent(AnalyticsEvent.STAR_RATING_REMIND_ME_LATER.value, createDeviceBundle())
        }
    }

    @JvmStatic
    fun logStarRatingShow(context: Context?) {
        context?.apply {
            FirebaseAnalytics.getInstance(this).logEvent(AnalyticsEvent.STAR_RATING_SHOWN.value, createDeviceBundle())
        }
    }

    @JvmStatic
    fun logStereoConnectedEvent(context: Context?, modelName: String?, success: Boolean) {
        context?.apply {
            val dcBundle = Bundle().apply {
                putString(ParamKey.MODEL_NAME.value, modelName)
                // The success flag is sent as the string true or false rather than as a boolean
                // parameter.
                putString(ParamKey.SUCCESS.value, success.toString())
            }
            FirebaseAnalytics.getInstance(this).logEvent(AnalyticsEvent.DEVICE_CONNECTED.value, dcBundle)

        }
    }

    /**
     * Takes all stereo details from the caller and, unlike the stereo-info event, leaves the user
     * properties unchanged.
     */
    @JvmStatic
    fun logStereoConnectionTimeout(context: Context?, modelName: String?, versionNumber: String?, connectionType: String?) {
        context?.apply {
            val psBundle = Bundle().apply {
                putString(ParamKey.MODEL_NAME.value, modelName)
                putString(ParamKey.VERSION_NUMBER.value, versionNumber)
                putString(ParamKey.CONNECTION_TYPE.value, connectionType)
            }
            FirebaseAnalytics.getInstance(this).logEvent(AnalyticsEvent.STEREO_TIMEOUT.value, psBundle)
        }
    }

    @JvmStatic
    fun logUnappliedDspPopup(context: Context?) {
        context?.apply {
            FirebaseAnalytics.getInstance(this).logEvent(AnalyticsEvent.UNAPPLIED_DSP_POPUP.value, createDeviceBundle())
        }
    }

    /**
     * Does nothing for a null or empty value. Otherwise the same value goes to the Firebase user
     * property and the Crashlytics custom key, so analytics and crash reports carry it alike.
     */
    @JvmStatic
    fun setDebugCustomUserProperty(context: Context?, value: String?) {
        context?.apply {
            if (!TextUtils.isEmpty(value)) {
                FirebaseAnalytics.getInstance(this).setUserProperty(UserPropertyKey.DEBUG_CUSTOM.value, value)
                // Firebase Crashlytics
                FirebaseCrashlytics.getInstance().apply {
                    // TextUtils.isEmpty has already ruled out null here, so the space fallback
                    // only satisfies the non-null parameter type and is not reached.
                    setCustomKey(UserPropertyKey.DEBUG_CUSTOM.value, value ?: " ")
                }
            }
        }
    }

    /**
     * Takes a non-null Context, unlike the other entry points. Writes the build number and build
     * type both as Analytics user properties and as Crashlytics custom keys under the same names.
     */
    @JvmStatic
    fun setUserBuildProperties(context: Context) {
        val buildNumber: String = "604"
        val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context).apply {
            setUserProperty(UserPropertyKey.BUILD_NUMBER.value, buildNumber)
        }
        FirebaseCrashlytics.getInstance().apply {
            setCustomKey(UserPropertyKey.BUILD_NUMBER.value, buildNumber)
        }
        // DEBUG and QA map to their own labels; every other variant is reported as RELEASE.
        val buildType: String = when(FusionLinkApplication.getVariant()) {
            BuildVariant.DEBUG -> { "DEBUG" }
            BuildVariant.QA -> { "QA" }
            else -> { "RELEASE" }
        }
        firebaseAnalytics.setUserProperty(UserPropertyKey.BUILD_TYPE.value, buildType)
        FirebaseCrashlytics.getInstance().apply {
            setCustomKey(UserPropertyKey.BUILD_TYPE.value, buildType)
        }
    }

    /**
     * Names of parameters inside event bundles. These are kept apart from UserPropertyKey, whose
     * connection-type name differs from the one used here.
     */
    private enum class ParamKey(private val paramName: String) {
        MODEL_NAME("modelName"),
        SUCCESS("success"),
        VERSION_NUMBER("versionNumber"),
        TRANSFER_STATUS("transferStatus"),
        AVG_TRANSFER_RATE("averageTransferRate"),
        CONNECTION_TYPE("connection_type"),

        STAR_RATING_EXPERIENCE("experience");

        val value: String
            get() {
                return paramName
            }
    }

    /**
     * Names of user properties; the build number, build type and debug entries double as
     * Crashlytics custom-key names.
     */
    private enum class UserPropertyKey(private val propertyName: String) {
        CONNECTION_TYPE("stereo_connection_type"),
        STEREO_MODEL_NAME("stereo_modelName"),
        BUILD_NUMBER("build_number"),
        BUILD_TYPE("build_type"),
        DEBUG_CUSTOM("debug_custom");

        val value: String
            get() {
                return propertyName
            }
    }

    /**
     * Event names sent to Firebase. The two software-update entries are format templates and need
     * two arguments before they can be used.
     */
    private enum class AnalyticsEvent(private val eventName: String) {
        DEVICE_CONNECTED("stereo_connected"),
        DEVICE_INFO("connected_stereo_info"),
        SOFTWARE_UPDATE_STARTED("%s_%s_sw_update_started"), // %1$s = "deviceName", %2$s = "version"
        SOFTWARE_UPDATE_STOPPED("%s_%s_sw_update_stopped"), // %1$s = "deviceName", %2$s = "version"
        MULTIROOM_SCAN_STARTED("multi_room_scan_started"),
        MULTIROOM_ENABLED("multi_room_mode_enabled"),
        MULTIROOM_DISABLED("multi_room_mode_disabled"),
        STEREO_TIMEOUT("stereo_connection_timeout"),
        AIRPLAY_DETECTED("airPlay_source_detected"),
        DSP_SENT_TO_STEREO("send_dsp_settings"),
        SUP_DOWNLOAD_COMPLETE("sw_update_downloaded"),
        FACTORY_RESET("factory_reset"),
        STAR_RATING_SHOWN("starRating_shown"),
        STAR_RATING_REMIND_ME_LATER("starRating_remindMeLater"),
        STAR_RATING_NO_THANKS("starRating_noThanks"),
        STAR_RATING_EXPERIENCE("starRating_experience"),
        STAR_RATING_REVIEW("starRating_review"),
        STAR_RATING_EMAIL("starRating_email"),
        UNAPPLIED_DSP_POPUP("unapplied_dsp_popup");

        val value: String
            get() {
                return eventName
            }
    }
}
