/*
 * Keeps the connected head unit's name in a StateFlow for the UI and passes renames to the main
 * controller. The name is read once at construction. After initViewModel registers the main-looper
 * handler with the controller, the name is refreshed whenever message 8 arrives, and onCleared
 * removes that handler again. setDeviceName never writes the flow, so a rename shows up only when
 * the controller reports it back through message 8. getListOfPredefinedNames supplies six
 * localized name suggestions.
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
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class DeviceNameViewModel extends ViewModel
    implements Handler.Callback {
  private final StateFlow<String> deviceName;
  private final MutableStateFlow<String> deviceNameMutable;
  private Handler handler;

  public DeviceNameViewModel() {
    String str;
    // Bound to the main looper, so handleMessage and the flow update it makes run on the UI
    // thread.
    Handler mHandler = new Handler(Looper.getMainLooper(), this);
    this.handler = mHandler;
    MainController instance = ControllerHolder.getMainControllerInstance();
    String stat = instance.getCurrentHeadUnitName();
    // A null name becomes an empty string, so the flow never holds null.
    if (stat == null) {
      str = "";
    } else {
      str = stat;
    }
    MutableStateFlow<String> mStat = StateFlowKt.MutableStateFlow(str);
    this.deviceNameMutable = mStat;
    // Observers get a read-only view, and only this class writes through deviceNameMutable.
    this.deviceName = FlowKt.asStateFlow(mStat);
  }

  public final StateFlow<String> getDeviceName() {
    return deviceName;
  }

  public final String[] getListOfPredefinedNames(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    List list = new ArrayList();

    list.addAll(CollectionsKt.listOf(context.getString(R.string.TXT_PREDEFINED_NAME_DEVICE_CABIN),
    context.getString(R.string.TXT_PREDEFINED_NAME_FLYBRIDGE),
    context.getString(R.string.TXT_PREDEFINED_NAME_DEVICE_GALLEY),
    context.getString(R.string.TXT_PREDEFINED_NAME_DEVICE_GUEST_CABIN),
    context.getString(R.string.TXT_PREDEFINED_NAME_DEVICE_HELM),
    context.getString(R.string.TXT_PREDEFINED_NAME_DEVICE_MASTER_CABIN)));
    // The array keeps the order of the listOf call above.
    return (String[])list.toArray(new String[0]);
  }

  @Override
  public boolean handleMessage(Message msg) {
    Intrinsics.checkNotNullParameter(msg, "msg");

    String str;
    MainController mainController = ControllerHolder.getMainControllerInstance();
    switch (msg.what) {
      // head unit name changed
      case 8:
        String stat = mainController.getCurrentHeadUnitName();
        if (stat == null) {
          str = "";
        } else {
          str = stat;
        }
        this.deviceNameMutable.setValue(str);
    }
    // Every message, including codes it ignores, is reported as handled.
    return true;
  }

  /**
   * Until this runs, the flow keeps the constructor's snapshot and misses later changes.
   */
  public final void initViewModel() {
    ControllerHolder.getMainControllerInstance().addMessageHandler(handler);
  }

  @Override
  protected void onCleared() {
    ControllerHolder.getMainControllerInstance().removeMessageHandler(handler);
  }

  public final void setDeviceName(String newName) {
    Intrinsics.checkNotNullParameter(newName, "newName");
    ControllerHolder.getMainControllerInstance().setDeviceName(newName);
  }
}
