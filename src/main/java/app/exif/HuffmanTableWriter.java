package app.exif;

import java.io.IOException;
import java.io.OutputStream;

class HuffmanTableWriter {
    final SymbolTable table;
    private int[][] primaryCounts, secondaryCounts; // Occurrence counts for all primary and secondary codes

    private static final String[] messages = decodeMessages(
            "",
            "",
            ""
    );

    private static String[] decodeMessages(final String... e) {
        final String[] h = new String[e.length];
        for (int i = 0; i < h.length; i++) h[i] = new String(manglePattern2(e[i].toCharArray())).intern();
        return h;
    }

    private static char[] manglePattern2(final char[] h) {
        for (int i = 0; i < h.length; i++) {
            final char[] k = {
                    (char) (h[i] ^ (new int[]{0x1a, 0x21, 0x31, 0x68, 0x11}[i % 5])),
            };
            h[i] = k[0];
        }
        return h;
    }

    public HuffmanTableWriter(final SymbolTable table) {
        this.table = table;
    }

    public void allocate() {
        primaryCounts = new int[table.primaryCodes.length][257];
        secondaryCounts = new int[table.secondaryCodes.length][257];
    }

    public void release() {
        primaryCounts = secondaryCounts = null;
    }

    public void countPrimary(final int index, final int val) {
        primaryCounts[index][val]++;
    }

    public void countSecondary(final int index, final int val) {
        secondaryCounts[index][val]++;
    }

    private void writeLengths(final OutputStream out, final int[] counts) throws IOException {
        // Builds Huffman code lengths from the symbol counts
        final int maxval = 32;
        final int[] codesPerLength = new int[maxval + 1], codeLength = new int[257], parentCode = new int[257];

        for (int i = 0; i < parentCode.length; parentCode[i++] = -1) ;
        counts[256] = 1; // placeholder symbol, removed again below

        int c1, c2;
        while (true) {
            // find the two smallest nonzero counts; done when fewer than two remain
            c1 = -1;
            int v = 1000000000;
            for (int i = 0; i <= 256; ++i) {
                if (counts[i] > 0 && counts[i] <= v) {
                    v = counts[i];
                    c1 = i;
                }
            }

            c2 = -1;
            v = 1000000000;
            for (int i = 0; i <= 256; ++i) {
                if (counts[i] > 0) {
                    if (counts[i] <= v && i != c1) {
                        v = counts[i];
                        c2 = i;
                    }
                }
            }
            if (c2 < 0) break;

            // Merge the two codes
            counts[c1] += counts[c2]; // add counts
            counts[c2] = 0;
            ++codeLength[c1]; // increment code bit length

            // link c2 into c1's chain
            while (parentCode[c1] >= 0) {
                c1 = parentCode[c1];
                ++codeLength[c1];
            }
            parentCode[c1] = c2;
            ++codeLength[c2]; // increment code bit length

            // increment the bit length of every code in c2's chain
            while (parentCode[c2] >= 0) {
                c2 = parentCode[c2];
                ++codeLength[c2];
            }
        }

        for (int i = 0; i <= 256; ++i) {
            if (codeLength[i] > 0) {
                if (codeLength[i] > maxval)
                    throw new RuntimeException(messages[1] + codeLength[i] + messages[2] + i + messages[0]);
                ++codesPerLength[codeLength[i]];
            }
        }

        // Limit the code lengths to 16 bits
        for (int i = maxval; i > 16; ) {
            if (codesPerLength[i] > 0) {
                // Find the longest length below i - 1 that still has codes
                int j = i - 2;
                while (codesPerLength[j] == 0) --j;

                codesPerLength[i] -= 2; // move the 2 codes of the first length
                codesPerLength[i - 1]++; // to the second length as 1 code

                // Move one code from the shorter length one bit down,
                // which gives that longer length 2 more codes
                codesPerLength[j + 1] += 2;
                codesPerLength[j]--;

            } else --i;
        }

        int last = 16;
        while (codesPerLength[last] == 0) --last;
        --codesPerLength[last]; // Remove the fake code placeholder

        for (int i = 1; i <= 16; i++)
            out.write(codesPerLength[i]);

        // Symbols
        for (int i = 1; i <= 32; i++)
            for (int sym = 0; sym < 256; sym++)
                if (codeLength[sym] == i)
                    out.write(sym);
    }

    private void writeTables(final OutputStream out) throws IOException {
        for (int k = 0; k < table.primaryCodes.length; k++) {
            out.write(table.primaryCodes[k]);
            writeLengths(out, primaryCounts[k]);
        }
        for (int k = 0; k < table.secondaryCodes.length; k++) {
            out.write(0x10 + table.secondaryCodes[k]);
            writeLengths(out, secondaryCounts[k]);
        }
    }

    static void writeTo(HuffmanTableWriter huffman, OutputStream out) throws IOException {
        huffman.writeTables(out);
    }
}
