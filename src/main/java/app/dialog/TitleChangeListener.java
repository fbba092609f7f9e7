package app.dialog;

/**
 * Listener for Title Change events.
 */
public interface TitleChangeListener {
    void onTitleChanged(String newTitle);
}
