/*
 * Stores log lines in ShakeDao. record checks the feature flag and inputs on the calling thread,
 * then queues the database write on the executor. getLogEvents reads the stored events back on the
 * caller's thread.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.LogLevel;
import com.syvinor.shake.internal.domain.models.LogEvent;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class LogEventRecorder {

    private final ShakeDao store;

    private final TimestampSource clock;

    private final ExecutorService executor;

    private final FeatureFlagProvider config;

    public LogEventRecorder(ShakeDao store,
                            TimestampSource clock,
                            FeatureFlagProvider config,
                            ExecutorService executor) {
        this.store = store;
        this.clock = clock;
        this.executor = executor;
        this.config = config;
    }

    private String currentTimestamp() {
        return clock.currentTimestamp();
    }

    private String levelName(LogLevel level) {
        // The stored level is the upper-cased toString of the LogLevel; a level printing as Debug,
        // for example, is stored as DEBUG.
        return level.toString().toUpperCase();
    }

    public void record(LogLevel level, String message) {
        // The flag is read at call time, so messages queued before it is turned off are still
        // written.
        if (!config.isEnabled()) {
            return;
        }
        // A null level or message is dropped silently rather than throwing.
        if (level == null || message == null) {
            return;
        }
        // The message is capped by truncateUtf8 with a limit of 5 * 1024 = 5120 before queuing, so
        // the task keeps only the capped copy.
        String truncated = StringUtils.truncateUtf8(message, 5 * 1024);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                LogEvent event = new LogEvent();
                event.setLevel(levelName(level));
                event.setMessage(truncated);
                // The timestamp is taken when the task runs, not when record was called, so a
                // backed-up executor records later times.
                event.setTimestamp(currentTimestamp());
                store.insertLogEvent(event);
            }
        });
    }

    /**
     * Runs on the caller's thread without waiting for the executor, so events still queued may be
     * missing from the result.
     */
    public List<LogEvent> getLogEvents() {
        return store.listLogEvents();
    }

}
