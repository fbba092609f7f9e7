/*
 * Turns a Source into an Android drawable resource id for its icon in one of three looks:
 * selected, greyed out or plain. getSourceIconDrawable chooses the look. Each look method converts
 * the source type's ordinal into a case label through the table in SourceTypeMap, then switches on
 * that label. The auxiliary label is split further by the source's name into aux 2, optical and
 * aux 1 icons. A null source, a null type, or an ordinal whose table entry is 0 gives 0 in place
 * of a resource id.
 */
package app.controller;

import fusion.link.remote.R;

import java.util.Locale;

import app.protocol.Source;
import app.protocol.SourceType;

import kotlin.jvm.internal.Intrinsics;

import text.StringUtils;

public final class SourceIconResolver {
   /**
    * Selected-look icon. All three look methods share the same label-to-icon layout and the same
    * aux name rules, and differ only in which set of drawables they return.
    */
   public static final int getActiveSourceIconDrawable(Source source) {
      // Stays 0 unless a case below assigns a drawable, so 0 is what null input and unmapped types
      // return.
      int result = 0;
      if (source != null) {
         SourceType sourceType = source.getSourceType();
         // A null type yields -1 and an unmapped ordinal reads 0 from the table; neither matches a
         // case, so both end at default. Example: ordinal 16 reads label 1 and gives the upnp
         // drawable, and ordinal 0 reads label 3 and gives the am drawable.
         switch(sourceType == null ? -1 : SourceIconResolver.SourceTypeMap.sourceTypeMap[sourceType.ordinal()]) {
            case 1:
               result = R.drawable.vector_source_upnp_selected;
               break;
            case 2:
               result = R.drawable.vector_source_airplay_selected;
               break;
            case 3:
               result = R.drawable.vector_source_am_selected;
               break;
            case 4:
               result = R.drawable.vector_source_fm_selected;
               break;
            case 5:
               // Auxiliary inputs are told apart by their name.
               String name = source.getName();
               // The digit test runs first and on the raw name, so a name containing both "2" and
               // "optical" gets the aux 2 icon.
               if (name != null && StringUtils.contains(name, "2")) {
                  result = R.drawable.vector_source_aux2_selected;
               } else {
                  // The name is read a second time here. A null name skips the optical test and
                  // ends with the aux 1 icon.
                  String sourceName = source.getName();
                  if (sourceName != null) {
                     // Locale.ROOT keeps lowercasing independent of the device language, so
                     // "OPTICAL" becomes "optical" even under locales with special case rules such
                     // as Turkish.
                     String lowerName = sourceName.toLowerCase(Locale.ROOT);
                     // Throws a NullPointerException if lowercasing returned null, so the null
                     // check on the next line always passes.
                     Intrinsics.checkNotNullExpressionValue(lowerName, "toLowerCase(...)");
                     if (lowerName != null && StringUtils.contains(lowerName, "optical")) {
                        // result is reused as a found flag; it is still 0 on entry to this branch,
                        // so 1 here means the name matched "optical". Example: "Optical In"
                        // lowercases to "optical in", sets the flag and picks the optical icon.
                        result = 1;
                     }
                  }

                  // Both paths replace the flag with a real drawable id, so the placeholder 1
                  // never leaves the method.
                  if (result != 0) {
                     result = R.drawable.vector_source_optical_in_selected;
                  } else {
                     result = R.drawable.vector_source_aux1_selected;
                  }
               }
               break;
            case 6:
               result = R.drawable.vector_source_sirius_selected;
               break;
            case 7:
               result = R.drawable.vector_source_ipod_selected;
               break;
            case 8:
               result = R.drawable.vector_source_usb_selected;
               break;
            case 9:
               result = R.drawable.vector_source_dvd_selected;
               break;
            case 10:
               result = R.drawable.vector_source_vhf_selected;
               break;
            case 11:
               result = R.drawable.vector_source_mtp_selected;
               break;
            case 12:
               result = R.drawable.vector_source_bluetooth_selected;
               break;
            case 13:
               result = R.drawable.vector_source_arc_selected;
               break;
            case 14:
               result = R.drawable.vector_source_android_selected;
               break;
            case 15:
               result = R.drawable.vector_source_pandora_selected;
               break;
            case 16:
               result = R.drawable.vector_source_dab_selected;
               break;
            // Labels 0 and -1 land here and leave result at 0.
            default:
               break;
         }
      }

      return result;
   }

