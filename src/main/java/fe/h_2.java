/*
 * Declares a property with no receiver; get returns its value, and it is callable as Function0.
 */
package fe;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

public interface h_2<V> extends KProperty<V>, Function0<V> {
    V get();
}
