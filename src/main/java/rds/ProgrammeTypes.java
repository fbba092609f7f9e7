package rds;

import android.content.Context;

/**
 * Names of the RDS programme type (PTY) codes 0 to 31, as the European RDS table lists them. Code
 * 0 (no programme type) and codes out of range give an empty string.
 */
public final class ProgrammeTypes {
    private static final String[] NAMES = {
            "", "News", "Current Affairs", "Information", "Sport", "Education", "Drama", "Culture",
            "Science", "Varied", "Pop Music", "Rock Music", "Easy Listening", "Light Classical",
            "Serious Classical", "Other Music", "Weather", "Finance", "Children's Programmes",
            "Social Affairs", "Religion", "Phone In", "Travel", "Leisure", "Jazz Music",
            "Country Music", "National Music", "Oldies Music", "Folk Music", "Documentary",
            "Alarm Test", "Alarm"
    };

    private ProgrammeTypes() {
    }

    /**
     * The names are the same in every locale, so the context is not read.
     */
    public static String translateTypeCodeIntoString(Context context, int code) {
        if (code < 0 || code >= NAMES.length) {
            return "";
        }
        return NAMES[code];
    }
}
