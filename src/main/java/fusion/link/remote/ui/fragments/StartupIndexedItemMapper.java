/*
 * Turns an item function into an index function: invoke(index) reads that element of the captured
 * list and returns the wrapped function's result. StartupSettingsList passes it as the lazy
 * column's content-type lookup, and a null or non-numeric argument throws on the cast.
 */
package fusion.link.remote.ui.fragments;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class StartupIndexedItemMapper extends Lambda implements Function1 {
    final Function1 mapper;
    final List items;

    public StartupIndexedItemMapper(Function1 itemMapper, List listItems) {
        super(1);
        this.mapper = itemMapper;
        this.items = listItems;
    }

    @Override // Function1
    public Object invoke(Object intObj) {
        return invoke(((Number) intObj).intValue());
    }

    public final Object invoke(int index) {
        return this.mapper.invoke(items.get(index));
    }
}
