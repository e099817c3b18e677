/*
 * Keeps a bitmap of 64-bit words together with a running count of set bits, so rank (the number of
 * set bits below a position) needs only one table lookup and one popcount. Words are filled in
 * ascending index order through appendBytes and setWord, which extend the cumulative rankCounts as
 * they go. The serialized form is a 16-byte header (magic, word count, rank count, second magic),
 * then the words as 8-byte values, a third magic, and one 4-byte count per entry. write produces
 * this form, and the constructors parse it back from a byte array or a BackingFile. A 65536-entry
 * table built at class load lets popcounts be done 16 bits at a time.
 */
package com.dalralin.backup.server.filelayer.bitmap;

import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.FileLayer;
import com.dalralin.backup.server.filelayer.BackingFile;
import com.dalralin.backup.server.filelayer.io.FileLayerInput;
import com.dalralin.backup.server.filelayer.io.BufferedFileWriter;
import com.dalralin.util.IndexBitmap;
import com.dalralin.util.BinaryIo;
import com.dalralin.util.UtilException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * Extends IndexBitmap, whose words array holds the bits; this class adds the per-word cumulative
 * counts and the on-disk layout.
 */
public class RankedBitmap extends IndexBitmap
{
    private static Logger log = Logger.getLogger(RankedBitmap.class.getName());
    private static final int BLOCK_SIZE = 1 << 12;
    private static final int BUFFER_SIZE = 1 << 12;
    private static final long MAGIC_HEADER = 4092457965L;
    private static final long MAGIC_COUNTS = 4092453619L;
    private static final long MAGIC_TABLE = 4092453603L;
    private static final int LONG_BYTES = 64 >> 3;
    private static final int INT_BYTES = 32 >> 3;
    private static final int COUNT_BYTES = INT_BYTES;
    private static final int CHECK_BYTES = INT_BYTES;
    private static final int WORD_BYTES = LONG_BYTES;
    private static final int TRAILER_BYTES = 3 * INT_BYTES;
    /**
     * Four ints: header magic, word count, rank count and counts magic.
     */
    private static final int HEADER_BYTES = 4 * INT_BYTES;
    public static final int MAX_POSITION = 2147483647;
    /**
     * Largest word count checkCount accepts, enough 64-bit words to cover MAX_POSITION bits:
     * ((2147483647 - 1) >> 6) + 1 = 33554432.
     */
    private static final int MAX_WORD_COUNT = ((MAX_POSITION - 1) >> 6) + 1;
    private static final int POPCOUNT_TABLE_SIZE = 1 << 16;
    /**
     * Set-bit count for every 16-bit value, filled by the static block below; popCount adds four
     * lookups from it.
     */
    private static int[] popCounts = new int[POPCOUNT_TABLE_SIZE];
    /**
     * rankCounts[i] holds the total set bits in words 0 through i, so rank for a bit in word i
     * adds rankCounts[i - 1].
     */
    private int[] rankCounts;
    private int pendingBlock;
    /**
     * Index of the last word setWord wrote; later writes may not go below it.
     */
    private int cursor;
    /**
     * Serialized byte length, computed by sizeForLength.
     */
    private int size;
    /**
     * Message fragments for exceptions and trace output, decoded once at class load and looked up
     * by index.
     */
    private static final String[] STRINGS = decodeAll(new String[] {
            "", "", "", "", "", "", "", "", "", "", "", ""
    });

    /**
     * Static initializers run in textual order, so popCounts is already allocated when this block
     * fills it.
     */
    static
    {
        initPopCounts();
    }

    /**
     * Parses the serialized layout from b starting at offset. Both counts pass checkCount before
     * any array is sized from them.
     */
    public RankedBitmap(byte[] b, int offset)
            throws FileLayerException
    {
        long[] newWords=null;
        try
        {
            int lindex = offset;
            // The literal equals MAGIC_HEADER and is compared through FileLayer.verify, as are the
            // two later magics.
            FileLayer.verify(4092457965L, BinaryIo.readInt(b, lindex));
            lindex += INT_BYTES;
            int wordCount = checkCount(BinaryIo.readInt(b, lindex));
            lindex += INT_BYTES;
            int rankCount = checkCount(BinaryIo.readInt(b, lindex));
            lindex += INT_BYTES;
            FileLayer.verify(4092453619L, BinaryIo.readInt(b, lindex));
            lindex += INT_BYTES;
            // size is derived from the word count alone, whatever rankCount says.
            this.size = sizeForLength(wordCount);
            newWords = new long[wordCount];
            this.rankCounts = new int[rankCount];
            for (int i = 0; i < wordCount; i++)
            {
                newWords[i] = BinaryIo.readLong(b, lindex);
                lindex += WORD_BYTES;
            }
            FileLayer.verify(4092453603L, BinaryIo.readInt(b, lindex));
            lindex += INT_BYTES;
            for (int i = 0; i < rankCount; i++)
            {
                this.rankCounts[i] = (int) BinaryIo.readInt(b, lindex);
                lindex += INT_BYTES;
            }
        }
        catch (UtilException ue)
        {
            // BinaryIo read failures are rethrown as FileLayerException.
            throw new FileLayerException(STRINGS[0], ue);
        }
        // words is assigned only after the whole image has parsed, so a failed read never installs
        // a partly filled array.
        this.words = newWords;
    }

