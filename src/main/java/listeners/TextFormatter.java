package listeners;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import timber.log.Timber;

/**
 * Logs how a remote config fetch and activate ended. The result is true when new values were
 * activated.
 */
public final class TextFormatter implements OnCompleteListener<Boolean> {
    @Override
    public void onComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            Timber.d("Remote config activated: %s", task.getResult());
        } else {
            Timber.d(task.getException(), "Remote config fetch failed");
        }
    }
}
