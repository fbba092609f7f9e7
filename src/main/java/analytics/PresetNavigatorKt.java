/*
 * Steps cyclically through a list of preset ids. find gives the first index that holds an id, or
 * -1. getNextPreset and getPreviousPreset wrap around both ends of the list, and an empty list
 * returns 0.
 */
package analytics;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PresetNavigatorKt {
    public static final int find(long j, List<Long> presets) {
        Intrinsics.checkNotNullParameter(presets, "presets");
        int i = 0;
        while (true) {
            if (i >= presets.size() || presets.get(i).longValue() == j) {
                if (i >= presets.size()) {
                    i = -1;
                }
                return i;
            }
            i++;
        }
    }

    public static final long getNextPreset(long j, List<Long> presets) {
        Intrinsics.checkNotNullParameter(presets, "presets");
        if (presets.isEmpty()) {
            return 0;
        }
        int index = find(j, presets);
        // The last id or an unknown id wraps to the first. For example, with [10, 20, 30], the
        // next preset after 30 or after 99 is 10.
        if (index == -1 || index == presets.size() - 1) {
            index = -1;
        }
        return presets.get(index + 1).longValue();
    }

    public static final long getPreviousPreset(long j, List<Long> presets) {
        Intrinsics.checkNotNullParameter(presets, "presets");
        if (presets.isEmpty()) {
            return 0;
        }
        int index = find(j, presets);
        // The first id or an unknown id wraps to the last. For example, with [10, 20, 30], the
        // previous preset before 10 is 30 and before 20 is 10.
        if (index == -1 || index == 0) {
            index = presets.size();
        }
        return presets.get(index - 1).longValue();
    }
}
