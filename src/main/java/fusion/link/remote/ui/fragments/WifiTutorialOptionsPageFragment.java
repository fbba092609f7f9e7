/*
 * One page of the Wi-Fi tutorial whose layout is chosen by the int argument
 * "tutorial_page_args_key", which WifiTutorialPageFragment sets to 1 or 2. onCreateView inflates
 * and keeps the matching view binding, and onStart later colors that binding's root. onStart
 * therefore relies on onCreateView having stored a binding.
 */
package fusion.link.remote.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import app.ui.binding.TutorialWifiOptionsOneBinding;
import app.ui.binding.TutorialWifiOptionsTwoApBinding;
import app.ui.binding.TutorialWifiOptionsTwoBinding;

import fusion.link.remote.ui.widgets.OwnerClickListener;

import fusion.link.remote.R;
import fusion.link.remote.ui.FusionLinkApplication;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WifiTutorialOptionsPageFragment extends Fragment {
   public static final int defaultPage = 0;
   /**
    * Binding of whichever of the three layouts onCreateView picked, held only as a ViewBinding.
    */
   private ViewBinding binding;

   static {
      new WifiTutorialOptionsPageFragment.Companion(null);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      super.onCreateView(inflater, parent, savedInstanceState);
      View rootView;
      Bundle arguments = this.getArguments();
      TutorialWifiOptionsTwoBinding twoOptionsBinding = null;
      Integer pageType;
      // getInt returns 0 for a missing key, so pageType is null only when there are no arguments
      // at all.
      if (arguments != null) {
         pageType = arguments.getInt("tutorial_page_args_key");
      } else {
         pageType = null;
      }

      // Value 1 gives the options-one layout and 2 the options-two layout. Anything else, for
      // example null or the default 0, gives the TwoAp layout.
      if (pageType == null || pageType != 1) {
         ViewBinding pageBinding;
         if (pageType != null && pageType == 2) {
            pageBinding = TutorialWifiOptionsTwoBinding.inflate(inflater, parent, false);
            this.binding = pageBinding;
            Intrinsics.checkNotNull(pageBinding);
            rootView = pageBinding.getRoot();
            Intrinsics.checkNotNullExpressionValue(rootView, "binding.root");
            pageBinding = this.binding;
            Intrinsics.checkNotNull(pageBinding);
            // The binding was just set to a TutorialWifiOptionsTwoBinding, so this cast succeeds.
            // setupAccessPoint gets its listener only when the binding holds that view.
            if (pageBinding instanceof TutorialWifiOptionsTwoBinding) {
               twoOptionsBinding = (TutorialWifiOptionsTwoBinding)pageBinding;
            }

            View setupAccessPoint;
            if (twoOptionsBinding != null) {
               setupAccessPoint = twoOptionsBinding.setupAccessPoint;
            } else {
               setupAccessPoint = null;
            }

            if (setupAccessPoint != null) {
               setupAccessPoint.setOnClickListener(new OwnerClickListener(rootView, 3));
            }
         } else {
            pageBinding = TutorialWifiOptionsTwoApBinding.inflate(inflater, parent, false);
            this.binding = pageBinding;
            Intrinsics.checkNotNull(pageBinding);
            rootView = pageBinding.getRoot();
            Intrinsics.checkNotNullExpressionValue(rootView, "binding.root");
         }
      } else {
         ViewBinding oneBinding = TutorialWifiOptionsOneBinding.inflate(inflater, parent, false);
         this.binding = oneBinding;
         Intrinsics.checkNotNull(oneBinding);
         rootView = oneBinding.getRoot();
         Intrinsics.checkNotNullExpressionValue(rootView, "binding.root");
      }

      return rootView;
   }

   @Override
   public void onStart() {
      super.onStart();
      // The background is black on tablets and the grey background color otherwise; nothing is
      // colored when the fragment has no context.
      int colorId = FusionLinkApplication.isTablet() ? R.color.Black : R.color.FusionGreyBackground;
      Context context = this.getContext();
      if (context != null) {
         ViewBinding pageBinding = this.binding;
         // checkNotNull throws if onCreateView never stored a binding.
         Intrinsics.checkNotNull(pageBinding);
         pageBinding.getRoot().setBackgroundColor(ContextCompat.getColor(context, colorId));
      }

   }

   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
      }
   }
}
