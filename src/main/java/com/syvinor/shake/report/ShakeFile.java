package com.syvinor.shake.report;

import java.io.File;
import java.io.Serializable;

/**
 * A file attached to a report, with the name it is sent under.
 */
public class ShakeFile implements Serializable {
    private String name;
    private File file;

    /**
     * @param name Name the file is sent under.
     * @param path Path of the file on the device.
     */
    public ShakeFile(String name, String path) {
        this.name = name;
        // The path is not checked here. A missing file is only seen through exists().
        this.file = new File(path);
    }

    public String getName() {
        return name;
    }

    public File getFile() {
        return file;
    }

    /**
     * Replaces the file but keeps the name it is sent under.
     */
    public void setFile(File file) {
        this.file = file;
    }

    /**
     * @return whether the file is on the device.
     */
    public boolean exists() {
        return file.exists();
    }
}
