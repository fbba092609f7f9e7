/*
 * Drives the star rating prompt: launch times and a next-show time in default shared preferences
 * decide whether the popup may appear, and a LiveData of PromptState tells observers which screen
 * or action comes next. Sheet click listeners call the goTo and postpone methods, which log
 * analytics and then set or post a new state. checkLaunchTimes must have stored a first launch
 * time before shouldShowStarRatingPopup can pass, because a missing first launch counts as now.
 */
package rating

import analytics.AnalyticsLogger
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import fusion.link.remote.R
import fusion.link.remote.ui.FusionLinkApplication
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Holds the state and stored preferences of the star rating flow.
 */
object StarRatingManager {

    /** The instance as the Java callers name it. */
    @JvmField
    val Instance = this

    /**
     * Keys come from string resources and resolve lazily, so the application context is needed
     * only on first use.
     */
    private val firstLaunchKey by lazy { FusionLinkApplication.getContext().getString(R.string.pref_key_first_launch_time) }
    private val lastLaunchKey by lazy { FusionLinkApplication.getContext().getString(R.string.pref_key_last_launch_time) }
    private val nextTimeKey by lazy { FusionLinkApplication.getContext().getString(R.string.pref_key_star_rating_next_time_to_show) }
    private val lastPopupKey by lazy { FusionLinkApplication.getContext().getString(R.string.pref_key_last_rating_popup_display) }
    private val sharedPrefs: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(FusionLinkApplication.getContext()) }

    enum class PromptState {
        NONE,
        START_FLOW,
        GO_TO_EXPERIENCE_SCREEN,
        SHOW_GREAT,
        SHOW_OK,
        SHOW_POOR,
        SEND_FEEDBACK,
        OPEN_GOOGLE_PLAY_RATING_DIALOG
    }

    enum class ExperienceType {
        NONE,
        GREAT,
        OK,
        POOR
    }

    /**
     * Starts at NONE; the private setter keeps the same LiveData instance for observers while
     * methods here change its value.
     */
    var starRatingState = MutableLiveData(PromptState.NONE)
        private set

    fun clearState() {
        starRatingState.value = PromptState.NONE
    }

    /**
     * Passes only when at least 8 days have gone by since the stored first launch, no block is
     * stored, and there is internet. With no first launch stored the default is now, so the gap is
     * 0 and the check fails.
     */
    fun shouldShowStarRatingPopup(): Boolean {
        val appliesForAppLaunchCount =
            (System.currentTimeMillis() - sharedPrefs.getLong(firstLaunchKey, System.currentTimeMillis()) >= TimeUnit.DAYS.toMillis(8))

        // A stored -1 means postponed forever and a stored future time means a reminder still
        // pending, e.g. postponing on day 10 stores day 18.
        val userOptedOutOrAhead = sharedPrefs.contains(nextTimeKey)
            && (sharedPrefs.getLong(nextTimeKey, -1L) == -1L || sharedPrefs.getLong(nextTimeKey, -1L) > System.currentTimeMillis())

        val mayShow = appliesForAppLaunchCount && !userOptedOutOrAhead
        return mayShow && FusionLinkApplication.isConnectedToInternet()
    }

    /**
     * The stored time appears later as the last pop-up time in getDebugAppRatingDetails.
     */
    fun initStarRatingFlow() {
        // save last star rating flow start time
        sharedPrefs.edit {
            putLong(lastPopupKey, System.currentTimeMillis())
        }
        AnalyticsLogger.logStarRatingShow(FusionLinkApplication.getInstance())
    }

    /**
     * postValue can be called from any thread; delivery happens later on the main thread, so quick
     * successive posts may collapse into the last one.
     */
    private fun postState(state: PromptState) {
        starRatingState.postValue(state)
    }

    fun goToExperienceScreen() {
        postState(PromptState.GO_TO_EXPERIENCE_SCREEN)
    }

    fun goToGreat() {
        AnalyticsLogger.logStarRatingExperience(FusionLinkApplication.getInstance(), ExperienceType.GREAT)
        postState(PromptState.SHOW_GREAT)
    }

    fun goToOk() {
        AnalyticsLogger.logStarRatingExperience(FusionLinkApplication.getInstance(), ExperienceType.OK)
        postState(PromptState.SHOW_OK)
    }

    fun goToPoor() {
        AnalyticsLogger.logStarRatingExperience(FusionLinkApplication.getInstance(), ExperienceType.POOR)
        postState(PromptState.SHOW_POOR)
    }

    fun openCustomerSupport() {
        AnalyticsLogger.logStarRatingEmail(FusionLinkApplication.getInstance())
        // setValue, unlike postState, delivers SEND_FEEDBACK to active observers at once, so they
        // act on it before the reset to NONE; it must run on the main thread.
        starRatingState.value = PromptState.SEND_FEEDBACK

        // reset the state to none
        starRatingState.value = PromptState.NONE
    }

    fun openGooglePlayAppRating() {
        AnalyticsLogger.logStarRatingAppReview(FusionLinkApplication.getInstance())
        // Same pattern as openCustomerSupport: observers get the dialog request synchronously,
        // then the state returns to NONE.
        starRatingState.value = PromptState.OPEN_GOOGLE_PLAY_RATING_DIALOG

        // reset the state to none
        starRatingState.value = PromptState.NONE
    }

    /**
     * Stores -1 to block the popup for good, or now plus 8 days for a reminder, then clears the
     * state to NONE on the calling thread.
     */
    fun postpone(maskPopupForever: Boolean = false, experienceType: ExperienceType = ExperienceType.NONE) {
        val maskPopupTime = if (maskPopupForever) {
            AnalyticsLogger.logStarRatingNoThanks(FusionLinkApplication.getInstance(), experienceType)
            -1L
        } else {
            AnalyticsLogger.logStarRatingRemindMeLater(FusionLinkApplication.getInstance())
            System.currentTimeMillis() + TimeUnit.DAYS.toMillis(8)
        }

        sharedPrefs.edit { putLong(nextTimeKey, maskPopupTime) }

        clearState()
    }

    fun postponeForever(experienceType: ExperienceType) {
        postpone(true, experienceType)
    }

    /**
     * Tries the market scheme first and falls back to the Play Store web page when no app handles
     * it; an ActivityNotFoundException from the fallback reaches the caller.
     */
    fun openStorePage(context: Context) {
        val appPackageName = context.packageName
        try {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        }
    }

    fun composeFeedbackEmail(context: Context) {
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.data = Uri.parse("mailto:")

        // Subject and body start with the app name, a fixed version string and the build variant;
        // the body adds brand, product, Android release and API level.
        val subject = "${context.getString(R.string.app_name)} 6.0.0.604-${FusionLinkApplication.getVariant().name}"

        val message =
            "${context.getString(R.string.app_name)} 6.0.0.604-${FusionLinkApplication.getVariant().name}\n\n" +
                    "${Build.BRAND} ${Build.PRODUCT}, Android ${Build.VERSION.RELEASE} (API Level: ${Build.VERSION.SDK_INT})\n\n" +
                    context.getString(R.string.TXT_PLEASE_LET_US_KNOW_EMAIL_BODY)

        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@company.example"))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        emailIntent.putExtra(Intent.EXTRA_TEXT, message)
        // Needed when the context is not an activity, such as the application context.
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(emailIntent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, context.getString(R.string.TXT_NO_EMAIL_APP), Toast.LENGTH_LONG).show()
        }
    }

    fun startRatingFlow(activity: FragmentActivity) {
        StarRatingSheet().show(activity.supportFragmentManager, "")
    }

    fun checkLaunchTimes() {
        val currentTime = System.currentTimeMillis()
        // contains is true once a first launch time is stored, so the current time is saved only
        // when the key is absent and is never overwritten.
        val isFirstLaunch = sharedPrefs.contains(firstLaunchKey)
        if (!isFirstLaunch) {
            // save first App launch date
            sharedPrefs.edit { putLong(firstLaunchKey, currentTime) }
        }

        // save last App launch date
        sharedPrefs.edit { putLong(lastLaunchKey, currentTime) }
    }

    /**
     * Missing launch times print as the current time and a missing pop-up time as never.
     */
    fun getDebugAppRatingDetails(): String {
        val formatter = SimpleDateFormat("yyyy.MM.dd HH:mm:ss z", Locale.getDefault())

        val firstLaunch = formatter.format(sharedPrefs.getLong(firstLaunchKey, System.currentTimeMillis()))
        val lastLaunch = formatter.format(sharedPrefs.getLong(lastLaunchKey, System.currentTimeMillis()))
        val lastPopup = if (sharedPrefs.getLong(lastPopupKey, 0) > 0) {
            formatter.format(sharedPrefs.getLong(lastPopupKey, 0))
        } else {
            "never"
        }
        val hasInternet = FusionLinkApplication.isConnectedToInternet()
        // postponing forever stores -1 as the next time to show
        val shouldNotAppearAgain = sharedPrefs.getLong(nextTimeKey, System.currentTimeMillis()) == -1L

        // Should not show again is true only for a stored -1; a missing key defaults to now, which
        // is never -1.
        return buildString {
            append("First launch: ").append(firstLaunch)
            append("\nLast launch: ").append(lastLaunch)
            append("\nLast pop-up displayed: ").append(lastPopup)
            append("\nShould not show again: ").append(shouldNotAppearAgain)
            append("\nHas internet: ").append(hasInternet)
        }
    }
}
