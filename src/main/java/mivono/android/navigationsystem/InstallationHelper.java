/*
 * Checks at startup whether the assets unpacked from the application package are present, current
 * and complete, and reports the installed assets directory to a Listener. If they are not, it
 * unpacks the assets again through a native method on a worker thread. The new files go into a
 * temporary sibling directory, are then moved into place, and their names are recorded in a list
 * file. The worker posts its result back through mHandler, so result handling and the later
 * listener calls run on the thread that created the helper. The chosen storage and the package's
 * modification time live in ApplicationPreferences, which is saved only after a successful unpack.
 */
package mivono.android.navigationsystem;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import evtavo.ValsarenControl;

final class InstallationHelper {
    
    /**
     * Callbacks for the caller. On success onResourcesPreparationFinished is called right before
     * onInstallationSucceeded. No failure path calls onResourcesPreparationFinished, and the
     * directory passed to onInstallationFailed is null when the failure happens before unpacking
     * starts.
     */
    interface Listener {
        void onInstallationFailed(File installationDirectory, ValsarenControl.ControlInitializationError reason);
        void onInstallationSucceeded(File absoluteAssetsDirectory);
        void onResourcesPreparationFinished();
        void onResourcesPreparationStarted();
    }
    
    /**
     * Builds the helper on the calling thread, so mHandler is bound to that thread's Looper. A
     * Handler built on a thread without a Looper throws, so this must be called from a thread that
     * has one, such as the main thread.
     */
    static void OnStart(Context applicationContext, ApplicationPreferences applicationPreferences, Listener listener) {
        new InstallationHelper(applicationContext, applicationPreferences, listener).onStart();
    }
    
    /**
     * Returns the storage root itself, without the assets subdirectory. Installer.install uses it
     * to delete listed asset names that sit directly in that root. EXTERNAL yields null when
     * getExternalFilesDir has no directory to give.
     */
    static File getOldApplicationInstallationDirectory(Context applicationContext, ApplicationPreferences.InstallationStorage target) {
        switch (target) {
        case NONE:
            return null;
        case INTERNAL:
            return applicationContext.getFilesDir();
        case EXTERNAL:
            return applicationContext.getExternalFilesDir(null);
        default:
            return null;
        }
    }
    
    /**
     * Returns the assets subdirectory of the chosen storage, for example <filesDir>/assets for
     * INTERNAL, or null for NONE.
     */
    static File getApplicationInstallationDirectory(Context applicationContext, ApplicationPreferences.InstallationStorage target) {
        switch (target) {
        case NONE:
            return null;
        case INTERNAL:
            return new File(applicationContext.getFilesDir(), ASSETS_INSTALLATION_DIRECTORY_NAME);
        case EXTERNAL:
            return new File(applicationContext.getExternalFilesDir(null), ASSETS_INSTALLATION_DIRECTORY_NAME);
        default:
            return null;
        }
    }
    
