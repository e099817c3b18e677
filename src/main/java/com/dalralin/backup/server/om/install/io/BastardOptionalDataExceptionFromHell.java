package com.dalralin.backup.server.om.install.io;

import java.io.ObjectStreamException;

/**
 * An neutered version of an OptionalDataException used for compatibility reasons.
 * Do not use this class for new code. 
 */
@Deprecated
public class BastardOptionalDataExceptionFromHell extends ObjectStreamException {
	private static final long serialVersionUID = -8011121865681257820L;

	/**
    * The number of bytes of optional data available or zero if not at a
    * record boundary.
    *
    * @serial
    */
   public int length;

   /**
     * True if no more optional data exists for the current block on the
     * stream open for reading.
     *
     * @serial
     */
   public boolean eof;

   /**
    * Construct a BastardOptionalDataExceptionFromHell with a length.
    */
   BastardOptionalDataExceptionFromHell(int _length) {
       // A length always comes with eof false, so this constructor never reports both a length and
       // end of data.
       eof = false;
       length = _length;
   }

   /**
    * Construct a BastardOptionalDataExceptionFromHell without a length.
    */
   BastardOptionalDataExceptionFromHell(boolean _eof) {
       // Length is always 0 on this path, whatever eof is.
       length = 0;
       eof = _eof;
   }
}
