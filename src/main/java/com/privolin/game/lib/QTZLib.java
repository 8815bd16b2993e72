/*
 * Keeps the game activity and the opened expansion zip in static fields shared by all callers.
 * setObbResourceFile opens the zip and hands it to the music and sound players; getAssetDescriptor
 * looks files up inside it.
 */
package com.privolin.game.lib;

import android.content.res.AssetFileDescriptor;

import com.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxMusic;
import org.cocos2dx.lib.Cocos2dxSound;

public class QTZLib {
  static Cocos2dxActivity m_pActivity = null;
  static ZipResourceFile obbResFile = null;

  public static void init(Cocos2dxActivity activity) {
    m_pActivity = activity;
  }
  
  public static Cocos2dxActivity getActivity() {
    return m_pActivity;
  }

  public static void setObbResourceFile(String path) {
    try {
      // If opening throws, the exception is dropped and the previously opened file, or null, stays
      // in place.
      obbResFile = new ZipResourceFile(path);
      Cocos2dxMusic.setZipResourceFile(obbResFile);
      Cocos2dxSound.setZipResourceFile(obbResFile);
    } catch (IOException e) {
    }
  }

  public static AssetFileDescriptor getAssetDescriptor(String fileName) {
    if (obbResFile == null)
      return null;
    // Names are looked up under assets/: "bg.mp3" is read as assets/bg.mp3.
    return obbResFile.getAssetFileDescriptor("assets/"
        + fileName);

  }
}
