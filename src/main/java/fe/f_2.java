package fe;

/**
 * This adds no members; it joins h_2<V> with k_2, which is used raw.
 */
public interface f_2<V> extends h_2<V>, k_2 {
}
