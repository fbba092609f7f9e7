/*
 * Shows the settings of one source, chosen by an id in the fragment arguments, as a preference
 * screen. The screen has an enabled switch, a multiroom switch, an inline rename field and a
 * Bluetooth auto-connect switch. Values and visibility come from refreshPreferences. It runs at
 * the end of onCreatePreferences and again when a listed controller message reaches the
 * main-thread handler. That handler is registered with the source and settings controllers in
 * onViewCreated and removed in onDestroy.
 */
package fusion.link.remote.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import callbacks.ElapsedCallback;

import app.controller.ControllerHolder;
import app.controller.MainController;

import fusion.link.remote.R;
import fusion.link.remote.ui.widgets.InlineEditTextPreference;

import app.firmwareupdate.ui.SourceChangeListener;

import kotlin.jvm.internal.Intrinsics;

import app.protocol.Source;
import app.protocol.SourceType;
import app.protocol.SystemCapabilities;

public final class SourceSettingsFragment extends PreferenceFragmentCompat implements Handler.Callback {
    public static final int NO_SOURCE_ID = 0;
    private InlineEditTextPreference namePreference;
    private SwitchPreferenceCompat btAutoConnectPreference;
    private Context appContext;
    /**
     * Set from the arguments only in onCreateView. handleMessage uses it to reload the source, and
     * it stays 0 until then.
     */
    private int sourceId;
    /**
     * Snapshot of the source. It is null before the arguments are read or when no source matches
     * the id. The refresh, the change handlers and the rename wiring all skip their work while it
     * is null.
     */
    private Source sourceInfo;
    /**
     * Created at most once, so each controller gets a single registration per fragment even if the
     * view is recreated.
     */
    private Handler messageHandler;
    private SwitchPreferenceCompat cymeToPreference;
    private SwitchPreferenceCompat enabledPreference;

    /**
     * Parses the text of newValue as a boolean, so anything other than "true" (ignoring case)
     * disables the source. The call runs under the controller's application lock, and the finally
     * block releases the lock even if the call throws.
     */
    public static void onSourceEnabledChanged(SourceSettingsFragment fragment, Object newValue) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(newValue, "newValue");

