/*
 * Wraps a FlowSource as an UpstreamFlow whose input and output item types are the same.
 */
package com.evlalor.editor.decorate;

public final class SourceWrapper<T> extends UpstreamFlow<T, T> {
    public SourceWrapper(FlowSource<T> source, TaskScheduler other, boolean tileRequests, int numThreads) {
        super(source);
    }
}