    /**
     * Reads the same layout as the byte-array constructor, through readFrom's buffered stream.
     */
    public RankedBitmap(BackingFile file, long offset) throws FileLayerException
    {
        readFrom(file, offset);
    }

    /**
     * Reads the layout with absolute-offset reads. Each header int goes through the 4-byte
     * intBuffer, while words and counts come from a 4096-byte buffer that is refilled when the
     * next value would not fit.
     */
    private void readBuffered(BackingFile file, long offset) throws FileLayerException {
        byte[] intBytes = new byte[INT_BYTES];
        Arrays.fill(intBytes, (byte) 0);
        ByteBuffer intBuffer = ByteBuffer.wrap(intBytes);
        byte[] longBytes = new byte[LONG_BYTES];
        Arrays.fill(longBytes, (byte) 0);
        ByteBuffer longBuffer = ByteBuffer.wrap(longBytes);
        byte[] bytes = new byte[BUFFER_SIZE];
        Arrays.fill(bytes, (byte) 0);
        ByteBuffer buffer = ByteBuffer.wrap(bytes);

        long[] newWords=null;
        try {
            int bindex = 0;
            long lindex = offset;
            file.read(intBuffer, lindex);
            FileLayer.verify(4092457965L, BinaryIo.readInt(intBytes, bindex));
            lindex += INT_BYTES;
            file.read(intBuffer, lindex);
            int wordCount = checkCount(BinaryIo.readInt(intBytes, bindex));
            lindex += INT_BYTES;
            file.read(intBuffer, lindex);
            int rankCount = checkCount(BinaryIo.readInt(intBytes, bindex));
            lindex += INT_BYTES;
            file.read(intBuffer, lindex);
            FileLayer.verify(4092453619L, BinaryIo.readInt(intBytes, bindex));
            lindex += INT_BYTES;
            this.size = sizeForLength(wordCount);
            newWords = new long[wordCount];
            this.rankCounts = new int[rankCount];
            // Starting blim at the buffer length forces a refill before the first word. Because
            // 4096 is a multiple of 8, no word straddles a refill.
            int blim = bytes.length;
            for (int i = 0; i < wordCount; i++) {
                if (blim + LONG_BYTES > bytes.length) {
                    file.read(buffer, lindex);
                    blim = 0;
                }
                newWords[i] = BinaryIo.readLong(bytes, blim);
                blim += LONG_BYTES;
                lindex += LONG_BYTES;
            }
            file.read(intBuffer, lindex);
            FileLayer.verify(4092453603L, BinaryIo.readInt(intBytes, bindex));
            lindex += INT_BYTES;
            // Reset so that the count loop refills from lindex, just past the table magic, instead
            // of reusing leftover word bytes.
            Arrays.fill(bytes, (byte) 0);
            blim = bytes.length;
            for (int i = 0; i < rankCount; i++) {
                if (blim + INT_BYTES > bytes.length) {
                    // A -1 return while filling the count table ends the read with a
                    // FileLayerException.
                    if (file.read(buffer, lindex) == -1)
                    {
                        throw new FileLayerException(STRINGS[6]);
                    }
                    blim = 0;
                }
                this.rankCounts[i] = (int) BinaryIo.readInt(bytes, blim);
                blim += INT_BYTES;
                lindex += INT_BYTES;
            }
        }
        catch (UtilException ue)
        {
            throw new FileLayerException(STRINGS[0], ue);
        }
        catch (IOException ex) {
            throw new FileLayerException(STRINGS[0], ex);
        }
        this.words = newWords;
    }

