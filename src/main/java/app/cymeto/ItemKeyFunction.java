/*
 * Turns a row index into a lazy-list key by fetching the element at that index from items and
 * passing it to keyFunction; an index outside the list throws from List.get.
 */
package app.cymeto;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class ItemKeyFunction extends Lambda implements Function1 {
    final Function1 keyFunction;
    final List items;

    @Override
    public Object invoke(Object obj) {
        return invoke(((Number) obj).intValue());
    }

    public ItemKeyFunction(Function1 function1, List list) {
        super(1);
        this.keyFunction = function1;
        this.items = list;
    }

    public final Object invoke(int i) {
        Object obj = this.items.get(i);
        return this.keyFunction.invoke(obj);
    }
}
