package callbacks;

import android.view.View;

import fusion.link.remote.ui.activity.PlaylistActivity;

/**
 * Toolbar back button of the playlist screen. Id 2 steps back in the playlist menu.
 */
public final class BackClickListener implements View.OnClickListener {
    private final PlaylistActivity activity;
    private final int id;

    public BackClickListener(PlaylistActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        if (id == 2) {
            PlaylistActivity.onBackClicked(activity);
        }
    }
}
