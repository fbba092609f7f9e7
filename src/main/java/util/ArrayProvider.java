package util;

/**
 * Enum states kept as plain ints: a state is its ordinal + 1, and 0 stands for none.
 */
public final class ArrayProvider {

    private ArrayProvider() {
    }

    public static int ordinal(int state) {
        return state - 1;
    }

    public static int toIndex(int state) {
        return state - 1;
    }

    // All states 1..count, in ordinal order.
    public static int[] values(int count) {
        int[] states = new int[count];
        for (int i = 0; i < count; i++) {
            states[i] = i + 1;
        }
        return states;
    }
}
