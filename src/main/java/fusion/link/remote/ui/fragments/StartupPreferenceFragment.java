/*
 * Settings screen shown as a Compose LazyColumn with three entries: check for updates, customer
 * support and about. onCreateView fills subTitlesList with the three localized titles and returns
 * a ComposeView whose content calls _access$StartupSettingsElements, which builds the column from
 * StartupSettingsList. access$getSubTitlesList$p exposes the titles outside the class, and
 * _access$getOnClickFunction maps a title to its action. That action is a navigation to the update
 * or about screen, or a web view activity started through the launcher registered in
 * onViewCreated, whose result may start another activity.
 */
package fusion.link.remote.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.Fragment;

import fusion.link.remote.R;
import fusion.link.remote.ui.activity.MainActivityPhone;
import fusion.link.remote.ui.activity.SimpleWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.navigation.Navigation;

public final class StartupPreferenceFragment extends Fragment {
   /**
    * Host activity, held only when it is a MainActivityPhone; set in onAttach and cleared in
    * onDetach.
    */
   private MainActivityPhone mainActivity;
   /**
    * Registered in onViewCreated and used only by the customer-support entry.
    */
   private ActivityResultLauncher<Intent> startForResult;
   /**
    * Titles in fixed order: index 0 is updates, 1 is support and 2 is about.
    * _access$getOnClickFunction matches by these positions, so the order must not change.
    */
   ArrayList subTitlesList = new ArrayList();

   /**
    * Emits the settings list inside a restart group keyed -865672710. It then registers an updater
    * so Compose can re-run it for this fragment with the same changed flags.
    */
   public static final void _access$StartupSettingsElements(StartupPreferenceFragment fragment, Composer composer, int changed) {
      fragment.getClass();
      Composer restartComposer = composer.startRestartGroup(-865672710);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(-865672710, changed, -1, "fusion.link.remote.ui.fragments.StartupPreferenceFragment.StartupSettingsElements (StartupPreferenceFragment.kt:61)");
      }

