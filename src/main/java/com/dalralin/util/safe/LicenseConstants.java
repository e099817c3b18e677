/*
 * Decodes eighteen masked strings once, when the class is first initialized, into final static
 * fields, then groups them into one array holding all of them and one holding two.
 */
package com.dalralin.util.safe;

public class LicenseConstants
{
    public static final String lookupKey01;
    public static final String lookupKey02;
    public static final String lookupKey03;
    public static final String lookupKey04;
    public static final String lookupKey05;
    public static final String lookupKey06;
    public static final String lookupKey07;
    public static final String lookupKey08;
    public static final String lookupKey09;
    public static final String lookupKey10;
    public static final String lookupKey11;
    public static final String lookupKey12;
    public static final String lookupKey13;
    public static final String lookupKey14;
    public static final String lookupKey15;
    public static final String lookupKey16;
    public static final String lookupKey17;
    public static final String lookupKey18;
    public static final String[] allKeys;
    public static final String[] subsetKeys;
    public static boolean initialized;
    
    /**
     * The fields may be assigned in any order among themselves, but both arrays must be built
     * after the last assignment, because each array copies the field values present at that
     * moment.
     */
    static
    {
        lookupKey14 = decode("");
        lookupKey10 = decode("");
        lookupKey16 = decode("");
        lookupKey05 = decode("");
        lookupKey03 = decode("");
        lookupKey17 = decode("");
        lookupKey08 = decode("");
        lookupKey09 = decode("");
        lookupKey06 = decode("");
        lookupKey13 = decode("");
        lookupKey07 = decode("");
        lookupKey15 = decode("");
        lookupKey11 = decode("");
        lookupKey02 = decode("");
        lookupKey18 = decode("");
        lookupKey04 = decode("");
        lookupKey12 = decode("");
        lookupKey01 = decode("");
        // Listed 01 to 18 in numeric order, independent of the decode order above.
        allKeys = new String[] {
                lookupKey01, lookupKey02,
                lookupKey03, lookupKey04,
                lookupKey05, lookupKey06, lookupKey07, lookupKey08,
                lookupKey09, lookupKey10, lookupKey11,
                lookupKey12,
                lookupKey13, lookupKey14,
                lookupKey15, lookupKey16, lookupKey17,
                lookupKey18 };
        // Holds only keys 11 and 16, in that order.
        subsetKeys = new String[] {
                lookupKey11, lookupKey16 };
    }
    
    // Strings are stored XOR-masked with a five-value key.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        // Each char is XORed with a mask chosen by its position modulo 5, cycling 121, 55, 28, 41,
        // 121; position 6 uses 55. XOR undoes itself, so decoding twice restores the input.
        for (int pos = 0, count = chars.length; count > pos; pos++)
            chars[pos] = (char) (chars[pos] ^ (pos % 5 == 0 ? 121 : pos % 5 == 1 ? 55 : pos % 5 == 2 ? 28 : pos % 5 == 3 ? 41 : 121));
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
