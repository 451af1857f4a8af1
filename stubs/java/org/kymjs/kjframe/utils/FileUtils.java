package org.kymjs.kjframe.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for KJFrame's FileUtils.
 */
public class FileUtils {

    /**
     * The file fileName in folderPath under external storage. Missing folders and an empty file are
     * created, so the caller can write into it.
     */
    public static File getSaveFile(String folderPath, String fileName) {
        File folder = new File(Environment.getExternalStorageDirectory(), folderPath);
        folder.mkdirs();
        File file = new File(folder, fileName);
        try {
            file.createNewFile();
        } catch (IOException e) {
            KJLoger.debug(e.getMessage());
        }
        return file;
    }
}
