/*
 * Zero-argument click callback that SourceItemRenderer attaches to each grid cell; invoking it
 * runs the captured SourceState's own onClick and then returns Unit.
 */
package fusion.link.remote.ui.fragments;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import app.menu.SourceState;

final class SourceClickAction extends Lambda implements Function0 {
    final SourceState source;

    SourceClickAction(SourceState SourceState) {
        super(0);
        this.source = SourceState;
    }

    @Override // Function0
    public Object invoke() {
        invokeClick();
        return Unit.INSTANCE;
    }

    public final void invokeClick() {
        this.source.getOnClick().invoke();
    }
}
