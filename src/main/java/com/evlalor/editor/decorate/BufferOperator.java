/*
 * Groups upstream items into collections of `size` items, each made by bufferSupplier, and emits
 * them downstream. When skip equals size, BufferExactSubscriber fills one buffer at a time with no
 * overlap. Otherwise BufferSkipSubscriber opens a new buffer every `skip` items and keeps several
 * open, so buffers overlap when skip < size and items are dropped when skip > size. A supplier
 * failure or null result ends the stream with onError. On completion any partly filled buffers are
 * emitted before onComplete.
 */
package com.evlalor.editor.decorate;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BufferOperator<T, U extends Collection<? super T>> extends UpstreamObservable<T, U> {
    public final Callable<U> bufferSupplier;
    /**
     * Number of items after which a buffer is emitted.
     */
    public final int size;
    /**
     * Number of items between the starts of two buffers.
     */
    public final int skip;

    public static final class BufferExactSubscriber<T, U extends Collection<? super T>>
            implements EventObserver<T>, DisposableHandle {

        public final Callable<U> bufferSupplier;
        public DisposableHandle upstream;
        /**
         * Number of items added to the current buffer, reset to 0 after each emission.
         */
        public int count;
        public final EventObserver<? super U> downstream;
        public final int size;
        public U buffer;

        public BufferExactSubscriber(EventObserver<? super U> actual, int size, Callable<U> bufferSupplier) {
            this.downstream = actual;
            this.size = size;
            this.bufferSupplier = bufferSupplier;
        }

        @Override
        public void onSubscribe(DisposableHandle d) {
            if (DisposableChecks.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        /**
         * Returns false once the failure has been reported downstream. The upstream null check
         * tells a call from subscribeActual, made before onSubscribe, from a call made mid-stream.
         */
        public boolean allocateBuffer() {
            U b;
            try {
                b = bufferSupplier.call();

                // Inside the try, so a null collection is handled by the catch exactly like a
                // supplier exception.
                NullChecks.requireNonNull(b, "Empty buffer supplied");
            } catch (Throwable t) {
                StickerUtils.throwIfFatal(t);
                // A null buffer makes later onNext calls drop their items and makes onComplete
                // skip emitting.
                buffer = null;
                if (upstream == null) {
                    // No upstream handle exists yet to dispose, so the error goes out through
                    // EmptyHandle instead.
                    EmptyHandle.error(t, downstream);
                } else {
                    upstream.dispose();
                    downstream.onError(t);
                }
                return false;
            }

            buffer = b;
            return true;
        }

        @Override
        public void onNext(T t) {
            U b = buffer;
            if (b == null) {
                return;
            }

            b.add(t);

            // With size 3, items a, b, c emit [a, b, c] on c. The count then resets and a fresh
            // buffer is allocated; if that allocation fails, the stream has already errored.
            if (++count >= size) {
                downstream.onNext(b);

                count = 0;
                allocateBuffer();
            }

        }

        @Override
        public void onError(Throwable t) {
            buffer = null;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            U b = buffer;

            // A null buffer means an error was already delivered, so completion is not forwarded
            // again.
            if (b != null) {
                buffer = null;

                // With size 3 and 7 items, the output is [1,2,3], [4,5,6], then [7]. An empty
                // final buffer is not emitted.
                if (!b.isEmpty()) {
                    downstream.onNext(b);
                }

                downstream.onComplete();
            }
        }
    }

    public BufferOperator(EventSource<T> source, int size, int skip, Callable<U> bufferSupplier) {
        super(source);
        this.size = size;
        this.skip = skip;
        this.bufferSupplier = bufferSupplier;
    }

    @Override
    public void subscribeActual(EventObserver<? super U> actual) {
        // The first buffer is allocated before subscribing. If that fails, the error has gone
        // downstream and the source is never subscribed.
        if (skip == size) {
            BufferExactSubscriber<T, U> bes = new BufferExactSubscriber<T, U>(actual, size, bufferSupplier);
            if (bes.allocateBuffer()) {
                source.subscribe(bes);
            }
        } else {
            // The overlapping path allocates buffers lazily in onNext, so nothing can fail before
            // subscribing.
            source.subscribe(new BufferSkipSubscriber<T, U>(actual, size, skip, bufferSupplier));
        }
    }

    public static final class BufferSkipSubscriber<T, U extends Collection<? super T>>
            extends AtomicBoolean
            implements EventObserver<T>, DisposableHandle {
        public final Callable<U> bufferSupplier;
        /**
         * Open buffers, oldest first, so full buffers are emitted in the order they were opened.
         */
        public final ArrayDeque<U> buffers;
        /**
         * Count of items seen so far, used to decide when a new buffer starts.
         */
        public long index;
        public DisposableHandle upstream;
        public final int size;
        public final int skip;
        public final EventObserver<? super U> downstream;

        public BufferSkipSubscriber(EventObserver<? super U> actual, int size, int skip, Callable<U> bufferSupplier) {
            this.downstream = actual;
            this.size = size;
            this.skip = skip;
            this.bufferSupplier = bufferSupplier;
            this.buffers = new ArrayDeque<U>();
        }

        @Override
        public void onSubscribe(DisposableHandle d) {
            if (DisposableChecks.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onNext(T t) {

            // Opens a buffer at items 0, skip, 2*skip, and so on. With size 3 and skip 2, items
            // 1..5 yield [1,2,3] and [3,4,5], and [5] on completion. With size 2 and skip 3, item
            // 3 lands in no buffer and is dropped.
            if (index++ % skip == 0) {
                U b;
                try {
                    b = bufferSupplier.call();
                    NullChecks.requireNonNull(b, "The bufferSupplier returned a null collection. Null values are generally not allowed in 2.x operators and sources.");
                } catch (Throwable e) {
                    // Open buffers are discarded rather than flushed when the supplier fails.
                    buffers.clear();
                    upstream.dispose();
                    downstream.onError(e);
                    return;
                }

                buffers.offer(b);
            }

            Iterator<U> iterator = this.buffers.iterator();
            while (iterator.hasNext()) {
                U b = iterator.next();
                b.add(t);

                // Removing through the iterator avoids a ConcurrentModificationException while the
                // deque is being walked.
                if (size <= b.size()) {
                    iterator.remove();

                    downstream.onNext(b);
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            buffers.clear();
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            // Every open buffer is flushed oldest first. None can be empty, because each buffer
            // gets an item as soon as it is created.
            while (!buffers.isEmpty()) {
                downstream.onNext(buffers.poll());
            }
            downstream.onComplete();
        }
    }
}
