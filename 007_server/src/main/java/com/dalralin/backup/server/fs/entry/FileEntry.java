/*
 * Presents a volume's file metadata through the FileNode2 interface. The constructor looks up
 * stream 16 on the volume. When that stream is absent, it builds a FileTimes from the current
 * clock and a mode chosen by flag bit 2 of the volume's FileInfo. Otherwise it points the
 * FileTimes at the stream's reader. Getters read from that FileTimes or from FileInfo, and every
 * setter throws UnsupportedOperationException.
 */
package com.dalralin.backup.server.fs.entry;

import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FileNode2;
import com.dalralin.backup.server.task.worker.TaskVisitor;
import com.dalralin.util.ServerException;

import java.io.IOException;
import java.util.Calendar;

public class FileEntry implements FileNode2 {
	protected Volume2 volume;
	protected FileTimes stat;

	public FileEntry(Volume2 volume) throws FsException, IOException {
		boolean VERIFY = BaseEntry.verifyEnabled;
		this.volume = volume;
		NodeRef nd = volume.getStream(16, "");
		this.stat = new FileTimes();
		stat.setFs(volume.getFs());
		if (nd == null) {
			FileInfo info = (FileInfo) volume.getAttrs();
			int mode;
			// Flag bit 2 of FileInfo selects 0x0010; any other flags give 0x0080. getAttributes
			// tests the same bit.
			if ((info.getFlags() & 2) != 0) {
				mode = 0x0010;
				if (VERIFY) {
					mode = 0x0080;
				}
			} else {
				mode = 0x0080;
			}

			// Converts milliseconds to whole seconds, moves them to the earlier epoch used by
			// Windows FILETIME, then scales to 100-nanosecond ticks. For example, 1,000,000,000 ms
			// becomes 1,000,000 s, then 11,645,473,600 s, then 116,454,736,000,000,000 ticks.
			// Sub-second precision is lost in the division.
			long time = Calendar.getInstance().getTimeInMillis();
			time /= 1000;
			time += 11644473600L;
			time *= 10000000;
			stat.setCreateTime(time);
			stat.setAccessTime(time);
			stat.setModifyTime(time);
			stat.setChangeTime(time);
			stat.setAttributes(mode);
			if (!VERIFY)
				return;
		}
		stat.setFs(nd.getFs());
	}

	public Volume2 getVolume() {
		return volume;
	}

	public FileTimes getStat() {
		return stat;
	}

	@Override
	public int getAttributes() {
		// The type bits come from FileInfo flag bit 2, which gives 0x4000, or 0x8000 otherwise.
		// Each low bit that is clear in the stored mode adds a group of bits. For a mode of 0x0080
		// with flag bit 2 clear, all four tested bits are clear, so the result is 0x8000, plus
		// 0x92, 0x100, 0x20 and 0x04, which is 0x81B6.
		int res = 0;
		int mode = (int) stat.getAttributes();
		FileInfo info = (FileInfo) volume.getAttrs();
		if ((info.getFlags() & 2) != 0) {
			res |= 0x4000;
			if (BaseEntry.verifyEnabled) {
				res |= 0x8000;
			}
		} else {
			res |= 0x8000;
		}

		if ((mode & 0x01) == 0) {
			res |= 0x0092;
		}
		if ((mode & 0x02) == 0) {
			res |= 0x0100;
		}
		if ((mode & 0x04) == 0) {
			res |= 0x0020;
		}
		if ((mode & 0x20) == 0) {
			res |= 0x0004;
		}
		return res;
	}

	@Override
	public void setAttributes(int value) {
		throw new UnsupportedOperationException(text);
	}

	@Override
	public long getSize() {
		FileInfo info = (FileInfo) volume.getAttrs();
		// Flag bit 1 of FileInfo marks a known size; without it the size reports 0.
		if ((info.getFlags() & 1) == 0) {
			return 0L;
		}
		return info.getSize();
	}

	@Override
	public void setSize(long value) {
		throw new UnsupportedOperationException(text);
	}

	@Override
	public long getAllocatedSize() {
		return 0;
	}

	@Override
	public void setAllocatedSize(long value) {
		throw new UnsupportedOperationException(text);
	}

	@Override
	public long getReserved() {
		return 0;
	}

	@Override
	public void setReserved(long value) {
		throw new UnsupportedOperationException(text);
	}

	@Override
	public long getForkSize() {
		// The fork size is the size of stream 0x80's node, or 0 when the volume has no such
		// stream.
		NodeRef nd = volume.getStream(0x80, "");
		if (nd == null) {
			return 0;
		}
		FileNode fn = nd.getNode();
		return fn.getSize();
	}

	@Override
	public void setForkSize(long value) {
		throw new UnsupportedOperationException(text);
	}

	@Override
	public long getCreateTime() {
		return stat.getCreateTime();
	}

	@Override
	public void setCreateTime(long ng) {
		throw new UnsupportedOperationException(text);
	}

	@Override
	public long getModifyTime() {
		return stat.getModifyTime();
	}

	@Override
	public void setModifyTime(long ng) {
		throw new UnsupportedOperationException(text);
	}

	@Override
	public long getAccessTime() {
		return stat.getAccessTime();
	}

	@Override
	public void setAccessTime(long ng) {
		throw new UnsupportedOperationException(text);
	}

	private static final String text;
	static {
		char[] chars = "".toCharArray();
		int idx = 0;
		do {
			int key;
			switch (idx % 5) {
			case 0:
				key = 104;
				break;
			case 1:
				key = 22;
				break;
			case 2:
				key = 99;
				break;
			case 3:
				key = 30;
				break;
			default:
				key = 47;
				break;
			}
			chars[idx] = (char) (chars[idx] ^ key);
			idx++;
		} while (idx < chars.length);
		text = new String(chars).intern();
	}

	@Override
	public void accept(TaskVisitor visitor)
			throws UnsupportedOperationException, ServerException {
		// Because this has static type FileEntry, subclasses that do not override accept reach the
		// visitor's FileEntry overload.
		visitor.visit(this);
	}
}