    /**
     * Treats the installation as damaged if any of the three required directories is missing,
     * cannot be listed, or is empty. File.list returns null for a non-directory or on an I/O
     * error, so a plain file named "maps" also counts as damaged.
     */
    static boolean areAssetsCorrupted(File absoluteInstallationDirectory) {
        final String[] requiredAssets = {"icudata", "maps", "skins"};
        for (String asset : requiredAssets) {
            final File directory = new File(absoluteInstallationDirectory, asset);
            if (!directory.exists()) {
                return true;
            }
            final String[] files = directory.list();
            if (files == null) {
                return true;
            }
            if (files.length == 0) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * A null or missing path counts as success. Children are deleted depth-first and the walk
     * stops at the first failure, so on false some files may already be gone. For example, if
     * dir/a deletes but dir/b fails, dir itself is kept and false is returned.
     */
    static boolean deleteRecursively(File path) {
        boolean result = true;
        if (path != null) {
            if (path.exists()) {
                if (path.isDirectory()) {
                    final File[] children = path.listFiles();
                    if (children != null) {
                        for (File file : children) {
                            result = deleteRecursively(file);
                            if (!result) {
                                break;
                            }
                        }
                    }
                }
                if (result) {
                    result = path.delete();
                }
            }
        }
        return result;
    }
    
    /**
     * Created with the constructing thread's Looper; Installer.run posts results through it.
     */
    final Handler mHandler = new Handler();

    Context mContext;
    private ApplicationPreferences mApplicationPreferences;
    private Listener mListener;
    private String mPackageCodePath;
    /**
     * Makes sure onResourcesPreparationStarted fires only once, even when a failed INTERNAL unpack
     * is retried on EXTERNAL through installCoreApplication(target).
     */
    private boolean resourcesPreparationHasBeenStarted = false;
    
    private InstallationHelper(Context applicationContext, ApplicationPreferences applicationPreferences, Listener listener) {
        this.mContext = applicationContext;
        this.mPackageCodePath = mContext.getPackageCodePath();
        this.mApplicationPreferences = applicationPreferences;
        this.mListener = listener;
    }
    
    private void onStart() {
        if (!isCoreApplicationInstalled()) {
            installCoreApplication();
            return;
        }
        
        // Beyond this point the stored storage is not NONE, so null here means the storage exists
        // but gives no directory, for example EXTERNAL with no external files dir.
        File installationDirectory = getApplicationInstallationDirectory(mContext, mApplicationPreferences.applicationInstallationStorage);
        if ((installationDirectory == null) || !installationDirectory.isDirectory()) {
            // Resets the storage in memory only, so selectApplicationInstallationStorage picks a
            // fresh target instead of the stored one. The reset is persisted only if the reinstall
            // succeeds.
            mApplicationPreferences.applicationInstallationStorage = ApplicationPreferences.InstallationStorage.NONE;
            installCoreApplication();
            return;
        }
        
        // A changed package file, or damaged assets in a directory that exists, both force a full
        // unpack into the stored storage.
        if (hasApplicationBeenUpdated() || areAssetsCorrupted(installationDirectory)) {
            installCoreApplication();
            return;
        }
        
        mListener.onInstallationSucceeded(installationDirectory);
    }
    
    private boolean isCoreApplicationInstalled() {
        return mApplicationPreferences.applicationInstallationStorage != ApplicationPreferences.InstallationStorage.NONE;
    }
    
    private boolean hasApplicationBeenUpdated() {
        // Any mismatch forces a reinstall. File.lastModified returns 0 when the package file
        // cannot be read, which also differs from a real stored time.
        return mApplicationPreferences.applicationPackageLastModificationTime != getApplicationPackageLastModificationTime();
    }
    
    private boolean isExternalStorageAvailable() {
        final String externalStorageState = Environment.getExternalStorageState();
        return externalStorageState.equals(Environment.MEDIA_MOUNTED);
    }
    
    private long getApplicationPackageLastModificationTime() {
        return new File(mPackageCodePath).lastModified();
    }
    
    /**
     * The flag passed on means "the package itself is on external storage", not merely that
     * external storage is mounted. IOException comes from canonical path resolution in
     * isPathOnExternalStorage.
     */
    private void installCoreApplication() {
        try {
            boolean externalStorageAvailable = shouldInstallCoreApplicationToExternalStorage();
            ApplicationPreferences.InstallationStorage target = selectApplicationInstallationStorage(externalStorageAvailable);
            installCoreApplication(target);
        } catch (IOException error) {
            error.printStackTrace();
            Logger.LogE("Exception: " + error.toString());
            mListener.onInstallationFailed(null, ValsarenControl.ControlInitializationError.UnknownError);
        }
    }
    
    private void installCoreApplication(ApplicationPreferences.InstallationStorage target) {
        Logger.LogI("Core installer start");
        try {
            CoreInstallationParams params = new CoreInstallationParams(this);
            params.packagePath = mPackageCodePath;
            params.assetsPathInPackage = ASSETS_PATH_IN_PACKAGE;
            params.installationStorage = target;
            // Null when the target is NONE, or EXTERNAL without an external files dir. The second
            // case can happen on the retry from processCoreInstallationResult, which then ends in
            // UnknownError.
            final File installationDirectory = getApplicationInstallationDirectory(mContext, params.installationStorage);
            if (installationDirectory == null) {
                Logger.LogE("installationDirectory == null");
                mListener.onInstallationFailed(null, ValsarenControl.ControlInitializationError.UnknownError);
                return;
            }
            // Canonical form is used so the temp directory derived from it in Installer.install
            // resolves to the same parent.
            params.absoluteInstallationDirectory = installationDirectory.getCanonicalPath();          
            
            if (!resourcesPreparationHasBeenStarted) {
                mListener.onResourcesPreparationStarted();
                resourcesPreparationHasBeenStarted = true;
            }
            final Installer installer = new Installer(this, params);
            final Thread installationThread = new Thread(installer);
            installationThread.start();
            // When copying has been finished we will call onInstallationSucceeded or onInstallationFailed
        } catch (IOException error) {
            error.printStackTrace();
            Logger.LogE("Exception: " + error.toString());
            mListener.onInstallationFailed(null, ValsarenControl.ControlInitializationError.UnknownError);
        }
    }
    
    /**
     * Runs on mHandler's thread. NOT_ENOUGH_MEMORY on INTERNAL leads to one retry on EXTERNAL.
     * NOT_ENOUGH_MEMORY on EXTERNAL ends as NotEnoughSpace, and FATAL_ERROR or any unknown code
     * ends as UnknownError.
     */
    final void processCoreInstallationResult(CoreInstallationResult result) {
        Logger.LogI("Core installer end");
        final File installationDirectory = new File(result.params.absoluteInstallationDirectory);
        
        switch (result.code) {
        case UnpackAssetsResult.OK:
            // Must run before the next line, which reads the storage that this call writes into
            // preferences.
            processSuccessfulCoreInstallation(result);
            mListener.onResourcesPreparationFinished();
            mListener.onInstallationSucceeded(getApplicationInstallationDirectory(mContext, mApplicationPreferences.applicationInstallationStorage));
            break;
        case UnpackAssetsResult.NOT_ENOUGH_MEMORY: {
            if (result.params.installationStorage == ApplicationPreferences.InstallationStorage.INTERNAL) {
                installCoreApplication(ApplicationPreferences.InstallationStorage.EXTERNAL);
            } else {
                mListener.onInstallationFailed(installationDirectory, ValsarenControl.ControlInitializationError.NotEnoughSpace);
            }
            break;
        }
        default:
            Logger.LogE("invalid result: " + result.code);
            mListener.onInstallationFailed(installationDirectory, ValsarenControl.ControlInitializationError.UnknownError);
        }
    }

    /**
     * Stores the storage actually used, which can be EXTERNAL after a retry, together with the
     * package time. The next onStart then sees the assets as current.
     */
    private void processSuccessfulCoreInstallation(CoreInstallationResult result) {
        mApplicationPreferences.applicationInstallationStorage = result.params.installationStorage;
        mApplicationPreferences.applicationPackageLastModificationTime = getApplicationPackageLastModificationTime();
        mApplicationPreferences.save();
    }

    private boolean shouldInstallCoreApplicationToExternalStorage() throws IOException {
        return isApplicationPackageOnExternalStorage();
    }
    
    private boolean isApplicationPackageOnExternalStorage() throws IOException {
        final File applicationPackage = new File(mPackageCodePath);
        return isPathOnExternalStorage(applicationPackage);
    }
    
    /**
     * Returns false when external storage is not mounted. Otherwise it compares canonical paths by
     * prefix. For example, a package at /storage/emulated/0/app/base.apk is under
     * /storage/emulated/0, so the result is true.
     */
    private boolean isPathOnExternalStorage(File file) throws IOException {
        final boolean isExternalStorageAvailable = isExternalStorageAvailable();
        if (!isExternalStorageAvailable) {
            return false;
        }
        
        final File externalStorage = Environment.getExternalStorageDirectory();
        final String externalStorageCanonical = externalStorage.getCanonicalPath();
        
        final String fileCanonical = file.getCanonicalPath();
        
        return fileCanonical.startsWith(externalStorageCanonical);
    }

    /**
     * An already stored storage always wins, so a reinstall after an update stays where it was.
     * EXTERNAL is chosen only when the caller's flag is true and an external files dir exists;
     * otherwise INTERNAL.
     */
    private ApplicationPreferences.InstallationStorage selectApplicationInstallationStorage(boolean externalStorageAvailable) {
         if (mApplicationPreferences.applicationInstallationStorage != ApplicationPreferences.InstallationStorage.NONE) {
             return mApplicationPreferences.applicationInstallationStorage;
         }
         if (externalStorageAvailable) {
             if (mContext.getExternalFilesDir(null) != null) {
                 return ApplicationPreferences.InstallationStorage.EXTERNAL;
             }
         }
         return ApplicationPreferences.InstallationStorage.INTERNAL;
    }

    /**
     * Native unpacker. It copies the entries under assetsSubdir of the package file into targetDir
     * and returns one of the UnpackAssetsResult codes.
     */
    final native int unpackAssets(String packagePath, String assetsSubdir, String targetDir);

    /**
     * Fallback list of asset names, used when no assets list file exists or it cannot be read.
     * Stale entries found under these names are deleted before and during install.
     */
    static final String[] DEFAULT_ASSETS_FILE_NAMES = {
        "cacert.pem",
        "countries_synonyms.txt",
        "locale",
        "maps",
        "nonBackupable",
        "parasite_words.txt",
        "poi_categories.txt",
        "poi_synonyms.txt",
        "skins",
    };

    static private final String ASSETS_PATH_IN_PACKAGE = "assets/";
    static private final String ASSETS_INSTALLATION_DIRECTORY_NAME = "assets";
    /**
     * Appended to the canonical installation path, so unpacking happens in a sibling, for example
     * <filesDir>/assets_temp next to <filesDir>/assets.
     */
    static private final String TEMP_ASSETS_DIRECTORY_SUFFIX = "_temp";
    
    /**
     * Status codes shared with the native unpackAssets. Only OK and NOT_ENOUGH_MEMORY get their
     * own branch in processCoreInstallationResult.
     */
    static private class UnpackAssetsResult {
        static final int OK = 0;
        static final int NOT_ENOUGH_MEMORY = 1;
        static final int FATAL_ERROR = 2;
    }

    /**
     * Inputs for one unpack run, filled on the calling thread before the Installer thread starts
     * and only read by it afterwards.
     */
    static class CoreInstallationParams {
        final InstallationHelper helper;
        ApplicationPreferences.InstallationStorage installationStorage;
        String absoluteInstallationDirectory;
        String packagePath;
        String assetsPathInPackage;

        CoreInstallationParams(InstallationHelper helper) {
            this.helper = helper;
        }
    }

    /**
     * code starts as OK and is overwritten by install. The params built here are replaced there by
     * the params of the run.
     */
    static class CoreInstallationResult {
        final InstallationHelper helper;
        CoreInstallationParams params;
        public int code;

        CoreInstallationResult(InstallationHelper helper) {
            this.helper = helper;
            params = new CoreInstallationParams(this.helper);
            code = UnpackAssetsResult.OK;
        }
    }

    static class Installer implements Runnable {
        final InstallationHelper helper;
        private final CoreInstallationParams params;
        
        Installer(InstallationHelper helper, CoreInstallationParams params) {
            this.helper = helper;
            this.params = params;
        }

        /**
         * Runs on the worker thread. Only the result is handed back, through mHandler, so
         * preferences and listener calls are touched on the handler's thread.
         */
        public void run() {
            final CoreInstallationResult result = install(params);
            helper.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    helper.processCoreInstallationResult(result);
                }
            });
        }
        
