/*
 * Works out how many bytes a finished incremental backup image of a disk spans. computeVolumeEnd
 * looks up the set and the incremental through the peer clients, opens the incremental's file in
 * the set directory as a HeaderedFileLayer, and parses the four 16-byte partition entries of block
 * 0 with the static bit and integer helpers. The result is the largest end offset found among
 * those entries and among the offsets recorded in every block of the file. Each loop stops after
 * its first pass whenever SectorBuffer.controlFlag is nonzero. Error messages are built from
 * stringTable, which the static initializer fills once.
 */
package com.dalralin.backup.server.filelayer.part;

import com.dalralin.backup.server.filelayer.FileLayerConfig;
import com.dalralin.backup.server.filelayer.FileLayerFactory;
import com.dalralin.backup.server.om.Disk;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.Incremental;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.Set;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.web.screens.ScreenGlobals;
import com.dalralin.util.ServerException;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class PartitionTableReader {
    /**
     * Returns the volume end in bytes. It throws ServerException when the set or incremental
     * cannot be loaded or the incremental is not finished, and it touches the image file only
     * after both lookups and that check succeed.
     */
    public static Long computeVolumeEnd(Host host, Disk disk, Long setId, Long incrementalId) throws ServerException {
        int flag = SectorBuffer.controlFlag;
        List<PartitionTableEntry> arCyl = new ArrayList<>();
        Set set;
        try {
            // Both lookup failure kinds are rethrown as ServerException, so callers see one
            // exception type whichever lookup fails.
            set = PeerClientFactory.getPeerClientFactory().getSetPeerClient().doGetByPK(setId, host);
        } catch (OMException e) {
            throw new ServerException(stringTable[8], e);
        } catch (OMNotFoundException e) {
            throw new ServerException(stringTable[10] + setId + stringTable[2], e);
        }
        File setDir = FileLayerFactory.PartitionLayer.getSetDirectory(host, set, set.getStorageDisk(), true);
        Incremental incremental;
        try {
            incremental = PeerClientFactory.getPeerClientFactory().getIncrementalPeerClient()
                    .doGetByPK(incrementalId.longValue(), set, disk);
        } catch (OMException e) {
            throw new ServerException(stringTable[5] + incrementalId + stringTable[0] + disk.getDevicePath() + "");
        } catch (OMNotFoundException e) {
            throw new ServerException(stringTable[6] + incrementalId + stringTable[7] + disk.getDevicePath() + "");
        }
        // An unfinished incremental is refused before any file is opened.
        if (!incremental.isIncrementalFinished()) {
            throw new ServerException(stringTable[12] + incrementalId + stringTable[1] + setId + stringTable[4] + disk.getDevicePath() + stringTable[11]);
        }
        // Both stay null until built, so the finally block closes only what was actually created
        // when an exception interrupts setup.
        FileLayerConfig layerConfig = null;
        HeaderedFileLayer headeredLayer = null;
        try {
            File incrementalFile;
            try {
                incrementalFile = new File(setDir, incremental.getFileName() + stringTable[9]);
            } catch (NullPointerException e) {
                throw new ServerException(stringTable[3], e);
            }
            layerConfig = new FileLayerConfig(incrementalFile, "", true);
            headeredLayer = new HeaderedFileLayer(layerConfig);
            headeredLayer.open();
            // The buffer is sized to one layer block, and block 0 is read into it as the boot
            // sector.
            SectorBuffer bootSector = new SectorBuffer((int) headeredLayer.getBlockSize());
            headeredLayer.readBlock(0L, bootSector);
            ByteBuffer bootBuffer = bootSector.getBuffer();
            // 64 bytes cover four 16-byte entries, so the loop below reads entries at offsets 0,
            // 16, 32 and 48.
            byte[] buffer = new byte[64];
            // the partition table starts at byte 446 of the boot sector
            bootBuffer.position(446);
            bootBuffer.get(buffer, 0, buffer.length);
            ByteBuffer tableBuffer = ByteBuffer.wrap(buffer);
            int entryOffset = 0;
            while (entryOffset < buffer.length) {
                tableBuffer.position(entryOffset);
                byte[] buffer2 = new byte[16];
                tableBuffer.get(buffer2, 0, buffer2.length);
                ByteBuffer entryBuffer = ByteBuffer.wrap(buffer2);
                // Masking with 255 turns the signed byte into 0..255, so byte -128 becomes 128.
                Short status = Short.valueOf((short) (255 & entryBuffer.get()));
                byte[] buffer3 = new byte[3];
                entryBuffer.get(buffer3, 0, buffer3.length);
                // Bytes 1..3 and 5..7 of each entry are three-byte packed fields that
                // decodeCylinderHeadSector splits into three numbers.
                long[] firstCylinderHeadSector = decodeCylinderHeadSector(buffer3);
                Short partitionType = Short.valueOf((short) (255 & entryBuffer.get()));
                byte[] buffer4 = new byte[3];
                entryBuffer.get(buffer4, 0, buffer4.length);
                long[] lastCylinderHeadSector = decodeCylinderHeadSector(buffer4);
                // Bytes 8..11 and 12..15 are read as little-endian unsigned 32-bit values, the
                // first sector and the sector count.
                Long firstSector = readUnsignedInt(entryBuffer);
                Long sectorCount = readUnsignedInt(entryBuffer);
                // The layer's block size is passed as each entry's last argument, so the end
                // computed below is scaled by that block size.
                arCyl.add(new PartitionTableEntry(status, firstCylinderHeadSector, partitionType, lastCylinderHeadSector, firstSector, sectorCount, Long.valueOf(headeredLayer.getBlockSize())));
                entryOffset += 16;
                if (flag != 0) {
                    ScreenGlobals.AbstractScreen.instanceCount++;
                    break;
                }
            }
            // size ends as the largest entry end in bytes; first sector 2048 with 1,000,000
            // sectors and block size 512 gives (2048 + 1,000,000) * 512 = 513,048,576.
            long size = 0;
            for (PartitionTableEntry partitionTableEntry : arCyl) {
                size = Math.max(size, (partitionTableEntry.getFirstSector().longValue() + partitionTableEntry.getLengthInSectors().longValue()) * partitionTableEntry.getSectorSize().longValue());
                if (flag != 0) {
                    break;
                }
            }
            // Every block is then read, so an offset stored in any block past the partitions' end
            // can still raise the result.
            long blockIndex = 0;
            while (blockIndex < headeredLayer.getBlockCount()) {
                SectorBuffer sectorBuffer = new SectorBuffer((int) headeredLayer.getBlockSize());
                headeredLayer.readBlock(blockIndex, sectorBuffer);
                long blockEnd = sectorBuffer.getOffset();
                // On Linux hosts the stored offset is multiplied by the block size, while on
                // others it is used unchanged; offset 10 with block size 512 on Linux gives
                // blockEnd 5120 and a candidate end of 5632.
                if (host.isLinuxHost()) {
                    blockEnd *= headeredLayer.getBlockSize();
                }
                size = Math.max(size, blockEnd + headeredLayer.getBlockSize());
                blockIndex += 1;
                if (flag != 0) {
                    break;
                }
            }
            return size;
        } finally {
            // The layer is closed before its config, the reverse of the order they were created
            // in.
            if (headeredLayer != null) {
                headeredLayer.close();
            }
            if (layerConfig != null) {
                layerConfig.close();
            }
        }
    }

    /**
     * Splits a three-byte field into three numbers by spreading it into 24 bits, copying them into
     * three groups and turning each group back into a number.
     */
    protected static long[] decodeCylinderHeadSector(byte[] encodedField) {
        int flag = SectorBuffer.controlFlag;
        long[] result = new long[3];
        boolean[] allBits = toBits(encodedField);
        // The groups of 8, 6 and 10 bits take the 24 bits in order: bits 0..7 are the whole first
        // byte, bits 8..13 the low six bits of the second byte, and bits 14..23 the top two bits
        // of the second byte followed by the third byte.
        ArrayList groups = new ArrayList();
        groups.add(0, new boolean[8]);
        groups.add(1, new boolean[6]);
        groups.add(2, new boolean[10]);
        int i = 0;
        while (i < 24) {
            bitGroup:
            {
                // With the flag zero, the labelled break skips the later tests, so a bit below 8
                // lands only in group 0.
                if (i < 8) {
                    ((boolean[]) groups.get(0))[i] = allBits[i];
                    if (flag == 0) {
                        break bitGroup;
                    }
                }
                if (i >= 8 && i < 14) {
                    ((boolean[]) groups.get(1))[i - 8] = allBits[i];
                    if (flag != 0) {
                        ((boolean[]) groups.get(2))[i - 14] = allBits[i];
                    }
                } else {
                    ((boolean[]) groups.get(2))[i - 14] = allBits[i];
                }
            }
            i++;
            if (flag != 0) {
                break;
            }
        }
        // The result order is the 10-bit group, then the first byte, then the six-bit group; bytes
        // {0x01, 0x41, 0x02} give {9, 1, 1}, because bit 6 of 0x41 adds 1 and bit 1 of 0x02 adds 8
        // to the 10-bit group.
        result[0] = bitsToLong((boolean[]) groups.get(2));
        result[1] = bitsToLong((boolean[]) groups.get(0));
        result[2] = bitsToLong((boolean[]) groups.get(1));
        return result;
    }

    /**
     * Treats bits[0] as the least significant bit, so {true, false, true} gives 5 and an empty
     * array gives 0.
     */
    protected static Long bitsToLong(boolean[] bits) {
        int flag = SectorBuffer.controlFlag;
        Long cylinder = 0L;
        for (int i = 0; i < bits.length; i++) {
            if (bits[i]) {
                cylinder = Long.valueOf(cylinder.longValue() | (1L << i));
            }
            if (flag != 0) {
                break;
            }
        }
        return cylinder;
    }

    /**
     * Consumes four bytes from the buffer's current position and combines them little-endian; 00
     * 08 00 00 gives 2048 and FF FF FF FF gives 4,294,967,295. The top byte is shifted as a long
     * and the result masked to 32 bits, so the value is never negative.
     */
    protected static Long readUnsignedInt(ByteBuffer buffer) {
        int flag = SectorBuffer.controlFlag;
        int[] unsignedValue = new int[4];
        for (int i = 0; i < 4; i++) {
            unsignedValue[i] = buffer.get() & 255;
            if (flag != 0) {
                break;
            }
        }
        return Long.valueOf(((long) unsignedValue[3] << 24 | unsignedValue[2] << 16 | unsignedValue[1] << 8 | unsignedValue[0]) & 4294967295L);
    }

    /**
     * Lays the bits out byte by byte with each byte's least significant bit first, so bit j of
     * byte i lands at index i * 8 + j; an empty array gives an empty result.
     */
    protected static boolean[] toBits(byte[] bytes) {
        int flag = SectorBuffer.controlFlag;
        boolean[] allBits = new boolean[bytes.length * 8];
        for (int i = 0; i < bytes.length; i++) {
            boolean[] bits = byteToBits(Byte.valueOf(bytes[i]));
            for (int j = 0; j < bits.length; j++) {
                allBits[i * 8 + j] = bits[j];
                if (flag != 0) {
                    break;
                }
            }
            if (flag != 0) {
                break;
            }
        }
        return allBits;
    }

    /**
     * Tests each of the low eight bits, so a negative byte also works because the mask looks only
     * at bits 0..7; -128 sets only index 7.
     */
    protected static boolean[] byteToBits(Byte b) {
        int flag = SectorBuffer.controlFlag;
        boolean[] bits = new boolean[8];
        for (int i = 0; i < 8; i++) {
            if ((b.byteValue() & (1 << i)) != 0) {
                bits[i] = true;
            } else {
                bits[i] = false;
            }
            if (flag != 0) {
                break;
            }
        }
        return bits;
    }

    /**
     * Holds the thirteen message fragments used by computeVolumeEnd, and it is assigned once, at
     * the end of the static initializer.
     */
    private static final String[] stringTable;

    // Decodes the obfuscated string table
    static {
        // Slots are filled in order from 0 to 12. nextEncryptionKeyIndex starts at -1, which
        // selects the default case for slot 0, and each case stores the current string and then
        // advances both the slot and the next case by one.
        String[] strings = new String[13];
        String[] stringTableCurrentTable = strings;
        int stringTableStringLength = 0;

        String currentString = "";
        int nextEncryptionKeyIndex = -1;
        decode:
        while (true) {
            int currentEncryptionKeyIndex = nextEncryptionKeyIndex;

            char[] chars = currentString.toCharArray();
            int key;
            int arrayLength = chars.length;
            boolean condition = arrayLength <= 1;
            int i = 0;

            while (true) {
                if (condition) {
                    // Each character is XORed with one of five fixed key characters chosen by its
                    // position modulo 5, so the key cycle repeats every five characters.
                    switch (i % 5) {
                        case 0:
                            key = 'S';
                            break;
                        case 1:
                            key = '9';
                            break;
                        case 2:
                            key = 'g';
                            break;
                        case 3:
                            key = '|';
                            break;
                        default:
                            key = 'A';
                            break;
                    }

                    chars[i] = (char) (chars[i] ^ key);
                    i++;
                    condition = false;
                    continue;
                }

                // Once every character has been processed, the string is interned and the switch
                // decides which slot receives it.
                if (arrayLength <= i) {
                    currentString = new String(chars);
                    currentString = currentString.intern();

                    switch (currentEncryptionKeyIndex) {
                        case 0:
                            stringTableCurrentTable[stringTableStringLength] = currentString;
                            stringTableCurrentTable = strings;
                            stringTableStringLength = 2;
                            currentString = "";
                            nextEncryptionKeyIndex = 1;
                            continue decode;
                        case 1:
                            stringTableCurrentTable[stringTableStringLength] = currentString;
                            stringTableCurrentTable = strings;
                            stringTableStringLength = 3;
                            currentString = "";
                            nextEncryptionKeyIndex = 2;
                            continue decode;
                        case 2:
                            stringTableCurrentTable[stringTableStringLength] = currentString;
                            stringTableCurrentTable = strings;
                            stringTableStringLength = 4;
                            currentString = "";
                            nextEncryptionKeyIndex = 3;
                            continue decode;
                        case 3:
                            stringTableCurrentTable[stringTableStringLength] = currentString;
                            stringTableCurrentTable = strings;
                            stringTableStringLength = 5;
                            currentString = "";
                            nextEncryptionKeyIndex = 4;
                            continue decode;
                        case 4:
                            stringTableCurrentTable[stringTableStringLength] = currentString;
                            stringTableCurrentTable = strings;
                            stringTableStringLength = 6;
                            currentString = "";
                            nextEncryptionKeyIndex = 5;
                            continue decode;
                        case 5:
                            stringTableCurrentTable[stringTableStringLength] = currentString;
                            stringTableCurrentTable = strings;
                            stringTableStringLength = 7;
                            currentString = "";
                            nextEncryptionKeyIndex = 6;
                            continue decode;
                        case 6:
                            stringTableCurrentTable[stringTableStringLength] = currentString;
                            stringTableCurrentTable = strings;
                            stringTableStringLength = 8;
                            currentString = "";
                            nextEncryptionKeyIndex = 7;
                            continue decode;
                        case 7:
                            stringTableCurrentTable[stringTableStringLength] = currentString;
                            stringTableCurrentTable = strings;
                            stringTableStringLength = 9;
                            currentString = "";
                            nextEncryptionKeyIndex = 8;
                            continue decode;
                        case 8:
                            stringTableCurrentTable[stringTableStringLength] = currentString;
                            stringTableCurrentTable = strings;
                            stringTableStringLength = 10;
                            currentString = "";
                            nextEncryptionKeyIndex = 9;
                            continue decode;
                        case 9:
                            stringTableCurrentTable[stringTableStringLength] = currentString;
                            stringTableCurrentTable = strings;
                            stringTableStringLength = 11;
                            currentString = "";
                            nextEncryptionKeyIndex = 10;
                            continue decode;
                        case 10:
                            stringTableCurrentTable[stringTableStringLength] = currentString;
                            stringTableCurrentTable = strings;
                            stringTableStringLength = 12;
                            currentString = "";
                            nextEncryptionKeyIndex = 11;
                            continue decode;
                        case 11:
                            stringTableCurrentTable[stringTableStringLength] = currentString;
                            // Case 11 stores slot 12 and only then publishes the array to
                            // stringTable, ending the loop.
                            stringTable = strings;
                            break decode;
                        default:
                            stringTableCurrentTable[stringTableStringLength] = currentString;
                            stringTableCurrentTable = strings;
                            stringTableStringLength = 1;
                            currentString = "";
                            nextEncryptionKeyIndex = 0;
                            continue decode;
                    }
                }

                condition = true;
            }
        }
    }

}
