/*
 * Keeps a fixed list of supported part numbers, maps part numbers to display names, and converts
 * between the "006-B…-00" long form and its short middle segment. The list and the switch are
 * separate tables, so adding a device means editing both. The switch also names "006-B3390-00",
 * which the list lacks.
 */
package analytics;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * Holds the part numbers of supported devices and maps them to display names.
 */
public final class DeviceSupport {

    /**
     * Shared instance. Only getSupportedDevices needs it; the other methods are static.
     */
    public static final DeviceSupport instance = new DeviceSupport();

    /*
     * List of all devices supported.
     */
    private static final List<String> supportedPartNumbers =
            CollectionsKt.listOf(new String[]{      //    Support List
                    "006-B3391-00",               //    MS-ERX400
                    "006-B2934-00",               //    MS-RA770
                    "006-B3031-00",               //    MS-SRX400
                    "006-B3271-00",               //    MS-RA670
                    "006-B3576-00",               //    MS-WB670
                    "006-B4090-00",               //    MS-WB675
                    "006-B3786-00",               //    MS-RA60
                    "006-B4004-00",               //    RV-RA770

                    "006-D7397-00",               //    DSP Profiles
                    "006-D7397-01"                //    DSP Images
            });

    /**
     * Null and any number the switch does not name both give "Unknown". Matching is exact and
     * case-sensitive, so "006-b3391-00" also gives "Unknown".
     */
    public static final String getNameForGarminPartNumber(String partNumber) {
        if (partNumber == null)
            return "Unknown";
        switch (partNumber) {
            case "006-B3390-00":
                return "MS-RA210";
            case "006-B3391-00":
                return "MS-ERX400";
            case "006-B3031-00":
                return "MS-SRX400";
            case "006-B2934-00":
                return "MS-RA770";
            case "006-B3271-00":
                return "MS-RA670";
            case "006-B4004-00":
                return "RV-RA770";
            case "006-B3576-00":
                return "MS-WB670";
            case "006-B4090-00":
                return "MS-WB675";
            case "006-B3786-00":
                return "MS-RA60";
            case "006-D7397-00":
                return "DSP Profiles";
            case "006-D7397-01":
                return "DSP Images";
        }
        return "Unknown";
    }

    /**
     * Wraps the short form without checking it, e.g. "3391" becomes "006-B3391-00".
     */
    public static final String convertShortPartNumberToGarmin(String shortPartNumber) {
        return "006-B" + shortPartNumber + "-00";
    }

    /**
     * Each affix is removed only when present, so "006-B3391-00" gives "3391" while "006-D7397-01"
     * comes back unchanged.
     */
    public static final String convertGarminPartNumberToShort(String garminPartNumber) {
        return StringsKt.removeSuffix(StringsKt.removePrefix(garminPartNumber, "006-B")
                , "-00");
    }

    /**
     * Hands out the static list itself, so every caller gets the same object.
     */
    public final List<String> getSupportedDevices() {
        return supportedPartNumbers;
    }
}