        private CoreInstallationResult install(CoreInstallationParams params) {
            // Clears listed asset names from the storage root, outside the assets subdirectory,
            // before unpacking into the subdirectory.
            final File oldInstallationDirectory = getOldApplicationInstallationDirectory(helper.mContext, params.installationStorage);
            removeOldAssets(oldInstallationDirectory, AssetNamesHelper.getAssetNames(oldInstallationDirectory));
            final CoreInstallationResult result = new CoreInstallationResult(helper);
            result.params = params;
            Logger.LogI(
                    String.format("Unpacking assets, packagePath: '%s'," +
                    "assetsPathInPackage: '%s'," +
                    "absoluteInstallationDirectory: '%s'"
                    , params.packagePath
                    , params.assetsPathInPackage
                    , params.absoluteInstallationDirectory));
            // A leftover temp directory from an earlier run is cleared first. If that cannot be
            // done, the run stops with FATAL_ERROR without unpacking.
            final File tempDirectory = new File(params.absoluteInstallationDirectory + TEMP_ASSETS_DIRECTORY_SUFFIX);
            if (!InstallationHelper.deleteRecursively(tempDirectory)) {
                result.code = UnpackAssetsResult.FATAL_ERROR;
                return result;
            }
            try {
                result.code = helper.unpackAssets(params.packagePath, params.assetsPathInPackage, tempDirectory.getCanonicalPath());
                
                // The early return still passes through the finally block below, so a partial temp
                // directory is removed.
                if (result.code != UnpackAssetsResult.OK) {
                    return result;
                }
                final File installationDirectory = new File(params.absoluteInstallationDirectory);
                if (!installationDirectory.exists()) {
                    if (!installationDirectory.mkdirs()) {
                        throw new IOException();
                    }
                }
                // Set difference of what was installed last time against what was just unpacked.
                // For example, old {maps, skins, locale} minus new {maps, skins, icudata} leaves
                // {locale} to delete. If no list file exists, the default names are used as the
                // old set.
                final Set<String> newAssetsList = new HashSet<String>(Arrays.asList(tempDirectory.list()));
                final Set<String> oldAssetsList = AssetNamesHelper.getAssetNames(installationDirectory);
                oldAssetsList.removeAll(newAssetsList);
                if (!removeOldAssets(installationDirectory, oldAssetsList)) {
                    throw new IOException();
                }
                // Each unpacked entry replaces its installed one: the old copy is deleted first
                // because renameTo will not overwrite an existing directory. Any failure turns
                // into FATAL_ERROR through the IOException catch.
                for (File tempAsset : tempDirectory.listFiles()) {
                    final File installedAsset = new File(installationDirectory, tempAsset.getName());
                    if (!InstallationHelper.deleteRecursively(installedAsset)) {
                        throw new IOException();
                    } 
                    if (!tempAsset.renameTo(installedAsset)) {
                        throw new IOException();
                    }
                }
                tempDirectory.delete();
                // Written last, so the list names only assets that were actually moved into place.
                AssetNamesHelper.saveAssetNames(newAssetsList, installationDirectory);
            } catch (IOException error) {
                result.code = UnpackAssetsResult.FATAL_ERROR;
            } finally {
                // Also runs after success, when the directory is already gone; deleteRecursively
                // then returns true without effect.
                InstallationHelper.deleteRecursively(tempDirectory);
            }
            return result;
        }

