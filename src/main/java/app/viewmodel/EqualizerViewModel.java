/*
 * Presents the bass, middle and treble levels of one audio zone as three StateFlows of
 * ZoneVolumeState, tagged 0, 1 and 2. initViewModel picks the zone and seeds each band with its
 * level and an enabled flag taken from the zone's capability flags. It then registers the
 * main-looper handler with the audio controller, and onCleared removes it. Messages 16400 to 16402
 * replace only the level of the matching band. updateVolume writes slider values to the controller
 * and never to the flows, so the UI changes only when the controller answers with one of those
 * messages.
 */
package app.viewmodel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.lifecycle.ViewModel;

import app.controller.ControllerHolder;
import app.controller.MainController;
import app.controller.ZoneStateController;
import app.headunit.ZoneVolumeState;
import app.protocol.Capabilities;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import kotlin.jvm.internal.Intrinsics;

public final class EqualizerViewModel extends ViewModel
    implements Handler.Callback {
  private final StateFlow<ZoneVolumeState> bass;
  private MutableStateFlow<ZoneVolumeState> bassMutable;
  private final Handler handler;
  private final StateFlow<ZoneVolumeState> mid;
  private MutableStateFlow<ZoneVolumeState> midMutable;
  private final StateFlow<ZoneVolumeState> treble;
  private MutableStateFlow<ZoneVolumeState> trebleMutable;
  /**
   * Starts at 4. After initViewModel it holds the resolved zone used for every read and write.
   */
  private int zone;

  public EqualizerViewModel() {
    Handler mHandler = new Handler(Looper.getMainLooper(), this);
    this.handler = mHandler;
    this.zone = 4;
    // Disabled placeholder states with tag 0, kept until initViewModel replaces them.
    MutableStateFlow<ZoneVolumeState> stat = StateFlowKt.MutableStateFlow(new ZoneVolumeState((byte) 0, null,false,false,0,0,63, null));
    this.bassMutable = stat;
    this.bass = FlowKt.asStateFlow(stat);
    MutableStateFlow<ZoneVolumeState> stat2 = StateFlowKt.MutableStateFlow(new ZoneVolumeState((byte) 0, null,false,false,0,0,63, null));
    this.midMutable = stat2;
    this.mid = FlowKt.asStateFlow(stat2);
    MutableStateFlow<ZoneVolumeState> stat3 = StateFlowKt.MutableStateFlow(new ZoneVolumeState((byte) 0, null,false,false,0,0,63, null));
    this.trebleMutable = stat3;
    this.treble = FlowKt.asStateFlow(stat3);
  }

  public final StateFlow<ZoneVolumeState> getBassState() {
    return bass;
  }

  public final StateFlow<ZoneVolumeState> getMidState() {
    return mid;
  }

  public final StateFlow<ZoneVolumeState> getTrebleState() {
    return treble;
  }

  @Override
  public boolean handleMessage(Message message) {
    Intrinsics.checkNotNullParameter(message, "msg");
    MainController mainController = ControllerHolder.getMainControllerInstance();
    ZoneStateController manager = mainController.getAudioController();
    // Each case rebuilds the band's state from its current value and swaps in only the level read
    // for the current zone, keeping tag, enabled and currentZone.
    switch (message.what) {
      // bass changed
      case 16400:
        bassMutable.setValue(new ZoneVolumeState(this.bass.getValue().getTag(), null, this.bass.getValue().getEnabled(),
            this.bass.getValue().getCurrentZone(), manager.getBass(zone), 0, 34, null));
        break;
      // middle changed
      case 16401:
        this.midMutable.setValue(new ZoneVolumeState(this.mid.getValue().getTag(), null, this.mid.getValue().getEnabled(), this.mid.getValue().getCurrentZone(),manager.getMiddle(zone),0,34, null));
        break;
      // treble changed
      case 16402:
        trebleMutable.setValue(new ZoneVolumeState(this.treble.getValue().getTag(), null, this.treble.getValue().getEnabled(), this.treble.getValue().getCurrentZone(), manager.getTreble(zone),0,34, null));
        break;
    }
    // Returns false even for the three codes it acts on.
    return false;
  }

  public final void initViewModel(int zone) {
    // Capability flags are looked up with the zone as passed, before 4 is mapped to the global
    // zone.
    Capabilities flags = ControllerHolder.getMainControllerInstance().getAudioController().getZoneCapabilitiesFlags(zone);
    // Zone 4 is replaced by the controller's global zone: initViewModel(4) uses getGlobalZone(),
    // while initViewModel(2) uses 2 directly.
    this.zone = zone == 4 ? ControllerHolder.getMainControllerInstance().getAudioController().getGlobalZone() : zone;


    // With no capability flags every band is disabled, and currentZone starts false for all three.
    this.bassMutable.setValue(new ZoneVolumeState((byte) 0,null, flags != null ? flags.hasEQBass() : false,false, ControllerHolder.getMainControllerInstance().getAudioController().getBass(this.zone), 0,34, null));
    this.midMutable.setValue(new ZoneVolumeState((byte) 1,null, flags != null ? flags.hasEQMiddle() : false,false, ControllerHolder.getMainControllerInstance().getAudioController().getMiddle(this.zone), 0,34, null));
    this.trebleMutable.setValue(new ZoneVolumeState((byte) 2,null, flags != null ? flags.hasEQTreble() : false,false, ControllerHolder.getMainControllerInstance().getAudioController().getTreble(this.zone), 0,34, null));


    // Registered after seeding, so the first message updates states that already carry the right
    // tag and enabled flag.
    ControllerHolder.getMainControllerInstance().getAudioController().addMessageHandler(handler);
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    ControllerHolder.getMainControllerInstance().getAudioController().removeMessageHandler(handler);
  }

  /**
   * Marks as current only the band whose tag equals the argument. For example, tag 1 sets
   * currentZone true on middle and false on bass and treble, while level and enabled are kept.
   */
  public final void setCurrentZone(byte tag) {
    bassMutable.setValue(new ZoneVolumeState(this.bass.getValue().getTag(),null, this.bass.getValue().getEnabled(),
        this.bass.getValue().getTag() == tag, this.bass.getValue().getVolume(), 0,34, null));
    midMutable.setValue(new ZoneVolumeState(this.mid.getValue().getTag(),null, this.mid.getValue().getEnabled(),
        this.mid.getValue().getTag() == tag, this.mid.getValue().getVolume(),0,34, null));
    trebleMutable.setValue(new ZoneVolumeState(this.treble.getValue().getTag(),null, this.treble.getValue().getEnabled(),
        this.treble.getValue().getTag() == tag, this.treble.getValue().getVolume(),0,34, null));
  }

  // band: 0 = bass, 1 = middle, 2 = treble
  public final void updateVolume(float value, byte band) {
    // The float is narrowed to an int and then to a byte, so 7.9f sends 7, and values past 127
    // wrap around, with 200f becoming -56.
    final byte bandV = (byte) value;
    // A band other than 0, 1 or 2 sends nothing.
    switch (band) {
      case 0:
        ControllerHolder.getMainControllerInstance().getAudioController().setBass(zone, bandV);
        break;
      case 1:
        ControllerHolder.getMainControllerInstance().getAudioController().setMiddle(zone, bandV);
        break;
      case 2:
        ControllerHolder.getMainControllerInstance().getAudioController().setTreble(zone, bandV);
        break;
    }
  }
}
