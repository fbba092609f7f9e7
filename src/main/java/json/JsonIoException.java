package json;

import com.google.gson.JsonParseException;

/**
 * Offers message-only, message-with-cause and cause-only forms, all passed to JsonParseException.
 */
public final class JsonIoException extends JsonParseException {
    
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
