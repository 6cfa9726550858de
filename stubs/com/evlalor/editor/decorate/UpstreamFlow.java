// Stand-in for the reactive library's AbstractFlowableWithUpstream (compile-only, for SourceWrapper).
package com.evlalor.editor.decorate;

public class UpstreamFlow<T, R> {
    public final FlowSource<T> source;

    public UpstreamFlow(FlowSource<T> source) {
        this.source = source;
    }
}
