package json;

/**
 * Offers message-only, message-with-cause and cause-only forms, all passed to JsonException.
 */
public final class JsonIoException extends JsonException {
    
    public JsonIoException(final String message) {
        super(message);
    }
    
    public JsonIoException(final String message, final Throwable cause) {
        super(message, cause);
    }
    
    public JsonIoException(final Throwable cause) {
        super(cause);
    }
}