   /**
    * Greyed-out look. It uses the same label mapping and aux name rules as the selected look, so a
    * new source type needs a case in all three look methods and an entry in the table.
    */
   public static final int getDisabledSourceIconDrawable(Source source) {
      int result = 0;
      if (source != null) {
         SourceType sourceType = source.getSourceType();
         switch(sourceType == null ? -1 : SourceIconResolver.SourceTypeMap.sourceTypeMap[sourceType.ordinal()]) {
            case 1:
               result = R.drawable.vector_source_upnp_greyedout;
               break;
            case 2:
               result = R.drawable.vector_source_airplay_greyedout;
               break;
            case 3:
               result = R.drawable.vector_source_am_greyedout;
               break;
            case 4:
               result = R.drawable.vector_source_fm_greyedout;
               break;
            case 5:
               String name = source.getName();
               // Same order as the selected look: a "2" in the name wins over "optical", and
               // anything else, including a null name, falls back to aux 1.
               if (name != null && StringUtils.contains(name, "2")) {
                  result = R.drawable.vector_source_aux2_greyedout;
               } else {
                  String sourceName = source.getName();
                  if (sourceName != null) {
                     String lowerName = sourceName.toLowerCase(Locale.ROOT);
                     Intrinsics.checkNotNullExpressionValue(lowerName, "toLowerCase(...)");
                     if (lowerName != null && StringUtils.contains(lowerName, "optical")) {
                        result = 1;
                     }
                  }

                  if (result != 0) {
                     result = R.drawable.vector_source_optical_in_greyedout;
                  } else {
                     result = R.drawable.vector_source_aux1_greyedout;
                  }
               }
               break;
            case 6:
               result = R.drawable.vector_source_sirius_greyedout;
               break;
            case 7:
               result = R.drawable.vector_source_ipod_greyedout;
               break;
            case 8:
               result = R.drawable.vector_source_usb_greyedout;
               break;
            case 9:
               result = R.drawable.vector_source_dvd_greyedout;
               break;
            case 10:
               result = R.drawable.vector_source_vhf_greyedout;
               break;
            case 11:
               result = R.drawable.vector_source_mtp_greyedout;
               break;
            case 12:
               result = R.drawable.vector_source_bluetooth_greyedout;
               break;
            case 13:
               result = R.drawable.vector_source_arc_greyedout;
               break;
            case 14:
               result = R.drawable.vector_source_android_greyedout;
               break;
            case 15:
               result = R.drawable.vector_source_pandora_greyedout;
               break;
            case 16:
               result = R.drawable.vector_source_dab_greyedout;
               break;
            default:
               break;
         }
      }

      return result;
   }

   /**
    * Plain look, returned when the source is neither disabled nor active.
    */
   public static final int getNormalSourceIconDrawable(Source source) {
      int result = 0;
      if (source != null) {
         SourceType sourceType = source.getSourceType();
         switch(sourceType == null ? -1 : SourceIconResolver.SourceTypeMap.sourceTypeMap[sourceType.ordinal()]) {
            case 1:
               result = R.drawable.vector_source_upnp;
               break;
            case 2:
               result = R.drawable.vector_source_airplay;
               break;
            case 3:
               result = R.drawable.vector_source_am;
               break;
            case 4:
               result = R.drawable.vector_source_fm;
               break;
            case 5:
               String name = source.getName();
               if (name != null && StringUtils.contains(name, "2")) {
                  result = R.drawable.vector_source_aux2;
               } else {
                  String sourceName = source.getName();
                  if (sourceName != null) {
                     String lowerName = sourceName.toLowerCase(Locale.ROOT);
                     Intrinsics.checkNotNullExpressionValue(lowerName, "toLowerCase(...)");
                     if (lowerName != null && StringUtils.contains(lowerName, "optical")) {
                        result = 1;
                     }
                  }

                  if (result != 0) {
                     result = R.drawable.vector_source_optical_in;
                  } else {
                     result = R.drawable.vector_source_aux1;
                  }
               }
               break;
            case 6:
               result = R.drawable.vector_source_sirius;
               break;
            case 7:
               result = R.drawable.vector_source_ipod;
               break;
            case 8:
               result = R.drawable.vector_source_usb;
               break;
            case 9:
               result = R.drawable.vector_source_dvd;
               break;
            case 10:
               result = R.drawable.vector_source_vhf;
               break;
            case 11:
               result = R.drawable.vector_source_mtp;
               break;
            case 12:
               result = R.drawable.vector_source_bluetooth_normal;
               break;
            case 13:
               result = R.drawable.vector_source_arc;
               break;
            case 14:
               result = R.drawable.vector_source_android;
               break;
            case 15:
               result = R.drawable.vector_source_pandora;
               break;
            case 16:
               result = R.drawable.vector_source_dab;
               break;
            default:
               break;
         }
      }

      return result;
   }

