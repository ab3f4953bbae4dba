/*
 * Looks up names for numeric tag codes, format codes and tag ranges, all built once when the class
 * loads. Every name comes from passing a literal through xorToChars and then xorToString. The
 * static block fills two arrays of {Integer, String} pairs and copies each into a Hashtable.
 * getPrimaryTagName and getSecondaryTagName query these maps and, unless
 * OrderedByteBuffer.strictMode is set, fall back to labels[0] plus the hex code. getRangeName
 * picks a labels entry from three bits of the tag, and getFormatName indexes formatNames by a
 * 1-based format code.
 */
package app.exif;

import java.util.Hashtable;

public final class TagNames {
    /**
     * Each row pairs an Integer code with a name, and row order does not matter because lookups go
     * through primaryTagMap. Code 41988 appears twice; Hashtable.put replaces the earlier value,
     * so the later row's name is kept and the map holds one entry fewer than the array.
     */
    static final Object[][] primaryTagPairs;
    /**
     * Same layout as primaryTagPairs and copied into secondaryTagMap; none of its codes repeat.
     */
    static final Object[][] secondaryTagPairs;
    /**
     * getFormatName indexes this by format code minus one, so its ten entries serve codes 1 to 10.
     */
    public static String[] formatNames;
    public static String[] typeNames;
    /**
     * After the static block nothing here writes to these maps, so they are only read. Keys are
     * Integer objects, and Integer.equals compares values, so any Integer with the same value
     * finds the entry.
     */
    static Hashtable primaryTagMap;
    static Hashtable secondaryTagMap;
    /**
     * Index 0 is the prefix for unknown tag codes in both tag-name lookups; indices 1 to 8 are
     * returned by getRangeName. This initializer runs before the static block below, because
     * static initializers run in textual order.
     */
    private static String[] labels = {
            xorToString(xorToChars("")),
            xorToString(xorToChars("")),
            xorToString(xorToChars("")),
            xorToString(xorToChars("")),
            xorToString(xorToChars("")),
            xorToString(xorToChars("")),
            xorToString(xorToChars("")),
            xorToString(xorToChars("")),
            xorToString(xorToChars(""))};

