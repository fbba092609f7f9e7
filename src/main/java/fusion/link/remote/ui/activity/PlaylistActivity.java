/*
 * Shows PlayListFragment under a titled toolbar. Both the system back press and the static
 * onBackClicked go to the fragment's goBack. When the activity is destroyed, a Close menu command
 * is sent through the main controller's menu controller.
 */
package fusion.link.remote.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentTransaction;

import callbacks.BackClickListener;
import app.controller.ControllerHolder;
import fusion.link.remote.R;
import app.protocol.MenuCommand;

import fusion.link.remote.ui.fragments.menu.PlayListFragment;

public final class PlaylistActivity extends BaseTitleBarPhoneActivity {
    private final BackPressCallback backCallback = new BackPressCallback();
    private PlayListFragment playListFragment;

    /**
     * Does nothing until onCreate has created the fragment, because the reference starts as null.
     */
    private final class BackPressCallback extends OnBackPressedCallback {
        BackPressCallback() {
            super(true);
        }

        @Override
        public void handleOnBackPressed() {
            PlayListFragment playListFragment = PlaylistActivity.this.playListFragment;
            if (playListFragment != null) {
                playListFragment.goBack();
            }
        }
    }

    /**
     * Has the same effect as a system back press, for callers holding the activity. It does
     * nothing before onCreate sets the fragment.
     */
    public static void onBackClicked(PlaylistActivity playlistActivity) {
        PlayListFragment playListFragment = playlistActivity.playListFragment;
        if (playListFragment != null) {
            playListFragment.goBack();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTheme(R.style.Theme_Fusion_Redesign);
        setContentView(R.layout.layout_fragment_container);
        getOnBackPressedDispatcher().addCallback(this, this.backCallback);
        setRightToolbarButtonVisibility(View.INVISIBLE);
        setLeftToolbarButtonVisibility(View.VISIBLE);
        setLeftButtonAsBack(new BackClickListener(this, 2));
        setTitle(R.string.TXT_MENU_STR);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment is kept in a field so that back handling can reach it without a fragment
        // lookup.
        this.playListFragment = new PlayListFragment();
        beginTransaction.replace(R.id.container, this.playListFragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends Close with a zero argument on every destroy, including configuration changes that
        // recreate the activity.
        ControllerHolder.getMainControllerInstance().getMenuController().setMenuAction(0L, MenuCommand.Close);
    }
}
