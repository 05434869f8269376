/*
 * Reads and writes plain text files line by line. For lines without line breaks, writeLines and
 * readLines round-trip: writing ["a", "b"] and reading it back gives ["a", "b"], because println
 * adds the separator that readLine strips. Each method rejects a null argument at once through the
 * Kotlin Intrinsics checks.
 */
package com.syvinor.shake.internal;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TextFileHelper {

    public final void deleteFile(File file) {
        Intrinsics.checkNotNullParameter(file, "file");
        if (file.exists()) {
            file.delete();
        }
    }

    public final void writeText(String data, File file) throws IOException {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(file, "file");
        if (!file.exists()) {
            file.createNewFile();
        }
        // Opened without append, so any earlier content is replaced rather than extended.
        FileOutputStream streamWriter = new FileOutputStream(file);
        PrintWriter printWriter = new PrintWriter(streamWriter);
        // println ends the text with a line separator, so the written file always ends in one.
        printWriter.println(data);
        printWriter.close();
        streamWriter.flush();
        streamWriter.close();
    }

    public final void writeLines(List data, File file) throws IOException {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(file, "file");
        if (!file.exists()) {
            file.createNewFile();
        }
        FileOutputStream streamWriter = new FileOutputStream(file);
        PrintWriter printWriter = new PrintWriter(streamWriter);
        Iterator it = data.iterator();
        while (it.hasNext()) {
            // Every element is cast to String, so an element of any other type throws
            // ClassCastException.
            printWriter.println((String) it.next());
        }
        printWriter.close();
        streamWriter.flush();
        streamWriter.close();
    }

    public final List readLines(File file) throws IOException {
        Intrinsics.checkNotNullParameter(file, "file");
        if (!file.exists()) {
            // A missing file gives an empty list rather than an exception.
            return new ArrayList();
        }
        List fileLines = new ArrayList<>();
        FileReader fileReader = new FileReader(file);
        BufferedReader bufferedReader = new BufferedReader(fileReader);
        while (true) {
            String nextLine = bufferedReader.readLine();
            String line = nextLine == null ? "" : nextLine;
            // readLine returns null only at the end of the file, which ends the loop.
            if (nextLine == null) {
                bufferedReader.close();
                return fileLines;
            }
            fileLines.add(line);
        }
    }
}
