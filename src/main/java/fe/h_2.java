package fe;

public interface h_2<V> extends k_2<V>, xd.a_2<V> {
    /**
     * This get takes no argument, unlike the keyed get in i_2 and j_2.
     */
    V get();
}