    /**
     * Seeks to offset and streams the layout through a FileLayerInput with a 4096-byte buffer, in
     * exactly the order write produces it.
     */
    private void readFrom(BackingFile file, long offset) throws FileLayerException {
        FileLayerInput in = new FileLayerInput(file, BUFFER_SIZE);

        long[] newWords=null;
        try {
            in.seek(offset);
            FileLayer.verify(4092457965L, in.readUnsignedInt());
            int wordCount = checkCount(in.readUnsignedInt());
            int rankCount = checkCount(in.readUnsignedInt());
            FileLayer.verify(4092453619L, in.readUnsignedInt());
            this.size = sizeForLength(wordCount);
            newWords = new long[wordCount];
            for (int i = 0; i < wordCount; i++) {
                newWords[i] = in.readLong();
            }
            FileLayer.verify(4092453603L, in.readUnsignedInt());
            this.rankCounts = new int[rankCount];
            for (int i = 0; i < rankCount; i++) {
                // Counts are stored as unsigned ints and narrowed back to int.
                this.rankCounts[i] = (int) in.readUnsignedInt();
            }
        }
        catch (UtilException ue)
        {
            throw new FileLayerException(STRINGS[0], ue);
        }
        this.words = newWords;
    }

    /**
     * Creates an empty bitmap for bits positions. rankCounts gets one zeroed entry per word
     * allocated by IndexBitmap, and cursor starts at word 0.
     */
    public RankedBitmap(int bits)
            throws UtilException
    {
        super(bits);
        // Negative sizes raise UtilException.
        if ((bits > 2147483647) || (bits < 0))
        {
            throw new UtilException(STRINGS[5] + bits + STRINGS[2]);
        }
        this.pendingBlock = -1;
        this.cursor = 0;
        this.rankCounts = new int[this.words.length];
        Arrays.fill(this.rankCounts, 0);
        this.size = sizeForLength(this.words.length);
    }

    /**
     * Packs the first start bytes of bytes into words little-endian, with byte j of each group in
     * bits 8j to 8j+7, and returns the total set bits. Here start is a byte count: start = 10
     * gives (10 + 7) / 8 = 2 words, and the second word is built from bytes 8 and 9 only, with its
     * upper six bytes zero.
     */
    public int appendBytes(byte[] bytes, int start)
            throws FileLayerException
    {
        int numAdded = 0;
        int position = 0;
        long value = 0L;
        int bitCount = 0;
        int pc = 0;
        int numWords = (start + LONG_BYTES - 1) / LONG_BYTES;
        for (int i = 0; i < numWords; i++)
        {
            value = 0L;
            for (int j = 0; (j < LONG_BYTES) && (i * LONG_BYTES + j < start); j++)
            {
                value |= (bytes[(i * LONG_BYTES + j)] & 0xFFL) << j * 8;
            }
            // Words go in ascending order from index 0, so each setWord call carries the running
            // count forward.
            pc = setWord(i, value);
            numAdded += pc;
        }
        return numAdded;
    }

    /**
     * Counts the set bits strictly below position. The mask keeps bit offsets 0 to offset - 1 of
     * the word, and rankCounts[index - 1] supplies the total of all earlier words. With words
     * holding 3 and 5 set bits, rankCounts is {3, 8}, so a position at offset 4 in word 1 yields
     * the set bits among word 1's low four bits plus 3.
     */
    public int rank(long position)
            throws FileLayerException
    {
        long offset = position & 0x3FL;
        int index = wordIndex(position);
        if (index >= this.words.length)
        {
            throw new FileLayerException(STRINGS[1]);
        }
        // For offset 0 the mask is 0, so a position on a word boundary counts only the earlier
        // words.
        long maskedWord = words[index] & ~(-1L << (int) offset);
        if (index > 0)
        {
            return popCount(maskedWord) + this.rankCounts[(index - 1)];
        }
        return popCount(maskedWord);
    }

    /**
     * Stores value at index and extends the cumulative count. Moving to a later index first copies
     * the running total from cursor into the new slot. When words are skipped, it also copies the
     * total into index - 1, so rank for the new word sees the right prior total. An index below
     * cursor is refused because the totals after it are already built.
     */
    private int setWord(int index, long value)
            throws FileLayerException
    {
        if (index >= this.words.length)
        {
            throw new FileLayerException(STRINGS[9] + index + STRINGS[8] + this.words.length + STRINGS[11]);
        }
        if (this.cursor != index)
        {
            if (index < this.cursor)
            {
                throw new FileLayerException(STRINGS[7] + index + STRINGS[10] + this.cursor + STRINGS[2]);
            }
            this.rankCounts[index] = this.rankCounts[this.cursor];
            if (this.cursor + 1 != index)
            {
                this.rankCounts[(index - 1)] = this.rankCounts[this.cursor];
            }
            this.cursor = index;
        }
        int pc = popCount(value);
        // When index equals cursor, the popcount is added to the current slot.
        this.rankCounts[index] += pc;
        this.words[index] = value;
        return pc;
    }

