/*
 * Times nested sections of code. begin records a label and a start time at the current depth in
 * two parallel arrays, reportElapsed prints the innermost timer's running time, and end prints it
 * and then drops one level. Calls to begin must be matched by calls to end. When ImageLoader.mode
 * is 0, all three return at once, with 0 where a value is returned, unless enabled is true. Each
 * line goes to System.err, indented two characters per level of nesting.
 */
package com.b.ui.widget;

/**
 * Nested timers that print their elapsed times to System.err, for
 * performance tuning.
 */
public class DebugTimer {
    /** Whether timing is enabled. */
    public static boolean enabled = false;
    /** Depth on the stack */
    static int depth = 0;
    /**
     * printElapsed takes the first 2*level characters of this string as its prefix, so the length
     * of this string limits how deep timers can nest while still printing.
     */
    static final String indent;

    // Decodes the indent and the message strings.
    static {
        // Holds the three text pieces that printElapsed places between the label, the elapsed
        // milliseconds and the end of the line.
        final String[] messages = new String[ 3 ];
        // Each string is rebuilt by XORing each character with a key chosen by its index mod 5,
        // and the result is interned.
        char[] indentChars = "".toCharArray();
        for (int i = 0; i < indentChars.length; i++) {
            switch (i % 5) {
            case 0:
                indentChars[i] ^= 81;
                break;
            case 1:
                indentChars[i] ^= 60;
                break;
            case 2:
                indentChars[i] ^= 127;
                break;
            case 3:
                indentChars[i] ^= 75;
                break;
            default:
                indentChars[i] ^= 4;
                break;
            }
        }
        indent = new String(indentChars).intern();

        char[] chars0 = "".toCharArray();
        for (int i = 0; i < chars0.length; i++) {
            switch (i % 5) {
            case 0:
                chars0[i] ^= 81;
                break;
            case 1:
                chars0[i] ^= 60;
                break;
            case 2:
                chars0[i] ^= 127;
                break;
            case 3:
                chars0[i] ^= 75;
                break;
            default:
                chars0[i] ^= 4;
                break;
            }
        }
        messages[0] = new String(chars0).intern();

        char[] chars1 = "".toCharArray();
        for (int i = 0; i < chars1.length; i++) {
            switch (i % 5) {
            case 0:
                chars1[i] ^= 81;
                break;
            case 1:
                chars1[i] ^= 60;
                break;
            case 2:
                chars1[i] ^= 127;
                break;
            case 3:
                chars1[i] ^= 75;
                break;
            default:
                chars1[i] ^= 4;
                break;
            }
        }
        messages[1] = new String(chars1).intern();

        char[] chars2 = "".toCharArray();
        for (int i = 0; i < chars2.length; i++) {
            switch (i % 5) {
            case 0:
                chars2[i] ^= 81;
                break;
            case 1:
                chars2[i] ^= 60;
                break;
            case 2:
                chars2[i] ^= 127;
                break;
            case 3:
                chars2[i] ^= 75;
                break;
            default:
                chars2[i] ^= 4;
                break;
            }
        }
        messages[2] = new String(chars2).intern();
        DebugTimer.messages = messages;
    }

    private static String[] messages;

    /** labels on timers */
    static String[] labels = new String[16];
    /** start times */
    static long[] startTimes = new long[16];

    /** Start a timer */
    public static void begin( String lbl ) {
        int next = enabled ? 1 : 0;
        if (ImageLoader.mode == 0) {
            if (!enabled) {
                return;
            }
            // The depth indexes arrays of 16 slots, so at most 16 timers can be open at once.
            labels[depth] = lbl;
            startTimes[depth] = System.currentTimeMillis();
            next = depth + 1;
        }
        depth = next;
    }

    static long printElapsed(boolean running) {
        // Reports the innermost open timer, whose slot is one below depth. With depth 0 the index
        // is -1 and the array access throws.
        int lvl = depth - 1;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTimes[lvl];
        // For example, with two timers open (depth 2), lvl is 1 and the prefix is two characters
        // long.
        String prefix = indent.substring(0, (2 * lvl));
        if (ImageLoader.mode != 0) {
            System.err.println(prefix);
            return elapsed;
        }
        System.err.print(prefix);
        // A running timer, reported through reportElapsed, and a finished one, reported through
        // end, use different text between the label and the time. Both lines end with messages[1].
        if (running) {
            System.err.println((labels[lvl] + messages[2] + elapsed
                                + messages[1]));
        } else {
            System.err.println((labels[lvl] + messages[0] + elapsed
                                + messages[1]));
        }
        return elapsed;
    }

    /** Report the elapsed time of the current timer without ending it */
    public static long reportElapsed() {
        boolean report = enabled;
        if (ImageLoader.mode == 0) {
            if (!report) {
                return 0L;
            }
            // Passing true makes printElapsed word the line for a timer that is still running.
            report = true;
        }
        return printElapsed( report );
    }

    /** Stop the current timer and report its elapsed time */
    public static long end() {
        boolean report = enabled;
        if (ImageLoader.mode == 0) {
            if (!report) {
                return 0L;
            }
            // Passing false selects the wording for a finished timer.
            report = false;
        }
        long elapsed = printElapsed( report );
        // Decremented only after printing, because printElapsed reads the slot at depth-1.
        depth--;
        return elapsed;
    }

}
