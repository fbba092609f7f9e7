/*
 * Builds the list of selectable sources for the UI and republishes it through a read-only
 * StateFlow whenever the source or main controller posts one of a few message codes.
 * refreshSources keeps only sources that have a type and are enabled and connected, then gives
 * each a look and a click action. Sources barred while multiroom is on are disabled with a no-op
 * click, the current source is highlighted, and the rest get an action carrying their own data.
 * initHandler must be called to register and load the list, and removeHandlers undoes the
 * registration.
 */
package app.viewmodel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import app.controller.ControllerHolder;
import app.controller.MainController;
import app.controller.SourceIconResolver;
import app.menu.BorderColor;
import app.menu.NoOpAction;
import app.menu.SourceState;
import app.menu.SourceUiDto;
import app.menu.TextColor;
import app.protocol.Source;
import app.protocol.SourceType;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import ui.sources.SourceIcon;

public final class SourcesViewModel extends ViewModel implements Handler.Callback {
    private final Handler handler;
    private final MutableStateFlow<List<SourceState>> sourcesState;
    private final StateFlow<List<SourceState>> sourcesListFlow;

    public SourcesViewModel() {
        // Created on the main looper, so refreshes triggered by messages run and publish on the
        // main thread.
        Handler mainLooperHandler = new Handler(Looper.getMainLooper(), this);
        this.handler = mainLooperHandler;
        List<SourceState> emptyList = CollectionsKt.emptyList();
        this.sourcesState = StateFlowKt.MutableStateFlow(emptyList);
        this.sourcesListFlow = FlowKt.asStateFlow(this.sourcesState);
    }

    /**
     * Finds the SourceIcon whose initial icon equals the given resource id and returns its
     * disabled or active variant; when none matches it returns null, and callers then keep the
     * original id.
     */
    private static Integer resolveIcon(int initialIconResId, boolean disabled) {
        SourceIcon[] sourceIcons = SourceIcon.values();
        for (SourceIcon sourceIcon : sourceIcons) {
            Integer initialIcon = sourceIcon.getInitialIcon();
            if (initialIcon != null && initialIcon.intValue() == initialIconResId) {
                return disabled ? sourceIcon.getDisabledIcon() : sourceIcon.getActiveIcon();
            }
        }
        return null;
    }

