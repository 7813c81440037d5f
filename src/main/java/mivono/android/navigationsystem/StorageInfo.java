/*
 * Builds an ordered map of usable storage directories, keyed by absolute path, by reading the
 * kernel mount table and the vold fstab file, and then gives each directory a storage type.
 * updateStoragePaths drives the whole scan and must run in its fixed order: the default external
 * directory is seeded first, loadMounts records every mount point and adds the accepted ones, and
 * loadVoldFstab adds fstab entries only when that mount scan has already seen their path. The
 * internal files directory is added only when no listed path covers it, and types are assigned
 * last. getBasePath and getResourcesPath convert between a storage root and the app's files
 * subdirectory using getRelativeFilesDir.
 */
package mivono.android.navigationsystem;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Pattern;

public class StorageInfo {
    static {
        nativeInit();
    }

    /**
     * Re-putting an existing path replaces its StoragePath but keeps its first insertion position,
     * so the seeded default external directory stays first.
     */
    private LinkedHashMap<String, StoragePath> availableStoragePaths = new LinkedHashMap<>();
    /**
     * Holds every parsed /proc/mounts entry, including rejected ones; StoragePath equality uses
     * only the path, so vold lookups match on the mount point alone.
     */
    private HashSet<StoragePath> mountedStoragePaths = new HashSet<>();
    private int lastRemovableMemoryCardNumber;

    /**
     * Declaration order is the sort order used by StoragePath.compareTo, so ascending sorts put
     * UNDEFINED first and EXTERNAL_MEMORY_CARD last.
     */
    public enum StorageType {
        UNDEFINED,
        INTERNAL_STORAGE,
        INTERNAL_MEMORY_CARD,
        EXTERNAL_MEMORY_CARD
    }

    private static final String INTERNAL_DATA_PATH = "/data/data/";

    private static final String VOLD_FSTAB_PATH = "/system/etc/vold.fstab";
    private static final int VOLD_FSTAB_FIELDS_COUNT = 5;
    private static final String VOLD_MOUNT_POINT_PREFIX = "dev_mount";

    private static final String MOUNTS_PATH = "/proc/mounts";
    private static final int MOUNTS_FIELDS_COUNT = 6;
    /**
     * Substrings matched case-insensitively against the device column, while the path patterns are
     * matched against the mount point.
     */
    private static final String[] MOUNTS_GOOD_DEVICE_PATTERNS = { "/dev/block/vold", "/mnt/media_rw" };
    private static final String[]  MOUNTS_GOOD_PATH_PATTERNS = { "external", "external_sd", "sdcard", "microsd", "storage_ext", "storage-ext", "ext_storage", "ext-storage", "extstorage", "ext_sd", "extsd", "ext-sd", "sd_ext", "sdext", "sd-ext" };
    /**
     * Checked against the whole mounts line, so a match in any column rejects the entry.
     */
    private static final String[]  MOUNTS_BAD_PATTERNS = { "/mnt/secure", "/mnt/asec", "secure/asec", "tmpfs" };

    /**
     * Used as the relative files directory when the external files dir is the external storage
     * root itself.
     */
    private static final String FALLBACK_RELATIVE_PATH = NavigationSystem.getContext().getPackageName();
    private static final File SYSTEM_EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory();
    private static final File SYSTEM_INTERNAL_FILES_DIR = NavigationSystem.getContext().getFilesDir();

    /**
     * Ordered by storage type but equal and hashed by path only, so two different paths with the
     * same type compare as 0.
     */
    public class StoragePath implements Comparable<StoragePath> {
        private StorageType storageType;
        final File path;
        private final String mode;
        private final String device;

        /**
         * Type stays UNDEFINED until setStorageTypes runs at the end of updateStoragePaths.
         */
        public StoragePath(File path, String mode, String device) {
            this.storageType = StorageType.UNDEFINED;
            this.path = path;
            this.mode = mode;
            this.device = device;
        }

        public StorageType getStorageType() {
            return this.storageType;
        }

        public void setStorageType(StorageType storageType) {
            this.storageType = storageType;
        }

        public File getPath() {
            return path;
        }

        public String getAbsolutePath() {
            return path.getAbsolutePath();
        }

        public String getMode() {
            return mode;
        }

        public String getDevice() {
            return device;
        }

        @Override
        public int compareTo(StoragePath another) {
            return storageType.compareTo(another.storageType);
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof StoragePath && path.equals(((StoragePath)obj).path);
        }

        @Override
        public int hashCode() {
            return path.hashCode();
        }
    }

    public StorageInfo() {
        updateStoragePaths();
    }

