/*
 * Writes a list of labeled activities into one text file. execute receives untyped params, casts
 * them to Params and passes them to writeActivityLog. That method replaces a missing path with an
 * empty one and a missing list with an empty list. It builds the text with formatActivities and
 * hands it to the file helper. Exceptions thrown while building or writing are logged at debug
 * level and not rethrown.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityHistoryDetailLogWriter extends ScopedTask {
   private final Context context;
   private final TextFileHelper writer;

   public ActivityHistoryDetailLogWriter(Context context, TextFileHelper writer) {
      this.context = context;
      this.writer = writer;
   }

   private String formatActivities(List<LabeledText> data) {
      // An empty list leaves this as the empty string, so the file is still written, with no
      // content.
      String result = "";

      for (LabeledText activity : data) {
         // Each entry adds its code, looked up through getLocalizedStringWithDefaults, then " \n",
         // its text and "\n\n". Two entries give two blocks separated by a blank line.
         result = result + ViewExtensions.getLocalizedStringWithDefaults(this.context, activity.getCode(), null, 2, null) + " \n" + activity.getText() + "\n\n";
      }

      return result;
   }

   @Override
   public Object execute(Object params) {
      // The cast sits outside the try in writeActivityLog, so an argument of another type throws a
      // ClassCastException out of execute instead of being logged.
      this.writeActivityLog((ActivityHistoryDetailLogWriter.Params) params);
      return Unit.INSTANCE;
   }

   public void writeActivityLog(ActivityHistoryDetailLogWriter.Params data) {
      try {
         String filePath;
         // A null Params or a null path gives an empty path, which is still passed to writeText.
         // Any exception it raises ends in the catch below.
         if (data == null || (filePath = data.getFilePath()) == null) {
            filePath = "";
         }

         List<LabeledText> activities;
         if (data == null || (activities = data.getData()) == null) {
            activities = new ArrayList<>();
         }

         String content = this.formatActivities(activities);
         File logFile = new File(filePath);
         this.writer.writeText(content, logFile);
      } catch (Exception e) {
         Log.d("Shake", "Failed to write activity history detail log", e);
      }
   }

   public static final class Params {
      private final String filePath;
      private final List<LabeledText> data;

      public Params(String filePath, List<LabeledText> data) {
         this.filePath = filePath;
         this.data = data;
      }

      public final List<LabeledText> getData() {
         return this.data;
      }

      public final String getFilePath() {
         return this.filePath;
      }

      @Override
      public String toString() {
         return "Params(filePath=" + this.filePath + ", data=" + this.data + ")";
      }

      @Override
      public int hashCode() {
         // Both fields must be non-null here, because hashCode is called on each directly. equals
         // compares them with Intrinsics.areEqual, which accepts nulls.
         return this.filePath.hashCode() * 31 + this.data.hashCode();
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof ActivityHistoryDetailLogWriter.Params)) {
            return false;
         } else {
            ActivityHistoryDetailLogWriter.Params params = (ActivityHistoryDetailLogWriter.Params) other;
            if (!Intrinsics.areEqual(this.filePath, params.filePath)) {
               return false;
            } else if (!Intrinsics.areEqual(this.data, params.data)) {
               return false;
            } else {
               return true;
            }
         }
      }
   }
}
