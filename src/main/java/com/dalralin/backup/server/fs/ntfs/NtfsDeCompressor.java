/*
 * Expands a compressed byte stream into a caller-supplied output array. decompress walks a
 * sequence of blocks, each led by a 16-bit header, and passes each block either to a literal
 * copier or to a token decoder. Both of these advance the shared write cursor deComprPtr, and
 * processBackRef copies earlier output through the same cursor. Each decompress call resets both
 * cursors, so one instance can run again over the same arrays.
 */
package com.dalralin.backup.server.fs.ntfs;

import com.dalralin.backup.server.fs.FsUtils;

public class NtfsDeCompressor {
    private FsUtils fsUtils;
    private byte [] compressedData;
    private byte [] deCompressedData;
    /**
     * comprPtr is the read position in compressedData and deComprPtr the next write position in
     * deCompressedData; both are shared by the helper methods during one decompress run.
     */
    private int comprPtr;
    private int deComprPtr;
    
    public NtfsDeCompressor(FsUtils fsUtils, byte [] compressedData, byte [] deCompressedData) {
        this.fsUtils = fsUtils;
        this.compressedData = compressedData;
        this.deCompressedData = deCompressedData;
    }
    
    public void decompress(int outputSize) {
        this.deComprPtr = 0;
        this.comprPtr = 0;
        
        // outputSize is checked only between blocks, while the helpers stop at the end of
        // deCompressedData, so the last block may write past outputSize. A header needs 2 bytes,
        // so a single trailing byte ends the loop.
        while (this.deComprPtr < outputSize && this.comprPtr + 2 <= this.compressedData.length) {
            final int header = fsUtils.getU16(compressedData, this.comprPtr);
            // The low 12 bits hold the payload size minus one: header 0xB00F gives 16 payload
            // bytes, and since bit 15 is set the block is compressed.
            final int blockSize = (header & 0x0FFF);
            
            this.comprPtr += 2;
            // Clipping to the array length keeps a truncated last block from reading past the
            // input.
            final int blockEnd = Math.min(this.comprPtr + blockSize + 1, this.compressedData.length);
            if ((header & 0x8000) != 0) { // block is compressed
                processCompressedBlock(this.comprPtr, blockEnd);
            } else { // block is uncompressed
                processUnCompressedBlock(this.comprPtr, blockEnd);
            }
            this.comprPtr += blockSize + 1;
        }
    }

    private void processCompressedBlock(int compressedBlockStart, int compressedBlockEnd) {
        int cp = compressedBlockStart;
        int counter = 0;
        int info = 0;
        int deComprStart = this.deComprPtr;
        
        while (cp < compressedBlockEnd && this.deComprPtr < this.deCompressedData.length) {
            // Every eighth token is preceded by a flag byte. Its bits, lowest first, mark each
            // following token as a literal byte (0) or a 2-byte back reference (1).
            if ((counter & 7) == 0) {
                info = this.compressedData[cp++] & 0xff;
                // A flag byte that is the last byte of the block has no tokens after it.
                if (cp >= compressedBlockEnd) {
                    break;
                }
            }
            if ((info & 1) == 0) {
                this.deCompressedData[this.deComprPtr++] = this.compressedData[cp++];
            } else {
                if (cp + 2 > compressedBlockEnd) {
                    break;
                }
                final int lengthOffset = fsUtils.getU16(this.compressedData, cp);
                
                cp += 2;
                processBackRef(deComprStart, lengthOffset);
            }
            info >>= 1;
            counter++;
        }
    }
    private void processUnCompressedBlock(int uncompressedBlockStart, int uncompressedBlockEnd) {
        for (int cp = uncompressedBlockStart; cp < uncompressedBlockEnd; cp++) {
            if (this.deComprPtr < this.deCompressedData.length) {
                this.deCompressedData[this.deComprPtr++] = compressedData[cp];
            }
        }
    }

    private void processBackRef(int deComprStart, int lengthOffset) {
        int offsetMask = 0x0FFF;
        int lenShift = (12);
        
        // the offset/length split depends on how far into the block we are
        for (int nDecomprSize = this.deComprPtr - deComprStart - 1; nDecomprSize >= 0x10; ) {
            offsetMask >>= 1;
            --lenShift;
            nDecomprSize >>= 1;
        }
        
        int dwBackRef = (lengthOffset & 0xFFFF);
        // With up to 16 bytes already written in this block, the loop leaves mask 0xFFF and shift
        // 12, so token 0x3005 gives length 5+3 = 8 and offset 3+1 = 4. With 17 bytes written, one
        // pass changes these to mask 0x7FF and shift 11.
        int nLen = (lengthOffset & offsetMask) + 3;
        int nOff = (dwBackRef >> (lenShift)) + 1;
        int dp = this.deComprPtr;
        
        // A reference reaching before the start of the output is dropped without writing anything
        // or advancing deComprPtr.
        if (dp - nOff < 0) {
            return;
        }
        
        // Copying one byte at a time lets the source overlap the destination: offset 1 with length
        // 8 repeats the previous byte eight times.
        for (int j=0; j<nLen && dp < this.deCompressedData.length; dp++, j++) {
            this.deCompressedData[dp] = this.deCompressedData[dp-nOff];
        }
        this.deComprPtr = dp;
    }
}
