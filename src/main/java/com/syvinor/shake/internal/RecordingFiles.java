/*
 * Wraps one directory of recordings: it lists the directory's files, optionally sorted, deletes
 * the directory through FileUtils, and builds new video file paths inside it.
 */
package com.syvinor.shake.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

public class RecordingFiles implements Serializable {

    private final File dir;

    public RecordingFiles(File dir) {
        this.dir = dir;
    }

    public void clear() {
        FileUtils.deleteFile(dir, true);
    }

    public File[] listFilesSorted(@Nullable Comparator<File> comparator) {
        // listFiles returns null when dir is missing or is not a directory, and that null is
        // passed back unchanged; with a null comparator the platform's order is kept.
        File[] videos = dir.listFiles();

        if (comparator != null && videos != null && videos.length > 0) {
            Arrays.sort(videos, comparator);
        }

        return videos;
    }

    @NotNull
    public String getVideoPath() {
        return dir.getAbsolutePath() + "/video" + FileUtils.currentTimeMillis() + ".mp4";
    }

}
