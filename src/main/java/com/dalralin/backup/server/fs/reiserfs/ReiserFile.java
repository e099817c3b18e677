/*
 * Turns a file's ReiserFS items into two lists of block pointers: bytes belonging to the file and
 * slack bytes past its end within the same blocks. Items must be passed to the add methods in file
 * order, since each call consumes sizeRemaining, which caps how much of each block or tail counts
 * as data. Contiguous blocks are merged into one pointer. getData and getSlack wrap either list in
 * a BlockPointerInputStream over the shared reader.
 */
package com.dalralin.backup.server.fs.reiserfs;

import com.dalralin.backup.server.fs.File;
import com.dalralin.backup.server.fs.io.BlockPointer;
import com.dalralin.backup.server.fs.io.BlockPointerInputStream;
import com.dalralin.backup.server.fs.io.FSBlockReader;

import java.util.ArrayList;
import java.util.List;

public class ReiserFile implements File {
	protected List<BlockPointer> blkPointerList = new ArrayList<BlockPointer>();
	protected List<BlockPointer> slackList = new ArrayList<BlockPointer>();
	protected long size;
	/**
	 * File bytes not yet assigned to data; once it reaches zero, whole blocks go to slack.
	 */
	protected long sizeRemaining;
	protected FSBlockReader reader;
	
	public ReiserFile(long size,FSBlockReader reader) {
		this.size = size;
		this.reader = reader;
		sizeRemaining = size;
	}
	
	public void add(IndirectItem item) {
		BlockPointer lbp = null;
		
		long expectedBlocknum = 0;
		long expectedOffset = 0;
		
		long ptrs[] = item.getEntries();
		int nSize = item.getBlock().getSuperBlock().getBlockSize();
		for (int j = 0; j < ptrs.length; j++) {
			int readSize = sizeRemaining < nSize ? (int)sizeRemaining : nSize;
			
			if (blkPointerList.size() != 0) {
				lbp = blkPointerList.get(blkPointerList.size()-1);
				// Block and offset just past the last pointer; e.g. block 100, offset 0, length
				// 8192 with 4096-byte blocks gives block 102, offset 0, so a pointer to 102
				// extends it.
				expectedBlocknum = lbp.getBlockNum() + ( (lbp.getOffset()+lbp.getLength()) / nSize);
				expectedOffset = (lbp.getOffset()+lbp.getLength()) % nSize;
				
			}
			if (lbp != null && expectedBlocknum == ptrs[j] && expectedOffset == 0 ) {
				// previous section extended
				lbp.setLength(lbp.getLength()+readSize);
			}else {
				BlockPointer nbp = new BlockPointer();
				nbp.setBlockNum(ptrs[j]);
				nbp.setOffset(0);
				nbp.setLength(readSize);
				nbp.setBlockSize(nSize);
				blkPointerList.add(nbp);
			}
			
			// A block only partly used by the file leaves its remainder as slack.
			if (readSize != nSize) {
				BlockPointer nslack= new BlockPointer();
				nslack.setBlockNum(ptrs[j]);
				nslack.setOffset(readSize);
				nslack.setLength(nSize-readSize);
				nslack.setBlockSize(nSize);
				slackList.add(nslack);
			}
			sizeRemaining -= readSize;
		}
	}
	public void add(DirectItem item) {
		BlockPointer bp = item.getBlockPointer();
		long nSize = bp.getLength();
		long readSize = sizeRemaining < nSize ? (int)sizeRemaining : nSize;
		
		BlockPointer nb = new BlockPointer();
		nb.setBlockNum(bp.getBlockNum());
		nb.setOffset(bp.getOffset());
		nb.setLength(readSize);
		nb.setBlockSize(bp.getBlockSize());
		blkPointerList.add(nb);
		
		// Tail bytes beyond the file size become slack, starting right after the data part.
		if (readSize != nSize) {
			BlockPointer slackBP = new BlockPointer();
			slackBP.setBlockNum(bp.getBlockNum());
			slackBP.setOffset(bp.getOffset()+readSize);
			slackBP.setLength(nSize - readSize);
			slackBP.setBlockSize(bp.getBlockSize());
			slackList.add(slackBP);
		}
		sizeRemaining -= readSize;
	}

	
	public int getStreamType() {
		return 0;
	}

	public String getStreamName() {
		return "";
	}

	public BlockPointerInputStream getData() {
		return new BlockPointerInputStream(reader,blkPointerList);
	}

	public BlockPointerInputStream getSlack() {
		return new BlockPointerInputStream(reader,slackList);
	}

}
