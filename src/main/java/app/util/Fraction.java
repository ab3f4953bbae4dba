/*
 * Holds a numerator/denominator pair and renders it as a ratio string, a float, a truncated
 * integer, or an inverse form: a fixed prefix plus the rounded denominator/numerator quotient.
 */
package app.util;

import java.io.Serializable;

public class Fraction
        implements Serializable {
    private static String prefix;

    static {
        final char[] g = "".toCharArray();
        for (int i = 0; i < g.length; i++)
            g[i] ^= new int[]{0x59, 0x30, 0x4a, 0x53, 0x1d}[i % 5];
        prefix = new String(g).intern();
    }

    int numerator;
    int denominator;

    /**
     * Creates a fraction from numerator and denominator.
     */
    public Fraction(int numerator, int denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    /**
     * Approximates a float as a fraction with denominator 1000.
     */
    public Fraction(float value) {
        denominator = 1000;
        // The cast truncates toward zero, so 0.0125f gives 12/1000.
        numerator = (int) (value * denominator);
    }

    @Override
    public String toString() {
        return "" + numerator + "/" + denominator;
    }

    public float toFloat() {
        return (float) numerator / denominator;
    }

    public int toInt() {
        // Integer division truncates, e.g. 7/2 gives 3; a zero denominator throws
        // ArithmeticException.
        return numerator / denominator;
    }

    public String toInverseString() {
        if (numerator > 0) {
            // For example, 3/1000 gives 333.33, which rounds to 333 after the prefix.
            return prefix + Math.round((1.0 * denominator) / numerator);
        }
        // A zero or negative numerator yields an empty string.
        return "";
    }

    public int getDenominator() {
        return denominator;
    }

    public int getNumerator() {
        return numerator;
    }

    public void reset() {
    }

    public static String formatValue(final Object val) {
        // Only Fraction values get the inverse form; any other non-null object uses its own
        // toString.
        return val instanceof Fraction ? ((Fraction) val).toInverseString() : val.toString();
    }
}
