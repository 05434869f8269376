package com.syvinor.shake.internal;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.random.Random;
import kotlin.random.RandomKt;

/**
 * Holds one process-wide Random, seeded with the class-load time in milliseconds.
 */
public abstract class ElapsedClock {

    public static final ElapsedClockCompanion Companion = new ElapsedClockCompanion(null);

    private static final Random timeSource;

    static {
        timeSource = RandomKt.Random(System.currentTimeMillis());
    }

    public static final Random getTimeSource() {
        return timeSource;
    }

    public static final class ElapsedClockCompanion {

        private ElapsedClockCompanion() {
        }

        public ElapsedClockCompanion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the next pseudo-random int from the shared source, anywhere in the int range
         * including negatives; it does not measure time.
         */
        public final int getElapsedTime() {
            return ElapsedClock.getTimeSource().nextInt();
        }

    }
}
