/*
 * Callback that turns a chosen DspObject into an environment string for
 * SubwooferAmplifierDspFragment's view model, then passes the captured flag and false to
 * _access$SubwooferAmplifierDspSettings$lambda$6, which SubwooferSecondFlagOn and
 * SubwooferSecondFlagOff also call.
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
final class SubwooferEnvironmentSelector extends Lambda implements Function1<DspObject, Unit> {

    final SubwooferAmplifierDspFragment fragment;
    final MutableState<Boolean> flag;

    SubwooferEnvironmentSelector(SubwooferAmplifierDspFragment fragment, MutableState<Boolean> flag) {
        super(1);
        this.fragment = fragment;
        this.flag = flag;
    }


    public void invokeImpl(DspObject selected) {
        Intrinsics.checkNotNullParameter(selected, "selected");
        // A DspObject of another type is not rejected; it becomes null here instead of failing a
        // cast.
        EnvironmentObj selectedObj = selected instanceof EnvironmentObj ? (EnvironmentObj) selected : null;
        String value = selectedObj == null ? null : selectedObj.getValue();
        // That case and a null getValue both send "", so setEnvironment never gets null; a value
        // "x" is sent as "x".
        SubwooferAmplifierDspFragment._access$getViewModel(fragment).setEnvironment(value == null ? "" : value);
        SubwooferAmplifierDspFragment._access$SubwooferAmplifierDspSettings$lambda$6(flag, false);
    }

    @Override
    public Unit invoke(DspObject dspObject) {
        invokeImpl(dspObject);
        return Unit.INSTANCE;
    }
}
