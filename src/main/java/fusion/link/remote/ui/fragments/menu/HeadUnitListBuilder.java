/*
 * Fills a lazy list with one row per head-unit entry, capturing the list and the menu fragment so
 * that each row can call back into it. Each row renders through HeadUnitItem. A known head unit
 * shows its name, with the model as subtitle. Without one, the paired Bluetooth device name is
 * shown alone, and an entry with neither composes nothing visible. Tapping a row restarts the
 * fragment's close timer, hides the lost-connection dialog and hands the entry to the view model
 * for selection, and every composed row also restarts the fragment's timeout timer.
 */
package fusion.link.remote.ui.fragments.menu;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import fusion.link.objects.HeadUnit;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import fenledex.HeadUnitComposablesKt;

import app.viewmodel.HeadUnitViewModel.HeadUnitDao;

/**
 * Has the shape of a LazyListScope content block, taking the scope and returning Unit, so an
 * instance can be handed straight to a lazy column.
 */
final class HeadUnitListBuilder extends Lambda<Unit> implements Function1<LazyListScope, Unit> {
    final List<HeadUnitDao> headUnits;
    final MenuSelectHeadUnitFragment fragment;

    HeadUnitListBuilder(List<HeadUnitDao> list, MenuSelectHeadUnitFragment fragment) {
        super(1);
        this.headUnits = list;
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(LazyListScope lazyColumn) {
        Intrinsics.checkNotNullParameter(lazyColumn, "lazyListScope");
        final List<HeadUnitDao> list = this.headUnits;
        final MenuSelectHeadUnitFragment fragment = this.fragment;

        // Item count is the list size when the block runs. The null key leaves items keyed by
        // position, and the content-type function maps every entry to null, so all rows share one
        // type.
        lazyColumn.items(
                list.size(),
                null,
                new Function1<Integer, Object>() {
                    @Override
                    public Object invoke(Integer index) {
                        return NullKeyFunction.INSTANCE.invoke(list.get(index));
                    }
                },
                (Function4) ComposableLambdaKt.composableLambdaInstance(
                        -632812321,
                        true,
                        new Function4<LazyItemScope, Integer, Composer, Integer, Unit>() {
                            @Override
                            public Unit invoke(LazyItemScope scope, Integer integer, Composer composer, Integer integer2) {
                                // Bridges the boxed generic Function4 call to the primitive
                                // overload below, unboxing the index and flags.
                                invoke(scope, integer.intValue(), composer, integer2.intValue());
                                return Unit.INSTANCE;
                            }

                            public final void invoke(LazyItemScope items, int index, Composer composer, int changed) {
                                Intrinsics.checkNotNullParameter(items, "lazyItemScope");
                                int i2 = changed;
                                // If the caller has not already reported the scope's state in
                                // these bits, ask the composer, recording 4 when it changed or 2
                                // when it is the same.
                                if ((changed & 14) == 0) {
                                    i2 |= composer.changed(items) ? 4 : 2;
                                }
                                // Same check for the index in the next bit group: 32 when it
                                // changed, 16 when it is unchanged.
                                if ((changed & 112) == 0) {
                                    i2 |= composer.changed(index) ? 32 : 16;
                                }
                                // The row body is skipped only when the masked flags equal 146 and
                                // the composer allows skipping; any other combination composes the
                                // row again.
                                if ((i2 & 731) == 146 && composer.getSkipping()) {
                                    composer.skipToGroupEnd();
                                    return;
                                }
                                // Trace markers are emitted only while a trace is running; the
                                // matching end call sits at the bottom of the body.
                                if (ComposerKt.isTraceInProgress()) {
                                    ComposerKt.traceEventStart(-632812321, i2, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:144)");
                                }
                                // The index is read against the captured list, so that list must
                                // still hold at least index + 1 entries when rows compose.
                                Object objItem = list.get(index);
                                final HeadUnitDao headUnitDao = (HeadUnitDao) objItem;
                                // A null head unit leaves displayHeadDevices false, which routes
                                // the row to the Bluetooth fallback below.
                                HeadUnit headUnit = headUnitDao.getHeadUnitDevice();
                                composer.startReplaceableGroup(-1102439208);
                                boolean displayHeadDevices = false;

                                if (headUnit != null) {
                                    // The model becomes the subtitle only when it differs from the
                                    // name. A name of "Cabin" with model "Cabin" gives no
                                    // subtitle, while name "Cabin" with model "Model A" shows
                                    // "Model A".
                                    String subTitle = !Intrinsics.areEqual(headUnit.getName(), headUnit.getModel()) ? headUnit.getModel() : null;
                                    String string = headUnit.getName();
                                    Intrinsics.checkNotNullExpressionValue(string, "headUnit.name");

                                    HeadUnitComposablesKt.HeadUnitItem(
                                            string,
                                            subTitle,
                                            headUnitDao.getIcon(),
                                            fragment.getViewModel().isConnectedToHeadUnit(headUnitDao),
                                            new Function0<Unit>() {

                                                @Override
                                                public Unit invoke() {
                                                    // A tap first restarts the close timer and hides the
                                                    // lost-connection dialog, then hands the selection
                                                    // on.
                                                    fragment.restartCloseTimer();
                                                    fragment.getViewModel().hideLostConnectionDialog();

                                                    Context context = fragment.getContext();
                                                    // Context is null once the fragment is detached. The
                                                    // selection is then skipped, although the timer and
                                                    // dialog steps above have already run.
                                                    if (context != null) {
                                                        fragment.getViewModel().onHeadUnitSelected(headUnitDao, fragment.getActivity(), context);
                                                    }
                                                    return Unit.INSTANCE;
                                                }
                                            },
                                            composer,
                                            0
                                    );

                                    displayHeadDevices = true;
                                }

                                // The group closes before the fallback, so a Bluetooth-named row
                                // is composed outside it.
                                composer.endReplaceableGroup();

                                // Without a known head unit, fall back to the Bluetooth device name
                                if (displayHeadDevices == false) {
                                    // Fallback for entries without a head unit: only an entry with
                                    // a device and a readable name gets a row.
                                    BluetoothDevice device = headUnitDao.getBluetoothDevice();

                                    if (device != null) {
                                        String name = device.getName();
                                        // BluetoothDevice.getName can return null, and such an
                                        // entry is left without a row.
                                        if (name != null) {
                                            Intrinsics.checkNotNullExpressionValue(name, "name");

                                            HeadUnitComposablesKt.HeadUnitItem(
                                                    name,
                                                    null,
                                                    headUnitDao.getIcon(),
                                                    fragment.getViewModel().isConnectedToHeadUnit(headUnitDao),
                                                    new Function0<Unit>() {

                                                        @Override
                                                        public Unit invoke() {
                                                            // Same tap handling as the head-unit row above.
                                                            fragment.restartCloseTimer();
                                                            fragment.getViewModel().hideLostConnectionDialog();

                                                            Context context = fragment.getContext();

                                                            if (context != null) {
                                                                fragment.getViewModel().onHeadUnitSelected(headUnitDao, fragment.getActivity(), context);
                                                            }
                                                            return Unit.INSTANCE;
                                                        }
                                                    },
                                                    composer,
                                                    48
                                            );
                                        }
                                    }
                                }
                                // Runs for every composed row, including rows that rendered
                                // nothing, so each composition of any row restarts the timeout
                                // timer.
                                fragment.restartTimeOutTimer();
                                if (ComposerKt.isTraceInProgress()) {
                                    ComposerKt.traceEventEnd();
                                }
                            }
                        }
                )
        );
        return Unit.INSTANCE;
    }
}
