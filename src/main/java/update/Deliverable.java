/*
 * Gson-mapped record of a downloadable update file: its link, MD5 checksum string and byte size,
 * read from the JSON keys named in @SerializedName; only the link and size have getters.
 */
package update;

import com.google.gson.annotations.SerializedName;

public final class Deliverable {

   @SerializedName("$id")
   private String id;
   @SerializedName("downloadUrl")
   private String downloadUrl;
   @SerializedName("md5")
   private String md5;
   @SerializedName("sizeInBytes")
   private Long sizeInBytes;

   public String getDownloadUrl()
   {
      return downloadUrl;
   }

   public Long getSizeInBytes()
   {
      return sizeInBytes;
   }

   /**
    * Prints every field, including the unexposed id and md5.
    */
   @Override
   public String toString() {
      return "Deliverable{" +
              "id='" + id + '\'' +
              ", downloadUrl='" + downloadUrl + '\'' +
              ", md5='" + md5 + '\'' +
              ", sizeInBytes=" + sizeInBytes +
              '}';
   }
}
