/*
 * Publishes the head unit's sources as LiveData of SourceUiDto rows built from the source
 * controller. The LiveData is created lazily on the first getSources call, which also registers
 * the main-looper handler with the source controller. After that, messages 32769 to 32773 rebuild
 * the whole list and post it. onCleared unregisters the handler when a controller exists.
 */
package app.viewmodel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.controller.ControllerHolder;
import app.controller.MainController;
import app.controller.SourceIconResolver;
import app.menu.SourceUiDto;
import app.protocol.Source;
import app.protocol.SourceType;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SourceListViewModel extends ViewModel
    implements Handler.Callback {
  private Handler handler;
  /**
   * Until getSources is first called, the list is not built and no handler is registered.
   */
  private final Lazy sources;

  public SourceListViewModel() {
    Handler mHandler = new Handler(Looper.getMainLooper(), this);
    this.handler = mHandler;
    this.sources = LazyKt.lazy((Function0) (new Function0() {
      public final MutableLiveData<List<SourceUiDto>> invoke() {
        final SourceListViewModel viewModel = SourceListViewModel.this;
        final MainController mainController = ControllerHolder.getMainControllerInstance();
        final List<SourceUiDto> sources = buildSourceList();
        final MutableLiveData<List<SourceUiDto>> obj = new MutableLiveData(sources);
        // Runs inside the lazy initializer, so the handler is added only once per view model.
        if (mainController != null) mainController.getSourceController().addMessageHandler(viewModel.handler);
        return obj;
      }
    }));
  }

  private static List<SourceUiDto> buildSourceList() {
    final MainController mainController = ControllerHolder.getMainControllerInstance();
    // A missing controller or source array gives an empty list rather than null.
    if (mainController == null) return CollectionsKt.emptyList();
    final Source[] sourcesList = mainController.getSourceController().getSources();
    if (sourcesList == null) return CollectionsKt.emptyList();
    ArrayList result = new ArrayList();
    result.ensureCapacity(sourcesList.length);
    final int length = sourcesList.length;
    final Collection destination = new ArrayList(length);

    for (final Source source : sourcesList) {
      SourceType sourceType = source.getSourceType();
      if (sourceType == null) {
        // A source without a type is shown as Unknown.
        sourceType = SourceType.Unknown;
      }
      final int sourceIcon = SourceIconResolver.getSourceIconDrawable(source, false, false);
      final int sourceID = source.getSourceID();
      final boolean multiroomAllow = source.isMultiroomAllow();
      final int stat = source.getSourceID();
      final String sourceName = ControllerHolder.getMainControllerInstance().getSourceController()
          .getSourceName(stat);
      // Throws if the controller returns no name for this source id.
      Intrinsics.checkNotNullExpressionValue(sourceName, "getSourceName(source.sourceID)");
      // Rows keep the order of the controller's source array.
      final Boolean added = result.add(new SourceUiDto(sourceType, sourceID, multiroomAllow, sourceIcon, sourceName));
      destination.add(added);
    }
    return result;
  }

  public final LiveData<List<SourceUiDto>> getSources() {
    return (MutableLiveData) this.sources.getValue();
  }

  @Override
  public boolean handleMessage(Message msg) {
    Intrinsics.checkNotNullParameter(msg, "msg");

    boolean triggerRefresh = false;
    // source list related updates
    switch (msg.what) {
      case 32769:
      case 32770:
      case 32771:
      case 32772:
      case 32773:
        triggerRefresh = true;
        break;
      default:
        break;
    }
    // postValue hands the rebuilt list to observers on the main thread. The lazy value already
    // exists here, because the handler is registered only from its initializer.
    if (triggerRefresh) {
      ((MutableLiveData) SourceListViewModel.this.sources.getValue()).postValue(buildSourceList());
      // Only the five source-list codes count as handled.
      return true;
    }
    return false;
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    MainController instance = ControllerHolder.getMainControllerInstance();
    // Also runs when getSources was never called and nothing was registered.
    if (instance != null) instance.getSourceController().removeMessageHandler(this.handler);
  }
}
