/*
 * Appends one timestamped line to a text log file. The whole file is read into a list, the new
 * line is added, the oldest lines are trimmed to a size cap, and the file is deleted and written
 * again from the list.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.LogLevel;

import java.io.File;
import java.util.List;

public class LogFileWriter {

    private final File logFile;
    private final TextFileHelper fileStorage;

    public LogFileWriter(File logFile, TextFileHelper fileStorage) {
        this.logFile = logFile;
        this.fileStorage = fileStorage;
    }

    public void writeLog(LogLevel level, String message) {
        // Any failure while reading, trimming or writing is caught and ignored, so a logging call
        // never throws to its caller.
        try {
            String timestamp = DateUtils.formatCurrentTime();
            // Line format: the timestamp, a space, the level's letter, a colon, then the message.
            String logLine = timestamp + " " + level.getLogLetter() + ":" + message;

            List<String> logLines = fileStorage.readLines(logFile);
            logLines.add(logLine);

            long size = 0;
            for (int i = 0; i < logLines.size(); i++) {
                String line = logLines.get(i);
                // Only the text of each line counts toward the size, in default-charset bytes;
                // line separators are not included.
                size += line.getBytes().length;
            }

            // Drop the oldest lines until the log is below 512 KB.
            while (size >= 524288L) {
                String firstLine = logLines.get(0);
                size -= firstLine.getBytes().length;
                logLines.remove(0);
            }

            fileStorage.deleteFile(logFile);
            fileStorage.writeLines(logLines, logFile);
        } catch (Exception ignored) {
        }
    }
}
