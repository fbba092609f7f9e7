/*
 * Opens the tablet settings screen for a non-null but otherwise unused input string, and reads
 * back the Bundle saved under "SELECTED_HEAD_UNIT".
 */
package headunit.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.contract.ActivityResultContract;

import fusion.link.remote.ui.activity.TabletSettingsActivity;

import kotlin.jvm.internal.Intrinsics;

public final class TabletSettingsContract extends ActivityResultContract<String, Bundle> {

    @Override
    public Intent createIntent(Context context, String input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return new Intent(context, TabletSettingsActivity.class);
    }

    @Override
    public Bundle parseResult(int resultCode, Intent intent) {
        // Only RESULT_OK with an intent yields a Bundle; any other result code, a null intent or
        // an absent extra returns null.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            return intent.getBundleExtra("SELECTED_HEAD_UNIT");
        } else {
            return null;
        }
    }
}
