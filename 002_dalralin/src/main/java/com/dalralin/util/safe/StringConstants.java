/*
 * Holds eighteen string constants that are decoded when the class loads, plus two arrays that
 * group them. Decoding uses the same five-position cycling XOR as the sibling classes, with its
 * own key sequence. allConstants gathers every constant and selectedConstants picks two of them.
 * The static enabled flag starts out false.
 */
package com.dalralin.util.safe;

public class StringConstants {

	/** XOR-decodes an obfuscated string constant. */
	private static String decode( String s)
	{
		// The keys cycle through 39, 9, 16, 28 and 114, so the characters at indexes 2 and 7 are
		// both XORed with 16.
		char[] chars = s.toCharArray();
		for( int i = 0; i < chars.length; i++)
		{
			int key;
			switch( i % 5)
			{
				case 0:
					key = 39;
					break;
				case 1:
					key = 9;
					break;
				case 2:
					key = 16;
					break;
				case 3:
					key = 28;
					break;
				default:
					key = 114;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String( chars).intern();
	}

	public static final String constant01 = decode("");
	public static final String constant22 = decode("");
	public static final String constant02 = decode("");
	public static final String constant04 = decode("");
	public static final String constant05 = decode("");
	public static final String constant06 = decode("");
	public static final String constant07 = decode("");
	public static final String constant08 = decode("");
	public static final String constant09 = decode("");
	public static final String constant10 = decode("");
	public static final String constant11 = decode("");
	public static final String constant12 = decode("");
	public static final String constant13 = decode("");
	public static final String constant14 = decode("");
	public static final String constant15 = decode("");
	public static final String constant16 = decode("");
	public static final String constant17 = decode("");
	public static final String constant18 = decode("");
	/**
	 * Each of the eighteen constants appears exactly once, in an order unlike their declaration;
	 * all are declared above this line, so they are already decoded when the array is built.
	 */
	public static final String[] allConstants = new String[]{constant02, constant11, constant01, constant17, constant22, constant14, constant13, constant08, constant09, constant15, constant16, constant18, constant07, constant12, constant10, constant05, constant04, constant06};
	/**
	 * Holds a two-element subset of the constants above, in this order.
	 */
	public static final String[] selectedConstants = new String[]{constant16,constant05};
	public static boolean enabled = false;
}
