/*
 * Orders files by name using plain String comparison. The comparison is case-sensitive and goes by
 * character code, so uppercase letters sort before lowercase ones.
 */
package com.syvinor.shake.internal;

import java.io.File;
import java.util.Comparator;

public class FileNameComparator implements Comparator<File> {

    public int compareFileNames(File file1, File file2) {

//      Compare file names,
//      Result: [a, ab, b, ba]

        return file1.getName().compareTo(file2.getName());
    }

    @Override
    public int compare(File file1, File file2) {
        return compareFileNames(file1, file2);
    }

}
