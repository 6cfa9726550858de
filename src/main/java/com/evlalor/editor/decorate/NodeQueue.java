package com.evlalor.editor.decorate;

/**
 * Singly linked FIFO guarded by this object's monitor. head and tail are either both null or both
 * set.
 */
public final class NodeQueue {
    public QueuedItem head;
    public QueuedItem tail;

    /**
     * Returns null when empty.
     */
    public final synchronized QueuedItem poll() {
        QueuedItem item;
        item = this.head;
        if (this.head != null) {
            QueuedItem next = this.head.next;
            this.head = next;
            if (next == null) {
                this.tail = null;
            }
        }
        return item;
    }

    public final synchronized void enqueue(QueuedItem item) {
        if (item == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        if (this.tail != null) {
            this.tail.next = item;
            this.tail = item;
        } else {
            if (this.head == null) {
                this.tail = item;
                this.head = item;
            } else {
                throw new IllegalStateException("Head present, but no tail");
            }
        }
        // Wakes threads blocked in the timed poll.
        notifyAll();
    }

    /**
     * Waits at most once, for timeoutMillis milliseconds, and may still return null after a
     * timeout or a spurious wakeup. A timeout of 0 waits until notified.
     */
    public final synchronized QueuedItem poll(int timeoutMillis) throws InterruptedException {
        if (this.head == null) {
            wait(timeoutMillis);
        }
        return poll();
    }
}
