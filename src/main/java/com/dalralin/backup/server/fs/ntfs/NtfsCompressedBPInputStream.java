/*
 * Serves the data of a compressed NTFS attribute one compression unit at a time. read() and seek()
 * call decompressBuffer when a unit boundary is reached or another unit is sought;
 * decompressBuffer positions the underlying block-pointer stream at the unit's start and fills
 * deCompressedData, either through NtfsDeCompressor or by a plain copy. read() then copies out of
 * that buffer. filePointer counts bytes of the uncompressed data and is kept apart from the
 * superclass's position over the stored blocks.
 */
package com.dalralin.backup.server.fs.ntfs;

import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.io.BlockPointer;
import com.dalralin.backup.server.fs.io.FSBlockReader;
import com.dalralin.backup.server.fs.io.RandomAccessBPInputStream;

import java.io.EOFException;
import java.io.IOException;
import java.util.List;

public class NtfsCompressedBPInputStream extends RandomAccessBPInputStream {
    private int comprUnit;
    private byte[] compressedData;
    private byte[] deCompressedData;
    private long fileSize;

    private long filePointer;

    private FsUtils fsUtils;

    public NtfsCompressedBPInputStream(FsUtils fsUtils, FSBlockReader reader, List<BlockPointer> blocks, NtfsSuperBlock superBlock, NtfsNonResidentAttributeHeader header) {
        super(reader, blocks);
        int clusterSize = superBlock.getSectorsPerCluster() * superBlock.getSectorSize();
        // Unit size in bytes: with 8 sectors of 512 bytes and a compression unit exponent of 4, it
        // is 16 * 4096 = 65536.
        this.comprUnit = (1 << header.getCompressionUnit()) * clusterSize;
        this.fileSize = header.getRealDataSize();
        deCompressedData = new byte[this.comprUnit];
        compressedData = new byte[this.comprUnit];
        this.fsUtils = fsUtils;
    }

    protected void decompressBuffer(long n) throws IOException {
        int rl = comprUnit;
        // checkCompressedRun reads currentBlock and currentOffset, so the superclass must be
        // positioned at the unit's start before it runs.
        super.seek(n * comprUnit);
        if (checkCompressedRun()) {
            for (int off = 0; off < compressedData.length; ) {
                off += super.read(compressedData, off, compressedData.length - off);
            }
            // Only the last unit is shorter: with fileSize 150000 and 65536-byte units, unit 2
            // decompresses 150000 - 131072 = 18928 bytes.
            if (n == (fileSize / comprUnit))
                rl = (int) (fileSize % comprUnit);
            NtfsDeCompressor nd = new NtfsDeCompressor(fsUtils, compressedData, deCompressedData);
            nd.decompress(rl);
        } else {
            // A unit not treated as compressed is read as it is stored, a full unit straight into
            // deCompressedData.
            for (int off = 0; off < deCompressedData.length; ) {
                off += super.read(deCompressedData, off, deCompressedData.length - off);
            }
        }
    }

    protected boolean checkCompressedRun() {
        int compr = 0, uncr = 0;
        // Walks the block pointers from the unit's start, skipping zero-length ones, until a
        // unit's worth of bytes is covered; pointers with block size 0 are counted apart from the
        // rest, and the unit counts as compressed only when both kinds occur.
        int i = this.currentBlock;
        long off = -currentOffset;
        while (off < comprUnit) {
            BlockPointer b = blocks.get(i);
            if (b.getLength() != 0) {
                off += b.getLength();
                if (b.getBlockSize() == 0)
                    uncr++;
                else
                    compr++;
            }
            i++;
        }
        return compr * uncr != 0;
    }


    public synchronized int read(byte[] buf, int off, int len) throws IOException {
        if (isEOF)
            throw new EOFException();

        if (filePointer == fileSize) {
            isEOF = true;
            return -1;
        }

        if (filePointer % comprUnit == 0)
            decompressBuffer(filePointer / comprUnit);

        // Clips to the rest of the unit, then to the rest of the file: at filePointer 65000 with
        // 65536-byte units, a request for 4096 bytes returns 536.
        if (len > (comprUnit - filePointer % comprUnit))
            len = (int) (comprUnit - filePointer % comprUnit);

        if (len > fileSize - filePointer)
            len = (int) (fileSize - filePointer);

        System.arraycopy(deCompressedData, (int) (filePointer % comprUnit), buf, off, len);
        filePointer += len;

        return len;
    }

    public long tell() {
        return filePointer;
    }

    public void seek(long pos) throws IOException {
        // The buffer is refilled when the target lies in another unit, or when filePointer sits on
        // a boundary, where read() would otherwise have refilled it.
        if (pos / comprUnit != filePointer / comprUnit || filePointer % comprUnit == 0)
            decompressBuffer(pos / comprUnit);
        filePointer = pos;
    }
}
