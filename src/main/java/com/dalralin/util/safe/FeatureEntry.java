/*
 * Holds one license feature id with a current value and a limit, and derives from them whether the
 * value sits at a sentinel and whether the feature counts as enabled. FeatureCatalog fills
 * instances through the setters or the three-argument constructor, and CDP3Feature turns the id
 * and value into display text for featureName, valueText and toString.
 */
package com.dalralin.util.safe;

import com.dalralin.util.CDP3Feature;

import java.io.Serializable;

public class FeatureEntry implements Serializable
{
  private static final long serialVersionUID = 1L;
  public static int counter;

  // XOR-decodes an embedded string with a repeating five-value key
  private static String decode( String s )
  {
    char c1[] = s.toCharArray();
    for( int l = 0; l < c1.length; l++ )
    {
      int key;
      switch( l % 5 )
      {
      case 0:
        key = 122;
        break;

      case 1:
        key = 69;
        break;

      case 2:
        key = 124;
        break;

      case 3:
        key = 34;
        break;

      default:
        key = 26;
        break;
      }
      c1[l] ^= key;
    }
    // Interning lets equal decoded strings share one instance.
    return ( new String( c1 ) ).intern();
  }

  public FeatureEntry( long f )
  {
    this.feature = f;
  }

  /**
   * Equivalent to the one-argument constructor followed by setValue and then setLimit.
   */
  public FeatureEntry( long f, long v, long l )
  {
    this( f );
    this.setValue( v );
    this.setLimit( l );
  }

  public long getLimit()
  {
    return limit;
  }

  public void setLimit( long limit )
  {
    this.limit = limit;
  }

  public long getValue()
  {
    return value;
  }

  public void setValue( long value )
  {
    this.value = value;
  }

  public long getFeature()
  {
    return feature;
  }

  /**
   * With RsaKeys.debugFlag at zero this is true only when the value is not the sentinel and the
   * limit is strictly above the value; limit 10 and value 3 give true, while limit 3 and value 3
   * give false.
   */
  public boolean isValueGreater()
  {
    int i = RsaKeys.debugFlag;
    boolean flag = isValueMax();
    if( i != 0 )
    {
      return flag;
    }
    if( flag )
    {
      return false;
    }
    long l = limit;
    long l1 = value;
    byte byte0 = (byte) ( l < l1 ? -1 : l == l1 ? 0 : 1 );
    return byte0 > 0;
  }

  public boolean isValueMax()
  {
    long l = value;
    // The sentinel 0xffffffffL equals 4294967295, and a nonzero RsaKeys.debugFlag inverts the
    // comparison result.
    byte byte0 = (byte) ( l < 0xffffffffL ? -1 : l == 0xffffffffL ? 0 : 1 );
    return byte0 == 0 ^ RsaKeys.debugFlag != 0;
  }

  public boolean isBooleanFeature()
  {
    return CDP3Feature.isBooleanFeature( feature );
  }

  public boolean isEnabled()
  {
    boolean flag;
    // With the flag at zero the XOR negates isValueGreater, so limit 10 and value 3 give false,
    // while a value at or above the limit, or at the sentinel, gives true.
    return flag = isValueGreater() ^ RsaKeys.debugFlag == 0;
  }

  public String featureName()
  {
    return CDP3Feature.featureToString( feature );
  }

  public String valueText()
  {
    return CDP3Feature.valueToString( feature, value );
  }

  @Override
  public String toString()
  {
    // The labels are joined in the order 1, 0, 2, placed before the name, the limit and the value
    // text.
    return super.toString() + labels[1] + featureName() + labels[0] + getLimit() + labels[2] + valueText() + "";
  }

  /**
   * These fields are package-private, so other classes in this package can read and write them
   * without the setters.
   */
  long feature;
  long value;
  long limit;
  private static final String[] labels;
  /**
   * Runs once at class initialization, so labels is ready before any toString call.
   */
  static
  {
    String as[] = new String[3];
    as[0] = decode( "" );
    as[1] = decode( "" );
    as[2] = decode( "" );
    labels = as;
  }
}
