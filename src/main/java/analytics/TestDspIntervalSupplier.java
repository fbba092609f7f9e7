/*
 * Supplies the test DSP update-check interval for UpdateIntervals' lazy delegate.
 */
package analytics;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class TestDspIntervalSupplier extends Lambda<Long> implements Function0<Long> {
    public static final TestDspIntervalSupplier INSTANCE = new TestDspIntervalSupplier();

    TestDspIntervalSupplier() {
        super(0);
    }

    @Override
    public final Long invoke() {
        // Two minutes in milliseconds: 120,000.
        return TimeUnit.MINUTES.toMillis(2L);
    }
}
