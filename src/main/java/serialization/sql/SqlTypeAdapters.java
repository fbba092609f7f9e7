/*
 * Exposes Gson factories for java.sql date types only when the runtime has java.sql. A static
 * initializer probes java.sql.Date once at class load. If it is found, Gson's Date and Time
 * factories and the local Timestamp factory are copied in; otherwise all three stay null.
 */
package serialization.sql;

import java.sql.Date;
import java.sql.Timestamp;

import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.DefaultDateTypeAdapter.DateType;
import com.google.gson.internal.sql.SqlTypesSupport;

public final class SqlTypeAdapters {
  /**
   * True if the java.sql types used by these adapters are available.
   */
  public static final boolean sqlTypesAvailable;
  /**
   * Null whenever sqlTypesAvailable is false, so callers check that flag before using these
   * factories.
   */
  public static TypeAdapterFactory DATE_FACTORY;
  public static TypeAdapterFactory TIME_FACTORY;
  public static TypeAdapterFactory TIMESTAMP_FACTORY;

  static {
    boolean sqlTypesSupported;
    try {
      Class.forName("java.sql.Date");
      sqlTypesSupported = true;
    } catch (ClassNotFoundException e) {
      sqlTypesSupported = false;
    }
    sqlTypesAvailable = sqlTypesSupported;

    if (sqlTypesAvailable) {
      new DateType<Date>(Date.class) {
        @Override protected Date deserialize(java.util.Date date) {
          return new Date(date.getTime());
        }
      };
      new DateType<Timestamp>(Timestamp.class) {
        @Override protected Timestamp deserialize(java.util.Date date) {
          return new Timestamp(date.getTime());
        }
      };
      DATE_FACTORY = SqlTypesSupport.DATE_FACTORY;
      TIME_FACTORY = SqlTypesSupport.TIME_FACTORY;
      TIMESTAMP_FACTORY = TimestampAdapter.FACTORY;
    } else {
      DATE_FACTORY = null;
      TIME_FACTORY = null;
      TIMESTAMP_FACTORY = null;
    }
  }
}
