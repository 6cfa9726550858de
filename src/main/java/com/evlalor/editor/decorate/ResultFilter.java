/*
 * Lets callers decide for each ResultItem whether to retry it, skip it or fail.
 */
package com.evlalor.editor.decorate;

public interface ResultFilter {
    boolean shouldRetry(ResultItem item);

    boolean shouldSkip(ResultItem item);

    boolean shouldFail(ResultItem item);
}
