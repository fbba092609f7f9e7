package fe;

import kotlin.reflect.KProperty;

/**
 * This adds no members; it joins h_2<V> with KProperty<V>.
 */
public interface f_2<V> extends h_2<V>, KProperty<V> {
}
