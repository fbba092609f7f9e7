/*
 * Shows the stored radio presets for the current source as a grid of formatted labels, and lets
 * the user save the tuned frequency or toggle delete mode. Labels come from loadPresetItems, which
 * reads presets from the settings controller and formats each one through formatPresetLabel.
 * formatPresetLabel uses the format strings and the cached marineZone, so those must be loaded
 * before any label is built. Controller messages arrive through handleMessage on the main thread
 * between onStart and onStop, and they refresh either the highlighted frequency or the whole list.
 * The delete button icon is kept in one of three states: disabled, enabled or active.
 */
package fusion.link.remote.ui.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import app.menu.PresetAdapter;
import app.controller.ControllerHolder;
import app.controller.MainController;
import app.controller.SettingsManager;
import app.ui.binding.PresetsRecycleBinding;
import app.protocol.Source;
import app.protocol.SourceType;
import app.protocol.TunerStatus;

import fusion.link.remote.R;
import fusion.link.remote.ui.FusionLinkApplication;

import java.util.ArrayList;
import java.util.List;

public final class PresetsFragment extends Fragment implements Handler.Callback, PresetAdapter.PresetsEmptyListener {
    /**
     * View binding inflated in onCreateView and read by every method that touches the delete
     * button or the recycler.
     */
    private PresetsRecycleBinding binding;
    private PresetAdapter presetAdapter;
    /**
     * Created in onStart and registered with three controllers, so it must be the same instance
     * that onStop later unregisters.
     */
    private Handler messageHandler;

    /**
     * Format strings read in onViewCreated; while they are null, formatPresetLabel falls back to
     * the raw number.
     */
    private String amPresetFormat;
    private String fmPresetFormat;
    private String vhfPresetM1;
    private String vhfPresetM2;
    private String channelFormat;
    private String weatherChannelFormat;

    /**
     * Cached by loadPresetItems only when the source is VHF, and read by formatPresetLabel to
     * choose how weather channels are labelled.
     */
    private SettingsManager.MarineZone marineZone;

