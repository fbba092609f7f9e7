/*
 * Shows a grid of preset strings in a RecyclerView, highlights the one matching the current
 * frequency, and toggles a delete button on each item. Each bound row gets two
 * PresetClickListeners: tapping the text tunes the head unit to that preset through tuneToPreset,
 * and the delete button calls remove. Both look up the controller's stored presets for the current
 * source by the same position, so the adapter's list must follow the order of that stored list.
 * Controller work runs between appLock and app_unlock, with the unlock in finally. A
 * PresetsEmptyListener must be set before addAll or remove can call it.
 */
package app.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.controller.ControllerHolder;
import app.protocol.Source;
import app.protocol.SettingId;
import app.protocol.SourceType;
import app.protocol.TuneCommand;
import app.protocol.TunerCommand;
import bluetooth.link.HeadUnitConnection2;
import fusion.link.remote.R;

import java.util.List;

public final class PresetAdapter extends RecyclerView.Adapter<PresetAdapter.PresetViewHolder> {

    private List<String> presets;
    /**
     * -1 means no row is selected; onCurrentFrequencyChanged keeps it in step with
     * selectedFrequency.
     */
    private int selectedIndex = -1;
    private boolean deleteShown = false;
    /**
     * "N_A", compared ignoring case, marks no selection; onBindViewHolder highlights by comparing
     * this text, not the index.
     */
    private String selectedFrequency = "N_A";
    PresetsEmptyListener presetsEmptyListener;


    public PresetAdapter(List<String> presets) {
        this.presets = presets;
    }

    /**
     * Highlights the tapped preset first. Then, under the app lock, it reads the stored value at
     * the same position for the current source type. For VHF it sends that value as a channel, and
     * for AM and FM as a frequency. Other source types, or a null connection, send nothing. Any
     * exception is caught and dropped, and the lock is always released in finally.
     */
    public static void tuneToPreset(PresetAdapter adapter, int position) {
        adapter.onCurrentFrequencyChanged(adapter.presets.get(position));

        try {

            ControllerHolder.getMainControllerInstance().appLock();

            int currentSource = ControllerHolder.getMainControllerInstance().getSourceController().getCurrentSourceID();

            Source source = ControllerHolder.getMainControllerInstance().getSourceController().getCurrentSource();

            List<Long> presets = ControllerHolder.getMainControllerInstance().getSettingsController().getPresets(source.getSourceType());

            Long preset = presets.get(position);

            int freq = (int) preset.longValue();

            HeadUnitConnection2 connection = ControllerHolder.getMainControllerInstance().getConnection();

            if ( connection != null) {
                if (source.getSourceType() == SourceType.VHF) {
                    connection.sendMarineTunerCommand(currentSource, TuneCommand.GotoChannel, freq);

                } else if (source.getSourceType() == SourceType.AM || source.getSourceType() == SourceType.FM) {
                    connection.sendTunerCommand(currentSource, TunerCommand.GotoFreq, freq);

                }
            }
        } catch (Exception e) {
        } finally {
            ControllerHolder.getMainControllerInstance().app_unlock();
        }
    }

    /**
     * Keeps the given list by reference rather than copying it, and sends no change notification.
     * Only a non-null, non-empty list triggers onPresetsNonEmpty.
     */
    public void addAll(List<String> newPresets) {
        this.presets = newPresets;
        if ((newPresets != null) && (newPresets.size() > 0)) this.presetsEmptyListener.onPresetsNonEmpty();
    }

    /**
     * Resets the selection and empties the list in place, so a list handed in through addAll or
     * the constructor is emptied too. "n_a" matches "N_A" under equalsIgnoreCase, so it means no
     * selection as well. No notification is sent.
     */
    public void clear() {
        selectedIndex = -1;
        selectedFrequency = "n_a";
        presets.clear();
    }

    @Override
    public int getItemCount() {
        return presets.size();
    }

    public boolean isDeleteShown() {
        return deleteShown;
    }

