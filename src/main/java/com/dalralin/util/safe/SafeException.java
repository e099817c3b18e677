/*
 * Defines the package's exception type on top of LocalizedException. Every constructor passes its
 * arguments unchanged to the matching superclass constructor. The class also declares a long list
 * of public static int and boolean fields.
 */
package com.dalralin.util.safe;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class SafeException extends LocalizedException
{
  /**
   * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
   * fields stay compatible.
   */
  private static final long serialVersionUID = 1L;

  public SafeException()
  {
  }

  /**
   * The key and params pass through for LocalizedException to resolve; a call with a key and no
   * params gets an empty array, not null.
   */
  public SafeException( String key, Serializable... params )
  {
    super( key, params );
  }

  /**
   * A call with a single string argument binds here instead of to the key-and-params constructor,
   * because Java prefers a match without varargs, so the text is treated as a message, not a key.
   */
  public SafeException( String message )
  {
    super( message );
  }

  public SafeException( Throwable cause )
  {
    super( cause );
  }

  /**
   * A cause plus one string likewise binds here, not to the varargs form below.
   */
  public SafeException( Throwable cause, String key )
  {
    super( cause, key );
  }

  /**
   * Params must be Serializable so that an exception holding them can still be serialized like any
   * Throwable.
   */
  public SafeException( Throwable cause, String key, Serializable... params )
  {
    super( cause, key, params );
  }

  /**
   * These fields are static and not final, start at zero or false, and are not assigned anywhere
   * in this class. Any value they hold is set by code elsewhere and is shared by every thread in
   * the same class loader.
   */
  public static int errorCode1;
  public static int errorCode3;
  public static int errorCode4;
  public static int errorCode5;
  public static int errorCode6;
  public static int errorCode7;
  public static int errorCode8;
  public static boolean errorFlag15;
  public static int errorCode16;
  public static int errorCode18;
  public static boolean errorFlag19;
  public static int errorCode20;
  public static int errorCode23;
  public static int errorCode24;
  public static int errorCode26;
  public static int errorCode29;
  public static int errorCode30;
  public static int errorCode31;
  public static int errorCode33;
  public static boolean errorFlag36;
  public static int errorCode37;
  public static boolean errorFlag38;
  public static int errorCode39;
  public static int errorCode40;
  public static int errorCode42;
  public static int errorCode48;
  public static boolean errorFlag50;
  public static int errorCode52;
  public static boolean errorFlag53;
  public static boolean errorFlag55;
  public static int errorCode57;
  public static int errorCode58;
  public static boolean errorFlag59;
  public static boolean errorFlag60;
  public static int errorCode61;
  public static boolean errorFlag64;
  public static int errorCode34;
  public static boolean errorFlag41;
  public static int errorCode62;
  public static boolean errorFlag44;
  public static boolean errorFlag45;
  public static boolean errorFlag56;
  public static int errorCode63;
  public static int errorCode9;
  public static int errorCode10;
  public static int errorCode11;
  public static int errorCode12;
  public static int errorCode13;
  public static int errorCode14;
  public static boolean errorFlag17;
  public static boolean errorFlag21;
  public static boolean errorFlag27;
  public static boolean errorFlag46;
  public static int errorCode49;
  public static boolean errorFlag51;
  public static boolean errorFlag68;
  public static int errorCode70;
  public static boolean errorFlag71;
  public static int errorCode72;
  public static boolean errorFlag22;
  public static boolean errorFlag25;
  public static boolean errorFlag28;
  public static boolean errorFlag32;
  public static int errorCode35;
  public static boolean errorFlag43;
  public static boolean errorFlag47;
  public static boolean errorFlag54;
  public static boolean errorFlag65;
  public static int errorCode66;
  public static boolean errorFlag67;
  public static boolean errorFlag69;
  public static boolean errorFlag73;
  public static boolean errorFlag2;
}
