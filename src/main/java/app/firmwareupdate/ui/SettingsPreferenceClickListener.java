/*
 * When a preference is clicked, navigates from a UserPreferencesFragment's settings list to a
 * destination chosen by type: 0 subwoofer filter, 1 alpha search, 2 tele mute, 3 tuner region, 4
 * head unit name, and any other value the source settings list. The NavController is looked up
 * from the fragment's list view, so that view must sit inside a navigation host. Each branch
 * null-checks the fragment, the clicked preference and the list view before navigating.
 */
package app.firmwareupdate.ui;

import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import fusion.link.remote.R;

import androidx.navigation.Navigation;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsPreferenceClickListener implements Preference.OnPreferenceClickListener {
    /* type selects the settings destination to navigate to */
    public final int type;
    public final UserPreferencesFragment settings;

    public SettingsPreferenceClickListener(int type, UserPreferencesFragment settings) {
        this.type = type;
        this.settings = settings;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (this.type) {
            case 0:
                UserPreferencesFragment owner = this.settings;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(preference, "it");
                RecyclerView listView = owner.getListView();
                Intrinsics.checkNotNullExpressionValue(listView, "listView");
                // findNavController searches upward from the list view and throws
                // IllegalStateException when no NavController is found.
                Navigation.findNavController(listView).navigate(R.id.destination_subwoofer_filter_settings_fragment);
                return true;
            case 1:
                UserPreferencesFragment owner1 = this.settings;
                Intrinsics.checkNotNullParameter(owner1, "this$0");
                Intrinsics.checkNotNullParameter(preference, "it");
                RecyclerView listView_1 = owner1.getListView();
                Intrinsics.checkNotNullExpressionValue(listView_1, "listView");
                Navigation.findNavController(listView_1).navigate(R.id.destination_alpha_search_settings_fragment);
                return true;
            case 2:
                UserPreferencesFragment owner2 = this.settings;
                Intrinsics.checkNotNullParameter(owner2, "this$0");
                Intrinsics.checkNotNullParameter(preference, "it");
                RecyclerView listView_2 = owner2.getListView();
                Intrinsics.checkNotNullExpressionValue(listView_2, "listView");
                Navigation.findNavController(listView_2).navigate(R.id.destination_tele_mute_settings_fragment);
                return true;
            case 3:
                UserPreferencesFragment owner3 = this.settings;
                Intrinsics.checkNotNullParameter(owner3, "this$0");
                Intrinsics.checkNotNullParameter(preference, "it");
                RecyclerView listView_3 = owner3.getListView();
                Intrinsics.checkNotNullExpressionValue(listView_3, "listView");
                Navigation.findNavController(listView_3).navigate(R.id.destination_tuner_region_settings_fragment);
                return true;
            case 4:
                UserPreferencesFragment owner4 = this.settings;
                Intrinsics.checkNotNullParameter(owner4, "this$0");
                Intrinsics.checkNotNullParameter(preference, "it");
                RecyclerView listView_4 = owner4.getListView();
                Intrinsics.checkNotNullExpressionValue(listView_4, "listView");
                Navigation.findNavController(listView_4).navigate(R.id.destination_select_head_unit_name_settings);
                return true;
            // Any type outside 0 to 4, including negative values, lands here.
            default:
                UserPreferencesFragment owner5 = this.settings;
                Intrinsics.checkNotNullParameter(owner5, "this$0");
                Intrinsics.checkNotNullParameter(preference, "it");
                RecyclerView listView_5 = owner5.getListView();
                Intrinsics.checkNotNullExpressionValue(listView_5, "listView");
                Navigation.findNavController(listView_5).navigate(R.id.destination_source_settings_list_fragment);
                // Unlike cases 0 to 4, this branch reports the click as not handled, even though
                // it has already navigated.
                return false;
        }
    }
}
