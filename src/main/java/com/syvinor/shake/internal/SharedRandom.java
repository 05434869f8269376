/*
 * Holds one Random for the whole process, created when the class loads and seeded from the wall
 * clock, reached through getRandom or the companion's nextRandomInt.
 */
package com.syvinor.shake.internal;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.random.Random;
import kotlin.random.RandomKt;

public abstract class SharedRandom {

    public static final SharedRandomCompanion Companion = new SharedRandomCompanion(null);

    private static final Random random;

    static {
        // The seed is the current millisecond, so two loads of this class in the same millisecond
        // produce the same number sequence.
        random = RandomKt.Random(System.currentTimeMillis());
    }

    public static final Random getRandom() {
        return random;
    }

    public static final class SharedRandomCompanion {

        private SharedRandomCompanion() {
        }

        public SharedRandomCompanion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the next pseudo-random int from the shared source, anywhere in the int range
         * including negatives.
         */
        public final int nextRandomInt() {
            return SharedRandom.getRandom().nextInt();
        }

    }
}
