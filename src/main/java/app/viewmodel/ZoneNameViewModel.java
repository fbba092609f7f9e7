/*
 * Shows one zone's name as a StateFlow and sends renames to the head unit. initViewModel sets the
 * zone, reads its current name and registers the main-looper handler with both the audio and
 * settings controllers, and onCleared removes it from both. Messages 16396 to 16399 re-read the
 * name of the chosen zone. doZoneNameChange writes through the controller's connection without
 * touching the flow, so a rename appears only once a name-change message comes back.
 * getListOfPredefinedNames supplies nine localized suggestions.
 */
package app.viewmodel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.lifecycle.ViewModel;

import fusion.link.remote.R;

import java.util.ArrayList;
import java.util.List;

import app.controller.ControllerHolder;
import app.controller.MainController;
import app.controller.ZoneStateController;
import bluetooth.link.HeadUnitConnection2;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class ZoneNameViewModel extends ViewModel
    implements Handler.Callback {
  private Handler handler;
  private final StateFlow<String> zoneName;
  private final MutableStateFlow<String> zoneNameMutable;
  /**
   * Defaults to 4 until initViewModel stores the caller's zone unchanged.
   */
  private int zone;

  public ZoneNameViewModel() {
    Handler mHandler = new Handler(Looper.getMainLooper(), this);
    this.handler = mHandler;
    this.zone = 4;
    // Empty until initViewModel reads the real name.
    MutableStateFlow<String> stat = StateFlowKt.MutableStateFlow("");
    this.zoneNameMutable = stat;
    this.zoneName = FlowKt.asStateFlow(stat);
  }

  public final void doZoneNameChange(String newName) {
    Intrinsics.checkNotNullParameter(newName, "newName");
    MainController instance = ControllerHolder.getMainControllerInstance();
    // With no controller or no connection, the rename is silently dropped.
    if (instance != null) {
      HeadUnitConnection2 connection = instance.getConnection();
      if (connection != null) {
        connection.setZoneName(this.zone, newName);
      }
    }
  }

  public final String[] getListOfPredefinedNames(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    List list = new ArrayList();
    list.addAll(CollectionsKt.listOf(context.getString(R.string.TXT_PREDEFINED_NAME_COCKPIT),
        context.getString(R.string.TXT_PREDEFINED_NAME_BOW),
        context.getString(R.string.TXT_PREDEFINED_NAME_TRANSOM),
        context.getString(R.string.TXT_PREDEFINED_NAME_TOWER),
        context.getString(R.string.TXT_PREDEFINED_NAME_TTOP),
        context.getString(R.string.TXT_PREDEFINED_NAME_SALOON),
        context.getString(R.string.TXT_PREDEFINED_NAME_GALLEY),
        context.getString(R.string.TXT_PREDEFINED_NAME_CABIN),
        context.getString(R.string.TXT_PREDEFINED_NAME_FLYBRIDGE)));
    return (String[])list.toArray(new String[0]);
  }

  public final StateFlow<String> getZoneName() {
    return zoneName;
  }

  @Override
  public boolean handleMessage(Message msg) {
    Intrinsics.checkNotNullParameter(msg, "msg");

    MainController mainController = ControllerHolder.getMainControllerInstance();
    ZoneStateController audioController = mainController.getAudioController();
    // Any of the four codes re-reads the name for this.zone, whichever of them arrived.
    switch (msg.what) {
      // zone name changed, one code per zone
      case 16396:
      case 16397:
      case 16398:
      case 16399:
        final String zoneStr = audioController.getZoneName(this.zone);
        // Throws if the controller returns no name.
        Intrinsics.checkNotNullExpressionValue(zoneStr, "zone");
        this.zoneNameMutable.setValue(zoneStr);
    }
    // Every message is reported as handled.
    return true;
  }

  public final void initViewModel(int zone) {
    // Stored before the read below, so the initial name and later updates use the same zone.
    this.zone = zone;
    final MainController mainController = ControllerHolder.getMainControllerInstance();
    final String zoneStr = mainController.getAudioController().getZoneName(this.zone);
    Intrinsics.checkNotNullExpressionValue(zoneStr, "getMainControllerInstanc…ZoneName(this.activeZone)");
    this.zoneNameMutable.setValue(zoneStr);

    MainController mainController2 = ControllerHolder.getMainControllerInstance();
    // Registered with both controllers, so a name-change code from either one reaches
    // handleMessage.
    mainController2.getAudioController().addMessageHandler(handler);
    mainController2.getSettingsController().addMessageHandler(handler);
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    // Mirrors the two registrations in initViewModel.
    ControllerHolder.getMainControllerInstance().getAudioController()
        .removeMessageHandler(handler);
    ControllerHolder.getMainControllerInstance().getSettingsController()
        .removeMessageHandler(handler);
  }
}
