package com.syvinor.shake.internal;

import com.syvinor.shake.report.ShakeFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the files the app attached into the report's own list of local files.
 */
public class LocalFileMapper {

    /**
     * Returns a new list, which the report then extends and trims, holding only the files that are
     * on the device.
     */
    public List<ShakeFile> mapFiles(List<ShakeFile> files) {
        List<ShakeFile> localFiles = new ArrayList<>();
        for (ShakeFile file : files) {
            // Null entries and files not on the device are dropped. The rest keep their order.
            if (file != null && file.exists()) {
                localFiles.add(file);
            }
        }
        return localFiles;
    }
}
