/*
 * Runs once per process, before any activity. It publishes the application context in the static
 * appContext for code that has no Context of its own, then asks FileAndFolderIO to create the
 * voice and picture folders.
 */
package com.cyvinor.parent;

import android.app.Application;
import android.content.Context;

import com.cyvinor.common.io.FileAndFolderIO;

public class ParentApp extends Application {

    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        createFolder();
    }

    private void createFolder() {
        FileAndFolderIO fileAndFolderIO = new FileAndFolderIO();
        fileAndFolderIO.createFolder(FileAndFolderIO.VOICE_FOLDER);
        fileAndFolderIO.createFolder(FileAndFolderIO.PIC_FOLDER);
    }

}
