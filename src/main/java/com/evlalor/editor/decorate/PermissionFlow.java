package com.evlalor.editor.decorate;

import java.util.concurrent.Executor;

/**
 * A short chain started on a scheduler: create(scheduler), then(step) for each step that turns
 * a value into the next one (now or once an answer comes), then(consumer) starts the chain.
 */
public class PermissionFlow<T> {

    /**
     * One link of the chain: gets a value and hands its result to next.
     */
    public interface Step<T, R> {
        void apply(T value, ResultConsumer<? super R> next) throws Exception;
    }

    public final Executor scheduler;
    /**
     * Every step so far, run from the trigger.
     */
    public final Step<Object, T> steps;

    public PermissionFlow(Executor scheduler, Step<Object, T> steps) {
        this.scheduler = scheduler;
        this.steps = steps;
    }

    public static PermissionFlow<Object> create(Executor scheduler) {
        // The first link hands the trigger on unchanged.
        return new PermissionFlow<Object>(scheduler, (trigger, next) -> next.accept(trigger));
    }

    public <R> PermissionFlow<R> then(Step<? super T, R> step) {
        // Each then wraps the chain so far, and its step runs on whatever the earlier steps hand
        // on. Nothing runs until the consumer overload is called.
        return new PermissionFlow<R>(scheduler, (trigger, next) -> steps.apply(trigger, value -> step.apply(value, next)));
    }

    /**
     * Runs the chain on the scheduler with the TRIGGER value; the consumer gets the last result.
     */
    public void then(ResultConsumer<? super T> consumer) {
        // Only the start runs on the scheduler. A step that answers later calls on from the thread
        // its answer comes on.
        scheduler.execute(() -> {
            try {
                steps.apply(PermissionHelper.TRIGGER, consumer);
            } catch (Exception e) {
                // Checked exceptions from a step come out unchecked on the scheduler's thread.
                throw new RuntimeException(e);
            }
        });
    }
}
