package com.syvinor.shake.internal;

import java.util.List;

public class ConsoleLogDumper {

    private final ShakeDao logSource;
    private final ConsoleLogReader logCollector;

    public ConsoleLogDumper(ShakeDao logSource) {
        this.logSource = logSource;

        this.logCollector = new ConsoleLogReader();
    }

    /**
     * Reads console logs, then clears stored chat messages and deletes the read entries; any
     * failure is only logged.
     */
    public void dump() {
        try {
            List logs = logCollector.readConsoleLogs();
            logSource.clearChatMessages();
            logSource.deleteEvents(logs);
        } catch (Exception e) {
            Logger.debugWithStack("Failed to dump console logs", e);
        }
    }

    public List getLogs() {
        return logSource.listEvents();
    }
}
