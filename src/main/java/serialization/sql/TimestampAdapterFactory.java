package serialization.sql;

import java.sql.Timestamp;
import java.util.Date;

import json.AdapterFactory;
import json.AdapterLookup;
import json.ValueAdapter;
import reflect.TypeToken;

final class TimestampAdapterFactory implements AdapterFactory {
  @Override public <T> ValueAdapter<T> create(AdapterLookup lookup, TypeToken<T> type) {
    // Only the exact Timestamp class matches. Subclasses also get null.
    if (type.getRawType() != Timestamp.class) return null;

    // The Date adapter is looked up once, when this factory creates the adapter.
    final ValueAdapter<Date> dateAdapter = lookup.getAdapter(Date.class);
    return (ValueAdapter<T>) new TimestampAdapter(dateAdapter);
  }
}
