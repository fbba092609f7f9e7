/*
 * Declares a Kotlin class reference that exposes a simple name and an instance test.
 */
package fe;

import kotlin.reflect.KClassifier;

public interface b_2<T> extends KClassifier {
    String getSimpleName();

    boolean isInstance(Object obj);
}
