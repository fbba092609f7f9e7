/*
 * Gson-mapped update entry that nests a Deliverable, an Installation and a list of ReleaseNote
 * objects, and derives display text and a numeric version from them. getReleaseNotesString
 * flattens the first note's change log, and getVersion parses the version string, falling back to
 * 0.0 with a debug log on bad or missing input.
 */
package update;

import java.util.List;
import com.google.gson.annotations.SerializedName;
import timber.log.Timber;

public final class Update {

    @SerializedName("$id")
    private String id;
    @SerializedName("partNumber")
    private String partNumber;
    @SerializedName("productName")
    private String productName;
    @SerializedName("version")
    private String version;
    @SerializedName("isPrimaryFirmware")
    private Boolean isPrimaryFirmware;
    @SerializedName("dataType")
    private String dataType;
    @SerializedName("description")
    private String description;
    @SerializedName("locale")
    private String locale;
    @SerializedName("severity")
    private String severity;
    @SerializedName("eulaUrl")
    private String eulaUrl;
    @SerializedName("deliverable")
    private Deliverable deliverable;
    @SerializedName("installation")
    private Installation installation;
    @SerializedName("releaseNotes")
    private List<ReleaseNote> releaseNotes = null;

   public Deliverable getDeliverable()
   {
      return deliverable;
   }

   public String getPartNumber()
   {
      return partNumber;
   }

   /**
    * Returns each line of the first note's change log followed by a newline, e.g. ["Fix A", "Fix
    * B"] gives "Fix A\nFix B\n"; a null or empty note list or a null change log yields "".
    */
   public String getReleaseNotesString()
    {
        StringBuilder changeLog = new StringBuilder();
        if(releaseNotes != null && !releaseNotes.isEmpty()) {

            // Only the first release note's change log is shown
            if(releaseNotes.get(0).getChangeLog() != null) {
                for(String log : releaseNotes.get(0).getChangeLog()) {
                    changeLog.append(log).append("\n");
                }
            }
           return changeLog.toString();
        }
        else
            return "";
    }

    /**
     * Double.valueOf throws NullPointerException for a null version and NumberFormatException for
     * text like "v2"; both are logged and mapped to 0.0, while "2.5" gives 2.5.
     */
    public double getVersion(){
        try {
            return Double.valueOf(getVersionString());
        }
        catch (NumberFormatException | NullPointerException e){
            Timber.d(e);
            return 0.0;
        }
    }

    public String getVersionString(){
        return version;
    }

   @Override
   public String toString() {
      return "Update{" +
              "id='" + id + '\'' +
              ", partNumber='" + partNumber + '\'' +
              ", productName='" + productName + '\'' +
              ", version='" + version + '\'' +
              ", isPrimaryFirmware=" + isPrimaryFirmware +
              ", dataType='" + dataType + '\'' +
              ", description='" + description + '\'' +
              ", locale='" + locale + '\'' +
              ", severity='" + severity + '\'' +
              ", releaseNotes=" + releaseNotes +
              ", eulaUrl='" + eulaUrl + '\'' +
              ", deliverable=" + deliverable +
              ", installation=" + installation +
              '}';
   }
}
