/*
 * Decodes unsigned and signed integers of 8 to 64 bits from byte arrays. The instance methods
 * follow the bigEndian flag, which is false (little-endian) by default. The static getBe methods
 * always read big-endian and ignore the flag. Each read needs off plus the value's width to fit
 * within the array, or indexing throws ArrayIndexOutOfBoundsException. Signed variants reuse the
 * unsigned result and then sign-extend it.
 */
package com.dalralin.backup.server.fs;

/**
 * Utility class to read numbers that might be endian specific
 */
public class FsUtils
{
    private boolean bigEndian = false;

    public boolean isBigEndian()
    {
        return bigEndian;
    }

    public void setBigEndian( boolean bigEndian )
    {
        this.bigEndian = bigEndian;
    }

    public long getU64( byte[] dat, int off )
    {
        long result = 0;
        // In little-endian mode, reading starts at the last byte and walks backwards, so the most
        // significant byte is always read first.
        int inc = bigEndian ? 1 : -1;
        int o = bigEndian ? off : off + 7;
        result |= ( dat[o] & 0xFFL ) << 56;
        o += inc;
        result |= ( dat[o] & 0xFFL ) << 48;
        o += inc;
        result |= ( dat[o] & 0xFFL ) << 40;
        o += inc;
        result |= ( dat[o] & 0xFFL ) << 32;
        o += inc;
        result |= ( dat[o] & 0xFFL ) << 24;
        o += inc;
        result |= ( dat[o] & 0xFFL ) << 16;
        o += inc;
        result |= ( dat[o] & 0xFFL ) << 8;
        o += inc;
        result |= ( dat[o] & 0xFFL );

        return( result );
    }

    public long getS64( byte[] dat, int off )
    {
        long result = getU64( dat, off );

        // always returns full 64 bit long
        return( result );
    }

    /**
     * Little-endian bytes {0x78,0x56,0x34,0x12} give 0x12345678, and big-endian reads the same
     * bytes as 0x78563412. The result is a long, so values up to 0xFFFFFFFF stay non-negative.
     */
    public long getU32( byte[] dat, int off )
    {
        long result = 0;
        int inc = bigEndian ? 1 : -1;
        int o = bigEndian ? off : off + 3;

        result |= ( dat[o] & 0xFFL ) << 24;
        o += inc;
        result |= ( dat[o] & 0xFFL ) << 16;
        o += inc;
        result |= ( dat[o] & 0xFFL ) << 8;
        o += inc;
        result |= ( dat[o] & 0xFFL );

        return( result );
    }

    /**
     * The cast keeps the low 32 bits, so an unsigned 0xFFFFFFFF becomes -1.
     */
    public int getS32( byte[] dat, int off )
    {
        long result = getU32( dat, off );

        // returns a negative int if necessary
        return ( int )result;
    }

    public int getU16( byte[] dat, int off )
    {
        // use an int internally to avoid extra type conversions
        int result = 0;
        int inc = bigEndian ? 1 : -1;
        int o = bigEndian ? off : off + 1;

        result |= ( dat[o] & 0xFF ) << 8;
        o += inc;
        result |= ( dat[o] & 0xFF );

        return result;
    }

    public int getS16( byte[] dat, int off )
    {
        // use an int internally to avoid extra type conversions
        int result = getU16( dat, off );
        
        // OR-ing in the upper 16 bits sign-extends the value, and the compound assignment narrows
        // it back to int. For example, 0xFFFE becomes -2.
        if ((result & 0x8000) != 0) result |= 0xFFFF0000L;

        return result;
    }

    public int getU8( byte[] dat, int off )
    {
        int result = 0;

        result |= dat[off] & 0xFF;

        return( result );
    }

    /**
     * Java sign-extends the byte automatically, so 0xFF gives -1 here but 255 from getU8.
     */
    public int getS8( byte[] dat, int off )
    {
        int result = 0;

        result |= dat[off];

        return( result );
    }

    public static long getBeU64( byte[] buf, int offset )
    {
        long result =       ( ( buf[offset + 0] ) & 0xFFL ) << 56;
        result |= ( ( buf[offset + 1] ) & 0xFFL ) << 48;
        result |= ( ( buf[offset + 2] ) & 0xFFL ) << 40;
        result |= ( ( buf[offset + 3] ) & 0xFFL ) << 32;
        result |= ( ( buf[offset + 4] ) & 0xFFL ) << 24;
        result |= ( ( buf[offset + 5] ) & 0xFFL ) << 16;
        result |= ( ( buf[offset + 6] ) & 0xFFL ) <<  8;
    	result |= ( ( buf[offset + 7] ) & 0xFFL );

        return result;
    }

    public static long getBeS64( byte[] buf, int offset )
    {
        return getBeU64( buf, offset );
    }

    public static long getBeU32( byte[] buf, int offset )
    {
        long result =       ( ( buf[offset + 0] ) & 0xFFL ) << 24;
        result |= ( ( buf[offset + 1] ) & 0xFFL ) << 16;
        result |= ( ( buf[offset + 2] ) & 0xFFL ) <<  8;
        result |= ( ( buf[offset + 3] ) & 0xFFL );

        return result;
    }

    /**
     * Unlike getS32, this returns a long sign-extended by hand. For example, 0x80000000 gives
     * -2147483648.
     */
    public static long getBeS32( byte[] buf, int offset )
    {
        long result = getBeU32( buf, offset );

        if ( ( result & 0x80000000L ) != 0L )
        {
            result |= 0xFFFFFFFF00000000L;
        }

        return result;
    }

    public static int getBeU16( byte[] buf, int offset )
    {
        int result =       ( ( buf[offset + 0] ) & 0xFF ) <<  8;
        result |=          ( ( buf[offset + 1] ) & 0xFF );

        return result;
    }

    public static int getBeS16( byte[] buf, int offset )
    {
        int result = getBeU16( buf, offset );

        if ( ( result & 0x8000 ) != 0 )
        {
            // The same sign extension as getS16: 0x8000 becomes -32768.
            result |= 0xFFFF0000L;
        }

        return result;
    }

    
    public static int getBeU8( byte[] buf, int offset )
    {
        int result =       ( ( buf[offset + 0] ) & 0xFF );

        return result;
    }

    public static int getBeS8( byte[] buf, int offset )
    {
        int result =	   ( buf[offset + 0] );

        return result;
    }

    
}
