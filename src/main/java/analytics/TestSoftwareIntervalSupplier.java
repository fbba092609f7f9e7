/*
 * Supplies the test software update-check interval, read lazily by UpdateIntervals.
 */
package analytics;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class TestSoftwareIntervalSupplier extends Lambda<Long> implements Function0<Long> {
    public static final TestSoftwareIntervalSupplier INSTANCE = new TestSoftwareIntervalSupplier();

    TestSoftwareIntervalSupplier() {
        super(0);
    }

    @Override
    public final Long invoke() {
        // Fifteen minutes in milliseconds: 900,000.
        return TimeUnit.MINUTES.toMillis(15L);
    }
}
