/*
 * Releasing hands this output back to its owner through releaseOutput, and it holds no state but
 * the owner.
 */
package com.evlalor.editor.decorate;

/**
 * 释放时交还给所属者
 */
public final class EventDispatcherTask extends ReleasableOutput {
    public final OutputOwner owner;


    public EventDispatcherTask(OutputOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void release() {
        this.owner.releaseOutput(this);
    }
}
