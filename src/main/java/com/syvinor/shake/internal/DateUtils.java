/*
 * Formats epoch milliseconds as a timestamp string with a six-digit fraction and a numeric zone
 * offset, defaulting to UTC. It also parses such strings back into milliseconds or into a short
 * local display form. Each call builds its own SimpleDateFormat, so no formatter instance is
 * shared between calls. A ParseException never escapes: display formatting returns an empty string
 * and timestamp parsing returns 0.
 */
package com.syvinor.shake.internal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DateUtils {

    public static final DateUtils INSTANCE = new DateUtils();

    private DateUtils() {
        super();
    }

    public static final String formatCurrentTime() {
        // Passes mask 2 so the default-argument helper substitutes UTC for the null zone.
        return formatTimeWithDefaultZone(Calendar.getInstance().getTimeInMillis(), null, 2, null);
    }

    public static final String formatTime(long timeMillis, TimeZone timeZone) {
        Intrinsics.checkNotNullParameter(timeZone, "timeZone");
        // SSSSSS is SimpleDateFormat's millisecond field padded to six digits, not microseconds;
        // for example 45 ms prints as 000045, and Z prints a UTC offset as +0000.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ", Locale.US);
        format.setTimeZone(timeZone);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        String formatted = format.format(calendar.getTime());
        Intrinsics.checkNotNullExpressionValue(formatted, "format.format(date)");
        return formatted;
    }

    /**
     * Formats the given time in UTC.
     */
    public static final String formatTime(long timeMillis) {
        return formatTimeWithDefaultZone(timeMillis, null, 2, null);
    }

    // Default-argument variant: bit 2 of the mask selects UTC as the time zone
    public static String formatTimeWithDefaultZone(long timeMillis, TimeZone timeZone, int mask, Object unused) {
        if ((mask & 2) != 0) {
            timeZone = TimeZone.getTimeZone("UTC");
            Intrinsics.checkNotNullExpressionValue(timeZone, "getTimeZone(\"UTC\")");
        }

        // With bit 2 clear, the zone argument is used as given and must be non-null, since
        // formatTime rejects null.
        return formatTime(timeMillis, timeZone);
    }

    public static final String formatForDisplay(String dateString) {
        Intrinsics.checkNotNullParameter(dateString, "dateString");
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ", Locale.US);
            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = inputFormat.parse(dateString);
            if (date != null) {
                // Output uses the device's default locale and time zone, so day 5, a Thursday, at
                // 14:30 prints as "5 Thu, 14:30" in an English locale.
                String formatted = new SimpleDateFormat("d EEE, HH:mm", Locale.getDefault()).format(date);
                Intrinsics.checkNotNullExpressionValue(formatted, "outputFormat.format(date)");
                return formatted;
            }
        } catch (Exception e) {
            // unparseable dates fall through to an empty result
        }
        return "";
    }

    public static final long parseTimestamp(String dateString) {
        Intrinsics.checkNotNullParameter(dateString, "dateString");
        long timestamp = 0L;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = format.parse(dateString);
            // A null parse result falls back to the current time rather than to 0.
            timestamp = (date == null ? new Date() : date).getTime();
        } catch (ParseException e) {
            // unparseable dates yield 0
        }
        return timestamp;
    }

    public final String trimFractionalSeconds(String value) {
        if (value != null) {
            try {
                // drops the characters at positions 22 to 24
                return StringsKt.removeRange(value, 22, 25).toString();
            } catch (Exception e) {
                // too short to trim
            }
        }
        // A null value, or one too short for removeRange to drop index 22 up to 25, yields an
        // empty string.
        return "";
    }
}
