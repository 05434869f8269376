/*
 * Packs the given files into one zip archive at targetZipFile. Each entry is named by the part of
 * its path after the last "/". Bytes are copied in 2048-byte chunks. IOExceptions propagate to the
 * caller, and try-with-resources closes and finishes the archive even when a copy fails.
 */
package com.syvinor.shake.internal;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class FileZipper {

    public static void zipFiles(String[] files, String targetZipFile)
            throws IOException {

        // One size serves both as the input stream's buffer and as the chunk read into data.
        final int BUFFER_SIZE = 2048;

        try (ZipOutputStream out = new ZipOutputStream(
                new BufferedOutputStream(new FileOutputStream(targetZipFile)))) {

            byte[] data = new byte[BUFFER_SIZE];

            for (String file : files) {
                FileInputStream fi = new FileInputStream(file);
                BufferedInputStream origin = new BufferedInputStream(fi, BUFFER_SIZE);
                try {
                    // Example: "/data/logs/a.txt" becomes entry "a.txt". Two inputs with the same
                    // base name make ZipOutputStream throw a ZipException for the duplicate entry.
                    ZipEntry entry = new ZipEntry(file.substring(file.lastIndexOf("/") + 1));

                    out.putNextEntry(entry);
                    int count;
                    // read returns -1 at the end of the file. A short read is handled because only
                    // count bytes are written.
                    while ((count = origin.read(data, 0, BUFFER_SIZE)) != -1) {
                        out.write(data, 0, count);
                    }
                } finally {
                    origin.close();
                }
            }
        }
    }
}
