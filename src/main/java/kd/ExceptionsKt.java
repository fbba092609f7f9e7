/*
 * Attaches one throwable to another as suppressed, through the platform's implementation.
 */
package kd;

import kotlin.internal.PlatformImplementationsKt;

import kotlin.jvm.internal.Intrinsics;

class ExceptionsKt {
    public static void addSuppressed(Throwable e, Throwable exception) {
        Intrinsics.checkNotNullParameter(e, "<this>");
        Intrinsics.checkNotNullParameter(exception, "exception");
        // Adding a throwable to itself is skipped, since Throwable.addSuppressed rejects
        // self-suppression with IllegalArgumentException.
        if (e != exception) {
            PlatformImplementationsKt.IMPLEMENTATIONS.addSuppressed(e, exception);
        }
    }
}
