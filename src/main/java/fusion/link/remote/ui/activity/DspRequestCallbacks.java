/*
 * Shows and dismisses progress dialogs around loading DSP settings from the stereo, and hands a
 * chosen head unit back to the caller. Each default method forwards to the matching DefaultImpls
 * body with itself as $this, so an implementer that overrides one step, such as requestDsp, also
 * changes the paths that call it. Dialogs are matched by tag, so a show and its dismiss must use
 * the same string.
 */
package fusion.link.remote.ui.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import analytics.DialogUtils;

import app.controller.ControllerHolder;

import fusion.link.remote.R;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

/**
 * Callbacks for loading DSP settings from the stereo. DefaultImpls holds shared bodies that
 * take the implementing object as $this.
 */
public interface DspRequestCallbacks {
    default void requestDsp(AppCompatActivity activity) {
        DefaultImpls.requestDsp(this, activity);
    }

    default void showWaitDialog(AppCompatActivity activity) {
        DefaultImpls.showWaitDialog(this, activity);
    }

    default void dismissWaitDialog(AppCompatActivity activity) {
        DefaultImpls.dismissWaitDialog(this, activity);
    }

    default void onDspSettingsReceived(AppCompatActivity activity) {
        DefaultImpls.onDspSettingsReceived(this, activity);
    }

    default void onDspSettingsReceiveError(AppCompatActivity activity) {
        DefaultImpls.onDspSettingsReceiveError(this, activity);
    }

    default void connectRequestedFromMenu(AppCompatActivity activity, Object headUnit) {
        DefaultImpls.connectRequestedFromMenu(this, activity, headUnit);
    }

    public final class DefaultImpls {
        /**
         * Shows the wait dialog first, then stores the head unit in a bundle under
         * HEAD_UNIT_SELECTED_FROM_SETTINGS, nested inside the SELECTED_HEAD_UNIT extra, as the
         * activity's OK result, and finally closes the main controller.
         */
        public static void connectRequestedFromMenu(DspRequestCallbacks $this, AppCompatActivity activity, Object headUnit) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            $this.showWaitDialog(activity);

            Intent resultIntent = new Intent();
            resultIntent.putExtra("SELECTED_HEAD_UNIT", androidx.core.os.BundleKt.bundleOf(new Pair<>("HEAD_UNIT_SELECTED_FROM_SETTINGS", headUnit)));
            // The result must be set before the activity finishes, or the caller receives nothing.
            activity.setResult(Activity.RESULT_OK, resultIntent);

            ControllerHolder.getMainController(activity).close("SettingsActivity connectRequested MEnu Select Headunit");
        }

        public static void dismissWaitDialog(DspRequestCallbacks $this, AppCompatActivity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            DialogUtils.dismissDialog(activity.getSupportFragmentManager(), "dialog_please_wait");
        }

        /**
         * On error the loading dialog is dismissed and requestDsp runs again. That shows the
         * dialog again only if the controller still asks for DSP, so retries continue for as long
         * as shouldRequestDsp returns true.
         */
        public static void onDspSettingsReceiveError(DspRequestCallbacks $this, AppCompatActivity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            DialogUtils.dismissDialog(activity.getSupportFragmentManager(), "dialog_loading_dsp_from_stereo");
            $this.requestDsp(activity);
        }

        public static void onDspSettingsReceived(DspRequestCallbacks $this, AppCompatActivity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            DialogUtils.dismissDialog(activity.getSupportFragmentManager(), "dialog_loading_dsp_from_stereo");
        }

        public static void requestDsp(DspRequestCallbacks $this, AppCompatActivity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            // When the controller reports that no DSP request is needed, nothing is shown or sent.
            if (ControllerHolder.getMainControllerInstance().shouldRequestDsp()) {
                // The dialog is created with false, and its tag matches the one dismissed on both
                // the received and the error path.
                DialogUtils.showDialog(activity.getSupportFragmentManager(), DialogUtils.createProgressDialog(activity.getString(R.string.TXT_LOADING_DSP_FROM_STEREO), false), "dialog_loading_dsp_from_stereo");
                ControllerHolder.getMainControllerInstance().getFileReceiveController().requestDspFiles();
            }
        }

        public static void showWaitDialog(DspRequestCallbacks $this, AppCompatActivity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            // Uses the same tag that dismissWaitDialog removes.
            DialogUtils.showDialog(activity.getSupportFragmentManager(), DialogUtils.createProgressDialog(activity.getString(R.string.please_wait)), "dialog_please_wait");
        }
    }
}