    public void updateStoragePaths() {
        lastRemovableMemoryCardNumber = 1;
        availableStoragePaths.clear();
        mountedStoragePaths.clear();

        StoragePath defaultExternalPath = new StoragePath(SYSTEM_EXTERNAL_STORAGE_PATH, "auto", "");

        availableStoragePaths.put(defaultExternalPath.getAbsolutePath(), defaultExternalPath);
        // Mounts must load before vold.fstab because loadVoldEntry accepts only paths already
        // present in mountedStoragePaths.
        loadMounts();
        loadVoldFstab();

        // Runs after both scans so the coverage check sees every path, and before typing so an
        // added internal path also gets a type.
        addInternalStorageIfRequired();
        setStorageTypes();
    }

    /**
     * Strips the first literal occurrence of the relative files dir. For example, with relative
     * dir "Android/data/x/files", "/storage/emulated/0/Android/data/x/files" becomes
     * "/storage/emulated/0/". The internal files dir maps to INTERNAL_DATA_PATH, and the path is
     * returned unchanged when there is no relative dir.
     */
    public String getBasePath(String path) {
        if (new File(path).equals(SYSTEM_INTERNAL_FILES_DIR)) {
            return INTERNAL_DATA_PATH;
        } else {
            String relativeFilesPath = getRelativeFilesDir();

            if (relativeFilesPath != null) {
                return path.replaceFirst(Pattern.quote(relativeFilesPath), "");
            } else {
                return path;
            }
        }
    }

    /**
     * Appends the relative files dir to a storage root. The internal files dir is returned as is,
     * and "" is returned when there is no relative dir.
     */
    public String getResourcesPath(String path) {
        if (new File(path).equals(SYSTEM_INTERNAL_FILES_DIR)) {
            return path;
        } else {
            String relativeFilesPath = getRelativeFilesDir();
            if (relativeFilesPath != null) {
                return path + "/" + relativeFilesPath;
            } else {
                return "";
            }
        }
    }

    public Collection<StoragePath> getAvailableStoragePaths() {
        return availableStoragePaths.values();
    }

    /**
     * Array follows map insertion order, so the default external directory comes first.
     */
    public String[] getStoragePaths() {
        List<String> pathsList = new ArrayList<>();
        for (StoragePath storagePath : availableStoragePaths.values()) {
            pathsList.add(storagePath.getAbsolutePath());
        }

        return pathsList.toArray(new String[availableStoragePaths.size()]);
    }

    private StoragePath getStoragePath(String path) {
        return availableStoragePaths.get(path);
    }

    /**
     * A missing file is logged and the scan skipped; each line is handed to loadVoldEntry.
     */
    private void loadVoldFstab() {
        Scanner scanner;
        try {
            scanner = new Scanner(new File(VOLD_FSTAB_PATH));
        } catch (FileNotFoundException e) {
            Logger.LogE("Unable to load vold.fstab");
            return;
        }
        while(scanner.hasNextLine()) {
            String line = scanner.nextLine();
            loadVoldEntry(line);
        }
        scanner.close();
    }

    private void loadMounts() {
        Scanner scanner;
        try {
            scanner = new Scanner(new File(MOUNTS_PATH));
        } catch (FileNotFoundException e) {
            Logger.LogE("Unable to load mounts");
            return;
        }
        while(scanner.hasNextLine()) {
            String line = scanner.nextLine();
            loadMountsEntry(line);
        }
        scanner.close();
    }

    /**
     * Checked live on the filesystem, so an unmounted or absent directory is rejected.
     */
    private boolean isGoodPath(StoragePath storagePath) {
        File file = storagePath.getPath();
        return file.exists() && file.isDirectory();
    }

    private boolean isMounted(StoragePath storagePath) {
        return mountedStoragePaths.contains(storagePath);
    }

    /**
     * The internal dir counts as covered when its canonical path starts with the canonical path of
     * any listed entry. A failure on the internal dir adds nothing, and a failing entry is
     * skipped.
     */
    private void addInternalStorageIfRequired() {
        String internalGlobalFile;
        try {
            internalGlobalFile = SYSTEM_INTERNAL_FILES_DIR.getCanonicalPath();
        } catch (IOException e) {
            return;
        }

        for (StoragePath storagePath : availableStoragePaths.values()) {
            File file = storagePath.getPath();
            try {
                if (internalGlobalFile.startsWith(file.getCanonicalPath())) {
                    return;
                }
            } catch (IOException e) {
                continue;
            }
        }

        StoragePath storagePath = new StoragePath(SYSTEM_INTERNAL_FILES_DIR, "auto", "");
        availableStoragePaths.put(storagePath.getAbsolutePath(), storagePath);
    }

    private void setStorageTypes() {
        for (StoragePath storagePath : availableStoragePaths.values()) {
            storagePath.setStorageType(generateStorageTypeForPath(storagePath.getAbsolutePath()));
        }
    }

