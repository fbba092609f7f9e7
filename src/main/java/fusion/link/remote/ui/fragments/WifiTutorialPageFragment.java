/*
 * First page of the Wi-Fi tutorial. onCreateView inflates the page and makes this fragment the
 * click listener of both option views. onClick navigates to WifiTutorialOptionsPageFragment with
 * "tutorial_page_args_key" set to 1 or 2, which chooses the layout that page shows.
 */
package fusion.link.remote.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.ui.binding.WifiTutorialPageBinding;

import fusion.link.remote.R;

import kotlin.jvm.internal.Intrinsics;

import androidx.navigation.Navigation;

public final class WifiTutorialPageFragment extends Fragment implements View.OnClickListener {
   private WifiTutorialPageBinding binding;

   @Override
   public void onClick(View view) {
      Intrinsics.checkNotNullParameter(view, "view");
      // Clicks from any other view id are ignored. The navigation controller is found from the
      // clicked view itself.
      switch(view.getId()) {
      case R.id.wifi_option_one:
         Bundle bundle1 = new Bundle();
         bundle1.putInt("tutorial_page_args_key", 1);
         Navigation.findNavController(view).navigate(R.id.wifiTutorialOptionsPageFragment, bundle1);
         break;
      case R.id.wifi_option_two:
         Bundle bundle = new Bundle();
         bundle.putInt("tutorial_page_args_key", 2);
         Navigation.findNavController(view).navigate(R.id.wifiTutorialOptionsPageFragment, bundle);
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      super.onCreateView(inflater, container, savedInstanceState);
      this.binding = WifiTutorialPageBinding.inflate(inflater, container, false);
      WifiTutorialPageBinding pageBinding = this.binding;
      Intrinsics.checkNotNull(pageBinding);
      LinearLayout root = pageBinding.getRoot();
      Intrinsics.checkNotNullExpressionValue(root, "binding.root");
      pageBinding = this.binding;
      Intrinsics.checkNotNull(pageBinding);
      // Each option view is wired only if the binding holds it; a missing view simply gets no
      // listener.
      View option = pageBinding.wifiOptionOne;
      if (option != null) {
         option.setOnClickListener(this);
      }

      pageBinding = this.binding;
      Intrinsics.checkNotNull(pageBinding);
      option = pageBinding.wifiOptionTwo;
      if (option != null) {
         option.setOnClickListener(this);
      }

      return root;
   }
}
