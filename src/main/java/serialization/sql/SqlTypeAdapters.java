package serialization.sql;

import java.sql.Date;
import java.sql.Timestamp;

import dates.DateType;
import json.AdapterFactory;

public final class SqlTypeAdapters {
  /**
   * True if the java.sql types used by these adapters are available.
   */
  public static final boolean sqlTypesAvailable;
  public static AdapterFactory DATE_FACTORY;
  public static AdapterFactory TIME_FACTORY;
  public static AdapterFactory TIMESTAMP_FACTORY;

  static {
    boolean sqlTypesSupported;
    try {
      // Probes by name so this class still loads on runtimes without java.sql.
      Class.forName("java.sql.Date");
      sqlTypesSupported = true;
    } catch (ClassNotFoundException e) {
      sqlTypesSupported = false;
    }
    // Copied into the final field only after the probe, since a final field cannot be assigned
    // inside try/catch.
    sqlTypesAvailable = sqlTypesSupported;

    if (sqlTypesAvailable) {
      new DateType<Date>(Date.class) {
      };
      new DateType<Timestamp>(Timestamp.class) {
      };
      // When java.sql is missing, all three factories stay null. Callers must check
      // sqlTypesAvailable or null before use.
      DATE_FACTORY = SqlDateAdapter.FACTORY;
      TIME_FACTORY = SqlTimeAdapter.FACTORY;
      TIMESTAMP_FACTORY = TimestampAdapter.FACTORY;
    } else {
      DATE_FACTORY = null;
      TIME_FACTORY = null;
      TIMESTAMP_FACTORY = null;
    }
  }
}