   /**
    * Disabled is checked before active, so a source flagged as both gets the greyed-out icon, and
    * with both flags false the plain icon is returned. The chosen method's result is passed
    * through unchanged, including 0.
    */
   public static final int getSourceIconDrawable(Source source, boolean isActive, boolean isDisabled) {
      int result;
      if (isDisabled) {
         result = getDisabledSourceIconDrawable(source);
      } else if (isActive) {
         result = getActiveSourceIconDrawable(source);
      } else {
         result = getNormalSourceIconDrawable(source);
      }

      return result;
   }

   // Maps SourceType ordinals to the case labels used by the switches above.
   public static final class SourceTypeMap {
      /**
       * Indexed by SourceType ordinal and holding the case labels 1 to 16. Entries not assigned in
       * the initializer stay 0 and so match no case.
       */
      public static final int[] sourceTypeMap;

      static {
         // Sized from the enum's value count so that reading by ordinal stays in range, with every
         // slot starting at 0.
         int[] map = new int[SourceType.values().length];
         // Each entry is written in its own try, so a NoSuchFieldError caught for one entry skips
         // only that entry and the rest of the table is still filled.
         try {
            SourceType.Companion companion = SourceType.Companion;
            map[16] = 1;
         } catch (NoSuchFieldError e) {}
         try {
            SourceType.Companion companion = SourceType.Companion;
            map[15] = 2;
         } catch (NoSuchFieldError e) {}
         // Ordinals 0 to 7 take labels 3 to 10 in order, while ordinals 16 and 15 took labels 1
         // and 2 above.
         try {
            SourceType.Companion companion = SourceType.Companion;
            map[0] = 3;
         } catch (NoSuchFieldError e) {}
         try {
            SourceType.Companion companion = SourceType.Companion;
            map[1] = 4;
         } catch (NoSuchFieldError e) {}
         try {
            SourceType.Companion companion = SourceType.Companion;
            map[2] = 5;
         } catch (NoSuchFieldError e) {}
         try {
            SourceType.Companion companion = SourceType.Companion;
            map[3] = 6;
         } catch (NoSuchFieldError e) {}
         try {
            SourceType.Companion companion = SourceType.Companion;
            map[4] = 7;
         } catch (NoSuchFieldError e) {}
         try {
            SourceType.Companion companion = SourceType.Companion;
            map[5] = 8;
         } catch (NoSuchFieldError e) {}
         try {
            SourceType.Companion companion = SourceType.Companion;
            map[6] = 9;
         } catch (NoSuchFieldError e) {}
         try {
            SourceType.Companion companion = SourceType.Companion;
            map[7] = 10;
         } catch (NoSuchFieldError e) {}
         // Ordinal 8 is never written, so its entry stays 0 and every look method returns 0 for
         // that type. Ordinals 9 to 14 take labels 11 to 16.
         try {
            SourceType.Companion companion = SourceType.Companion;
            map[9] = 11;
         } catch (NoSuchFieldError e) {}
         try {
            SourceType.Companion companion = SourceType.Companion;
            map[10] = 12;
         } catch (NoSuchFieldError e) {}
         try {
            SourceType.Companion companion = SourceType.Companion;
            map[11] = 13;
         } catch (NoSuchFieldError e) {}
         try {
            SourceType.Companion companion = SourceType.Companion;
            map[12] = 14;
         } catch (NoSuchFieldError e) {}
         try {
            SourceType.Companion companion = SourceType.Companion;
            map[13] = 15;
         } catch (NoSuchFieldError e) {}
         try {
            SourceType.Companion companion = SourceType.Companion;
            map[14] = 16;
         } catch (NoSuchFieldError e) {}
         // The filled table is published once, when the nested class is first initialised, which
         // happens on the first switch that reads it.
         sourceTypeMap = map;
      }
   }
}
