/*
 * Gson-mapped release note holding a version string and change-log lines, read by
 * Update.getReleaseNotesString.
 */
package update;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public final class ReleaseNote {

   @SerializedName("$id")
   private String id;
   @SerializedName("version")
   private String version;
   @SerializedName("changeLog")
   private List<String> changeLog = null;

   public List<String> getChangeLog()
   {
      return changeLog;
   }
}