    /**
     * Scans for the first preset equal to freq, ignoring case; freq must not be null. On a match
     * it stores the index and text and redraws both the new and the previous row, which clears the
     * old highlight. Example: with presets [A, B], index 0 selected and freq "b", selectedIndex
     * becomes 1 and rows 1 and 0 redraw. With no match it resets to no selection and redraws only
     * the previous row.
     */
    public void onCurrentFrequencyChanged(String freq) {
        int previousindex = selectedIndex;

        for (int i = 0; i < presets.size(); i++) {
            if (freq.equalsIgnoreCase(presets.get(i))) {
                selectedIndex = i;
                selectedFrequency = presets.get(i);
                notifyItemChanged(i);
                notifyItemChanged(previousindex);
                return;
            }
        }
        selectedIndex = -1;
        selectedFrequency = "N_A";
        notifyItemChanged(previousindex);
    }

    /**
     * Removes the row from the adapter list first. Then, under the app lock, it removes the stored
     * preset at the same position in the controller's list for the current source type, through
     * its SettingId. Exceptions are not caught here: they propagate after the unlock, with the row
     * already gone.
     */
    public void remove(int position) {
        presets.remove(position);

        try {

            ControllerHolder.getMainControllerInstance().appLock();

            Source source = ControllerHolder.getMainControllerInstance().getSourceController().getCurrentSource();

            List<Long> presets = ControllerHolder.getMainControllerInstance().getSettingsController().getPresets(source.getSourceType());

            Long preset = presets.get(position);

            SettingId id = ControllerHolder.getMainControllerInstance().getSettingsController().getPresetId(preset, source.getSourceType());

            ControllerHolder.getMainControllerInstance().getSettingsController().removePreset(id);

        } finally {
            ControllerHolder.getMainControllerInstance().app_unlock();
        }


        // The full refresh after notifyItemRemoved rebinds every row, so each PresetClickListener
        // gets its shifted position. Listeners capture positions at bind time, so without it rows
        // after the removed one would keep stale positions.
        notifyItemRemoved(position);
        notifyDataSetChanged();

        // presets here is the adapter's own list again, since the controller list was a local
        // inside the try block.
        if ((presets == null) || (presets.size() == 0)) this.presetsEmptyListener.onPresetsEmpty();
    }

    public void setOnPresetsEmptyLister(PresetsEmptyListener listener) {
        this.presetsEmptyListener = listener;
    }

    /**
     * Flips delete mode and rebinds every row so each delete button's visibility follows it.
     */
    public void showHideDelete() {
        deleteShown = !deleteShown;
        notifyDataSetChanged();
    }

    /**
     * The highlight depends on a text match with selectedFrequency, so duplicate preset strings
     * all highlight. Both listeners capture i at bind time.
     */
    @Override
    public void onBindViewHolder(final PresetViewHolder viewHolder, int i) {
        if (!selectedFrequency.equalsIgnoreCase("N_A") && selectedFrequency.equalsIgnoreCase(presets.get(i))) {
            viewHolder.container.setBackgroundResource(R.drawable.element_background_selected);
        } else {
            viewHolder.container.setBackgroundResource(R.drawable.preset_element_background);
        }

        viewHolder.frequencyText.setText(presets.get(i));

        viewHolder.frequencyText.setOnClickListener( new PresetClickListener(this, i, 0));

        if (deleteShown) {
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the cell layout is the same
            // in both modes.
            viewHolder.deleteButton.setVisibility(View.INVISIBLE);
        }

        viewHolder.deleteButton.setOnClickListener( new PresetClickListener(this, i, 1));
    }

    @Override
    public PresetViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        View view = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.layout_preset_grid_item, viewGroup, false);

        return new PresetViewHolder(view);
    }

    public final class PresetViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageButton deleteButton;
        public TextView frequencyText;

        public PresetViewHolder( View view) {
            super(view);

            // The inflated root must be a LinearLayout that contains views with the corner_button
            // and preset_freq ids, or these casts fail.
            this.container = (LinearLayout) view;
            this.deleteButton = (ImageButton) container.findViewById(R.id.corner_button);
            this.frequencyText = (TextView) container.findViewById(R.id.preset_freq);
        }
    }

    /**
     * addAll calls onPresetsNonEmpty when given a non-empty list, and remove calls onPresetsEmpty
     * once the list is empty.
     */
    public interface PresetsEmptyListener {
        void onPresetsEmpty();

        void onPresetsNonEmpty();
    }
}
