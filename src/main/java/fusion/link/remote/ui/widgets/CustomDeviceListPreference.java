/*
 * List preference that binds its row as usual and then looks up the view with id setup_amp, cast
 * to Button; the cast fails at bind time if that view is not a Button.
 */
package fusion.link.remote.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceViewHolder;

public class CustomDeviceListPreference extends ListPreference {
    public CustomDeviceListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        Button button = (Button) holder.findViewById(fusion.link.remote.R.id.setup_amp);
    }
}
