package fusion.link.remote.ui.widgets;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.Navigation;

import fusion.link.remote.R;

import rating.ExperienceFeedbackSheet;

/**
 * One click listener for several owners, the id picks the action: 1 closes the experience sheet
 * and stops asking for a rating, 3 opens the access-point page of the Wi-Fi tutorial from the
 * owner view, 4 saves the text of the inline editor preference.
 */
public final class OwnerClickListener implements View.OnClickListener {
    private final Object owner;
    private final int id;

    public OwnerClickListener(Object owner, int id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        switch (id) {
            case 1:
                ExperienceFeedbackSheet.onViewCreated$lambda$0((ExperienceFeedbackSheet) owner);
                break;
            case 3: {
                // Any page number other than 1 and 2 shows the access-point layout.
                Bundle bundle = new Bundle();
                bundle.putInt("tutorial_page_args_key", 3);
                Navigation.findNavController((View) owner).navigate(R.id.wifiTutorialOptionsPageFragment, bundle);
                break;
            }
            case 4:
                InlineEditTextPreference.saveFromInputLayout((InlineEditTextPreference) owner);
                break;
            default:
                break;
        }
    }
}
