/*
 * Launches the phone settings screen and turns its result into the Bundle stored under
 * "SELECTED_HEAD_UNIT". The input string must be non-null but is not put into the intent.
 */
package headunit.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.contract.ActivityResultContract;

import fusion.link.remote.ui.activity.PhoneSettingsActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PhoneSettingsContract extends ActivityResultContract<String, Bundle> {

    @Override
    public Intent createIntent(Context context, String input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return new Intent(context, PhoneSettingsActivity.class);
    }

    @Override
    public Bundle parseResult(int resultCode, Intent intent) {
        // A cancelled result or a missing intent gives null, and so does a missing extra.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            return intent.getBundleExtra("SELECTED_HEAD_UNIT");
        } else {
            return null;
        }
    }
}