    /**
     * Writes, through a BufferedFileWriter positioned at offset, the layout that the constructors
     * read; close ends the write inside the try.
     */
    public void write(BackingFile file, long offset) throws FileLayerException
    {
        BufferedFileWriter out = new BufferedFileWriter(file, BUFFER_SIZE, null);
        try
        {
            out.seek(offset);
            out.writeUnsignedInt(4092457965L);
            out.writeUnsignedInt(this.words.length);
            // The rank count field is written as words.length, matching the one count per word
            // that the bits constructor allocates.
            out.writeUnsignedInt(this.words.length);
            out.writeUnsignedInt(4092453619L);
            for (long word : this.words)
            {
                out.writeLong(word);
                // The guard skips building the trace message when trace logging is off.
                if (log.isTraceEnabled())
                {
                    log.trace(STRINGS[3] + word + STRINGS[2]);
                }
            }
            out.writeUnsignedInt(4092453603L);
            for (int count : this.rankCounts) {
                out.writeUnsignedInt(count);
            }
            out.close();
        }
        catch (UtilException ue)
        {
            throw new FileLayerException(STRINGS[4], ue);
        }
        catch (FileLayerException dle)
        {
            throw new FileLayerException(STRINGS[4], dle);
        }
    }

    public int getSize()
    {
        return this.size;
    }

    /**
     * Accepts 0 through MAX_WORD_COUNT. Negative or larger values, such as those from a corrupt
     * header, fail before any array is sized from them.
     */
    private static int checkCount(long count) throws FileLayerException
    {
        if ((count < 0) || (count > MAX_WORD_COUNT))
        {
            throw new FileLayerException(STRINGS[0]);
        }
        return (int) count;
    }

    /**
     * Bytes of the serialized form: 16 for the header, 8 per word, 4 for the table magic and 4 per
     * count. Two words give 16 + 16 + 4 + 8 = 44.
     */
    private static int sizeForLength(int wordCount)
    {
        return HEADER_BYTES + wordCount * LONG_BYTES + CHECK_BYTES + wordCount * INT_BYTES;
    }

    public static int sizeForBitCount(int bitCount)
    {
        // Rounds up to whole words: 64 bits gives 1 word, 65 gives 2, and 0 gives (-1 >> 6) + 1 =
        // 0.
        int wordCount = ((bitCount - 1 >> 6) + 1);
        return sizeForLength(wordCount);
    }

    /**
     * Counts bits by shifting right one at a time. The arithmetic shift only terminates for
     * non-negative input, which the table builder's range of 0 to 65535 provides.
     */
    private static int countBits(int bitsValue)
    {
        int bitCount = 0;
        int value = bitsValue;
        while (value != 0)
        {
            if ((value & 0x1) > 0)
            {
                bitCount++;
            }
            value >>= 1;
        }
        return bitCount;
    }

    private static void initPopCounts()
    {
        for (int i = 0; i < POPCOUNT_TABLE_SIZE; i++)
        {
            popCounts[i] = countBits(i);
        }
    }

    /**
     * Sums the table counts for the four 16-bit slices of bits. Masking each shifted slice with
     * 0xFFFF keeps sign extension of the top slice out of the index.
     */
    private int popCount(long bits)
    {
        return popCounts[((int) (bits & 0xFFFF))] + popCounts[((int) (bits >> 16 & 0xFFFF))] + popCounts[((int) (bits >> 32 & 0xFFFF))] + popCounts[((int) (bits >> 48 & 0xFFFF))];
    }

    /**
     * Decodes each entry at its own index, so STRINGS positions match the encoded array.
     */
    private static String[] decodeAll(String[] encoded)
    {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            decoded[i] = decode(encoded[i]);
        }
        return decoded;
    }

    // Stored strings are XOR-masked with a key that repeats every five characters.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // The decoded text is interned, so equal messages share one String instance.
        return new String(chars).intern();
    }
}
