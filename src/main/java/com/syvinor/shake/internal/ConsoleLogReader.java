/*
 * Runs logcat and turns its recent output into a list of ConsoleLogEvent objects, each with a UTC
 * timestamp and a "pid: tid priority/tag: body" message. readConsoleLogs drives it. readLogcat
 * writes a delimiter line before each entry header, the buffer is split on that delimiter, and
 * parseLogEntry parses each piece, dropping any it cannot parse. The calendar and date format are
 * fields, so one instance reuses them across all entries.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.ConsoleLogEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConsoleLogReader {

    /**
     * Only the current year is read from this; logcat's long-format timestamps carry no year, so
     * the year is prepended before parsing.
     */
    private final Calendar calendar = Calendar.getInstance();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    /**
     * Returns null for null or empty input and for a piece with no newline, such as a header alone
     * or the empty piece before the first delimiter. Any exception is logged and also yields null.
     */
    private ConsoleLogEvent parseLogEntry(String logEntryString) {
        try {
            if (StringUtils.isNullOrEmpty(logEntryString)) {
                return null;
            }
            String[] parts = logEntryString.split("\\n", 2);
            if (parts.length > 1) {
                // Strips the "[ " and " ]" around the header, e.g. "[ 01-02 10:11:12.345  1234:
                // 5678 D/MyTag ]" becomes "01-02 10:11:12.345  1234: 5678 D/MyTag".
                String head = parts[0].replaceAll("^\\[\\s+", "").replaceAll("\\s+\\]$", "");
                String body = parts[1].replaceAll("^\\s+", "").replaceAll("\\s+$", "");

                // Message bodies are capped at 5000 characters.
                if (body.length() > 5000) {
                    body = body.substring(0, 5000);
                }

                // Extract timestamp
                String timestamp = "";
                Matcher timestampMatcher = Pattern.compile("[0-9]+-[0-9]+ [0-9]+:[0-9]+:[0-9]+.[0-9]+").matcher(head);
                if (timestampMatcher.find()) {
                    int year = calendar.get(Calendar.YEAR);
                    timestamp = formatDate(year + "-" + timestampMatcher.group());
                    // The timestamp is removed from the header before the pid/tid match below,
                    // since its own colons would otherwise be matched by that pattern first.
                    head = head.replace(timestampMatcher.group(), "");
                }

                // Extract process and thread id
                String processAndThreadId = "";
                // In the example this matches "  1234: 5678 " and trims it to "1234: 5678".
                Matcher processAndThreadMatcher = Pattern.compile("\\s*[0-9]*\\s*:\\s*[0-9]*\\s*").matcher(head);
                if (processAndThreadMatcher.find()) {
                    processAndThreadId = processAndThreadMatcher.group().replaceAll("^\\s+", "").replaceAll("\\s+$", "");
                }

                // Extract priority and tag
                String path = "";
                // Matches from a non-digit followed by a slash to the end, giving "D/MyTag" in the
                // example, so the message becomes "1234: 5678 D/MyTag: body".
                Matcher sourceMatcher = Pattern.compile("[^0-9]\\/.*").matcher(head);
                if (sourceMatcher.find()) {
                    path = sourceMatcher.group().replaceAll("^\\s+", "").replaceAll("\\s+$", "");
                }

                ConsoleLogEvent logEvent = new ConsoleLogEvent();
                logEvent.setMessage(processAndThreadId + " " + path + ": " + body);
                logEvent.setTimestamp(timestamp);
                return logEvent;
            }
        } catch (Exception e) {
            Logger.debugWithStack("Failed to parse console logs", e);
        }
        return null;
    }

    private String readLogcat() {
        // Must match the delimiter that readConsoleLogs splits on, which also expects the newline
        // appended after it here.
        String logDelimiter = "NUcUDJtM2Z6GuQQnG4PordFwXDdLWQo3FjDubsMUmcwQi3U8s";

        StringBuilder builder = new StringBuilder();
        try {
            // -t 1000 limits output to the most recent 1000 lines; -v long puts each entry's
            // header in brackets on its own line, with the message on the lines after it.
            Process process = Runtime.getRuntime().exec("logcat -v long -t 1000");
            InputStreamReader isr = new InputStreamReader(process.getInputStream());
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                // Lines starting with "---" are dropped before they can join an entry.
                if (!line.startsWith("---")) {

                    // A bracketed header line starts a new entry, so the delimiter line goes
                    // before it.
                    Matcher newLogMatcher = Pattern.compile("^\\[ .* \\]\\s*$").matcher(line);
                    if (newLogMatcher.find()) {
                        builder.append(logDelimiter);
                        builder.append("\n");
                    }

                    builder.append(line);
                    builder.append("\n");
                }
            }
            br.close();
            process.destroy();
        } catch (Exception e) {
            // On failure, whatever was read up to that point is still returned.
            Logger.debugWithStack("Failed to get logcat output", e);
        }
        return builder.toString();
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss.SSS" in the default time zone and passes the epoch millis to
     * DateUtils.formatTime with UTC. Returns "" if parsing fails.
     */
    public String formatDate(String date) {
        try {
            Date parsedDate = dateFormat.parse(date);
            if (parsedDate != null) {
                return DateUtils.formatTime(parsedDate.getTime(), TimeZone.getTimeZone("UTC"));
            }
        } catch (ParseException e) {
            Logger.debugWithStack("Failed parsing date", e);
        }
        return "";
    }

    public List<ConsoleLogEvent> readConsoleLogs() {
        // Delimiter for separating logs
        String logDelimiter = "NUcUDJtM2Z6GuQQnG4PordFwXDdLWQo3FjDubsMUmcwQi3U8s\\n";

        ArrayList<ConsoleLogEvent> logEvents = new ArrayList<>();
        try {
            String logBuffer = readLogcat();
            // The delimiter is used as a regular expression here. split drops trailing empty
            // pieces, and parseLogEntry rejects the leading empty one.
            String[] logEntries = logBuffer.split(logDelimiter);
            for (String logEntry : logEntries) {
                ConsoleLogEvent logEvent = parseLogEntry(logEntry);
                if (logEvent != null) {
                    logEvents.add(logEvent);
                }
            }
        } catch (Exception e) {
            Logger.debugWithStack("Failed to parse console logs", e);
        }

        return logEvents;
    }

}
