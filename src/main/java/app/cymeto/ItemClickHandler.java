/*
 * Bridges a row's no-argument click callback to the list's five-argument onClick. It holds the
 * callback and the item the row was built for.
 */
package app.cymeto;

import app.headunit.CymeToItem;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function5;

import kotlin.jvm.internal.Lambda;

final class ItemClickHandler extends Lambda implements Function0 {
    final Function5<Integer, Integer, Integer, Integer, String, Unit> onClick;
    final CymeToItem item;

    @Override
    public Object invoke() {
        invokeClick();
        return Unit.INSTANCE;
    }

    ItemClickHandler(Function5<? super Integer, ? super Integer, ? super Integer, ? super Integer, ? super String, Unit> function5, CymeToItem cymeToItem) {
        super(0);
        this.onClick = (Function5<Integer, Integer, Integer, Integer, String, Unit>) function5;
        this.item = cymeToItem;
    }

    /**
     * Reads the four IP values and the system id from the stored item when clicked and passes them
     * in that order, each number boxed as an Integer.
     */
    public final void invokeClick() {
        Function5<Integer, Integer, Integer, Integer, String, Unit> function5 = this.onClick;
        CymeToItem cymeToItem = this.item;
        function5.invoke(Integer.valueOf(cymeToItem.getIp1()), Integer.valueOf(cymeToItem.getIp2()), Integer.valueOf(cymeToItem.getIp3()), Integer.valueOf(cymeToItem.getIp4()), cymeToItem.getSystemId());
    }
}
