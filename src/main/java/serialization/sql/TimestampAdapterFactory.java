/*
 * Gson factory that serves only java.sql.Timestamp and wraps the Date adapter of the same Gson
 * instance, so Timestamp formatting follows that Gson's date settings.
 */
package serialization.sql;

import java.sql.Timestamp;
import java.util.Date;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

final class TimestampAdapterFactory implements TypeAdapterFactory {
  @Override public <T> TypeAdapter<T> create(Gson lookup, TypeToken<T> type) {
    // Exact raw-type match: any other type, subclasses included, gets null, which lets Gson try
    // its next factory.
    if (type.getRawType() != Timestamp.class) return null;

    final TypeAdapter<Date> dateAdapter = lookup.getAdapter(Date.class);
    return (TypeAdapter<T>) new TimestampAdapter(dateAdapter);
  }
}
