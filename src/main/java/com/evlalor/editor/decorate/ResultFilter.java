package com.evlalor.editor.decorate;

/**
 * Three separate checks that a caller can run on one result item.
 */
public interface ResultFilter {
    boolean shouldRetry(ResultItem fatFsError);

    boolean shouldSkip(ResultItem fatFsError);

    boolean shouldFail(ResultItem fatFsError);
}
