/*
 * Exposes the maximum start-volume setting as a ZoneVolumeState flow and writes slider changes
 * back to the settings controller. initViewModel seeds the state and registers the main-looper
 * handler with the settings controller, which reports changes through message 8214, and onCleared
 * unregisters it. updateMaxStartVolume never writes the flow, so the UI follows what the
 * controller reports.
 */
package app.viewmodel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.lifecycle.ViewModel;

import app.controller.ControllerHolder;
import app.controller.MainController;
import app.controller.SettingsManager;
import app.headunit.ZoneVolumeState;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import kotlin.jvm.internal.Intrinsics;

public final class MaxStartVolumeViewModel extends ViewModel
    implements Handler.Callback {
  private final Handler handler;
  private final StateFlow<ZoneVolumeState> maxStartVolume;
  private MutableStateFlow<ZoneVolumeState> maxStartVolumeMutable;
  private final SettingsManager settings;

  public MaxStartVolumeViewModel() {
    // Disabled placeholder until initViewModel supplies the real setting.
    MutableStateFlow<ZoneVolumeState> mAutoEqualize = StateFlowKt.MutableStateFlow(new ZoneVolumeState((byte) 0, null, false,
        false, 0, 0, 63, null));
    this.maxStartVolumeMutable = mAutoEqualize;
    this.maxStartVolume = FlowKt.asStateFlow(mAutoEqualize);
    Handler mHandler = new Handler(Looper.getMainLooper(), this);
    this.handler = mHandler;
    MainController instance = ControllerHolder.getMainControllerInstance();
    this.settings = instance.getSettingsController();
  }

  public final StateFlow<ZoneVolumeState> getMaxStartVolumeState() {
    return maxStartVolume;
  }

  @Override
  public boolean handleMessage(Message message) {
    boolean handled = false;
    Intrinsics.checkNotNullParameter(message, "msg");
    switch (message.what) {
      // max start volume setting changed
      case 8214:
        int value = (int)(settings.getMaxVolumeStartSetting());
        // Only the level changes, and tag, enabled and currentZone are kept.
        this.maxStartVolumeMutable.setValue(new ZoneVolumeState(this.maxStartVolume.getValue().getTag(), null, this.maxStartVolume.getValue().getEnabled(), this.maxStartVolume.getValue().getCurrentZone(), value, 0, 34, null));
        handled = true;
        break;
    }
    // Only 8214 is reported as handled, and other codes return false.
    return handled;
  }

  public final void initViewModel() {
    // Tag 6, enabled only when the unit has this setting, and marked current.
    this.maxStartVolumeMutable.setValue(new ZoneVolumeState((byte) 6,null, settings.hasMaxVolumeStartSetting(), true, (int)(settings.getMaxVolumeStartSetting()), 0,34, null));
    settings.addMessageHandler(handler);
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    settings.removeMessageHandler(handler);
  }

  public final void updateMaxStartVolume(float value) {
    // Truncates toward zero, so 12.7f becomes 12.
    final int max = (int) value;
    this.settings.setMaxVolumeStartSetting(max);
  }
}
