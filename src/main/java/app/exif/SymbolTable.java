package app.exif;

/**
 * The Huffman table ids of a JPEG stream: DC (primary) and AC (secondary) table ids.
 */
class SymbolTable {
    final int[] primaryCodes;
    final int[] secondaryCodes;

    SymbolTable(int[] primaryCodes, int[] secondaryCodes) {
        this.primaryCodes = primaryCodes;
        this.secondaryCodes = secondaryCodes;
    }
}
