// Stand-in for the Meishe (Meicam) video SDK class NvsAssetPackageManager: installs effect, caption and sticker packages.
package com.meicam.sdk;

import java.util.HashSet;
import java.util.Set;

public class NvsAssetPackageManager {
    private static final int NO_ERROR = 0;
    private static final int ERROR_NO_PACKAGE = 1;
    private static final int ALREADY_INSTALLED = 2;
    private static final int ERROR_LICENSE = 3;

    private final NvsStreamingContext context;
    private final Set<String> installed = new HashSet<String>();

    NvsAssetPackageManager(NvsStreamingContext context) {
        this.context = context;
    }

    /**
     * Installs the package at path ("assets:/..." or a file) and appends its id, the file name up
     * to the first dot, to packageId. A package that comes with a licence is refused: only the
     * vendor's engine can verify one, and this stand-in has none.
     */
    public int installAssetPackage(String assetPackageFilePath, String licenseFilePath, int type, boolean synchronous,
                                   StringBuilder packageId) {
        if (!context.exists(assetPackageFilePath)) {
            return ERROR_NO_PACKAGE;
        }
        if (licenseFilePath != null) {
            return ERROR_LICENSE;
        }
        String name = assetPackageFilePath.substring(assetPackageFilePath.lastIndexOf('/') + 1);
        String id = name.indexOf('.') < 0 ? name : name.substring(0, name.indexOf('.'));
        packageId.append(id);
        return installed.add(id) ? NO_ERROR : ALREADY_INSTALLED;
    }

    boolean isInstalled(String packageId) {
        return packageId != null && installed.contains(packageId);
    }
}
