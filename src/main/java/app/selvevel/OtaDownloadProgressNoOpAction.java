/*
 * Do-nothing singleton Function0 whose invoke returns Unit without side effects, suitable as the
 * click action while a download is still in progress.
 */
package app.selvevel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class OtaDownloadProgressNoOpAction extends Lambda implements Function0 {
    public static final OtaDownloadProgressNoOpAction INSTANCE = new OtaDownloadProgressNoOpAction();

    OtaDownloadProgressNoOpAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        invokeVoid();
        return Unit.INSTANCE;
    }

    public final void invokeVoid() {
    }
}
