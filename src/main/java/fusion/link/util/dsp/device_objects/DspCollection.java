/*
 * Finds DSP catalogue images on disk and keeps sorted, in-memory lists of amplifiers,
 * environments, speakers and subwoofers loaded from the DSP database. Each nested collection holds
 * its list in a static field that starts empty and is replaced by its populate method, which
 * populateFromDb calls for all four collections. Lookups by name or part number scan the current
 * list, while the name and part-number arrays are built once on first read and cached from then
 * on. Image lookups use only the first external files directory, preferring its "dsp" folder when
 * that folder holds any entry and using "dspBundled" otherwise.
 */
package fusion.link.util.dsp.device_objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.data.dao.Device;
import app.data.dao.DeviceDao;
import app.data.dao.Environment;
import app.data.dao.EnvironmentDao;

import fusion.link.remote.R;
import fusion.link.util.dsp.database.DspDatabase;

import kotlin.text.StringsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import util.ComposeHelpers;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class DspCollection {
  public static final DspCollection INSTANCE = new DspCollection();

  public static final double BUNDLED_DSP_IMAGES_VERSION = 0.06;

  public static final double BUNDLED_DSP_PROFILES_VERSION = 0.13;

  /**
   * Equal to the "none" literal that each populate method passes when it builds the generic
   * placeholder entry.
   */
  public static final String PROFILE_NONE = "none";

  public static final String AMPLIFIER_INTERNAL = "internal";

  private static final String PNG_FILE_EXTENSION = ".png";

  private static final String GIF_FILE_EXTENSION = ".gif";

  public static final String PROFILE_GENERIC = "Generic";

  public static final String CROSSOVER_TYPE_AVERAGE = "average";

  public static final String CROSSOVER_TYPE_BLENDED = "blended";

  public static final String PHASE_DEFAULT = "0";

  /**
   * Returns a readable PNG for a speaker or subwoofer, or null for any other DspObject, an empty
   * part number, no external storage or a missing or unreadable file. A null context throws
   * NullPointerException from Intrinsics.checkNotNull before any storage is touched.
   */
  public static final File getIconFile(Context context, DspObject dspObject) {
    Intrinsics.checkNotNullParameter(dspObject, "dspObject");
    File iconFile = null;
    if (dspObject instanceof SpeakerSubWoofer) {
      SpeakerSubWoofer speaker = (SpeakerSubWoofer) dspObject;
      if (TextUtils.isEmpty(speaker.getPartNumber())) {
        return null;
      }
      Intrinsics.checkNotNull(context);
      // Only index 0 is used, so any further storage volumes are never searched.
      File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(context, null);
      Intrinsics.checkNotNullExpressionValue(externalFilesDirs, "getExternalFilesDirs(context!!, null)");
      if (externalFilesDirs.length == 0) {
        return null;
      }
      // Downloaded images win over the bundled ones when present.
      File dspDir = new File(externalFilesDirs[0], "dsp");
      // Falls back to the bundled folder when "dsp" is absent, is not a directory or lists no
      // entries. A non-empty "dsp" folder is used on its own, so a part missing there is not
      // looked up in "dspBundled".
      boolean useBundled = true;
      if (dspDir.exists() && dspDir.isDirectory()) {
        String[] dspFiles = dspDir.list();
        Intrinsics.checkNotNullExpressionValue(dspFiles, "dspDir.list()");
        useBundled = dspFiles.length == 0;
      }
      if (useBundled) {
        dspDir = new File(externalFilesDirs[0], "dspBundled");
      }
      // The file name comes from ComposeHelpers.h applied to the part number and ".png"; the same
      // call is made when each catalogue entry is built in populate.
      File imageFile = new File(dspDir, ComposeHelpers.h(speaker.getPartNumber(), ".png"));
      if (imageFile.exists() && imageFile.canRead()) {
        iconFile = imageFile;
      }
    }
    return iconFile;
  }

  /**
   * Decodes the file picked by getIconFile with BitmapFactory and passes on null whenever
   * getIconFile found no file.
   */
  public static final Bitmap getImageBitmap(Context context, DspObject dspObject) {
    Intrinsics.checkNotNullParameter(dspObject, "dspObject");
    File iconFile = getIconFile(context, dspObject);
    if (iconFile != null) {
      return BitmapFactory.decodeFile(iconFile.getAbsolutePath());
    }
    return null;
  }

  /**
   * Each populate call replaces one collection's list on its own. Because the cached name and
   * part-number arrays are built on first read, these calls have to run before those arrays are
   * first requested if the arrays are to hold database entries.
   */
  public static final void populateFromDb() {
    EnvironmentCollection.INSTANCE.populate();
    SpeakerCollection.INSTANCE.populate();
    AmplifierCollection.INSTANCE.populate();
    SubwooferCollection.INSTANCE.populate();
  }

  private DspCollection() {
  }

  /**
   * Amplifier catalogue: a generic placeholder followed by database devices whose part type is
   * AMPLIFIER, kept as one list that the lookups and cached arrays read.
   */
  public static final class AmplifierCollection {
    /**
     * Replaced as a whole by populate or setAmplifiers and never changed in place; it stays empty
     * until a database query succeeds.
     */
    private static List<Amplifier> amplifiers = CollectionsKt.emptyList();

    public static final AmplifierCollection INSTANCE = new AmplifierCollection();

    /**
     * Built once on first access from whatever list is current at that moment. A later populate or
     * setAmplifiers does not rebuild it, so a read made before populate keeps an empty array.
     */
    private static final Lazy amplifierNameArray$delegate = LazyKt.lazy(new Function0<CharSequence[]>() {
      @Override
      public final CharSequence[] invoke() {
        List<Amplifier> amplifierList = DspCollection.AmplifierCollection.INSTANCE.getAmplifiers();
        ArrayList<CharSequence> names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(amplifierList, 10));
        for (Amplifier amplifier : amplifierList) {
          names.add(amplifier.getModelName());
        }
        return names.toArray(new CharSequence[0]);
      }
    });

    /**
     * Same caching as the name array and read from the same list, so index i in both arrays refers
     * to the same amplifier as long as both are built from one list.
     */
    private static final Lazy amplifierPartNumberArray$delegate = LazyKt.lazy(new Function0<CharSequence[]>() {
      @Override
      public final CharSequence[] invoke() {
        List<Amplifier> amplifierList = DspCollection.AmplifierCollection.INSTANCE.getAmplifiers();
        ArrayList<CharSequence> partNumbers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(amplifierList, 10));
        for (Amplifier amplifier : amplifierList) {
          partNumbers.add(amplifier.getPartNumber());
        }
        return partNumbers.toArray(new CharSequence[0]);
      }
    });

    /**
     * Forwards to the helper below, which runs the two-argument function and turns its boxed
     * Number result into an int.
     */
    public static int compare(Function2 function, Object a, Object b) {
      return populate$lambda$2$lambda$1(function, a, b);
    }

    /**
     * Prefers the ".gif" trimpot image and falls back to ".png" only when the gif is missing or
     * unreadable. For example, with only "X.png" present it returns that file, and with neither
     * present it returns null.
     */
    private final File chooseTrimpotFile(File directory, String partNumber) {
      File trimpotFile = new File(directory, ComposeHelpers.h(partNumber, ".gif"));
      if (!trimpotFile.exists() || !trimpotFile.canRead()) {
        trimpotFile = new File(directory, ComposeHelpers.h(partNumber, ".png"));
        trimpotFile = trimpotFile.exists() && trimpotFile.canRead() ? trimpotFile : null;
      }
      return trimpotFile;
    }

    /**
     * Linear scan that returns the first amplifier whose model name matches exactly; case matters
     * here, unlike the case-insensitive sort in populate. It returns null when nothing matches or
     * the list is still empty.
     */
    public static final Amplifier getAmplifierForModelName(String modelName) {
      Intrinsics.checkNotNullParameter(modelName, "modelName");
      for (Amplifier amplifier : amplifiers) {
        if (TextUtils.equals(amplifier.getModelName(), modelName)) {
          return amplifier;
        }
      }
      return null;
    }

    /**
     * Same first-match scan as the model-name lookup, but comparing part numbers; returns null if
     * none matches.
     */
    public static final Amplifier getAmplifierForPartNumber(String partNumber) {
      Intrinsics.checkNotNullParameter(partNumber, "partNumber");
      for (Amplifier amplifier : amplifiers) {
        if (TextUtils.equals(amplifier.getPartNumber(), partNumber)) {
          return amplifier;
        }
      }
      return null;
    }

    public static final CharSequence[] getAmplifierNameArray() {
      return (CharSequence[]) amplifierNameArray$delegate.getValue();
    }

    /**
     * Empty body; it does nothing when called.
     */
    public static void getAmplifierNameArray$annotations() {
    }

    public static final CharSequence[] getAmplifierPartNumberArray() {
      return (CharSequence[]) amplifierPartNumberArray$delegate.getValue();
    }

    public static void getAmplifierPartNumberArray$annotations() {
    }

    /**
     * Returns null for an empty or null part number and for a device with no external files
     * directory. A null context with a non-empty part number throws at the check that follows.
     */
    public static final File getTrimpotFile(Context context, String partNumber) {
      if (TextUtils.isEmpty(partNumber)) {
        return null;
      }

      Intrinsics.checkNotNull(context);

      File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(context, null);
      Intrinsics.checkNotNullExpressionValue(externalFilesDirs, "getExternalFilesDirs(context!!, null)");
      if (externalFilesDirs.length == 0) {
        return null;
      } else {
        File dspDir = new File(externalFilesDirs[0], "dsp");
        if (dspDir.exists() && dspDir.isDirectory()) {
          String[] dspFiles = dspDir.list();
          Intrinsics.checkNotNullExpressionValue(dspFiles, "dspDir.list()");
          // A "dsp" folder with at least one entry is used on its own; its trimpot file may still
          // be null there even when "dspBundled" has one.
          if (dspFiles.length != 0) {
            return INSTANCE.chooseTrimpotFile(dspDir, partNumber);
          }
        }

        dspDir = new File(externalFilesDirs[0], "dspBundled");
        return INSTANCE.chooseTrimpotFile(dspDir, partNumber);
      }
    }

    /**
     * Throws if the function is null and assumes its result is a Number; the value is unboxed with
     * intValue.
     */
    private static final int populate$lambda$2$lambda$1(Function2 function, Object p0, Object p1) {
      Intrinsics.checkNotNullParameter(function, "$tmp0");
      return ((Number) function.invoke(p0, p1)).intValue();
    }

    public final List<Amplifier> getAmplifiers() {
      return amplifiers;
    }

    /**
     * Rebuilds the list from scratch: the generic placeholder first, then every non-null device
     * row of type AMPLIFIER. If the database or its DAO is unavailable, or the query returns null,
     * the method returns without assigning, so the previous list (initially empty, without even
     * the placeholder) stays in place.
     */
    public final void populate() {
      ArrayList<Amplifier> amps = new ArrayList<>();
      amps.add(new Amplifier("none", "Generic"));

      DspDatabase database = DspDatabase.Companion.getInstance();
      DeviceDao deviceDao;
      Device[] devices;
      if (database != null && (deviceDao = database.devicesDao()) != null) {
        // The part type is stored as the enum ordinal, so AMPLIFIER matches rows with type 1;
        // reordering DspDeviceType would change which rows load.
        devices = deviceDao.getDevicesByPartType(DspDeviceType.AMPLIFIER.ordinal());
      } else {
        devices = null;
      }

      if (devices != null) {
        // Null elements in the returned array are dropped before mapping, so an array of only
        // nulls yields just the placeholder.
        List<Device> nonNullDevices = ArraysKt.filterNotNull(devices);
        ArrayList<Amplifier> loadedAmps = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(nonNullDevices, 10));
        for (Device device : nonNullDevices) {
          // Each entry takes its image name from ComposeHelpers.h with the part number and ".png",
          // and also carries the device's tune-free value.
          loadedAmps.add(new Amplifier(device.getGarminPartNumber(), device.getDeviceName(),
              device.getDeviceDescription(), ComposeHelpers.h(device.getGarminPartNumber(), ".png"),
              device.getTuneFree()));
        }
        amps.addAll(loadedAmps);
        // The generic entry stays first, the rest is ordered by model name.
        Function2<Amplifier, Amplifier, Integer> byModelName = new Function2<Amplifier, Amplifier, Integer>() {
          @Override
          public final Integer invoke(Amplifier first, Amplifier second) {
            // A "Generic" model name (any case) always sorts before the other side: "Generic" vs
            // "Zeta" gives -1000 and "Zeta" vs "Generic" gives 1000. Other pairs compare
            // case-insensitively, so "alpha" sorts before "Beta".
            return StringsKt.equals(first.getModelName(), "Generic", true) ? -1000
                : StringsKt.equals(second.getModelName(), "Generic", true) ? 1000
                : StringsKt.compareTo(first.getModelName(), second.getModelName(), true);
          }
        };
        CollectionsKt.sortWith(amps, new CollectionComparator(0, byModelName));
        // Publishes a fresh read-only copy, so callers holding the old list keep seeing the old
        // contents.
        amplifiers = CollectionsKt.toList(amps);
      }
    }

    /**
     * Replaces the list that lookups read, but the cached name and part-number arrays are not
     * rebuilt.
     */
    public final void setAmplifiers(List<Amplifier> amplifiers) {
      Intrinsics.checkNotNullParameter(amplifiers, "<set-?>");
      AmplifierCollection.amplifiers = amplifiers;
    }

    private AmplifierCollection() {
    }
  }

  /**
   * Ordinals 0, 1 and 2 are used as the part type stored in the database and on speaker and
   * subwoofer entries, so the order of these constants matters.
   */
  public enum DspDeviceType {
    SPEAKER,
    AMPLIFIER,
    SUBWOOFER
  }

  /**
   * Environment catalogue: a "Generic" placeholder plus every database environment, sorted by
   * name, with lookups by name or value.
   */
  public static final class EnvironmentCollection {
    private static List<EnvironmentObj> environments = CollectionsKt.emptyList();

    /**
     * Cached on first read like the other name arrays, so it reflects the environment list only as
     * it was when first requested.
     */
    private static final Lazy environmentNameArray$delegate = LazyKt.lazy(new Function0<CharSequence[]>() {
      @Override
      public final CharSequence[] invoke() {
        List<EnvironmentObj> environmentList = DspCollection.EnvironmentCollection.INSTANCE.getEnvironments();
        ArrayList<CharSequence> names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(environmentList, 10));
        for (EnvironmentObj environment : environmentList) {
          names.add(environment.getName());
        }
        return names.toArray(new CharSequence[0]);
      }
    });

    /**
     * Holds each environment's value in list order and is cached on first read, so it keeps the
     * same indexes as the name array built from the same list.
     */
    private static final Lazy environmentValueArray$delegate = LazyKt.lazy(new Function0<CharSequence[]>() {
      @Override
      public final CharSequence[] invoke() {
        List<EnvironmentObj> environmentList = DspCollection.EnvironmentCollection.INSTANCE.getEnvironments();
        ArrayList<CharSequence> values = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(environmentList, 10));
        for (EnvironmentObj environment : environmentList) {
          values.add(environment.getValue());
        }
        return values.toArray(new CharSequence[0]);
      }
    });

    public static final EnvironmentCollection INSTANCE = new EnvironmentCollection();

    public static int compare(Function2 function, Object a, Object b) {
      return populate$lambda$2$lambda$1(function, a, b);
    }

    /**
     * Returns the first environment with exactly this name, case-sensitive, or null.
     */
    public static final EnvironmentObj getEnvironmentForName(String name) {
      Intrinsics.checkNotNullParameter(name, "name");
      for (EnvironmentObj environment : environments) {
        if (TextUtils.equals(environment.getName(), name)) {
          return environment;
        }
      }
      return null;
    }

    /**
     * Scans by the value field rather than the name; entries loaded from the database get their
     * value from the two-argument EnvironmentObj constructor, which is not shown here.
     */
    public static final EnvironmentObj getEnvironmentForValue(String value) {
      Intrinsics.checkNotNullParameter(value, "value");
      for (EnvironmentObj environment : environments) {
        if (TextUtils.equals(environment.getValue(), value)) {
          return environment;
        }
      }
      return null;
    }

    public static final CharSequence[] getEnvironmentNameArray() {
      return (CharSequence[]) environmentNameArray$delegate.getValue();
    }

    public static void getEnvironmentNameArray$annotations() {
    }

    public static final CharSequence[] getEnvironmentValueArray() {
      return (CharSequence[]) environmentValueArray$delegate.getValue();
    }

    public static void getEnvironmentValueArray$annotations() {
    }

    private static final int populate$lambda$2$lambda$1(Function2 function, Object p0, Object p1) {
      Intrinsics.checkNotNullParameter(function, "$tmp0");
      return ((Number) function.invoke(p0, p1)).intValue();
    }

    public final List<EnvironmentObj> getEnvironments() {
      return environments;
    }

    /**
     * Same shape as the amplifier populate: the placeholder is built with six arguments including
     * "none", database rows only with name and description, and nothing is assigned when the DAO
     * or query result is missing.
     */
    public final void populate() {
      ArrayList<EnvironmentObj> environmentList = new ArrayList<>();
      environmentList.add(new EnvironmentObj("Generic", "", "none", "", "", ""));

      DspDatabase database = DspDatabase.Companion.getInstance();
      EnvironmentDao environmentDao;
      Environment[] allEnvironments;
      if (database != null && (environmentDao = database.environmentsDao()) != null) {
        // Loads every environment without any type filter, unlike the device collections.
        allEnvironments = environmentDao.getAllEnvironments();
      } else {
        allEnvironments = null;
      }

      if (allEnvironments != null) {
        List<Environment> nonNullEnvironments = ArraysKt.filterNotNull(allEnvironments);
        ArrayList<EnvironmentObj> loadedEnvironments = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(nonNullEnvironments, 10));
        for (Environment environment : nonNullEnvironments) {
          loadedEnvironments.add(new EnvironmentObj(environment.getName(), environment.getDescription()));
        }
        environmentList.addAll(loadedEnvironments);
        // The generic entry stays first, the rest is ordered by name.
        Function2<EnvironmentObj, EnvironmentObj, Integer> byName = new Function2<EnvironmentObj, EnvironmentObj, Integer>() {
          @Override
          public final Integer invoke(EnvironmentObj first, EnvironmentObj second) {
            // Same ordering rule as the device lists, keyed on the environment name: "Generic"
            // first, the rest compared ignoring case.
            return StringsKt.equals(first.getName(), "Generic", true) ? -1000
                : StringsKt.equals(second.getName(), "Generic", true) ? 1000
                : StringsKt.compareTo(first.getName(), second.getName(), true);
          }
        };
        // The first argument is 1 here while the device collections pass 0, 2 and 3.
        CollectionsKt.sortWith(environmentList, new CollectionComparator(1, byName));
        environments = CollectionsKt.toList(environmentList);
      }
    }

    /**
     * Swaps the list for lookups only; the two cached arrays keep whatever they were built from.
     */
    public final void setEnvironments(List<EnvironmentObj> environments) {
      Intrinsics.checkNotNullParameter(environments, "<set-?>");
      EnvironmentCollection.environments = environments;
    }

    private EnvironmentCollection() {
    }
  }

  /**
   * Speaker catalogue, built from database devices whose part type is SPEAKER and stored as
   * SpeakerSubWoofer entries tagged with that type.
   */
  public static final class SpeakerCollection {
    public static final SpeakerCollection INSTANCE = new SpeakerCollection();

    private static List<SpeakerSubWoofer> speakers = CollectionsKt.emptyList();

    /**
     * Cached on first read; a call before populate leaves it empty for the rest of the process.
     */
    private static final Lazy speakerNameArray$delegate = LazyKt.lazy(new Function0<CharSequence[]>() {
      @Override
      public final CharSequence[] invoke() {
        List<SpeakerSubWoofer> speakerList = DspCollection.SpeakerCollection.INSTANCE.getSpeakers();
        ArrayList<CharSequence> names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(speakerList, 10));
        for (SpeakerSubWoofer speaker : speakerList) {
          names.add(speaker.getModelName());
        }
        return names.toArray(new CharSequence[0]);
      }
    });

    /**
     * Built once on first read from the speaker list current at that time, in the same order as
     * the name array.
     */
    private static final Lazy speakerPartNumberArray$delegate = LazyKt.lazy(new Function0<CharSequence[]>() {
      @Override
      public final CharSequence[] invoke() {
        List<SpeakerSubWoofer> speakerList = DspCollection.SpeakerCollection.INSTANCE.getSpeakers();
        ArrayList<CharSequence> partNumbers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(speakerList, 10));
        for (SpeakerSubWoofer speaker : speakerList) {
          partNumbers.add(speaker.getPartNumber());
        }
        return partNumbers.toArray(new CharSequence[0]);
      }
    });

    public static int compare(Function2 function, Object a, Object b) {
      return populate$lambda$2$lambda$1(function, a, b);
    }

    /**
     * Speaker-only icon lookup by part number with the same folder choice as the outer
     * getIconFile, written as one condition: "dspBundled" unless "dsp" exists, is a directory and
     * lists at least one entry.
     */
    public static final File getIconFile(Context context, String partNumber) {
      if (TextUtils.isEmpty(partNumber)) {
        return null;
      }
      Intrinsics.checkNotNull(context);
      File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(context, null);
      Intrinsics.checkNotNullExpressionValue(externalFilesDirs, "getExternalFilesDirs(context!!, null)");
      if (externalFilesDirs.length == 0) {
        return null;
      }
      File dspDir = new File(externalFilesDirs[0], "dsp");
      // The dspDir.list() call runs only after exists and isDirectory both pass, because the
      // conditions stop at the first true one.
      File imageDir = !dspDir.exists() || !dspDir.isDirectory() || dspDir.list().length <= 0
          ? new File(externalFilesDirs[0], "dspBundled") : dspDir;
      File imageFile = new File(imageDir, ComposeHelpers.h(partNumber, ".png"));
      return imageFile.exists() && imageFile.canRead() ? imageFile : null;
    }

    /**
     * Returns null when getIconFile finds no file; otherwise BitmapFactory decodes it from its
     * absolute path.
     */
    public static final Bitmap getImageBitmap(Context context, String partNumber) {
      File iconFile = getIconFile(context, partNumber);
      if (iconFile != null) {
        return BitmapFactory.decodeFile(iconFile.getAbsolutePath());
      }
      return null;
    }

    /**
     * Returns the first speaker whose model name matches exactly, or null.
     */
    public static final SpeakerSubWoofer getSpeakerForModelName(String modelName) {
      Intrinsics.checkNotNullParameter(modelName, "modelName");
      for (SpeakerSubWoofer speaker : speakers) {
        if (TextUtils.equals(speaker.getModelName(), modelName)) {
          return speaker;
        }
      }
      return null;
    }

    /**
     * Exact, case-sensitive part-number match; the placeholder has the part number "none", so
     * passing PROFILE_NONE finds it once populate has stored a list.
     */
    public static final SpeakerSubWoofer getSpeakerForPartNumber(String partNumber) {
      Intrinsics.checkNotNullParameter(partNumber, "partNumber");
      for (SpeakerSubWoofer speaker : speakers) {
        if (TextUtils.equals(speaker.getPartNumber(), partNumber)) {
          return speaker;
        }
      }
      return null;
    }

    public static final CharSequence[] getSpeakerNameArray() {
      return (CharSequence[]) speakerNameArray$delegate.getValue();
    }

    public static void getSpeakerNameArray$annotations() {
    }

    public static final CharSequence[] getSpeakerPartNumberArray() {
      return (CharSequence[]) speakerPartNumberArray$delegate.getValue();
    }

    public static void getSpeakerPartNumberArray$annotations() {
    }

    private static final int populate$lambda$2$lambda$1(Function2 function, Object p0, Object p1) {
      Intrinsics.checkNotNullParameter(function, "$tmp0");
      return ((Number) function.invoke(p0, p1)).intValue();
    }

    public final List<SpeakerSubWoofer> getSpeakers() {
      return speakers;
    }

    /**
     * Starts with a placeholder tagged as SPEAKER, adds the non-null SPEAKER rows, sorts them and
     * publishes a copy; a missing database or DAO, or a null query result, leaves the old list in
     * place.
     */
    public final void populate() {
      ArrayList<SpeakerSubWoofer> speakerList = new ArrayList<>();
      DspDeviceType type = DspDeviceType.SPEAKER;
      speakerList.add(new SpeakerSubWoofer("none", "Generic", type.ordinal()));

      DspDatabase database = DspDatabase.Companion.getInstance();
      DeviceDao deviceDao;
      Device[] devices;
      if (database != null && (deviceDao = database.devicesDao()) != null) {
        // Queries with ordinal 0, the position of SPEAKER in DspDeviceType.
        devices = deviceDao.getDevicesByPartType(type.ordinal());
      } else {
        devices = null;
      }

      if (devices != null) {
        List<Device> nonNullDevices = ArraysKt.filterNotNull(devices);
        ArrayList<SpeakerSubWoofer> loadedSpeakers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(nonNullDevices, 10));
        for (Device device : nonNullDevices) {
          // The type is passed as the SPEAKER ordinal again, matching the value used for the
          // query.
          loadedSpeakers.add(new SpeakerSubWoofer(device.getGarminPartNumber(), device.getDeviceName(),
              device.getDeviceDescription(), ComposeHelpers.h(device.getGarminPartNumber(), ".png"),
              DspDeviceType.SPEAKER.ordinal()));
        }
        speakerList.addAll(loadedSpeakers);
        // The generic entry stays first, the rest is ordered by model name.
        Function2<SpeakerSubWoofer, SpeakerSubWoofer, Integer> byModelName = new Function2<SpeakerSubWoofer, SpeakerSubWoofer, Integer>() {
          @Override
          public final Integer invoke(SpeakerSubWoofer first, SpeakerSubWoofer second) {
            // Keeps the "Generic" model first and orders the rest by model name ignoring case, as
            // in the other collections.
            return StringsKt.equals(first.getModelName(), "Generic", true) ? -1000
                : StringsKt.equals(second.getModelName(), "Generic", true) ? 1000
                : StringsKt.compareTo(first.getModelName(), second.getModelName(), true);
          }
        };
        CollectionsKt.sortWith(speakerList, new CollectionComparator(2, byModelName));
        speakers = CollectionsKt.toList(speakerList);
      }
    }

    /**
     * Replaces only the list used by lookups; the cached arrays are not rebuilt.
     */
    public final void setSpeakers(List<SpeakerSubWoofer> speakers) {
      Intrinsics.checkNotNullParameter(speakers, "<set-?>");
      SpeakerCollection.speakers = speakers;
    }

    private SpeakerCollection() {
    }
  }

  /**
   * Subwoofer catalogue, the same as the speaker one but built from SUBWOOFER rows.
   */
  public static final class SubwooferCollection {
    public static final SubwooferCollection INSTANCE = new SubwooferCollection();

    private static List<SpeakerSubWoofer> subwoofers = CollectionsKt.emptyList();

    /**
     * Cached like the other arrays, from the subwoofer list current at first read.
     */
    private static final Lazy subNameArray$delegate = LazyKt.lazy(new Function0<CharSequence[]>() {
      @Override
      public final CharSequence[] invoke() {
        List<SpeakerSubWoofer> subwooferList = DspCollection.SubwooferCollection.INSTANCE.getSubwoofers();
        ArrayList<CharSequence> names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(subwooferList, 10));
        for (SpeakerSubWoofer subwoofer : subwooferList) {
          names.add(subwoofer.getModelName());
        }
        return names.toArray(new CharSequence[0]);
      }
    });

    /**
     * Built once from the same list as the name array, so indexes line up.
     */
    private static final Lazy subPartNumberArray$delegate = LazyKt.lazy(new Function0<CharSequence[]>() {
      @Override
      public final CharSequence[] invoke() {
        List<SpeakerSubWoofer> subwooferList = DspCollection.SubwooferCollection.INSTANCE.getSubwoofers();
        ArrayList<CharSequence> partNumbers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(subwooferList, 10));
        for (SpeakerSubWoofer subwoofer : subwooferList) {
          partNumbers.add(subwoofer.getPartNumber());
        }
        return partNumbers.toArray(new CharSequence[0]);
      }
    });

    public static int compare(Function2 function, Object a, Object b) {
      return populate$lambda$2$lambda$1(function, a, b);
    }

    /**
     * Unlike the speaker and outer variants, a null context returns null instead of throwing; the
     * folder choice and the PNG name are the same.
     */
    public static final File getIconFile(Context context, String partNumber) {
      File iconFile = null;
      if (!TextUtils.isEmpty(partNumber) && context != null) {
        File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(context, null);
        Intrinsics.checkNotNullExpressionValue(externalFilesDirs, "getExternalFilesDirs(context, null)");
        if (externalFilesDirs.length == 0) {
          return null;
        }
        File dspDir = new File(externalFilesDirs[0], "dsp");
        // Stays true when "dsp" is missing, is not a directory or is empty, which sends the lookup
        // to "dspBundled".
        boolean useBundled = true;
        if (dspDir.exists() && dspDir.isDirectory()) {
          String[] dspFiles = dspDir.list();
          Intrinsics.checkNotNullExpressionValue(dspFiles, "dspDir.list()");
          useBundled = dspFiles.length == 0;
        }
        if (useBundled) {
          dspDir = new File(externalFilesDirs[0], "dspBundled");
        }
        File imageFile = new File(dspDir, ComposeHelpers.h(partNumber, ".png"));
        if (imageFile.exists() && imageFile.canRead()) {
          iconFile = imageFile;
        }
      }
      return iconFile;
    }

    public static final CharSequence[] getSubNameArray() {
      return (CharSequence[]) subNameArray$delegate.getValue();
    }

    public static void getSubNameArray$annotations() {
    }

    public static final CharSequence[] getSubPartNumberArray() {
      return (CharSequence[]) subPartNumberArray$delegate.getValue();
    }

    public static void getSubPartNumberArray$annotations() {
    }

    /**
     * Returns the first subwoofer whose model name matches exactly, case-sensitive, or null.
     */
    public static final SpeakerSubWoofer getSubwooferForModelName(String modelName) {
      Intrinsics.checkNotNullParameter(modelName, "modelName");
      for (SpeakerSubWoofer subwoofer : subwoofers) {
        if (TextUtils.equals(subwoofer.getModelName(), modelName)) {
          return subwoofer;
        }
      }
      return null;
    }

    /**
     * Matches on part number in the same first-hit way and returns null when nothing matches.
     */
    public static final SpeakerSubWoofer getSubwooferForPartNumber(String partNumber) {
      Intrinsics.checkNotNullParameter(partNumber, "partNumber");
      for (SpeakerSubWoofer subwoofer : subwoofers) {
        if (TextUtils.equals(subwoofer.getPartNumber(), partNumber)) {
          return subwoofer;
        }
      }
      return null;
    }

    private static final int populate$lambda$2$lambda$1(Function2 function, Object p0, Object p1) {
      Intrinsics.checkNotNullParameter(function, "$tmp0");
      return ((Number) function.invoke(p0, p1)).intValue();
    }

    public final List<SpeakerSubWoofer> getSubwoofers() {
      return subwoofers;
    }

    /**
     * Same flow as the speaker populate with SUBWOOFER (ordinal 2) as both the query filter and
     * the entry type.
     */
    public final void populate() {
      ArrayList<SpeakerSubWoofer> subwooferList = new ArrayList<>();
      DspDeviceType type = DspDeviceType.SUBWOOFER;
      subwooferList.add(new SpeakerSubWoofer("none", "Generic", type.ordinal()));

      DspDatabase database = DspDatabase.Companion.getInstance();
      DeviceDao deviceDao;
      Device[] devices;
      if (database != null && (deviceDao = database.devicesDao()) != null) {
        devices = deviceDao.getDevicesByPartType(type.ordinal());
      } else {
        devices = null;
      }

      if (devices != null) {
        List<Device> nonNullDevices = ArraysKt.filterNotNull(devices);
        ArrayList<SpeakerSubWoofer> loadedSubwoofers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(nonNullDevices, 10));
        for (Device device : nonNullDevices) {
          loadedSubwoofers.add(new SpeakerSubWoofer(device.getGarminPartNumber(), device.getDeviceName(),
              device.getDeviceDescription(), ComposeHelpers.h(device.getGarminPartNumber(), ".png"),
              DspDeviceType.SUBWOOFER.ordinal()));
        }
        subwooferList.addAll(loadedSubwoofers);
        // The generic entry stays first, the rest is ordered by model name.
        Function2<SpeakerSubWoofer, SpeakerSubWoofer, Integer> byModelName = new Function2<SpeakerSubWoofer, SpeakerSubWoofer, Integer>() {
          @Override
          public final Integer invoke(SpeakerSubWoofer first, SpeakerSubWoofer second) {
            // "Generic" sorts ahead of everything; other model names compare ignoring case.
            return StringsKt.equals(first.getModelName(), "Generic", true) ? -1000
                : StringsKt.equals(second.getModelName(), "Generic", true) ? 1000
                : StringsKt.compareTo(first.getModelName(), second.getModelName(), true);
          }
        };
        CollectionsKt.sortWith(subwooferList, new CollectionComparator(3, byModelName));
        subwoofers = CollectionsKt.toList(subwooferList);
      }
    }

    /**
     * Changes the list read by lookups without rebuilding the cached subwoofer arrays.
     */
    public final void setSubwoofers(List<SpeakerSubWoofer> subwoofers) {
      Intrinsics.checkNotNullParameter(subwoofers, "<set-?>");
      SubwooferCollection.subwoofers = subwoofers;
    }

    private SubwooferCollection() {
    }
  }

  /**
   * Fixed table that maps subwoofer phase angles in degrees to display string resources.
   */
  public static final class SubwooferPhaseTypes {
    public static final SubwooferPhaseTypes INSTANCE = new SubwooferPhaseTypes();

    /**
     * Four entries: 0, 180, 90 and -90 degrees, each paired with its own string resource.
     */
    private static final List<SubwooferPhase> phases = CollectionsKt.listOf(new SubwooferPhase[]{
        new SubwooferPhase(R.string.TXT_IN_PHASE, 0),
        new SubwooferPhase(R.string.TXT_INVERTED, 180),
        new SubwooferPhase(R.string.TXT_90_DEGREES, 90),
        new SubwooferPhase(R.string.TXT_IOS_90_DEGREES, -90)});

    /**
     * Parses the text as an int and returns the string resource of the phase with that angle. For
     * example "180" gives R.string.TXT_INVERTED, while "45", "abc" or an empty string give 0, as
     * does a matching phase whose name id is null.
     */
    public static final int getPhaseNameStringId(String valueString) {
      Intrinsics.checkNotNullParameter(valueString, "valueString");
      Integer value = StringsKt.toIntOrNull(valueString);
      if (value != null) {
        for (SubwooferPhase phase : phases) {
          if (phase.getValue() == value.intValue()) {
            Integer nameId = phase.getNameId();
            return nameId != null ? nameId : 0;
          }
        }
      }
      return 0;
    }

    public final List<SubwooferPhase> getPhases() {
      return phases;
    }

    private SubwooferPhaseTypes() {
    }
  }
}
