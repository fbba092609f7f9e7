package fe;

import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;

public interface j_2<D, E, V> extends KProperty<V>, Function2<D, E, V> {

    V get(D d, E e);

    a_2<D, E, V> getGetter();

    /**
     * The getter of this property: a KProperty.Getter that is also called with both receivers,
     * so getGetter returns j_2.a_2.
     */
    interface a_2<D, E, V> extends e_2<V>, KProperty.Getter<V>, Function2<D, E, V> {
    }
}