    /**
     * Builds a fresh list each time. When the main controller or its source array is null it
     * returns without publishing, so the previous list stays.
     */
    private final void refreshSources() {
        ArrayList<SourceState> arrayList = new ArrayList<>(16);
        MainController mainController = ControllerHolder.getMainControllerInstance();
        if (mainController != null) {
            Source[] sources = mainController.getSourceController().getSources();
            if (sources == null) {
                return;
            }
            arrayList.ensureCapacity(sources.length);
            for (Source it : sources) {
                SourceType sourceType = it.getSourceType();
                // Sources lacking a type, disabled or disconnected are left out entirely rather
                // than shown disabled.
                if (sourceType != null && it.isEnabled() && it.isConnected()) {
                    // The drawable takes the disabled look when the source is not
                    // multiroom-allowed and multiroom is on, the same rule the second pass uses to
                    // disable the entry.
                    int sourceIconDrawable = SourceIconResolver.getSourceIconDrawable(it, it.isCurrentSource(), !it.isMultiroomAllow() && ControllerHolder.getMainControllerInstance().isMultiroomEnabled());
                    int sourceID = it.getSourceID();
                    boolean multiroomAllow = it.isMultiroomAllow();
                    String sourceName = ControllerHolder.getMainControllerInstance().getSourceController().getSourceName(it.getSourceID());
                    // Throws if the controller returns no name for this id.
                    Intrinsics.checkNotNullExpressionValue(sourceName, "getMainControllerInstanc\u2026r.getSourceName(sourceId)");
                    SourceUiDto sourceUiDto = new SourceUiDto(sourceType, sourceID, multiroomAllow, sourceIconDrawable, sourceName);
                    arrayList.add(new SourceState(sourceUiDto, false, null, null, null, 30, null));
                }
            }
            Source currentSource = ControllerHolder.getMainControllerInstance().getSourceController().getCurrentSource();
            // Second pass assigns state per entry. When there is no current source, the loop
            // changes nothing, so every entry keeps what its constructor set and none is disabled.
            for (SourceState sourceState : arrayList) {
                if (currentSource != null) {
                    SourceUiDto uiDto = sourceState.getUiDto();
                    boolean isCurrent = false;
                    // Sources that cannot play while multiroom is active are shown disabled
                    if (uiDto == null || (!uiDto.isAllowedInMultiroom() && ControllerHolder.getMainControllerInstance().isMultiroomEnabled())) {
                        SourceUiDto uiDto2 = sourceState.getUiDto();
                        if (uiDto2 != null) {
                            Integer disabledIcon = resolveIcon(uiDto2.getImageResId(), true);
                            if (disabledIcon != null) {
                                int disabledIconResId = disabledIcon.intValue();
                                SourceUiDto uiDto3 = sourceState.getUiDto();
                                if (uiDto3 != null) {
                                    uiDto3.setImageResId(disabledIconResId);
                                }
                            }
                        }
                        // The entry stays visible, but clicking it does nothing.
                        sourceState.setShouldDisable(true);
                        sourceState.setOnClick(NoOpAction.INSTANCE);
                    } else {
                        SourceUiDto uiDto4 = sourceState.getUiDto();
                        // Current-ness is matched by source id alone.
                        if (uiDto4 != null && uiDto4.getSourceId() == currentSource.getSourceID()) {
                            isCurrent = true;
                        }
                        if (isCurrent) {
                            SourceUiDto uiDto5 = sourceState.getUiDto();
                            if (uiDto5 != null) {
                                Integer activeIcon = resolveIcon(uiDto5.getImageResId(), false);
                                if (activeIcon != null) {
                                    int activeIconResId = activeIcon.intValue();
                                    SourceUiDto uiDto6 = sourceState.getUiDto();
                                    if (uiDto6 != null) {
                                        uiDto6.setImageResId(activeIconResId);
                                    }
                                }
                            }
                            sourceState.setBorderColor(BorderColor.SELECTED);
                            sourceState.setTextColor(TextColor.SELECTED);
                            sourceState.setShouldDisable(false);
                            sourceState.setOnClick(NotifyCurrentSourceAction.INSTANCE);
                        } else {
                            SourceUiDto uiDto7 = sourceState.getUiDto();
                            if (uiDto7 != null) {
                                // Other enabled entries get a SetCurrentSourceAction built from
                                // their own UI data; a null uiDto leaves onClick unset.
                                sourceState.setOnClick(new SetCurrentSourceAction(uiDto7));
                            }
                            sourceState.setShouldDisable(false);
                        }
                    }
                }
            }
            // Publishes a copied list, so collectors never see arrayList itself.
            List<SourceState> sourceStateList = CollectionsKt.toList(arrayList);
            this.sourcesState.setValue(sourceStateList);
        }
    }

    public final StateFlow<List<SourceState>> getSourcesListFlow() {
        return this.sourcesListFlow;
    }

    @Override // android.os.Handler.Callback
    public boolean handleMessage(Message msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        // Any listed code triggers a full rebuild and is consumed by returning true; other codes
        // return false.
        switch (msg.what) {
            case 2:
            case 32769:
            case 32770:
            case 32771:
            case 32772:
            case 35:
                refreshSources();
                return true;
            default:
                return false;
        }
    }

    /**
     * Registers on both controllers, then loads the list once so it does not stay empty until the
     * first message.
     */
    public final void initHandler() {
        ControllerHolder.getMainControllerInstance().getSourceController().addMessageHandler(this.handler);
        ControllerHolder.getMainControllerInstance().addMessageHandler(this.handler);
        refreshSources();
    }

    /**
     * This class has no onCleared, so the owner must call this to stop messages reaching it.
     */
    public final void removeHandlers() {
        ControllerHolder.getMainControllerInstance().getSourceController().removeMessageHandler(this.handler);
        ControllerHolder.getMainControllerInstance().removeMessageHandler(this.handler);
    }
}
