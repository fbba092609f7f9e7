/*
 * Supplies the production DSP update-check interval to UpdateIntervals' lazy delegate.
 */
package analytics;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ProductionDspIntervalSupplier extends Lambda<Long> implements Function0<Long> {
    public static final ProductionDspIntervalSupplier INSTANCE = new ProductionDspIntervalSupplier();

    ProductionDspIntervalSupplier() {
        super(0);
    }

    @Override
    public final Long invoke() {
        // One day in milliseconds: 86,400,000.
        return TimeUnit.DAYS.toMillis(1L);
    }
}
