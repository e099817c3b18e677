/*
 * A FileEntry whose getters ignore the volume's data. Attributes are fixed at 0x8000 and every
 * size, fork size and time reads 0. Each setter throws UnsupportedOperationException with its own
 * message from the strings table. The FileEntry constructor still runs, so the volume's stream
 * lookup and FileTimes setup still happen, even though nothing here reads them.
 */
package com.dalralin.backup.server.fs.entry;

import com.dalralin.backup.server.fs.FsException;

import java.io.IOException;

public class ReadOnlyFileEntry extends FileEntry {
	public ReadOnlyFileEntry(Volume2 volume) throws FsException, IOException {
		super(volume);
	}

	@Override
	public int getAttributes() {
		// Always 0x8000, with none of the permission bits that FileEntry derives from the stored
		// mode.
		return 0x8000;
	}

	@Override
	public void setAttributes(int value) {
		throw new UnsupportedOperationException(strings[4]);
	}

	@Override
	public long getSize() {
		return 0L;
	}

	@Override
	public void setSize(long value) {
		throw new UnsupportedOperationException(strings[2]);
	}

	@Override
	public long getAllocatedSize() {
		return 0L;
	}

	@Override
	public void setAllocatedSize(long value) {
		throw new UnsupportedOperationException(strings[5]);
	}

	@Override
	public long getReserved() {
		return 0L;
	}

	@Override
	public void setReserved(long value) {
		throw new UnsupportedOperationException(strings[1]);
	}

	@Override
	public long getForkSize() {
		return 0L;
	}

	@Override
	public void setForkSize(long value) {
		throw new UnsupportedOperationException(strings[7]);
	}

	@Override
	public void setCreateTime(long ng) {
		throw new UnsupportedOperationException(strings[0]);
	}

	@Override
	public long getCreateTime() {
		// Returns 0 instead of the FileTimes value the superclass constructor set up.
		return 0L;
	}

	@Override
	public long getModifyTime() {
		return 0L;
	}

	@Override
	public void setModifyTime(long ng) {
		throw new UnsupportedOperationException(strings[3]);
	}

	@Override
	public long getAccessTime() {
		return 0L;
	}

	@Override
	public void setAccessTime(long ng) {
		throw new UnsupportedOperationException(strings[6]);
	}

	private static final String[] strings;
	static {
		String[] sources = { "", "", "", "", "", "", "", "" };
		String[] values = new String[sources.length];
		for (int n = 0; n < sources.length; n++) {
			char[] chars = sources[n].toCharArray();
			int idx = 0;
			do {
				int key;
				switch (idx % 5) {
				case 0:
					key = 93;
					break;
				case 1:
					key = 73;
					break;
				case 2:
					key = 111;
					break;
				case 3:
					key = 89;
					break;
				default:
					key = 46;
					break;
				}
				chars[idx] = (char) (chars[idx] ^ key);
				idx++;
			} while (idx < chars.length);
			values[n] = new String(chars).intern();
		}
		strings = values;
	}
}
