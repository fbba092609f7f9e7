/*
 * Reads and writes developer toggles kept in the app's default SharedPreferences. Each getter
 * returns the stored value only when the build variant is not RELEASE; in a RELEASE build it
 * returns false or "" whatever is stored. Setters write in every variant, so a value saved in a
 * test build stays on disk but has no effect in RELEASE. The nested UpdateIntervals object holds
 * four update-check intervals in milliseconds, each computed on first read by its supplier object.
 */
package analytics;

import android.content.Context;

import androidx.preference.PreferenceManager;

import fusion.link.remote.ui.FusionLinkApplication;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class BetaEsnPolicy {
    /**
     * Returns false in RELEASE, and also when the key has never been written.
     */
    public static final boolean shouldUseBetaESN(Context context) {
        return FusionLinkApplication.getVariant() != FusionLinkApplication.BuildVariant.RELEASE ? PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_use_beta_esn", false) : false;
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * getter called right after this sees the new value.
     */
    public static final void useBetaESN(Context context, boolean useBeta) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_key_use_beta_esn", useBeta).apply();
    }

    /**
     * Same RELEASE gate as above, for the version override flag.
     */
    public static final boolean shouldOverrideLastBackgroundCheckVersion(Context context) {
        return FusionLinkApplication.getVariant() != FusionLinkApplication.BuildVariant.RELEASE ? PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_version_override", false) : false;
    }

    public static final void setOverrideLastBackgroundCheckVersion(Context context, boolean override) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_key_version_override", override).apply();
    }

    /**
     * Same RELEASE gate, reading the unit-version ignore flag.
     */
    public static final boolean shouldIgnoreCurrentUnitVersion(Context context) {
        return FusionLinkApplication.getVariant() != FusionLinkApplication.BuildVariant.RELEASE ? PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_ignore_stereo_version", false) : false;
    }

    public static final void ignoreCurrentUnitVersion(Context context, boolean ignore) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_key_ignore_stereo_version", ignore).apply();
    }

    /**
     * Same RELEASE gate, reading the debug interval flag stored under the DSP update key.
     */
    public static final boolean isSelveVelCheckDebugInterval(Context context) {
        return FusionLinkApplication.getVariant() != FusionLinkApplication.BuildVariant.RELEASE ? PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_dsp_update_debug", false) : false;
    }

    public static final void setSelveVelCheckDebugInterval(Context context, boolean debugInterval) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_key_dsp_update_debug", debugInterval).apply();
    }

    /**
     * Returns "" in RELEASE, and also when no property has been saved.
     */
    public static final String getCustomFirebaseProp(Context context) {
        return FusionLinkApplication.getVariant() != FusionLinkApplication.BuildVariant.RELEASE ? PreferenceManager.getDefaultSharedPreferences(context).getString("pref_key_custom_user_property", "") : "";
    }

    public static final void saveCustomFirebaseProp(Context context, String prop) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_key_custom_user_property", prop).apply();
    }

    /**
     * Same RELEASE gate, reading the background update-check debug interval flag.
     */
    public static final boolean isBackgroundUpdateCheckDebugInterval(Context context) {
        return FusionLinkApplication.getVariant() != FusionLinkApplication.BuildVariant.RELEASE ? PreferenceManager.getDefaultSharedPreferences(context).getBoolean("debug_interval_pref_key", false) : false;
    }

    public static final void setBackgroundUpdateCheckDebugInterval(Context context, boolean debugInterval) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("debug_interval_pref_key", debugInterval).apply();
    }

    /**
     * Holds the four intervals as Kotlin lazy values, which the getters unwrap to long
     * milliseconds.
     */
    public static final class UpdateIntervals {
        private static final Lazy testSoftwareUpdateCheck$delegate;
        private static final Lazy productionSoftwareUpdateCheck$delegate;
        private static final Lazy testSelveVelCheck$delegate;
        private static final Lazy productionSelveVelCheck$delegate;
        /**
         * The only instance of this class, through which callers reach the getters.
         */
        public static final UpdateIntervals INSTANCE = new UpdateIntervals();

        static {
            // LazyKt.lazy defaults to synchronized initialization, so each supplier runs at most
            // once even when threads race on the first read.
            testSoftwareUpdateCheck$delegate = LazyKt.lazy(TestSoftwareIntervalSupplier.INSTANCE);
            productionSoftwareUpdateCheck$delegate = LazyKt.lazy(ProductionSoftwareIntervalSupplier.INSTANCE);
            testSelveVelCheck$delegate = LazyKt.lazy(TestDspIntervalSupplier.INSTANCE);
            productionSelveVelCheck$delegate = LazyKt.lazy(ProductionDspIntervalSupplier.INSTANCE);
        }

        public final long getPRODUCTION_DSP_UPDATE_CHECK() {
            // Resolves to one day, 86,400,000 ms.
            return ((Number) productionSelveVelCheck$delegate.getValue()).longValue();
        }

        public final long getPRODUCTION_SOFTWARE_UPDATE_CHECK() {
            // Resolves to seven days, 604,800,000 ms.
            return ((Number) productionSoftwareUpdateCheck$delegate.getValue()).longValue();
        }

        public final long getTEST_DSP_UPDATE_CHECK() {
            // Resolves to two minutes, 120,000 ms.
            return ((Number) testSelveVelCheck$delegate.getValue()).longValue();
        }

        public final long getTEST_SOFTWARE_UPDATE_CHECK() {
            // Resolves to fifteen minutes, 900,000 ms.
            return ((Number) testSoftwareUpdateCheck$delegate.getValue()).longValue();
        }
    }
}
