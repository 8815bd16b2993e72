/*
 * Stand-in for the cocos2d-x engine's Cocos2dxHelper (a host engine, not rebuilt here).
 * getProperty reads the engine properties from "engine.properties": first in the engine's
 * writable path (the app's files directory, where updates land), then in the app's assets.
 */
package org.cocos2dx.lib;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Cocos2dxHelper {
    private static final String PROPERTIES = "engine.properties";
    private static Context sContext;
    private static String sObbPath;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static String getProperty(String key) {
        Properties properties = new Properties();
        File writable = new File(sContext.getFilesDir(), PROPERTIES);
        try (InputStream in = writable.exists() ? new FileInputStream(writable) : sContext.getAssets().open(PROPERTIES)) {
            properties.load(in);
        } catch (IOException e) {
            return null;
        }
        return properties.getProperty(key);
    }

    public static void setObbPath(String path) {
        sObbPath = path;
    }
}
