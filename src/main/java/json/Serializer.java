/*
 * Turns a value of type T into a JSON tree element, given its declared Type and Gson's
 * serialization context.
 */
package json;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

public interface Serializer<T> {
    
    JsonElement serialize(final T t, final Type type, final JsonSerializationContext jsonSerializationContext);
    
}
