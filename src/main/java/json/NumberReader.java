/*
 * Reads one JSON number from a Gson stream reader, which may fail with IOException.
 */
package json;

import java.io.IOException;

import com.google.gson.stream.JsonReader;

public interface NumberReader {
    
    Number readNumber(final JsonReader reader) throws IOException;
    
}
