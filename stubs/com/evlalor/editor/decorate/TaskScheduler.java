// Stand-in for the reactive library's Scheduler (compile-only, for SourceWrapper).
package com.evlalor.editor.decorate;

public class TaskScheduler {
}
