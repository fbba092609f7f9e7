/*
 * Maps a file name's extension to a content type through the static contentTypes table and returns
 * null when no entry matches.
 */
package app.mime;

import java.util.Hashtable;

public class MimeTypes {
    static Hashtable<String, String> contentTypes = new Hashtable<>();

    static {
        new Hashtable<>();
    }

    // Looks up the content type registered for the file name's extension.
    public static String tryGetContentType(String str) {
        // Takes the text after the last dot, so for archive.tar.gz the key is gz. A name with no
        // dot returns null, and a null name throws NullPointerException here.
        int lastIndexOf = str.lastIndexOf(".");
        if (lastIndexOf != -1) {
            String extension = str.substring(lastIndexOf + 1);
            String contentType = contentTypes.get(extension);
            if (contentType != null) {
                return contentType;
            }
        }
        return null;
    }
}
