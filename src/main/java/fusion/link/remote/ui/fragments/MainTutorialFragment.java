/*
 * Shows the main tutorial page and routes its two help buttons. onCreateView inflates the binding
 * and registers the fragment itself as the click listener on btHelp and wifiHelp. onClick then
 * picks a navigation action by the clicked view's id.
 */
package fusion.link.remote.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.ui.binding.TutorialMainPageBinding;

import fusion.link.remote.R;

import androidx.navigation.Navigation;

import kotlin.jvm.internal.Intrinsics;

public final class MainTutorialFragment extends Fragment implements View.OnClickListener {
    private TutorialMainPageBinding binding;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        super.onCreateView(layoutInflater, viewGroup, bundle);

        this.binding = TutorialMainPageBinding.inflate(layoutInflater, viewGroup, false);
        LinearLayout root = this.binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");

        // Each button is null-checked before its listener is set, so a binding without that button
        // leaves it without a click handler instead of failing.
        View btHelp = this.binding.btHelp;
        if (btHelp != null) {
            btHelp.setOnClickListener(this);
        }
        View wifiHelp = this.binding.wifiHelp;
        if (wifiHelp != null) {
            wifiHelp.setOnClickListener(this);
        }
        return root;
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        int id = view.getId();

        // Any id other than bt_help or wifi_help falls through with no navigation. The
        // NavController is found from the clicked view, so that view must sit inside a navigation
        // host for navigate to run.
        if (id == R.id.bt_help) {
            Navigation.findNavController(view).navigate(R.id.action_mainTutorialFragment_to_bluetoothTutorialPageFragment);
        } else if (id == R.id.wifi_help) {
            Navigation.findNavController(view).navigate(R.id.action_mainTutorialFragment_to_wifiTutorialPageFragment);
        }
    }
}
