package app.callbacks;

import app.callback.TaskContext;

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
    void onContinue(TaskContext taskContext, CompletionListener completionListener) throws Exception;
}