      LazyDslKt.LazyColumn(null, null, null, false, null, null, null, false, new StartupSettingsList(fragment), restartComposer, 0, 255);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      ScopeUpdateScope scope = restartComposer.endRestartGroup();
      if (scope != null) {
         // re-runs this composable when its scope is invalidated
         scope.updateScope(new StartupSettingsElementsUpdater(fragment, changed));
      }
   }

   public static final Unit _access$getOnClickFunction(StartupPreferenceFragment fragment, String title) {
      // Titles are compared by value with entries 0, 1 and 2 of subTitlesList, so the list must
      // already hold three items or get throws. Two entries with equal text would always resolve
      // to the first.
      boolean isFirstEntry = Intrinsics.areEqual(title, fragment.subTitlesList.get(0));
      ActivityResultLauncher<Intent> launcher = null;
      // The result is Unit when an action ran, and null when the view or activity it needs is
      // missing.
      Unit result = null;
      if (isFirstEntry) {
         View view = fragment.getView();
         if (view != null) {
            Navigation.findNavController(view).navigate(R.id.action_startupPreferenceFragment_to_otaDevicesStartupFragment);
            result = Unit.INSTANCE;
         }
      } else if (Intrinsics.areEqual(title, fragment.subTitlesList.get(1))) {
         // The support page opens in SimpleWebViewActivity with its address in the "url" extra. It
         // is started through startForResult so its result reaches the callback set in
         // onViewCreated.
         Intent intent = new Intent(fragment.mainActivity, SimpleWebViewActivity.class);
         intent.setFlags(65536);
         intent.putExtra("url", "https://support.example/?productID=784941");
         if (fragment.getActivity() != null) {
            ActivityResultLauncher<Intent> startForResult = fragment.startForResult;
            // If onViewCreated has not run yet, this throws the uninitialized-property exception
            // instead of launching.
            if (startForResult == null) {
               Intrinsics.throwUninitializedPropertyAccessException("startForResult");
            } else {
               launcher = startForResult;
            }

            launcher.launch(intent);
            result = Unit.INSTANCE;
         }
      } else {
         if (Intrinsics.areEqual(title, fragment.subTitlesList.get(2))) {
            View view = fragment.getView();
            if (view == null) {
               return result;
            }

            Navigation.findNavController(view).navigate(R.id.action_startupPreferenceFragment_to_menuAboutFragment);
         }

         // A title that matches no entry also yields Unit, with no action taken.
         result = Unit.INSTANCE;
      }

      return result;
   }

   public static final List access$getSubTitlesList$p(StartupPreferenceFragment fragment) {
      return fragment.subTitlesList;
   }

   @Override
   public void onAttach(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      super.onAttach(context);
      MainActivityPhone activity;
      if (context instanceof MainActivityPhone) {
         activity = (MainActivityPhone)context;
      } else {
         activity = null;
      }

      this.mainActivity = activity;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      // Titles are added only when the list does not already hold three, so recreating the view on
      // the same fragment instance does not duplicate them.
      if (this.subTitlesList.size() != 3) {
         String[] titles = new String[3];
         String title = this.getString(R.string.TXT_CHECK_FOR_UPDATES);
         Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.TXT_CHECK_FOR_UPDATES)");
         titles[0] = title;
         title = this.getString(R.string.TXT_CUSTOMER_SUPPORT);
         Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.TXT_CUSTOMER_SUPPORT)");
         titles[1] = title;
         title = this.getString(R.string.TXT_ABOUT_STR);
         Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.TXT_ABOUT_STR)");
         titles[2] = title;
         CollectionsKt.addAll(this.subTitlesList, titles);
      }

      Context context = this.requireContext();
      Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
      final ComposeView composeView = new ComposeView(context);
      final class StartupSettingsContent extends Lambda implements Function2 {
         StartupSettingsContent() {
            super(2);
         }

         @Override
         public Object invoke(Object composer, Object changed) {
            this.invoke((Composer)composer, ((Number)changed).intValue());
            return Unit.INSTANCE;
         }

         public final void invoke(Composer composer, int changed) {
            // The body runs unless the composer is skipping and the changed bits masked with 11
            // equal 2; in that case the group is skipped and its previous output is kept.
            if ((changed & 11) != 2 || !composer.getSkipping()) {
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventStart(-640542849, changed, -1, "fusion.link.remote.ui.fragments.StartupPreferenceFragment.onCreateView.<anonymous>.<anonymous> (StartupPreferenceFragment.kt:43)");
               }

               StartupPreferenceFragment._access$StartupSettingsElements(StartupPreferenceFragment.this, composer, 8);
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventEnd();
               }
            } else {
               composer.skipToGroupEnd();
            }

         }
      }

      // The content is keyed with the same number used in its trace event, and the ComposeView is
      // the fragment's whole view.
      composeView.setContent((Function2)ComposableLambdaKt.composableLambdaInstance(-640542849, true, new StartupSettingsContent()));
      return composeView;
   }

   @Override
   public void onDetach() {
      super.onDetach();
      this.mainActivity = null;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      // A new launcher is registered on each view creation and replaces the stored one.
      ActivityResultLauncher<Intent> launcher = this.registerForActivityResult((ActivityResultContract)(new StartActivityForResult()), (ActivityResultCallback)(new ActivityResultCallback<ActivityResult>() {
         @Override
         public final void onActivityResult(ActivityResult result) {
            Intrinsics.checkNotNullParameter(result, "result");
            // Only result code 12447 with non-null data is acted on: the returned Intent is
            // started from this fragment, and any other result is ignored.
            if (result.getResultCode() == 12447) {
               Intent data = result.getData();
               if (data != null) {
                  StartupPreferenceFragment.this.startActivity(data);
               }
            }

         }
      }));
      Intrinsics.checkNotNullExpressionValue(launcher, "override fun onViewCreat\u2026        }\n        }\n    }");
      this.startForResult = launcher;
   }
}
