package fe;

import kotlin.Function;
import kotlin.reflect.KCallable;

/**
 * This adds no members and only joins KCallable with Function over R.
 */
public interface e_2<R> extends KCallable<R>, Function<R> {
}
