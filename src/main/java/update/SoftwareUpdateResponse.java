/*
 * Top-level Gson-mapped update response whose updates list holds Update entries; the list stays
 * null when the JSON lacks an updates key.
 */
package update;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public final class SoftwareUpdateResponse {

   @SerializedName("$id")
   private String id;
   @SerializedName("updates")
   private List<Update> updates = null;

   public List<Update> getUpdates()
   {
      return updates;
   }

   @Override
   public String toString() {
      return "SoftwareUpdateResponse{" +
              "id='" + id + '\'' +
              ", updates=" + updates +
              '}';
   }
}
