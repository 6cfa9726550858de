/*
 * Reads single bits, bit fields, and unsigned and signed Exp-Golomb codes most-significant bit
 * first from buffer between start and end. It steps over any 0x03 byte that follows two zero
 * bytes, as in H.264 and H.265 RBSP data. byteOffset and bitOffset form the cursor, which readBits
 * and skipBits move and canSkipBits tests without moving. validateState fails after each move if
 * the cursor has left the range. hasMoreRbspData peeks ahead and then restores the cursor.
 */
package com.evlalor.editor.decorate;

public final class ExpGolombReader {
    public byte[] buffer;
    public int bitOffset;
    public int byteOffset;
    public int byteLimit;

    public ExpGolombReader(byte[] buffer, int start, int end) {
        this.buffer = buffer;
        this.byteOffset = start;
        this.byteLimit = end;
        this.bitOffset = 0;
        validateState();
    }

    public boolean canSkipBits(int bitCount) {
        int tempOffset = byteOffset;
        int tempBitOffset = bitOffset;
        tempOffset += (bitCount / 8);
        tempBitOffset += (bitCount % 8);
        if (tempBitOffset > 7) {
            tempOffset++;
            tempBitOffset -= 8;
        }
        // Each emulation byte between here and the target pushes the target one byte further. i
        // then jumps 3 in total, since the next such byte needs two fresh zero bytes before it.
        for (int i = byteOffset + 1; i <= tempOffset && tempOffset < byteLimit; i++) {
            if (isEmulationByte(i)) {
                // Skip the emulation byte.
                tempOffset++;
                i += 2;
            }
        }
        // Ending on byteLimit is allowed only at bit 0, the position just after the last byte.
        return tempOffset < byteLimit || (tempOffset == byteLimit && tempBitOffset == 0);
    }

    public int readBits(int numBits) {
        if (numBits == 0) {
            return 0;
        }
        int returnValue = 0;

        int wholeBytes = (numBits / 8);
        for (int i = 0; i < wholeBytes; i++) {
            // The following byte may be an emulation byte that has to be skipped.
            int nextByteOffset = isEmulationByte(byteOffset + 1) ? byteOffset + 2 : byteOffset + 1;
            int byteValue = buffer[byteOffset];
            if (bitOffset != 0) {
                // With an unaligned cursor, a byte is built from the low 8-bitOffset bits of this
                // byte and the high bitOffset bits of the next; for example, bitOffset 3 takes 5
                // bits here and 3 from the next byte.
                byteValue = ((byteValue & 0xFF) << bitOffset)
                        | ((buffer[nextByteOffset] & 0xFF) >>> (8 - bitOffset));
            }
            numBits -= 8;
            returnValue |= (byteValue & 0xFF) << numBits;
            byteOffset = nextByteOffset;
        }

        if (numBits > 0) {
            int nextBit = bitOffset + numBits;
            // For example, numBits 3 gives mask 0x07, keeping only the 3 bits just read.
            byte writeMask = (byte) (0xFF >> (8 - numBits)); // Mask to clear excess bits
            int nextByteOffset = isEmulationByte(byteOffset + 1) ? byteOffset + 2 : byteOffset + 1;
            // nextBit above 8 means the bits cross a byte boundary. For example, bitOffset 6 and
            // numBits 4 take 2 bits from this byte, shifted left by 2, and the top 2 bits of the
            // next byte.
            if (nextBit > 8) {
                // Combine bits from current byte and next byte.
                returnValue |= ((((buffer[byteOffset] & 0xFF) << (nextBit - 8))
                                | (((buffer[nextByteOffset] & 0xFF)) >> (16 - nextBit)))
                        & writeMask);
                byteOffset = nextByteOffset;
            } else {
                returnValue |= ((((buffer[byteOffset] & 0xFF)) >> (8 - nextBit)) & writeMask);
                // Ending exactly on a byte's last bit moves to the next byte, so bitOffset wraps
                // to 0 below.
                if (nextBit == 8) {
                    byteOffset = nextByteOffset;
                }
            }
            bitOffset = nextBit % 8;
        }

        validateState();
        return returnValue;
    }

    public boolean readBit() {
        return readBits(1) == 1;
    }

    public void skipBits(int bitCount) {
        int oldByteOffset = byteOffset;
        byteOffset += (bitCount / 8);
        bitOffset += (bitCount % 8);
        if (bitOffset > 7) {
            byteOffset++;
            bitOffset -= 8;
        }
        for (int i = oldByteOffset + 1; i <= byteOffset; i++) {
            if (isEmulationByte(i)) {
                // Skip the emulation byte.
                byteOffset++;
                i += 2;
            }
        }
        validateState();
    }

    public int readSignedExpGolomb() {
        int codeNum = readUnsignedExpGolomb();
        // Code numbers 0, 1, 2, 3, 4 map to 0, 1, -1, 2, -2, so odd codes are positive.
        return (codeNum % 2 == 0 ? -1 : 1) * ((codeNum + 1) / 2);
    }

    public final boolean isEmulationByte(int index) {
        // Starting at index 2 makes sure the two bytes checked before it exist.
        if (index >= 2 && index < byteLimit && buffer[index] == 3) {
            // Looks like this byte might be an emulation byte (i.e. a spurious 0x03 byte in the RBSP
            // sequence), if it follows two 0x00 bytes.
            return buffer[index - 2] == 0 && buffer[index - 1] == 0;
        }
        return false;
    }

    public final void validateState() {
        StateCheck.checkState(byteOffset >= 0
                && (bitOffset >= 0 && bitOffset < 8)
                && (byteOffset < byteLimit || (byteOffset == byteLimit && bitOffset == 0)));
    }

    public final int readUnsignedExpGolomb() {
        int leadingZeros = 0;
        while (!readBit()) {
            leadingZeros++;
        }
        int valueSuffix = leadingZeros > 0 ? readBits(leadingZeros) : 0;
        // n leading zeros and n suffix bits give 2^n - 1 + suffix. For example, bits 00101 give n
        // 2 and suffix 01, so the value is 3 + 1 = 4.
        return ((1 << leadingZeros) - 1) + valueSuffix;
    }

    public boolean hasMoreRbspData() {
        int tempByteOffset = byteOffset;
        int tempBitOffset = bitOffset;
        int tempLeadingZeros = 0;
        // Counts the leading zeros of the next code, stopping at byteLimit; the cursor is put back
        // afterwards.
        while (byteOffset < byteLimit && !readBit()) {
            tempLeadingZeros++;
        }
        boolean moreDataAvailable = byteOffset != byteLimit;
        byteOffset = tempByteOffset;
        bitOffset = tempBitOffset;
        // Reports more data only if the scan found a 1 before the end and a whole code of 2n+1
        // bits fits from the restored cursor.
        return moreDataAvailable && canSkipBits(2 * tempLeadingZeros + 1);
    }
}
