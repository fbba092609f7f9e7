/*
 * Hosts the connection tutorial in a navigation host, with a toolbar wired to the NavController.
 * Up presses first try to pop the back stack. When nothing is left to pop, the fallback listener
 * calls onSupportNavigateUp, which then finishes the activity. A destination listener sets the
 * section title for each tutorial page. Orientation and toolbar background depend on whether the
 * device is a tablet.
 */
package fusion.link.remote.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import app.ui.listeners.NavigateUpFunctionAdapter;

import fusion.link.remote.R;
import fusion.link.remote.ui.FusionLinkApplication;

import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class TutorialActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window starts in the intended orientation: landscape on
        // tablets, portrait on phones.
        setRequestedOrientation(!FusionLinkApplication.isTablet() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fragment_container);

        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // Top level destinations should not have Navigate Up button
        Set<Integer> topLevelDestinations = SetsKt.emptySet();
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(topLevelDestinations)
                .setOpenableLayout(null)
                .setFallbackOnNavigateUpListener(new NavigateUpFunctionAdapter(new NavigateUpReference(this)))
                .build();
        TextView sectionTitle = findViewById(R.id.current_section);
        Toolbar toolbar = findViewById(R.id.toolbar_tutorial);

        int backgroundColor = FusionLinkApplication.isTablet() ? R.color.Black : R.color.FusionGreyBackground;
        // The color is applied to the root view, not only to the toolbar.
        toolbar.getRootView().setBackgroundColor(ContextCompat.getColor(this, backgroundColor));
        NavigationUI.setupWithNavController(toolbar, navController, appBarConfiguration);

        // Runs on every destination change: both Wi-Fi pages show the Wi-Fi title, the Bluetooth
        // page shows Bluetooth, and any other page falls back to the connection tour title.
        navController.addOnDestinationChangedListener((NavController.OnDestinationChangedListener) (controller, destination, bundle) -> {
            Intrinsics.checkNotNullParameter(controller, "<anonymous parameter 0>");
            Intrinsics.checkNotNullParameter(destination, "destination");
            switch (destination.getId()) {
                case R.id.wifiTutorialPageFragment:
                    sectionTitle.setText(this.getString(R.string.TXT_WIFI));
                    break;
                case R.id.bluetoothTutorialPageFragment:
                    sectionTitle.setText(this.getString(R.string.TXT_BLUETOOTH_STR));
                    break;
                case R.id.wifiTutorialOptionsPageFragment:
                    sectionTitle.setText(this.getString(R.string.TXT_WIFI));
                    break;
                default:
                    sectionTitle.setText(R.string.TXT_CONNECTION_TOUR);
                    break;
            }
            return;
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // navigateUp returns false when there is nothing to pop, so the activity finishes and
        // reports the press as handled. After a successful pop the method returns false.
        if (!navController.navigateUp()) {
            finish();
            return true;
        }
        return false;
    }
}