        /**
         * A null or missing directory counts as success, and names that do not exist are skipped.
         * It stops and returns false at the first entry that cannot be fully deleted.
         */
        boolean removeOldAssets(File installationDirectory, Set<String> oldAssets) {
            if (installationDirectory != null && installationDirectory.exists()) {
               Logger.LogI("Removing old assets in " + installationDirectory.getPath());
               for (String assetName : oldAssets) {
                   final File existingAsset = new File(installationDirectory, assetName);
                   if (existingAsset.exists()) {
                       Logger.LogI("Removing " + existingAsset.getPath());
                       if (!deleteRecursively(existingAsset)) {
                           return false;
                       }
                    }
                }
            }
            return true;
        }
    }

    /**
     * Stores the names of the installed top-level assets in a text file inside the installation
     * directory, one name per line.
     */
    static class AssetNamesHelper {
        static final String ASSETS_LIST_FILE_NAME = "assets_list.txt";

        /**
         * A list file that is missing or fails to read falls back to the defaults; a read error is
         * swallowed.
         */
        static Set<String> getAssetNames(File applicationInstallationDirectory) {
            final File assetNamesFile = new File(applicationInstallationDirectory, ASSETS_LIST_FILE_NAME);
            if (assetNamesFile.exists()) {
                try {
                    return getAssetNamesFromFile(assetNamesFile);
                } catch (IOException e) {
                }
            }
            return new HashSet<String>(Arrays.asList(DEFAULT_ASSETS_FILE_NAMES));
        }

        /**
         * Overwrites any existing list. Write errors propagate to install, which reports
         * FATAL_ERROR, while an error on close is ignored.
         */
        static void saveAssetNames(Iterable<String> assetNames, File applicationInstallationDirectory) throws IOException {
            BufferedWriter writer = null;
            try {
                final File assetsListFile = new File(applicationInstallationDirectory, ASSETS_LIST_FILE_NAME);
                writer = new BufferedWriter(new FileWriter(assetsListFile));
                for (String assetName : assetNames) {
                    writer.write(assetName);
                    writer.newLine();
                }
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        /**
         * Each line becomes one entry, and repeated names collapse into one because a set is used.
         */
        static private Set<String> getAssetNamesFromFile(File assetsFile) throws IOException {
            BufferedReader reader = null;
            try {
                final Set<String> assetNames = new HashSet<String>();
                reader = new BufferedReader(new FileReader(assetsFile));
                String assetName = reader.readLine();
                while (assetName != null) {
                    assetNames.add(assetName);
                    assetName = reader.readLine();
                }
                return assetNames;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }
}