    static {
        primaryTagPairs = new Object[][]{
                {new Integer(254), xorToString(xorToChars(""))},
                {new Integer(256), xorToString(xorToChars(""))},
                {new Integer(257), xorToString(xorToChars(""))},
                {new Integer(258), xorToString(xorToChars(""))},
                {new Integer(259), xorToString(xorToChars(""))},
                {new Integer(262), xorToString(xorToChars(""))},
                {new Integer(266), xorToString(xorToChars(""))},
                {new Integer(269), xorToString(xorToChars(""))},
                {new Integer(270), xorToString(xorToChars(""))},
                {new Integer(271), xorToString(xorToChars(""))},
                {new Integer(272), xorToString(xorToChars(""))},
                {new Integer(273), xorToString(xorToChars(""))},
                {new Integer(274), xorToString(xorToChars(""))},
                {new Integer(277), xorToString(xorToChars(""))},
                {new Integer(278), xorToString(xorToChars(""))},
                {new Integer(279), xorToString(xorToChars(""))},
                {new Integer(282), xorToString(xorToChars(""))},
                {new Integer(283), xorToString(xorToChars(""))},
                {new Integer(284), xorToString(xorToChars(""))},
                {new Integer(296), xorToString(xorToChars(""))},
                {new Integer(301), xorToString(xorToChars(""))},
                {new Integer(305), xorToString(xorToChars(""))},
                {new Integer(306), xorToString(xorToChars(""))},
                {new Integer(315), xorToString(xorToChars(""))},
                {new Integer(318), xorToString(xorToChars(""))},
                {new Integer(319), xorToString(xorToChars(""))},
                {new Integer(330), xorToString(xorToChars(""))},
                {new Integer(347), xorToString(xorToChars(""))},
                {new Integer(342), xorToString(xorToChars(""))},
                {new Integer(512), xorToString(xorToChars(""))},
                {new Integer(513), xorToString(xorToChars(""))},
                {new Integer(514), xorToString(xorToChars(""))},
                {new Integer(529), xorToString(xorToChars(""))},
                {new Integer(530), xorToString(xorToChars(""))},
                {new Integer(531), xorToString(xorToChars(""))},
                {new Integer(532), xorToString(xorToChars(""))},
                {new Integer(33421), xorToString(xorToChars(""))},
                {new Integer(33422), xorToString(xorToChars(""))},
                {new Integer(33423), xorToString(xorToChars(""))},
                {new Integer(33432), xorToString(xorToChars(""))},
                {new Integer(33434), xorToString(xorToChars(""))},
                {new Integer(33437), xorToString(xorToChars(""))},
                {new Integer(33723), xorToString(xorToChars(""))},
                {new Integer(34665), xorToString(xorToChars(""))},
                {new Integer(34675), xorToString(xorToChars(""))},
                {new Integer(34850), xorToString(xorToChars(""))},
                {new Integer(34852), xorToString(xorToChars(""))},
                {new Integer(34853), xorToString(xorToChars(""))},
                {new Integer(34855), xorToString(xorToChars(""))},
                {new Integer(34856), xorToString(xorToChars(""))},
                {new Integer(36864), xorToString(xorToChars(""))},
                {new Integer(36867), xorToString(xorToChars(""))},
                {new Integer(36868), xorToString(xorToChars(""))},
                {new Integer(37121), xorToString(xorToChars(""))},
                {new Integer(37122), xorToString(xorToChars(""))},
                {new Integer(37377), xorToString(xorToChars(""))},
                {new Integer(37378), xorToString(xorToChars(""))},
                {new Integer(37379), xorToString(xorToChars(""))},
                {new Integer(37380), xorToString(xorToChars(""))},
                {new Integer(37381), xorToString(xorToChars(""))},
                {new Integer(37382), xorToString(xorToChars(""))},
                {new Integer(37383), xorToString(xorToChars(""))},
                {new Integer(37384), xorToString(xorToChars(""))},
                {new Integer(37385), xorToString(xorToChars(""))},
                {new Integer(37386), xorToString(xorToChars(""))},
                {new Integer(37500), xorToString(xorToChars(""))},
                {new Integer(37510), xorToString(xorToChars(""))},
                {new Integer(37520), xorToString(xorToChars(""))},
                {new Integer(37521), xorToString(xorToChars(""))},
                {new Integer(37522), xorToString(xorToChars(""))},
                {new Integer(40960), xorToString(xorToChars(""))},
                {new Integer(40961), xorToString(xorToChars(""))},
                {new Integer(40962), xorToString(xorToChars(""))},
                {new Integer(40963), xorToString(xorToChars(""))},
                {new Integer(40965), xorToString(xorToChars(""))},
                {new Integer(41483), xorToString(xorToChars(""))},
                {new Integer(41484), xorToString(xorToChars(""))},
                {new Integer(41486), xorToString(xorToChars(""))},
                {new Integer(41487), xorToString(xorToChars(""))},
                {new Integer(41488), xorToString(xorToChars(""))},
                {new Integer(41492), xorToString(xorToChars(""))},
                {new Integer(41493), xorToString(xorToChars(""))},
                {new Integer(41495), xorToString(xorToChars(""))},
                {new Integer(41728), xorToString(xorToChars(""))},
                {new Integer(41729), xorToString(xorToChars(""))},
                {new Integer(41989), xorToString(xorToChars(""))},
                {new Integer(41994), xorToString(xorToChars(""))},
                {new Integer(41985), xorToString(xorToChars(""))},
                {new Integer(41993), xorToString(xorToChars(""))},
                {new Integer(41987), xorToString(xorToChars(""))},
                {new Integer(41988), xorToString(xorToChars(""))},
                {new Integer(41992), xorToString(xorToChars(""))},
                {new Integer(41991), xorToString(xorToChars(""))},
                {new Integer(41986), xorToString(xorToChars(""))},
                {new Integer(41988), xorToString(xorToChars(""))},
                {new Integer(50341), xorToString(xorToChars(""))},
                {new Integer(41990), xorToString(xorToChars(""))}};
        secondaryTagPairs = new Object[][]{
                {new Integer(2053), xorToString(xorToChars(""))},
                {new Integer(2058), xorToString(xorToChars(""))},
                {new Integer(2059), xorToString(xorToChars(""))},
                {new Integer(2060), xorToString(xorToChars(""))},
                {new Integer(2061), xorToString(xorToChars(""))},
                {new Integer(2064), xorToString(xorToChars(""))},
                {new Integer(2070), xorToString(xorToChars(""))},
                {new Integer(2071), xorToString(xorToChars(""))},
                {new Integer(4106), xorToString(xorToChars(""))},
                {new Integer(4112), xorToString(xorToChars(""))},
                {new Integer(4113), xorToString(xorToChars(""))},
                {new Integer(4118), xorToString(xorToChars(""))},
                {new Integer(4124), xorToString(xorToChars(""))},
                {new Integer(6147), xorToString(xorToChars(""))},
                {new Integer(6148), xorToString(xorToChars(""))},
                {new Integer(6150), xorToString(xorToChars(""))},
                {new Integer(6151), xorToString(xorToChars(""))},
                {new Integer(6155), xorToString(xorToChars(""))},
                {new Integer(6158), xorToString(xorToChars(""))},
                {new Integer(6160), xorToString(xorToChars(""))},
                {new Integer(6163), xorToString(xorToChars(""))},
                {new Integer(6164), xorToString(xorToChars(""))},
                {new Integer(6167), xorToString(xorToChars(""))},
                {new Integer(6168), xorToString(xorToChars(""))},
                {new Integer(10247), xorToString(xorToChars(""))},
                {new Integer(12290), xorToString(xorToChars(""))},
                {new Integer(12291), xorToString(xorToChars(""))},
                {new Integer(12292), xorToString(xorToChars(""))}};
        formatNames = new String[]{
                "",
                "",
                "",
                "",
                "",
                xorToString(xorToChars("")),
                "",
                xorToString(xorToChars("")),
                xorToString(xorToChars("")),
                xorToString(xorToChars(""))};
        typeNames = new String[]{
                xorToString(xorToChars("")),
                xorToString(xorToChars("")),
                xorToString(xorToChars("")),
                xorToString(xorToChars("")),
                xorToString(xorToChars("")),
                xorToString(xorToChars("")),
                xorToString(xorToChars("")),
                xorToString(xorToChars(""))};
        primaryTagMap = new Hashtable(primaryTagPairs.length);
        int index = 0;
        // Element 0 of each row becomes the key and element 1 the value; a repeated key overwrites
        // the earlier value.
        while (index < primaryTagPairs.length) {
            primaryTagMap.put(primaryTagPairs[index][0], primaryTagPairs[index][1]);
            ++index;
        }
        // Built the same way from secondaryTagPairs, with its own loop and counter.
        secondaryTagMap = new Hashtable(secondaryTagPairs.length);
        int secondaryIndex = 0;
        while (secondaryIndex < secondaryTagPairs.length) {
            secondaryTagMap.put(secondaryTagPairs[secondaryIndex][0], secondaryTagPairs[secondaryIndex][1]);
            ++secondaryIndex;
        }
    }
    /**
     * Masking with 0x3800 keeps bits 11 to 13, so only multiples of 2048 from 0 to 14336 reach the
     * switch, and 14336 is the only one that falls to default and labels[1]. Example: tag 6150 is
     * 0x1806, which masks to 0x1800 = 6144 and gives labels[6]; tag 300 masks to 0 and gives
     * labels[4]. Bits outside the mask never change the result.
     */
    public static String getRangeName(int tag) {
        String s = null;
        switch (tag & 0x3800) {
            case 0: {
                s = labels[4];
                break;
            }
            case 2048: {
                s = labels[8];
                break;
            }
            case 4096: {
                s = labels[5];
                break;
            }
            case 8192: {
                s = labels[7];
                break;
            }
            case 6144: {
                s = labels[6];
                break;
            }
            case 12288: {
                s = labels[2];
                break;
            }
            case 10240: {
                s = labels[3];
                break;
            }
            default: {
                s = labels[1];
                break;
            }
        }
        return s;
    }