    /**
     * Only dev_mount lines with at least five whitespace-separated fields are used; fields 2, 3
     * and 4 become the mount point, mode and device.
     */
    private void loadVoldEntry(String line) {
        if (!line.startsWith(VOLD_MOUNT_POINT_PREFIX)) {
            return;
        }
        String[] fields = line.split("\\s+");
        if (fields.length < VOLD_FSTAB_FIELDS_COUNT) {
            return;
        }

        StoragePath storagePath = new StoragePath(new File(fields[2]), fields[3], fields[4]);

        if (isMounted(storagePath) && isGoodPath(storagePath)) {
            availableStoragePaths.put(storagePath.getAbsolutePath(), storagePath);
        }
    }

    /**
     * The mount point is taken from field 1 and the device from field 0. An entry is added when
     * its device or path matches a good pattern, no bad pattern appears in the line, and the
     * directory exists. For example, "/dev/block/vold/179:1 /storage/sdcard1 vfat rw 0 0" passes
     * both good checks.
     */
    private void loadMountsEntry(String line) {
        Logger.LogI("Reading /proc/mounts entry: " + line);
        String[] fields = line.split("\\s+");
        if (fields.length < MOUNTS_FIELDS_COUNT) {
            Logger.LogW("Invalid /proc/mounts entry: " + line);
            return;
        }

        StoragePath storagePath = new StoragePath(new File(fields[1]), "auto", fields[0]);
        // Recorded before any filtering so vold entries can confirm the mount even when this entry
        // is rejected here.
        mountedStoragePaths.add(storagePath);

        boolean isGoodDevicePattern = stringContainsPattern(storagePath.getDevice(), MOUNTS_GOOD_DEVICE_PATTERNS);
        boolean isGoodPathPattern = stringContainsPattern(storagePath.getAbsolutePath(), MOUNTS_GOOD_PATH_PATTERNS);
        boolean isBadPattern = stringContainsPattern(line, MOUNTS_BAD_PATTERNS);
        boolean isGoodPath = isGoodPath(storagePath);

        Logger.LogI(String.format(Locale.US, "Checked path '%s', isGoodDevicePattern: %s, isGoodPathPattern: %s, " +
                "isBadPattern: %s, isGoodPath: %s", storagePath.path.getAbsolutePath(), isGoodDevicePattern,
                isGoodPathPattern, isBadPattern, isGoodPath));

        if (!isGoodDevicePattern && !isGoodPathPattern) {
            return;
        }
        if (isBadPattern) {
            return;
        }

        if (isGoodPath) {
            availableStoragePaths.put(storagePath.getAbsolutePath(), storagePath);
        }
    }

    /**
     * Lowercases both strings with Locale.US and returns on the first match; an empty pattern
     * array gives false.
     */
    private boolean stringContainsPattern(String string, String[] possiblePatterns) {
        for (String pattern : possiblePatterns) {
            if (string.toLowerCase(Locale.US).contains(pattern.toLowerCase(Locale.US))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The internal files dir gives INTERNAL_STORAGE and a non-removable default external dir gives
     * INTERNAL_MEMORY_CARD; every other path, including a removable default external dir, is
     * EXTERNAL_MEMORY_CARD, so UNDEFINED is never returned.
     */
    private StorageType generateStorageTypeForPath(String path) {
        StorageType storageType = StorageType.UNDEFINED;
        File file = new File(path);
        if (file.equals(SYSTEM_INTERNAL_FILES_DIR)) {
            storageType = StorageType.INTERNAL_STORAGE;
        } else if (file.equals(SYSTEM_EXTERNAL_STORAGE_PATH) && !Environment.isExternalStorageRemovable()) {
            storageType = StorageType.INTERNAL_MEMORY_CARD;
        } else {
            storageType = StorageType.EXTERNAL_MEMORY_CARD;
        }
        return storageType;
    }

    /**
     * Removes a leading external storage root and an optional slash. For example,
     * "/storage/emulated/0/Android/data/x/files" with root "/storage/emulated/0" gives
     * "Android/data/x/files". A dir outside the root is returned whole, an empty result falls back
     * to the package name, and a null external dir gives null.
     */
    private String getRelativeFilesDir() {
        File externalFilesDir = NavigationSystem.getContext().getExternalFilesDir(null);
        if (externalFilesDir == null) return null;
        String relativePath = externalFilesDir.getAbsolutePath().replaceFirst("^" + Pattern.quote(SYSTEM_EXTERNAL_STORAGE_PATH.getPath()) + "/?", "");
        if (relativePath.isEmpty()) relativePath = FALLBACK_RELATIVE_PATH;
        if (relativePath != null && !relativePath.isEmpty()) return relativePath;
        return null;
    }

    private static native void nativeInit();
}
