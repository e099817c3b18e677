package com.dalralin.backup.server.fs.fatfs;

import com.dalralin.backup.server.fs.File;
import com.dalralin.backup.server.fs.io.BlockPointer;
import com.dalralin.backup.server.fs.io.BlockPointerInputStream;
import com.dalralin.backup.server.fs.io.FSBlockReader;

import java.util.ArrayList;
import java.util.List;

/** Represents the root directory for a fat file system as a file.
  */
public class FatRootDirFile implements File {
    // Data.
    private List<BlockPointer> dataList;
    /**
     * Nothing is ever added here, so getSlack always returns a stream over an empty list.
     */
    private List<BlockPointer> slackList;
    private FSBlockReader blockReader;

    /**
     * The fixed root directory region sits right after the reserved sectors and every FAT copy.
     * Example: 1 reserved sector and 2 FATs of 9 sectors put it at sector 19. 224 entries of 32
     * bytes give 7168 bytes.
     */
    public FatRootDirFile(FatSuperBlock sb, FSBlockReader blockReader) {
        // Init refs.
        this.blockReader = blockReader;

        // Init data.
        dataList = new ArrayList<BlockPointer>();
        slackList = new ArrayList<BlockPointer>();

        // Calculate the size of the root directory in bytes.
        int rootDirSize = sb.getRootDirEntries() * new FatDirEntry().getDataSize();

        BlockPointer bp = new BlockPointer();
        bp.setBlockNum(sb.getReservedSectors() +
                sb.getNumFATs() * sb.getFatLength());
        // One pointer spans the whole region. The length is in bytes and may cover many sectors.
        bp.setOffset(0);
        bp.setLength(rootDirSize);
        bp.setBlockSize(sb.getSectorSize());

        // Add the data range.
        dataList.add(bp);
    }

    public int getStreamType() {
        return 1;
    }

    public String getStreamName() {
        return "";
    }

    public BlockPointerInputStream getData() {
        return new BlockPointerInputStream(blockReader, dataList);
    }

    public BlockPointerInputStream getSlack() {
        return new BlockPointerInputStream(blockReader, slackList);
    }
}
