package fe;

import kd.g_2;

/**
 * This adds no members and only joins a_2 with kd.g_2 over R.
 */
public interface e_2<R> extends a_2<R>, g_2<R> {
}
