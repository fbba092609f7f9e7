package fe;

/**
 * Only a simple name and an instance test are declared; T appears in neither.
 */
public interface b_2<T> extends d_2 {
    String getSimpleName();

    boolean isInstance(Object obj);
}
