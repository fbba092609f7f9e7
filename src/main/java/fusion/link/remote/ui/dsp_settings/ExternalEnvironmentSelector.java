/*
 * Callback that turns a chosen DspObject into an environment string for the fragment's view model,
 * then passes the captured flag and false to _access$ExternalAmplifierDspSettings$lambda$6, which
 * ExternalSecondFlagOn and ExternalSecondFlagOff also call.
 */
package fusion.link.remote.ui.dsp_settings;

import androidx.compose.runtime.MutableState;
import fusion.link.util.dsp.device_objects.DspObject;
import fusion.link.util.dsp.device_objects.EnvironmentObj;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Passes the value of the selected environment to the view model, or an empty string when there is none, and clears
 * the environment selector flag
 */
final class ExternalEnvironmentSelector extends Lambda implements Function1<DspObject, Unit> {

    final ExternalAmplifierDspFragment fragment;
    final MutableState<Boolean> flag;

    ExternalEnvironmentSelector(ExternalAmplifierDspFragment fragment, MutableState<Boolean> flag) {
        super(1);
        this.fragment = fragment;
        this.flag = flag;
    }


    public void invokeImpl(DspObject selected) {
        Intrinsics.checkNotNullParameter(selected, "selected");
        // A DspObject that is not an EnvironmentObj is not rejected; it becomes null here instead
        // of failing a cast.
        EnvironmentObj selectedObj = selected instanceof EnvironmentObj ? (EnvironmentObj) selected : null;
        String value = selectedObj == null ? null : selectedObj.getValue();
        // That case and a null getValue both end as "", so setEnvironment never receives null; an
        // EnvironmentObj whose value is "x" sends "x".
        ExternalAmplifierDspFragment._access$getViewModel(fragment).setEnvironment(value == null ? "" : value);
        ExternalAmplifierDspFragment._access$ExternalAmplifierDspSettings$lambda$6(flag, false);
    }

    @Override
    public Unit invoke(DspObject dspObject) {
        invokeImpl(dspObject);
        return Unit.INSTANCE;
    }
}
