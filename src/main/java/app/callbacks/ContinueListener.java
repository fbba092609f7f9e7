package app.callbacks;

import com.koushikdutta.async.future.Continuation;

/**
 * Callback invoked to continue a task, with a CompletionListener
 * to report when the step is done.
 */
public interface ContinueListener {

    /**
     * Called to continue the task.
     * @param taskContext The context of the task.
     * @param completionListener The completion callback to call when the step is done.
     */
    void onContinue(Continuation taskContext, CompletionListener completionListener) throws Exception;
}
