/*
 * Supplies the production software update-check interval, which UpdateIntervals reads lazily.
 */
package analytics;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ProductionSoftwareIntervalSupplier extends Lambda<Long> implements Function0<Long> {
    public static final ProductionSoftwareIntervalSupplier INSTANCE = new ProductionSoftwareIntervalSupplier();

    ProductionSoftwareIntervalSupplier() {
        super(0);
    }

    @Override
    public final Long invoke() {
        // Seven days in milliseconds: 604,800,000.
        return TimeUnit.DAYS.toMillis(7L);
    }
}