        try {
            ControllerHolder.getMainControllerInstance().appLock();
            boolean isEnabled = Boolean.parseBoolean(newValue.toString());
            Source source = fragment.sourceInfo;
            if (source != null) {
                ControllerHolder.getMainControllerInstance().getConnection().fapiSetSourceEnabled(
                        source.getSourceID(),
                        isEnabled
                );
            }
        } finally {
            ControllerHolder.getMainControllerInstance().app_unlock();
        }
    }

    /**
     * Same pattern as onSourceEnabledChanged, but sets whether the source may take part in
     * multiroom.
     */
    public static void onMultiroomChanged(SourceSettingsFragment fragment, Object newValue) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(newValue, "newValue");

        try {
            ControllerHolder.getMainControllerInstance().appLock();
            boolean isEnabled = Boolean.parseBoolean(newValue.toString());
            Source source = fragment.sourceInfo;
            if (source != null) {
                ControllerHolder.getMainControllerInstance().getConnection()
                        .fapiSetSourceMultiroomEnabled(source.getSourceID(), isEnabled);
            }
        } finally {
            ControllerHolder.getMainControllerInstance().app_unlock();
        }
    }

    /**
     * Brings each preference in line with the cached source, the system capabilities and the
     * settings. It returns early without a controller and does nothing without a source. With null
     * capabilities, only the Bluetooth switch is updated. Preferences not found in the layout are
     * skipped.
     */
    private void refreshPreferences() {
        MainController mainController = ControllerHolder.getMainControllerInstance();
        if (mainController == null) return;

        SystemCapabilities sysCaps = ControllerHolder.getMainControllerInstance().getServerSystemCapabilities();
        Source source = this.sourceInfo;

        if (source != null) {
            if (sysCaps != null) {
                SwitchPreferenceCompat enabledPref = this.enabledPreference;
                if (enabledPref != null) {
                    // Hides the enabled switch for the listed source types and when the system
                    // cannot disable sources. This method never makes it visible again.
                    if (sysCaps.hasSourceDisableFunction() &&
                            source.getSourceType() != SourceType.AIRPLAY &&
                            source.getSourceType() != SourceType.Sirius &&
                            source.getSourceType() != SourceType.USB &&
                            source.getSourceType() != SourceType.Ipod &&
                            source.getSourceType() != SourceType.MTP &&
                            source.getSourceType() != SourceType.DAB &&
                            source.getSourceType() != SourceType.UPNP) {
                        enabledPref.setChecked(source.isEnabled());
                        // Stays usable when disabling is allowed or the source is already off, so
                        // an off source can be turned back on. Example: allow=false and
                        // enabled=false gives true.
                        enabledPref.setEnabled(ControllerHolder.getMainControllerInstance().getSourceController()
                                .shouldAllowSourceDisable() || !source.isEnabled());
                    } else {
                        enabledPref.setVisible(false);
                    }
                }

                SwitchPreferenceCompat cymeToPref = this.cymeToPreference;
                if (cymeToPref != null) {
                    // Shown only for enabled sources whose multiroom flag is settable, on systems
                    // with multiroom support.
                    if (sysCaps.hasMultiroomSource() && source.isMultiroomSettable() && source.isEnabled()) {
                        cymeToPref.setVisible(true);
                        cymeToPref.setChecked(source.isMultiroomAllow());
                    } else {
                        cymeToPref.setVisible(false);
                    }
                }

                InlineEditTextPreference renamePref = this.namePreference;
                if (renamePref != null) {
                    if (sysCaps.hasSourceRenameFunction() && source.isEnabled()) {
                        renamePref.setVisible(true);
                        // The name is read by id from the source controller, not from the cached
                        // Source. A null name throws in the check below.
                        String sourceName = ControllerHolder.getMainControllerInstance().getSourceController().
                                getSourceName(source.getSourceID());
                        Intrinsics.checkNotNullExpressionValue(sourceName, "name");
                        renamePref.setValue(sourceName);
                        renamePref.setDescription(R.string.TXT_SOURCE_NAME);
                    } else {
                        renamePref.setVisible(false);
                    }
                }
            }

            // Sits outside the capabilities check, so it updates even when the capabilities are
            // null. Shown only for Bluetooth sources when the settings controller offers
            // auto-connect.
            SwitchPreferenceCompat btAutoConnectPref = this.btAutoConnectPreference;
            if (btAutoConnectPref != null) {
                if (mainController.getSettingsController().hasBtAutoConnectSetting() &&
                        SourceType.Bluetooth == source.getSourceType()) {
                    btAutoConnectPref.setChecked(mainController.getSettingsController()
                            .isBluetoothAutoConnectActive());
                    btAutoConnectPref.setVisible(true);
                } else {
                    btAutoConnectPref.setVisible(false);
                }
            }
        }
    }

    /**
     * For the listed codes, reloads the source by sourceId, refreshes, and returns true to mark
     * the message consumed. It returns false for all other codes. A reload that finds no source
     * leaves sourceInfo null and skips the refresh, so the screen keeps its last values.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        boolean handled;
        // Controller messages after which the source is reloaded
        switch (msg.what) {
            case 8215:
            case 32769:
            case 32770:
            case 32771:
            case 32773:
                this.sourceInfo = ControllerHolder.getMainControllerInstance().getSourceController()
                        .getSourceById(sourceId);
                if (this.sourceInfo != null) {
                    refreshPreferences();
                }
                handled = true;
                break;
            default:
                handled = false;
        }
        return handled;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        appContext = context;
    }

    /**
     * Looks up the source from the argument id, with Integer.MIN_VALUE when the key is missing. It
     * inflates the preference XML, finds each preference by its key string, wires its listener,
     * then refreshes once. This id is not stored in sourceId.
     */
    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        Bundle args = this.getArguments();
        if (args != null) {
            int id = args.getInt("selected_source_bundle_extra", Integer.MIN_VALUE);
            this.sourceInfo = ControllerHolder.getMainControllerInstance().getSourceController().getSourceById(id);
        }
        addPreferencesFromResource(R.xml.source_preference);

        this.enabledPreference = findPreference(getString(R.string.pref_key_source_setting_enabled));
        if (this.enabledPreference != null) {
            // The second argument tells SourceChangeListener which switch it serves: 0 for
            // enabled, 1 for multiroom.
            this.enabledPreference.setOnPreferenceChangeListener(new SourceChangeListener(this, 0));
        }

        this.cymeToPreference = findPreference(getString(R.string.pref_key_source_setting_cymeto));
        if (this.cymeToPreference != null) {
            this.cymeToPreference.setOnPreferenceChangeListener(new SourceChangeListener(this, 1));
        }

        this.namePreference = findPreference(getString(R.string.pref_key_source_setting_name));
        if (this.namePreference != null) {
            MainController mainController = ControllerHolder.getMainControllerInstance();
            Source selSource = this.sourceInfo;
            // Rename listeners are attached only when a source was found. Without one, the field
            // has no bind or save handling.
            if (selSource != null) {
                String sourceName = mainController.getSourceController().getSourceName(selSource.getSourceID());
                this.namePreference.setOnBindViewHolderListener(new SourceNameBindListener(this.namePreference, sourceName, this));
                this.namePreference.setOnValueSavedListener(new SourceNameSaveListener(mainController, selSource, this.namePreference, this));
            }
        }

        this.btAutoConnectPreference = findPreference(getString(R.string.pref_key_source_bt_auto_connect));
        if (this.btAutoConnectPreference != null) {
            this.btAutoConnectPreference.setOnPreferenceChangeListener(new ElapsedCallback(17));
        }
        refreshPreferences();
    }

    /**
     * Stores the argument id in sourceId for later message reloads and looks the source up again
     * before building the standard preference view.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Bundle args = this.getArguments();
        if (args != null) {
            this.sourceId = args.getInt("selected_source_bundle_extra", Integer.MIN_VALUE);
            this.sourceInfo = ControllerHolder.getMainControllerInstance().getSourceController().getSourceById(this.sourceId);
        }
        View v = super.onCreateView(inflater, container, savedInstanceState);
        Intrinsics.checkNotNullExpressionValue(v, "super.onCreateView(infla\u2026iner, savedInstanceState)");
        return v;
    }

    /**
     * Unregisters the handler from both controllers, pairing with onViewCreated. messageHandler is
     * still null if no view was ever created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ControllerHolder.getMainControllerInstance().getSourceController().removeMessageHandler(this.messageHandler);
        ControllerHolder.getMainControllerInstance().getSettingsController().removeMessageHandler(this.messageHandler);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Uses the context saved in onAttach, which has already run by the time any view exists.
        getListView().addItemDecoration(
                new DividerItemDecoration(this.appContext, DividerItemDecoration.VERTICAL));

        // Registers only on the first view creation. handleMessage then runs on the main thread
        // and can touch the preferences directly.
        if (this.messageHandler == null) {
            this.messageHandler = new Handler(Looper.getMainLooper(), this);
            ControllerHolder.getMainControllerInstance().getSourceController().addMessageHandler(this.messageHandler);
            ControllerHolder.getMainControllerInstance().getSettingsController().addMessageHandler(this.messageHandler);
        }
    }
}
