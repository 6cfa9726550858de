package com.evlalor.editor.decorate;

import java.util.regex.Pattern;

public final class TokenReader {

    public static final Pattern VOICE_NAME_PATTERN = Pattern.compile("\\[voice=\"([^\"]*)\"\\]");
    public final ByteReader scratch = new ByteReader();
    public final StringBuilder builder = new StringBuilder();

    public static void skipIgnorableWhitespace(ByteReader input) {
        do {
            boolean foundSkippable;
            do {
                if (input.bytesLeft() <= 0) {
                    return;
                }
                foundSkippable = false;
                char ch = (char) input.data[input.position];
                if (ch == '\t' || ch == '\n' || ch == '\f' || ch == '\r' || ch == ' ') {
                    input.skipBytes(1);
                    foundSkippable = true;
                }
            } while (foundSkippable);

            // 跳过 /* ... */ 注释
            int position = input.position;
            int limit = input.limit;
            byte[] data = input.data;
            boolean skippedComment = false;
            if (position + 2 <= limit && data[position++] == '/' && data[position++] == '*') {
                while (position + 1 < limit) {
                    if ((char) data[position] == '*' && (char) data[position + 1] == '/') {
                        limit = position + 2;
                        position = limit;
                    } else {
                        position++;
                    }
                }
                input.skipBytes(limit - input.position);
                skippedComment = true;
            }
            if (!skippedComment) {
                return;
            }
        } while (true);
    }

    public static String readToken(ByteReader input, StringBuilder builder) {
        skipIgnorableWhitespace(input);
        if (input.bytesLeft() == 0) {
            return null;
        } else {
            String token = readIdentifier(input, builder);
            // An empty identifier means the next byte is punctuation such as '{' or ':', which is
            // read as its own one-character token.
            if (!"".equals(token)) {
                return token;
            } else {
                StringBuilder single = ScannerUtils.newStringBuilder("");
                char ch = (char) input.readUnsignedByte();
                return single.append(ch).toString();
            }
        }
    }

    public static String readIdentifier(ByteReader input, StringBuilder builder) {
        builder.setLength(0);
        int position = input.position;
        int end = input.limit;
        boolean stop = false;
        while (position < end && !stop) {
            char ch = (char) input.data[position];
            // Each byte is cast straight to char, so only ASCII letters and digits count, and any
            // other byte ends the token.
            if ((ch < 'A' || ch > 'Z') && (ch < 'a' || ch > 'z') && (ch < '0' || ch > '9') && ch != '#' && ch != '-' && ch != '.' && ch != '_') {
                stop = true;
            } else {
                ++position;
                builder.append(ch);
            }
        }
        input.skipBytes(position - input.position);
        return builder.toString();
    }
}