    /**
     * Returning true marks the message as consumed; any other code returns false, so the Handler's
     * own handling still runs.
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 20: {
                // tuner update: refresh the highlighted frequency
                TunerStatus tuner = ControllerHolder.getMainControllerInstance().getTuner();
                if (tuner != null) {
                    SourceType sourceType = ControllerHolder.getMainControllerInstance().getSourceController().getCurrentSourceType();
                    // Only FM and AM refresh the highlight here, although onViewCreated also
                    // highlights on VHF.
                    if (sourceType == SourceType.FM || sourceType == SourceType.AM) {
                        if (presetAdapter != null) {
                            presetAdapter.onCurrentFrequencyChanged(formatPresetLabel(tuner.getFrequency(), sourceType));
                        }
                    }
                }
                return true;
            }
            case 8199:
            case 8200:
            case 8201:
            case 32769: {
                // reload the preset list
                if (presetAdapter != null) {
                    presetAdapter.clear();
                    presetAdapter.addAll(loadPresetItems());
                    presetAdapter.notifyDataSetChanged();
                }
                return true;
            }
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = PresetsRecycleBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onPresetsEmpty() {
        binding.deleteButton.setBackgroundResource(R.drawable.delete_disabled);
    }

    @Override
    public void onPresetsNonEmpty() {
        if (presetAdapter != null) {
            // Active marks delete mode as on, and enabled marks presets present with delete mode
            // off.
            if (presetAdapter.isDeleteShown()) {
                binding.deleteButton.setBackgroundResource(R.drawable.delete_active);
            } else {
                binding.deleteButton.setBackgroundResource(R.drawable.delete_enable);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Bound to the main looper so that handleMessage can touch views even when controllers
        // post from other threads.
        messageHandler = new Handler(Looper.getMainLooper(), this);
        ControllerHolder.getMainControllerInstance().getSettingsController().addMessageHandler(
                messageHandler);
        ControllerHolder.getMainControllerInstance().getSourceController().addMessageHandler(
                messageHandler);
        ControllerHolder.getMainControllerInstance().addMessageHandler(messageHandler);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (messageHandler != null) {
            ControllerHolder.getMainControllerInstance().getSettingsController().removeMessageHandler(
                    messageHandler);
            ControllerHolder.getMainControllerInstance().getSourceController().removeMessageHandler(
                    messageHandler);
            ControllerHolder.getMainControllerInstance().removeMessageHandler(messageHandler);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Resources resources = getResources();
        // Loaded before the adapter is filled because loadPresetItems formats through these
        // strings.
        amPresetFormat = resources.getString(R.string.am_preset_format);
        fmPresetFormat = resources.getString(R.string.fm_preset_format);
        vhfPresetM1 = resources.getString(R.string.vhf_preset_m1);
        vhfPresetM2 = resources.getString(R.string.vhf_preset_m2);
        channelFormat = resources.getString(R.string.vhf_preset_channel);
        weatherChannelFormat = resources.getString(R.string.vhf_preset_weather_channel);

        binding.recycler.setHasFixedSize(false);
        // Tablets show five presets per row and phones show three.
        int spanCount = FusionLinkApplication.isTablet() ? 5 : 3;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        binding.recycler.setLayoutManager(gridLayoutManager);
        // Also refreshes marineZone on VHF, so the frequency label below uses the current zone.
        ArrayList<String> items = loadPresetItems();
        presetAdapter = new PresetAdapter(items);
        binding.recycler.setAdapter(presetAdapter);

        TunerStatus tuner = ControllerHolder.getMainControllerInstance().getTuner();
        SourceType sourceType = ControllerHolder.getMainControllerInstance().getSourceController().getCurrentSourceType();

        // Highlights the tuned frequency at startup, including VHF, and registers for empty or
        // non-empty changes.
        if (presetAdapter != null) {
            if (sourceType == SourceType.FM || sourceType == SourceType.AM || sourceType == SourceType.VHF) {
                if (tuner != null) {
                    presetAdapter.onCurrentFrequencyChanged(
                        formatPresetLabel(tuner.getFrequency(), sourceType));
                }
            }
            presetAdapter.setOnPresetsEmptyLister(this);
        }

        binding.saveButton.setOnClickListener((v) -> addCurrentPreset(v));

        binding.deleteButton.setOnClickListener((v) -> refreshTabBackground());

        MainController mainController = ControllerHolder.getMainControllerInstance();
        // Every link in the controller chain is null-checked, so presets stays null when there is
        // no current source type.
        List<Long> presets =
                mainController != null &&
                        mainController.getSourceController() != null &&
                        mainController.getSourceController().getCurrentSourceType() != null ?
                        mainController.getSettingsController().getPresets(mainController.getSourceController().getCurrentSourceType()) : null;

        if (presetAdapter != null) {
            // Uses the same three-state rule as the empty and non-empty callbacks, applied once
            // for the initial state.
            if (presets == null || presets.isEmpty()) {
                binding.deleteButton.setBackgroundResource(R.drawable.delete_disabled);
            } else {
                if (presetAdapter.isDeleteShown()) {
                    binding.deleteButton.setBackgroundResource(R.drawable.delete_active);
                } else {
                    binding.deleteButton.setBackgroundResource(R.drawable.delete_enable);
                }
            }
        }
    }

    /**
     * Saves the tuned frequency as a preset unless the limit is reached or the frequency is
     * already stored. The checks run in order, so with 15 presets that include the current
     * frequency the user sees the full message, not the duplicate one.
     */
    private void addCurrentPreset(View v) {
        MainController mainController = ControllerHolder.getMainControllerInstance();
        List<Long> presets = mainController.getSettingsController().getPresets(mainController.getSourceController().getCurrentSourceType());
        TunerStatus tuner = mainController.getTuner();
        if (tuner != null) {
            long frequency = tuner.getFrequency();
            // at most 15 presets per source
            if (presets.size() < 15 && !presets.contains(frequency)) {
                mainController.getSettingsController().savePreset(frequency);
                if (presetAdapter != null) {
                    // Passes the freshly loaded labels to the adapter and redraws.
                    presetAdapter.addAll(loadPresetItems());
                    presetAdapter.notifyDataSetChanged();
                }
            } else if (presets.size() >= 15) {
                Toast.makeText(v.getContext(), R.string.TXT_PRESETS_FULL, Toast.LENGTH_LONG).show();
            } else if (presets.contains(frequency)) {
                Toast.makeText(v.getContext(), R.string.TXT_ALREADY_EXISTS, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns an empty list when there is no current source or source type. Otherwise it turns
     * each stored preset of that type into a label, in stored order.
     */
    private ArrayList<String> loadPresetItems() {
        Source currentSource = ControllerHolder.getMainControllerInstance().getSourceController().getCurrentSource();
        ArrayList<String> items = new ArrayList<>();
        if (currentSource == null) {
            return items;
        }

        SourceType sourceType = currentSource.getSourceType();
        if (sourceType == null) {
            return items;
        }

        List<Long> presets =
                ControllerHolder.getMainControllerInstance()
                                .getSettingsController()
                                .getPresets(currentSource.getSourceType());
        if (SourceType.VHF == currentSource.getSourceType()) {
            marineZone = ControllerHolder.getMainControllerInstance().getSettingsController().getMarineZone();
        }

        for (final Long longPreset : presets) {
            items.add(formatPresetLabel(longPreset, currentSource.getSourceType()));
        }
        return items;
    }

    /**
     * Runs on delete-button clicks. With presets stored, it toggles the adapter's delete mode and
     * shows the new state. An empty list disables the icon, and a null list leaves it unchanged.
     */
    private void refreshTabBackground() {
        MainController mainController = ControllerHolder.getMainControllerInstance();
        List<Long> presets = mainController.getSettingsController().getPresets(mainController.getSourceController().getCurrentSourceType());
        if (presets != null) {
            if (presets.isEmpty()) {
                binding.deleteButton.setBackgroundResource(R.drawable.delete_disabled);
            } else {
                if (presetAdapter != null) {
                    presetAdapter.showHideDelete();
                    if (presetAdapter.isDeleteShown()) {
                        binding.deleteButton.setBackgroundResource(R.drawable.delete_active);
                    } else {
                        binding.deleteButton.setBackgroundResource(R.drawable.delete_enable);
                    }
                }
            }
        }
    }

    /**
     * Turns a stored value into a display label, and falls back to the decimal digits when the
     * type is null or unhandled, or when the needed format is not loaded.
     */
    private String formatPresetLabel(long longPreset, SourceType sourceType) {
        String result = String.valueOf(longPreset);
        if (sourceType != null) {
            switch (sourceType) {
                case FM: {
                    if (fmPresetFormat != null) {
                        // Hertz to megahertz as a float, so 98500000 is passed as 98.5.
                        result = String.format(fmPresetFormat, (float) longPreset / 1000000);
                    }
                    break;
                }
                case AM: {
                    if (amPresetFormat != null) {
                        // Integer division to kilohertz drops any remainder, so 1530000 becomes
                        // 1530.
                        result = String.format(amPresetFormat, longPreset / 1000);
                    }
                    break;
                }
                case VHF: {
                    // values above 88 are weather channels
                    if (longPreset > 88L) {
                        if (SettingsManager.MarineZone.MARINE_INTERNATIONAL == marineZone) {
                            // In the international zone only two labels exist: 89 gives the first
                            // and every higher value gives the second.
                            result = longPreset == 89L ? vhfPresetM1 : vhfPresetM2;
                        } else {
                            // Elsewhere weather channels are numbered from 89, so 90 is formatted
                            // as 1.
                            result = weatherChannelFormat != null ? String.format(weatherChannelFormat, longPreset - 89) : result;
                        }
                    } else {
                        result = channelFormat != null ? String.format(channelFormat, longPreset) : result;
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return result;
    }
}
