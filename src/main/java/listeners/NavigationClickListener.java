package listeners;

import android.view.View;

import androidx.navigation.NavController;

import app.controller.ControllerHolder;
import app.protocol.SourceType;

import fusion.link.remote.R;

/**
 * Click listener of the tablet settings bar; the id picks the destination. 0 (volume button) and
 * 1 (zone name) open the volume settings, 2 (source-aware button) opens the presets for AM and
 * FM and the playlist for every other source.
 */
public final class NavigationClickListener implements View.OnClickListener {
    private final NavController navController;
    private final int id;

    public NavigationClickListener(NavController navController, int id) {
        this.navController = navController;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        switch (id) {
            case 0:
            case 1:
                navController.navigate(R.id.destination_volume_fragment);
                break;
            case 2: {
                SourceType sourceType = ControllerHolder.getMainControllerInstance().getSourceController().getCurrentSourceType();
                navController.navigate(sourceType == SourceType.AM || sourceType == SourceType.FM
                        ? R.id.destination_presets_fragment : R.id.destination_playlist_fragment);
                break;
            }
            default:
                break;
        }
    }
}
