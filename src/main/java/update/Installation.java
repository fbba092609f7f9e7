/*
 * Gson-mapped installation settings for an update, such as target path, file name, order,
 * instruction lines and restart or delta flags; it has no getters, so its values are visible only
 * through toString.
 */
package update;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public final class Installation {

   @SerializedName("$id")
   private String id;
   @SerializedName("isProductInstalled")
   private Boolean isProductInstalled;
   @SerializedName("isReinstall")
   private Boolean isReinstall;
   @SerializedName("path")
   private String path;
   @SerializedName("fileName")
   private String fileName;
   /**
    * Boxed Long and Boolean fields hold null when the JSON omits the key.
    */
   @SerializedName("order")
   private Long order;
   @SerializedName("instructions")
   private List<String> instructions;
   @SerializedName("isRestartRequired")
   private Boolean isRestartRequired;
   @SerializedName("isDelta")
   private Boolean isDelta;

   /**
    * Builds a single-line string of all fields, mainly useful for logging the parsed response.
    */
   @Override
   public String toString() {
      return "Installation{" +
              "id='" + id + '\'' +
              ", isProductInstalled=" + isProductInstalled +
              ", isReinstall=" + isReinstall +
              ", path='" + path + '\'' +
              ", fileName='" + fileName + '\'' +
              ", order=" + order +
              ", instructions=" + instructions +
              ", isRestartRequired=" + isRestartRequired +
              ", isDelta=" + isDelta +
              '}';
   }
}
