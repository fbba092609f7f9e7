package ui.audiosettings;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import fusion.link.remote.R;
import fusion.link.remote.ui.activity.SimpleWebViewActivity;

/**
 * Link buttons of the about screen, each opening a page in the web view. The id picks the page: 0
 * the privacy policy, 1 the end user licence agreement, 2 (credits) the web view's own default
 * page.
 */
public final class ButtonClickListener implements View.OnClickListener {
    private final Fragment fragment;
    private final int id;

    public ButtonClickListener(Fragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.requireContext(), SimpleWebViewActivity.class);
        if (id == 0) {
            intent.putExtra("url", fragment.getString(R.string.privacy_policy_link));
        } else if (id == 1) {
            intent.putExtra("url", fragment.getString(R.string.eula_link));
        }
        fragment.startActivity(intent);
    }
}
