/*
 * Formats a list of activity history events into text and writes it to a file through
 * TextFileHelper, as a UseCase. execute casts its argument to LogWriteParams and hands it to
 * writeLog. writeLog turns a null path into "" and null data into an empty list, then joins the
 * events with joinEvents and writes the result. Any exception is logged at debug level under the
 * tag "Shake" and swallowed, so a failed or empty write never reaches the caller.
 */
package com.syvinor.shake.internal;

import android.util.Log;

import com.syvinor.shake.internal.domain.models.ActivityHistoryEvent;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ActivityHistoryEventLogWriter extends UseCase {
    /**
     * Receives the finished text together with the target File; this class only builds the text.
     */
    private final TextFileHelper logWriter;

    public ActivityHistoryEventLogWriter(TextFileHelper logWriter) {
        super();

        this.logWriter = logWriter;
    }

    /**
     * Throws on an empty list. Every event is written, each ending in a newline.
     */
    private String joinEvents(List list) {
        Iterator it = list.iterator();
        if (!it.hasNext()) {
            throw new UnsupportedOperationException("Empty collection can't be reduced.");
        } else {
            // previous keeps the last event written, so each new event is compared by type with
            // the one just before it.
            Object previous = it.next();
            String result = ((ActivityHistoryEvent) previous).format() + "\n";
            while (it.hasNext()) {
                ActivityHistoryEvent event = (ActivityHistoryEvent) it.next();
                // A blank line separates events of different types.
                String separator;
                if (((ActivityHistoryEvent) previous).getActivityHistoryEventType() == event.getActivityHistoryEventType()) {
                    separator = "";
                } else {
                    separator = "\n";
                }

                // Example: events a and b of one type, then c of another type, give "a\nb\n\nc\n".
                result = result + separator + event.format() + "\n";
                previous = event;
            }

            return result;
        }
    }

    @Override
    public Object execute(Object params) {
        writeLog((LogWriteParams) params);
        // execute must return Object, so Unit.INSTANCE stands for "no result".
        return Unit.INSTANCE;
    }

    public void writeLog(LogWriteParams params) {
        try {
            // A null params or a null file path both leave the path as "", which is then handed to
            // new File.
            String path = "";
            if (params != null) {
                String filePath = params.getFilePath();
                if (filePath != null) {
                    path = filePath;
                }
            }

            List items = new ArrayList();
            if (params != null) {
                List events = params.getData();
                if (events != null) {
                    items = events;
                }
            }
            // With no events joinEvents throws, the catch below logs it, and writeText is never
            // called.
            String data = joinEvents(items);

            File file = new File(path);
            logWriter.writeText(data, file);
        } catch (Exception e) {
            Log.d("Shake", "Failed to write activity history log", e);
        }
    }

    /**
     * Value holder for writeLog. equals compares filePath and data with Intrinsics.areEqual, which
     * treats two nulls as equal.
     */
    public static final class LogWriteParams {
        private final List data;
        private final String filePath;

        public LogWriteParams(String filePath, List data) {
            this.filePath = filePath;
            this.data = data;
        }

        public final List getData() {
            return data;
        }

        public final String getFilePath() {
            return filePath;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else {
                if (!(obj instanceof LogWriteParams)) {
                    return false;
                } else {
                    LogWriteParams params = (LogWriteParams) obj;
                    if (!Intrinsics.areEqual(filePath, params.filePath)) {
                        return false;
                    } else if (!Intrinsics.areEqual(data, params.data)) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }
        }

        public int hashCode() {
            // Example: filePath "a" (hash 97) with an empty ArrayList (hash 1) gives 97 * 31 + 1 =
            // 3008.
            return filePath.hashCode() * 31 + data.hashCode();
        }

        public String toString() {
            return "Params(filePath=" + filePath + ", data=" + data + ')';
        }
    }
}
