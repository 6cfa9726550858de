// Stand-in for the owner of pending task sources (compile-only, for TaskCompletionRemover).
package com.evlalor.editor.decorate;

import java.util.HashSet;
import java.util.Set;

public class PendingTaskRegistry {
    public final Set<CompletionSource> pendingSources = new HashSet<>();
}
