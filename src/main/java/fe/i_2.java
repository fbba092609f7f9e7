package fe;

import xd.l_2;

public interface i_2<T, V> extends k_2<V>, l_2<T, V> {

    V get(T t);

    a_2<T, V> getGetter();

    /**
     * This nested a_2 shadows fe.a_2, so getGetter returns i_2.a_2.
     */
    interface a_2<T, V> extends e_2, l_2<T, V> {
    }
}
