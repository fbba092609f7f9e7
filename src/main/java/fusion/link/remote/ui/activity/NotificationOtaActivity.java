/*
 * Hosts OtaDevicesStartupFragment on its own. It locks the screen to landscape on tablets and
 * portrait on phones, then inflates a layout whose container receives the fragment.
 */
package fusion.link.remote.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import fusion.link.remote.R;
import fusion.link.remote.ui.FusionLinkApplication;
import fusion.link.remote.ui.fragments.OtaDevicesStartupFragment;

public final class NotificationOtaActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setRequestedOrientation(FusionLinkApplication.isTablet() ? 0 : 1);
        setContentView(R.layout.activity_notification_ota);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new OtaDevicesStartupFragment()).commit();
    }
}
