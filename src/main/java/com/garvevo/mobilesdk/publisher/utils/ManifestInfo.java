package com.garvevo.mobilesdk.publisher.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;

/**
 * Checks if metadata key 'cachingUuid=5164b968-e269-49d5-ba20-6ec37bd3aeb0' is present in AndroidManifest.xml. 
 * If so, flag isMetadataKeyPresent is set to true. If not, it is set to false. Also checks whether the
 * caching service and the external storage permissions are declared in the manifest.
 */
public class ManifestInfo {
    
    // metadata key & value
    private static final String CACHING_METADATA_NAME = "cachingUuid";
    /**
     * The manifest value must equal this string exactly. Any other value, or a non-string value,
     * leaves the flag false.
     */
    private static final String CACHING_ENABLED_UUID = "5164b968-e269-49d5-ba20-6ec37bd3aeb0";
    
    // result flags
    private boolean isMetadataKeyPresent;
    private boolean isCachingServicePresent;
    private boolean areCachingPermissionsPresent;
    
    public ManifestInfo(Context context) {
        // The three checks are independent and each only sets its own flag.
        initMetadataPresence(context);
        initServicePresence(context);
        initPermissionsPresence(context);
    }
    
	/*
	 * Check if metadata key is present to turn on/off vast caching using uuid
	 */
	private void initMetadataPresence(Context context) {
	    boolean found = false;
        try {
            // metaData is null when the application declares no meta-data entries.
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            
            if (meta != null && CACHING_ENABLED_UUID.equals(meta.getString(CACHING_METADATA_NAME))) {
                found = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            //ignore
        }
        isMetadataKeyPresent = found;
    }


    /* 
     * Initialize flag and check if write and read external storage permissions
     * are present in the AndroidManifest
     */
    private void initPermissionsPresence(Context context) {
        // set flag to true by default, it is overwritten by the permission check below
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            areCachingPermissionsPresent = true;
        }
        
        boolean hasWritePermission = false;
        boolean hasReadPermission = false;
        
        try {
            // requestedPermissions is null when the manifest requests none.
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = packInfo.requestedPermissions;
            
            if (permissions != null && permissions.length >= 0) {
                for (String permission : permissions) {
                    // Names are compared exactly, and both READ and WRITE are needed for the flag.
                    if (permission.equals("android.permission.READ_EXTERNAL_STORAGE")) {
                        hasReadPermission = true;
                    }
                    else if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        hasWritePermission = true;
                    }
                }
            }
        } catch (Exception e){
            // Any failure in the lookup leaves both permission flags false, so the result is
            // false.
            hasReadPermission = false;
        }
        
        areCachingPermissionsPresent = hasReadPermission && hasWritePermission;
    }
    
    /*
     * Initialize a flag and set its value to true/false depending on whether
     * CachingService is present in the AndroidManifest
     */
    private void initServicePresence(Context context) {
        boolean cachingIsPresent = false;
        try {
            // services is null when the app declares no services. Iterating it then throws, the
            // catch below absorbs it, and the flag stays false.
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            ServiceInfo[] packageServicesInfo = packInfo.services;

            for (ServiceInfo info : packageServicesInfo) {
                // Matched by fully qualified class name, so renaming or moving the service class
                // makes this check return false.
                if (info.name.equals("com.garvevo.mobilesdk.publisher.vast.cache.VastCachingService")) {
                    cachingIsPresent = true;
                    break;
                }
            }
        } catch (Exception e) {
            //ignore
        }
        isCachingServicePresent = cachingIsPresent;
    }

    public boolean isCachingServicePresent() {
        return isCachingServicePresent;
    }
    
    public boolean areCachingPermissionsPresent() {
        return areCachingPermissionsPresent;
    }
    
    public boolean isMetadataKeyPresent() {
        return isMetadataKeyPresent;
    }
}
