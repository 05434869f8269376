/*
 * Value object for an upload outcome, a success flag and a non-null id, compared, hashed and
 * printed by both fields.
 */
package com.syvinor.shake.internal;

import kotlin.jvm.internal.Intrinsics;

public final class ReportUploadResult {

    private final boolean successful;
    private String id;

    public ReportUploadResult(boolean successful, String id) {
        super();
        Intrinsics.checkNotNullParameter(id, "id");
        this.successful = successful;
        this.id = id;
    }

    public final String getId() {
        return this.id;
    }

    public final boolean isSuccessful() {
        return this.successful;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ReportUploadResult)) {
            return false;
        } else {
            ReportUploadResult result = (ReportUploadResult) other;
            if (this.successful != result.successful) {
                return false;
            } else {
                return Intrinsics.areEqual(this.id, result.id);
            }
        }
    }

    @Override
    public int hashCode() {
        // The hash is the flag as 0 or 1, times 31, plus the id's hash; for example true with id
        // "a" gives 31 + 97 = 128.
        int successHash = this.successful ? 1 : 0;
        return successHash * 31 + this.id.hashCode();
    }

    @Override
    public String toString() {
        // Prints, for example, ReportUploadResult(successful=true, id=abc).
        boolean success = this.successful;
        String resultId = this.id;
        StringBuilder builder = new StringBuilder();
        builder.append("ReportUploadResult(successful=");
        builder.append(success);
        builder.append(", id=");
        builder.append(resultId);
        builder.append(")");
        return builder.toString();
    }
}
