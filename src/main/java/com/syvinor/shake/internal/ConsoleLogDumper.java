/*
 * Copies console log lines read by ConsoleLogReader into ShakeDao storage, replacing what was
 * stored before. getConsoleLogs returns only the stored events, so it reflects the last successful
 * dump.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.ConsoleLogEvent;

import java.util.List;

public class ConsoleLogDumper {

    private final ShakeDao logSource;
    private final ConsoleLogReader logCollector;

    public ConsoleLogDumper(ShakeDao logSource) {
        this.logSource = logSource;

        this.logCollector = new ConsoleLogReader();
    }

    /**
     * Reads console logs, then replaces the stored console log events with them; any failure is
     * only logged.
     */
    public void dump() {
        try {
            List logs = logCollector.readConsoleLogs();
            // Logs are read before the clear, so if reading throws, the previously stored events
            // are left untouched.
            logSource.clearConsoleLogEvents();
            logSource.insertConsoleLogEvents(logs);
        } catch (Exception e) {
            Logger.debugWithStack("Failed to dump console logs", e);
        }
    }

    public List<ConsoleLogEvent> getConsoleLogs() {
        return logSource.listConsoleLogEvents();
    }
}
