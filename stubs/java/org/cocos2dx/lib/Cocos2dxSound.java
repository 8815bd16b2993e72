/*
 * Stand-in for the cocos2d-x engine's Cocos2dxSound (a host engine, not rebuilt here): it keeps the
 * expansion file that sound effects would be read from.
 */
package org.cocos2dx.lib;

import com.android.vending.expansion.zipfile.ZipResourceFile;

public class Cocos2dxSound {
    private static ZipResourceFile sZipResourceFile;

    public static void setZipResourceFile(ZipResourceFile file) {
        sZipResourceFile = file;
    }
}
