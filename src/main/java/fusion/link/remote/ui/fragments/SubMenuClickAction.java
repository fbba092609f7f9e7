/*
 * Zero-argument click callback attached to each startup settings row. It captures the fragment and
 * the row's title, and invoking it hands that title to the fragment's getOnClickFunction accessor
 * and then returns Unit.
 */
package fusion.link.remote.ui.fragments;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class SubMenuClickAction extends Lambda implements Function0 {
    final StartupPreferenceFragment fragment;
    final String title;

    SubMenuClickAction(StartupPreferenceFragment startupPreferenceFragment, String str) {
        super(0);
        this.fragment = startupPreferenceFragment;
        this.title = str;
    }

    @Override // Function0
    public Object invoke() {
        invokeClick();
        return Unit.INSTANCE;
    }

    public final void invokeClick() {
        StartupPreferenceFragment._access$getOnClickFunction(this.fragment, this.title);
    }
}
