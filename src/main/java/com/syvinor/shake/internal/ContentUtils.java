/*
 * Helpers for logged content. jsonByteSize measures an object's Gson JSON in bytes, and the
 * printable checks decide whether a body looks like text.
 */
package com.syvinor.shake.internal;

import com.google.gson.Gson;

import java.io.EOFException;

import okio.Buffer;

public abstract class ContentUtils {

    public static long jsonByteSize(Object object) {
        Gson gson = new Gson();
        String json = gson.toJson(object);
        // getBytes uses the platform default charset, which is UTF-8 on Android, so "é" counts as
        // 2 bytes.
        byte[] bytes = json.getBytes();

        return bytes.length;
    }

    // Samples up to 64 bytes and checks the first 16 code points for control characters.
    public static boolean isPrintableBuffer(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // The bytes are copied rather than read, so the caller's buffer keeps all its data. A
            // 10-byte buffer copies 10 bytes; a 1 KB buffer copies 64.
            long byteCount = buffer.size() < 64L ? buffer.size() : 64L;
            buffer.copyTo(prefix, 0L, byteCount);

            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                // Tab, newline and carriage return are control characters but also whitespace, so
                // they pass; a NUL or escape character fails.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    // Data contains control characters.
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            // Incomplete character at the end of the sample.
            return false;
        }
    }

    public static boolean isPrintableString(String string) {
        // An empty string gives an empty buffer, which the loop treats as printable.
        byte[] bytes = string.getBytes();
        Buffer buffer = new Buffer();
        buffer.write(bytes);
        return isPrintableBuffer(buffer);
    }
}
