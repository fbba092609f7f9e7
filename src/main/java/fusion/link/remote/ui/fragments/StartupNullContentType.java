/*
 * Stateless function that returns null for any item, so all column rows share one null content
 * type; INSTANCE is the shared copy.
 */
package fusion.link.remote.ui.fragments;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class StartupNullContentType extends Lambda implements Function1 {
    public static final StartupNullContentType INSTANCE = new StartupNullContentType();

    public StartupNullContentType() {
        super(1);
    }

    @Override // Function1
    public final Void invoke(Object obj) {
        return null;
    }
}
