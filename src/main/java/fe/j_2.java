package fe;

import xd.p_2;

public interface j_2<D, E, V> extends k_2<V>, p_2<D, E, V> {

    V get(D d, E e);

    a_2<D, E, V> getGetter();

    /**
     * This nested a_2 shadows fe.a_2, so getGetter returns j_2.a_2.
     */
    interface a_2<D, E, V> extends e_2, p_2<D, E, V> {
    }
}
