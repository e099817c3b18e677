/*
 * Builds eighteen string constants once when the class loads and exposes them as named fields and
 * in two arrays. allConstants holds all eighteen in declaration order, and selectedConstants holds
 * constant14 and constant06.
 */
package com.dalralin.util.safe;

public class StringConstants
{
  public static final String constant11;
  public static final String constant10;
  public static final String constant15;
  public static final String constant16;
  public static final String constant13;
  public static final String constant04;
  public static final String constant12;
  public static final String constant01;
  public static final String constant18;
  public static final String constant07;
  public static final String constant14;
  public static final String constant03;
  public static final String constant02;
  public static final String constant17;
  public static final String constant05;
  public static final String constant06;
  public static final String constant09;
  public static final String constant08;
  /**
   * Final only as references; any caller can still replace elements of either array.
   */
  public final static String[]   allConstants;
  public final static String[]   selectedConstants;
  public static boolean          enabled;

  // Reverses the XOR obfuscation applied to the constants.
  private static String decode(String s)
  {
    char[] c = s.toCharArray();
    for (int j = 0; j < c.length; j++) {
      int key;
      // Each character's key depends only on its index: index 6 uses 75, since 6 mod 5 is 1.
      switch (j % 5) {
      case 0:
        key = 35;
        break;
      case 1:
        key = 75;
        break;
      case 2:
        key = 125;
        break;
      case 3:
        key = 92;
        break;
      default:
        key = 16;
      }
      c[j] = (char) (c[j] ^ key);
    }
    // Interning lets equal decoded text share one String instance.
    return new String(c).intern();
  }

  static
  {
    constant13 = decode("");
    constant12 = decode("");
    constant17 = decode("");
    constant04 = decode("");
    constant07 = decode("");
    constant11 = decode("");
    constant15 = decode("");
    constant01 = decode("");
    constant08 = decode("");
    constant03 = decode("");
    constant16 = decode("");
    constant09 = decode("");
    constant18 = decode("");
    constant10 = decode("");
    constant06 = decode("");
    constant02 = decode("");
    constant05 = decode("");
    constant14 = decode("");
    // Built after all eighteen assignments, since a blank static final cannot be read before it is
    // definitely assigned.
    allConstants = new String[] { constant11, constant10, constant15, constant16, constant13, constant04, constant12,
        constant01, constant18, constant07, constant14, constant03, constant02, constant17, constant05, constant06,
        constant09, constant08 };
    // Holds the same String instances as the named fields, not copies of them.
    selectedConstants = new String[] { constant14, constant06 };
  }
}
