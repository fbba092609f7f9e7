/*
 * Gson adapter for java.sql.Timestamp that hands all JSON work to a Date adapter. Reading turns
 * the parsed Date's milliseconds into a Timestamp, and writing passes the Timestamp on as a Date,
 * since Timestamp extends java.util.Date.
 */
package serialization.sql;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

final class TimestampAdapter extends TypeAdapter<Timestamp> {
  static final TypeAdapterFactory FACTORY = new TimestampAdapterFactory();

  private final TypeAdapter<Date> dateAdapter;

  /**
   * The raw parameter type lets any TypeAdapter in unchecked. It must produce and accept
   * java.util.Date.
   */
  TimestampAdapter(TypeAdapter dateAdapter) {
    this.dateAdapter = dateAdapter;
  }

  @Override public Timestamp read(JsonReader reader) throws IOException {
    Date date = dateAdapter.read(reader);
    // A null from the Date adapter stays null; example: a getTime() of 1500 gives a Timestamp 1.5
    // s after the epoch.
    return date != null ? new Timestamp(date.getTime()) : null;
  }

  @Override public void write(JsonWriter writer, Timestamp value) throws IOException {
    dateAdapter.write(writer, value);
  }
}
