/*
 * Converts values of type T to and from JSON through Gson's streaming reader and writer.
 * Subclasses supply read and write. nullSafe wraps an adapter so JSON null and Java null map to
 * each other before the subclass code runs. toJsonTree runs write against an in-memory writer to
 * get a JsonElement.
 */
package json;

import java.io.IOException;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.internal.bind.JsonTreeWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public abstract class ValueAdapter<T> {
    
    public abstract T read(final JsonReader in) throws IOException;
    
    public abstract void write(final JsonWriter out, final T value) throws IOException;
    
    public final ValueAdapter<T> nullSafe() {
        return new ValueAdapter<T>() {
            @Override
            public T read(final JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    // Consumes the null token so the reader moves past it; without this the next
                    // read would see the same null.
                    in.nextNull();
                    return null;
                }
                return ValueAdapter.this.read(in);
            }
            
            @Override
            public void write(final JsonWriter out, final T value) throws IOException {
                if (value == null) {
                    out.nullValue();
                    return;
                }
                // Only reached with a non-null value, so the wrapped write never has to handle
                // null itself.
                ValueAdapter.this.write(out, value);
            }
        };
    }
    
    /**
     * Writes into an in-memory tree instead of a stream. Any IOException is rethrown unchecked as
     * JsonIOException.
     */
    public final JsonElement toJsonTree(final T src) {
        try {
            // JsonTreeWriter collects the written tokens into a tree; get() returns the finished
            // element once write has completed one whole value.
            final JsonTreeWriter jsonWriter = new JsonTreeWriter();
            this.write(jsonWriter, src);
            return jsonWriter.get();
        }
        catch (IOException e) {
            throw new JsonIOException(e);
        }
    }
}
