package app.callbacks;

/**
 * WriteableListener is a callback interface to define the
 * behavior that an app will receive when the data destination
 * becomes writeable.
 */
public interface WriteableListener {

    /**
     * Called when the data destination is now writeable.
     */
    void onWriteable();
}
