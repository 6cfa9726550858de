/*
 * Detects and reads ADTS audio that may be preceded by ID3 tags. sniff peeks past any leading tags
 * and then demands a run of sync-matching frames within 8192 bytes. init must run before seek or
 * read, since it builds the AdtsReader that both use. read then feeds raw chunks of up to 200
 * bytes to that reader until the input ends.
 */
package com.evlalor.editor.decorate;

import java.io.IOException;

public final class Id3Extractor implements Extractor {

    /**
     * The three ASCII characters packed into an int, for comparison with readUnsignedInt24.
     */
    public static final int id3Tag = Util.getIntegerCodeForString("ID3");
    public final ParsableByteArray buffer;
    public final long parseAllFramesUntilPosition;
    public boolean writtenFirstSample;
    public AdtsReader adtsReader;

    public Id3Extractor() {
        parseAllFramesUntilPosition = 0L;
        buffer = new ParsableByteArray(200);
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException, InterruptedException {
        ParsableByteArray scratch = new ParsableByteArray(10);
        ParsableBitArray scratchBits = new ParsableBitArray(scratch.data);
        int startPosition = 0;
        DefaultExtractorInput peekInput = (DefaultExtractorInput) input;
        // Skip any leading ID3 headers.
        while (true) {
            peekInput.peekFully(scratch.data, 0, 10, false);
            scratch.setPosition(0);
            // Each leading header is 10 bytes plus a synch-safe size. Two headers of 100 bytes
            // give startPosition = 220.
            if (scratch.readUnsignedInt24() != id3Tag) {
                break;
            }
            // The 3 bytes after the tag plus the 4-byte size make up the rest of the 10-byte
            // header (3 + 3 + 4).
            scratch.skipBytes(3);
            int tagLength = scratch.readSynchSafeInt();
            startPosition += tagLength + 10;
            peekInput.advancePeekPosition(tagLength, false);
        }
        // Rewinds the peek position and moves it to just after the last tag, so the frame scan
        // starts there.
        peekInput.peekBufferPosition = 0;
        peekInput.advancePeekPosition(startPosition, false);
        int headerPosition = startPosition;
        int validFramesSize = 0;
        int validFramesCount = 0;
        // Look for several consecutive frames starting with a sync word.
        while (true) {
            peekInput.peekFully(scratch.data, 0, 2, false);
            scratch.setPosition(0);
            // 65526 is 0xFFF6 and 65520 is 0xFFF0. The mask keeps the top twelve bits and two
            // more, and the match needs the twelve all set and the two clear.
            if ((scratch.readUnsignedShort() & 65526) != 65520) {
                validFramesSize = 0;
                validFramesCount = 0;
                // On a miss, the counters reset and the scan restarts one byte further on. It
                // gives up once 8192 bytes past the tags have been tried.
                peekInput.peekBufferPosition = 0;
                headerPosition++;
                if (headerPosition - startPosition >= 8192) {
                    return false;
                }
                peekInput.advancePeekPosition(headerPosition, false);
            } else {
                validFramesCount++;
                // Needs at least four sync hits covering more than 188 bytes of frames.
                // validFramesSize only counts frames already skipped.
                if (validFramesCount >= 4 && validFramesSize > 188) {
                    break;
                }
                peekInput.peekFully(scratch.data, 0, 4, false);
                scratchBits.setPosition(14);
                // Bit 14 of these four bytes is bit 30 of the frame, counting the two bytes peeked
                // before. The 13-bit frame length starts there.
                int frameSize = scratchBits.readBits(13);
                // A length of 6 or less would not move past the 2 + 4 bytes already peeked, so the
                // stream is rejected.
                if (frameSize <= 6) {
                    return false;
                }
                // Subtracting the six peeked bytes lands where the next frame header should start.
                // For example, a 200-byte frame skips 194.
                peekInput.advancePeekPosition(frameSize - 6, false);
                validFramesSize += frameSize;
            }
        }
        return true;
    }

    @Override
    public void init(ExtractorOutput output) {
        adtsReader = new AdtsReader(true, null);
        // output must be an ExtractorMediaPeriod; the casts below throw ClassCastException
        // otherwise.
        adtsReader.createTracks(output, new TsPayloadReader.TrackIdGenerator(Integer.MIN_VALUE, 0, 1));
        ((ExtractorMediaPeriod) output).endTracks();
        ExtractorMediaPeriod mediaPeriod = (ExtractorMediaPeriod) output;
        // The stream is marked unseekable, and preparation is finished on the period's handler.
        mediaPeriod.seekMap = new SeekMap.Unseekable(-9223372036854775807L);
        mediaPeriod.handler.post(mediaPeriod.maybeFinishPrepareRunnable);
    }

    @Override
    public void seek(long position, long timeUs) {
        // Resetting the flag makes the next read set the reader's time again.
        writtenFirstSample = false;
        adtsReader.seek();
    }

    @Override
    public int read(ExtractorInput input, PositionHolder positionHolder) throws IOException, InterruptedException {
        // Returning -1 signals end of input. Otherwise 0 asks to be called again.
        int bytesRead = ((DefaultExtractorInput) input).read(buffer.data, 0, 200);
        if (bytesRead == -1) {
            return -1;
        }
        buffer.setPosition(0);
        buffer.setLimit(bytesRead);
        if (!writtenFirstSample) {
            // The first read after construction or a seek sets the reader's time to
            // parseAllFramesUntilPosition, which the constructor fixes at 0.
            adtsReader.timeUs = parseAllFramesUntilPosition;
            writtenFirstSample = true;
        }
        adtsReader.consume(buffer);
        return 0;
    }

    @Override
    public void release() {
    }
}