    /**
     * Hashtable.get throws NullPointerException on a null key, so tag must not be null. For an
     * unknown code the fallback is labels[0] followed by the lower-case hex code, e.g. 999 gives
     * labels[0] + "3e7". With strictMode set there is no fallback and the result is null.
     */
    public static String getPrimaryTagName(Integer tag) {
        String s = (String) primaryTagMap.get(tag);
        if (!OrderedByteBuffer.strictMode) {
            s = ((s == null) ? (labels[0] + Integer.toHexString(tag.intValue())) : s);
        }
        return s;
    }

    /**
     * Same lookup and fallback as getPrimaryTagName, but against secondaryTagMap, so a code found
     * only in the primary table still falls back here.
     */
    public static String getSecondaryTagName(Integer tag) {
        String s = (String) secondaryTagMap.get(tag);
        if (!OrderedByteBuffer.strictMode) {
            s = ((s == null) ? (labels[0] + Integer.toHexString(tag.intValue())) : s);
        }
        return s;
    }

    /**
     * Format 1 maps to formatNames[0] and 10 to formatNames[9]; 0, negative values or values above
     * 10 throw ArrayIndexOutOfBoundsException.
     */
    public static String getFormatName(int format) {
        return formatNames[format - 1];
    }


    /**
     * A one-character input leaves the loop at its first check and has its char XORed with 0x76.
     * The array comes fresh from toCharArray, so the literal itself is never changed.
     */
    private static char[] xorToChars(String name) {
        char[] data = name.toCharArray();
        int length;
        // Longer and empty strings pass through unchanged.
        do {
            length = data.length;
            if (length >= 2 || length == 0) {
                return data;
            }
        } while (length == 0);
        data[0] ^= 0x76;
        return data;
    }

    /**
     * XORs each char in place with a key chosen by position modulo 5, the same cycling scheme as
     * OrderedByteBuffer's static block but with its own five keys. The array passed in is
     * overwritten. The result is interned, so equal names share one String instance.
     */
    private static String xorToString(char[] data) {
        int length = data.length;
        int pos = 0;
        while (pos < length) {
            int key;
            // pos % 5 runs 0 to 4 and repeats, so position 7 uses the key of case 2.
            switch (pos % 5) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 118;
                    break;
            }
            data[pos] ^= key;
            pos++;
        }
        return new String(data).intern();
    }
}
