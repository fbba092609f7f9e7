package fe;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

public interface i_2<T, V> extends KProperty<V>, Function1<T, V> {

    V get(T t);

    a_2<T, V> getGetter();

    /**
     * The getter of this property: a KProperty.Getter that is also called with the receiver, so
     * getGetter returns i_2.a_2.
     */
    interface a_2<T, V> extends e_2<V>, KProperty.Getter<V>, Function1<T, V> {
    }
}
