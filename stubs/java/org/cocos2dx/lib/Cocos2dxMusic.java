/*
 * Stand-in for the cocos2d-x engine's Cocos2dxMusic (a host engine, not rebuilt here): it keeps the
 * expansion file that background music would be read from.
 */
package org.cocos2dx.lib;

import com.android.vending.expansion.zipfile.ZipResourceFile;

public class Cocos2dxMusic {
    private static ZipResourceFile sZipResourceFile;

    public static void setZipResourceFile(ZipResourceFile file) {
        sZipResourceFile = file;
    }
}
