/*
 * Pools fixed-size byte blocks. allocate pops the most recently released block or creates a new
 * one of individualLength bytes, and release and releaseAll push blocks back onto the
 * availableBlocks stack. allocatedCount tracks blocks handed out, so total bytes is that count
 * times the block length. A target buffer size bounds how many idle blocks are kept, and lowering
 * it, or reset when trimOnReset is set, drops idle blocks beyond the target. Every method is
 * synchronized on the allocator, and releaseAll calls notifyAll to wake threads waiting on it.
 */
package com.evlalor.editor.decorate;

import java.util.Arrays;

/**
 * 默认分配器
 */
public final class DefaultAllocator implements BlockAllocator {

    public final boolean trimOnReset;
    public final int individualLength;
    public final byte[] sharedAllocation;

    /**
     * release reuses this holder so a single block can go through releaseAll without creating an
     * array on each call.
     */
    public final MemoryBlock[] singleBlockHolder;

    public int allocatedCount;
    public int availableCount;
    public int targetBufferSize;

    public MemoryBlock[] availableBlocks;

    public DefaultAllocator(boolean trimOnReset, int individualLength) {
        Checks.checkArgument(individualLength > 0);
        Checks.checkArgument(true);
        this.trimOnReset = trimOnReset;
        this.individualLength = individualLength;
        this.availableCount = 0;
        this.availableBlocks = new MemoryBlock[100];
        // With no shared allocation, the partition step in trimToTargetSize is skipped, and every
        // released block must be exactly individualLength long.
        this.sharedAllocation = null;
        this.singleBlockHolder = new MemoryBlock[1];
    }

    public synchronized void setTargetBufferSize(int targetBufferSize) {
        boolean targetWasReduced = targetBufferSize < this.targetBufferSize;
        this.targetBufferSize = targetBufferSize;
        if (targetWasReduced) {
            trimToTargetSize();
        }

    }

    public synchronized int getTotalBytesAllocated() {
        return allocatedCount * individualLength;
    }

    public synchronized void reset() {
        if (trimOnReset) {
            setTargetBufferSize(0);
        }
    }

    public synchronized void trimToTargetSize() {
        // Idle blocks to keep are the blocks the target needs minus those already out. For
        // example, with a target of 10000, length 4096 and 1 allocated, ceil gives 3, minus 1, so
        // 2 are kept. With 4 allocated the result is negative and is clamped to 0.
        int targetBlockCount = CommonUtil.ceilDivide(targetBufferSize, individualLength) - allocatedCount;
        targetBlockCount = Math.max(0, targetBlockCount);
        if (targetBlockCount >= availableCount) {
            return;
        }

        if (sharedAllocation != null) {
            // 由共享分配支撑的块移至可用块数组的前端
            int lowIndex = 0;
            int highIndex = availableCount - 1;
            // This two-pointer partition moves blocks backed by the shared array to the front.
            // lowIndex ends as their count, and the max below keeps all of them.
            while (lowIndex <= highIndex) {
                MemoryBlock lowBlock = availableBlocks[lowIndex];
                if (lowBlock.data == sharedAllocation) {
                    lowIndex++;
                } else {
                    MemoryBlock highBlock = availableBlocks[highIndex];
                    if (highBlock.data == sharedAllocation) {
                        availableBlocks[lowIndex++] = highBlock;
                        availableBlocks[highIndex--] = lowBlock;
                    } else {
                        highIndex--;
                    }
                }
            }
            targetBlockCount = Math.max(targetBlockCount, lowIndex);
            if (targetBlockCount >= availableCount) {
                return;
            }
        }
        // References past the new count are nulled so the dropped blocks are no longer held by the
        // pool.
        Arrays.fill(availableBlocks, targetBlockCount, availableCount, null);
        availableCount = targetBlockCount;
    }

    public synchronized MemoryBlock allocate() {
        allocatedCount++;
        MemoryBlock block;
        if (availableCount > 0) {
            block = availableBlocks[--availableCount];
            availableBlocks[availableCount] = null;
        } else {
            block = new MemoryBlock(new byte[individualLength], 0);
        }
        return block;
    }

    public synchronized void release(MemoryBlock block) {
        singleBlockHolder[0] = block;
        releaseAll(singleBlockHolder);
    }

    public synchronized void releaseAll(MemoryBlock[] blocks) {
        if (availableCount + blocks.length >= availableBlocks.length) {
            // The array grows to double its length or to exactly what is needed, whichever is
            // larger.
            availableBlocks = Arrays.copyOf(availableBlocks, Math.max(availableBlocks.length * 2, availableCount + blocks.length));
        }
        for (MemoryBlock block : blocks) {
            // A block must either use the shared array or have individualLength bytes. A failing
            // check throws before any later blocks are added.
            Checks.checkArgument(block.data == sharedAllocation || block.data.length == individualLength);
            availableBlocks[availableCount++] = block;
        }
        allocatedCount -= blocks.length;
        notifyAll();
    }
}
