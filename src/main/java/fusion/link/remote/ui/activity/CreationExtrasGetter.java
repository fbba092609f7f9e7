/*
 * Supplies CreationExtras to a view model lookup, preferring a producer given by the caller and
 * otherwise the activity's defaults. FileSendingStatusActivity passes a null producer, so there it
 * always yields the defaults.
 */
package fusion.link.remote.ui.activity;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreationExtrasGetter extends Lambda<CreationExtras>
        implements Function0<CreationExtras> {

    final Function0 initializer;
    final ComponentActivity activity;

    public CreationExtrasGetter(Function0 extrasProducer, ComponentActivity componentActivity) {
        super(0);
        this.initializer = extrasProducer;
        this.activity = componentActivity;
    }

    @Override
    public final CreationExtras invoke() {
        Function0 producer = this.initializer;
        // A null producer and a producer that returns null both fall through to the activity's
        // default extras below.
        CreationExtras extras = producer != null ? (CreationExtras) producer.invoke() : null;
        if (extras != null) {
            return extras;
        }
        return this.activity.getDefaultViewModelCreationExtras();
    }
}
