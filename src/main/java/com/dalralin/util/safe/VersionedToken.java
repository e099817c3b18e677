package com.dalralin.util.safe;

import java.util.Base64;

public class VersionedToken implements HeaderParseable
{
    // Packet version code
    protected long code;

    // A label for this individual token
    protected String label;

    private static final String[] strings;

    public VersionedToken( long code, String label )
    {
        this.code = code;
        this.label = label;
    }

    public long getCode()
    {
        return this.code;
    }

    public void setCode( long code )
    {
        this.code = code;
    }

    public String getLabel()
    {
        return this.label;
    }

    public void setLabel( String label )
    {
        this.label = label;
    }

    public void setLabelFromBytes( byte[] bytes )
    {
        this.setLabel( encodeBase64( bytes ) );
    }

    public byte[] getLabelBytes()
    {
        return decodeBase64( this.getLabel() );
    }

    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append( codeName( this.code ) );
        buf.append( strings[0] ).append( this.label );

        return buf.toString();
    }

    /**
     * Return this header/payload type's integer code
     * encoded as a String
     * @return the String-encoded version of this object's integer code
     */
    public String getCodeEncoded()
    {
        return codeName( this.code );
    }


    /**
     * Encode a series of bytes as a Base64 string
     * @param inputBytes the array of bytes to be encoded
     * @return the equivalent Base64-encoded String
     */
    public static String encodeBase64( final byte[] inputBytes )
    {
        return Base64.getMimeEncoder(76, new byte[] { '\n' }).encodeToString( inputBytes );
    }

    /**
     * Decode a Base64 string
     * @param inputString the Base64-encoded sequence of characters to be translated to a byte array
     * @return decoded binary data referenced by the given Base64-encoded String
     */
    public static byte[] decodeBase64( final String inputString )
    {
        try {
            return Base64.getMimeDecoder().decode( inputString );
        } catch ( IllegalArgumentException ioe )
        {
        }
        return new byte[0];
    }


    /**
     * Get the name of the packet represented by the specified code
     * @param code an integer code representing a SAFE packet type
     * @return the String name of the packet
     */
    public static String codeName( final long code )
    {
        switch ( (code < 3974881762L)?-1:((code == 3974881762L)?0:1) )
        {
            case 0: return strings[2];
            default:
               switch (( (code < 3974881763L)?-1:((code == 3974881763L)?0:1) ))
               {
                   case 0: return strings[4];
                   default:
                   switch ( (code < 3974881764L)?-1:((code == 3974881764L)?0:1) )
                   {
                       case 0: return strings[1];
                       default: return strings[3];
                   }
               }
        }
    }

    /**
     * Determine if a given SAFE code is one that the encoder/decoder knows about
     * @param code a 32-bit integer representing a SAFE code
     * @return true if this library knows what the packetized data associated with that code looks like;
     * false otherwise.
     */
    public static boolean isKnownCode( final long code )
    {
        for (int i=0;i<knownCodes.length;i++)
        {
            switch ( (code < knownCodes[i])?-1:((code == knownCodes[i])?0:1) )
            {
                case 0:
                    return true;
            }
        }
        return false;
    }

    static
    {
        String[] strs = new String[5];
        int use = -1;
        reallyBloatingRoutine:while (true)
        {
            switch (use)
            {
                case 3:
                    strs[4] = "";
                    strings = strs;
                    break reallyBloatingRoutine;
                case 2:
                    strs[3] = "";
                    use = 3;
                    continue reallyBloatingRoutine;
                case 1:
                    strs[2] = "";
                    use = 2;
                    continue reallyBloatingRoutine;
                case 0:
                    strs[1] = "";
                    use = 1;
                    continue reallyBloatingRoutine;
                case -1:
                    strs[0] = "";
                    use = 0;
                    continue reallyBloatingRoutine;
            }
        }
    }
    public static boolean enabled;
}
