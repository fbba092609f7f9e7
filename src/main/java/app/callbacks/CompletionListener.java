package app.callbacks;

/**
 * Callback invoked when an asynchronous call has completed.
 */
public interface CompletionListener {

    /**
     * Called when an asynchronous call has completed.
     *
     * @param exception If not null, the exception raised by the asynchronous call.
     */
    void onCompleted(Exception exception);

    final class EmptyCompletionListener implements CompletionListener {

        @Override
        public void onCompleted(Exception exception) {

        }
    }
}
