/*
 * Holds a page address made of volume, block and slot, and converts it to and from a 6-byte
 * big-endian form. The fields are public and mutable, and clear sets all three to -1 to mark an
 * unset address. validate and isValid test only upper limits (255, 999999, 65535), so -1 values
 * pass them. The static mode field is read by IndexFile.save.
 */
package com.dalralin.backup.server.filelayer.freelist;

import com.dalralin.backup.server.filelayer.FileLayerException;

public class PageAddress
{
    public static final int MAX_VOLUME = 255;
    /**
     * The 24-bit mask matches the three bytes a block takes when serialized, while MAX_BLOCK caps
     * valid block numbers at 999999.
     */
    private static final int MAX_OFFSET_MASK = 16777215; public static final int MAX_BLOCK = 999999;
    /**
     * Equals MAX_BLOCK + 1, so block numbers run from 0 to 999999.
     */
    public static final int BLOCKS_PER_VOLUME = 1000000;

    public static final int MAX_SLOT = 65535;
    /**
     * Byte length of the serialized form: one volume byte, three block bytes and two slot bytes.
     */
    public static final int SIZE = 6;
    public int volume;

    public long block;

    public int slot;

    private static final String[] strings;

    static
    {
        strings = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("")
        };
    }

    // Each character is XORed with a repeating five-value key.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 116;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public PageAddress()
    {
        clear();
    }

    public PageAddress(int v, int b, int s) throws FileLayerException
    {
        this.volume = v;
        this.block = b;
        this.slot = s;

        // Throws FileLayerException when any part exceeds its maximum.
        validate();
    }

    public static PageAddress maxAddress() throws FileLayerException
    {
        PageAddress address = new PageAddress();

        address.volume = 255;
        // Each part is set to the full width of its serialized field, so block is 16777215 rather
        // than MAX_BLOCK.
        address.block = 16777215L;
        address.slot = 65535;

        return address;
    }

    public void clear()
    {
        this.volume = -1;
        this.block = -1L;
        this.slot = -1;
    }

    public void copyTo(PageAddress other) {
        other.slot = this.slot;
        other.volume = this.volume;
        other.block = this.block;
    }

    /**
     * Compares values field by field; equals is not overridden, so it stays identity-based.
     */
    public boolean matches(PageAddress other) {
        if (other.volume != this.volume) return false;
        if (other.block != this.block) return false;
        if (other.slot != this.slot) {
            return false;
        }

        return true;
    }

    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(strings[2]).append(this.volume);
        buf.append(strings[1]).append(this.block);
        buf.append(strings[0]).append(this.slot);
        buf.append("");

        return buf.toString();
    }

    public void deserialize(byte[] b)
            throws FileLayerException
    {
        // Only the first 6 bytes are read; a longer array is accepted and the remaining bytes are
        // ignored.
        if (b.length < 6) {
            throw new FileLayerException(strings[12] + new Integer(6).toString() + strings[11]);
        }
        this.volume = (0xFF & b[0]);
        // Each byte is masked with 0xFF before shifting so that Java's signed bytes do not
        // sign-extend; for example, bytes 01 11 70 give block 0x011170, which is 70000.
        this.block = ((0xFF & b[1]) << 16 | (0xFF & b[2]) << 8 | 0xFF & b[3]);
        this.block &= 16777215L;

        this.slot = (0xFFFF & ((0xFF & b[4]) << 8 | 0xFF & b[5]));

        // An all-FF input, which is what a cleared address serializes to, decodes to volume 255
        // and block 16777215, which is above 999999, so it throws here.
        validate();
    }

    public void serialize(byte[] b) throws FileLayerException {
        if (b.length < 6) {
            throw new FileLayerException(strings[10] + new Integer(6).toString() + strings[11]);
        }

        // Big-endian layout: for example, volume 3, block 70000 and slot 258 give the bytes 03 01
        // 11 70 01 02. Nothing is validated here, so larger values are cut to their field widths.
        b[0] = ((byte)(this.volume & 0xFF));
        b[1] = ((byte)(int)(0xFFL & this.block >> 16));
        b[2] = ((byte)(int)(0xFFL & this.block >> 8));
        b[3] = ((byte)(int)(0xFFL & this.block));
        b[4] = ((byte)(0xFF & this.slot >> 8));
        b[5] = ((byte)(0xFF & this.slot));
    }

    public void validate() throws FileLayerException
    {
        if (this.volume > 255) {
            throw new FileLayerException(strings[8] + new Integer(this.volume).toString() + strings[3] + new Integer(255).toString() + strings[7]);
        }
        if (this.block > 999999L) {
            throw new FileLayerException(strings[9] + new Long(this.block).toString() + strings[5] + new Integer(999999).toString() + strings[7]);
        }
        if (this.slot > 65535)
            throw new FileLayerException(strings[6] + new Integer(this.slot).toString() + strings[4] + new Integer(65535).toString() + strings[7]);
    }

    public boolean isValid()
    {
        if (this.volume > 255)
            return false;
        if (this.block > 999999L)
            return false;
        if (this.slot > 65535) {
            return false;
        }
        return true;
    }

    public static boolean isValidVolume(int volume)
    {
        // Unlike validate, this checks the lower bound as well.
        return (volume >= 0) && (volume <= 255);
    }
    public static void checkVolume(int volume) throws FileLayerException {
        if (!isValidVolume(volume))
            throw new FileLayerException(strings[8] + new Integer(volume).toString() + strings[3] + new Integer(255).toString() + strings[7]);
    }

    /**
     * Static, so one value is shared by every IndexFile; it defaults to 0.
     */
    public static int mode;
}
