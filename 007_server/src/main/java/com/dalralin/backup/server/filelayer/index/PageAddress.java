/*
 * Holds a page address made of a file number, a page number and a slot, and packs it into and out
 * of a 6-byte big-endian form: one byte for the file, three for the page and two for the slot.
 * validate and isValid check only upper limits, so the -1 values set by reset pass both, while
 * isValidFileNumber also rejects negatives. saveMode is a global switch read by IndexFile.save.
 */
package com.dalralin.backup.server.filelayer.index;

import com.dalralin.backup.server.filelayer.FileLayerException;

public class PageAddress {
	public static final int MAX_FILE_NUMBER = 255;
	// largest value that fits in 24 bits
	private static final int MAX_OFFSET_24BIT = 0xffffff;
	/**
	 * This limit is below what 24 bits can hold (16777215), so a page number between 1000000 and
	 * 16777215 can be encoded but fails validate.
	 */
	public static final int MAX_PAGE_NUMBER = 999999;
	public static final int PAGE_NUMBER_LIMIT = MAX_PAGE_NUMBER + 1;
	public static final int MAX_SLOT_NUMBER = 65535;
	public static final int ADDRESS_SIZE = 6;

	public int fileNumber;
	// page number is packed in 24 bits, occupying 3 bytes
	public long pageNumber;
	// slot is packed in 16 bits, occupying 2 bytes
	public int slot;

	/**
	 * Shared by all instances and by every index file; IndexFile.save treats 0 as its default
	 * mode.
	 */
	public static int saveMode = 0;

	private static final String[] strings;

	public PageAddress() {
		reset();
	}

	/**
	 * The int page number is widened to long, and out-of-range input makes validate throw.
	 */
	public PageAddress(int fileNum, int pageNum, int slotNum)
			throws FileLayerException {
		fileNumber = fileNum;
		pageNumber = pageNum;
		slot = slotNum;

		validate();
	}

	/**
	 * Built without validate, because its page number 0xffffff exceeds MAX_PAGE_NUMBER and
	 * validate would throw; isValid returns false for it.
	 */
	public static PageAddress createMax() throws FileLayerException {
		PageAddress max = new PageAddress();
		max.fileNumber = MAX_FILE_NUMBER;
		max.pageNumber = MAX_OFFSET_24BIT;
		max.slot = MAX_SLOT_NUMBER;
		return max;
	}

	public void reset() {
		// -1 marks each field as unset, and validate still accepts these values.
		fileNumber = -1;
		pageNumber = -1;
		slot = -1;
	}

	public void copyTo(PageAddress addr) {
		addr.slot = slot;
		addr.fileNumber = fileNumber;
		addr.pageNumber = pageNumber;
	}

	/**
	 * Compares all three fields; a null argument raises NullPointerException.
	 */
	public boolean sameAs(PageAddress addr) {
		if (addr.fileNumber != fileNumber)
			return false;
		if (addr.pageNumber != pageNumber)
			return false;
		if (addr.slot != slot)
			return false;
		return true;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(strings[7]).append(fileNumber);
		sb.append(strings[9]).append(pageNumber);
		sb.append(strings[8]).append(slot);

		return sb.append("").toString();
	}

	/**
	 * Example: bytes 02 0F 42 3F 00 07 decode to file 2, page 0x0F423F = 999999 and slot 7. Only
	 * the first six bytes are read, so a longer buffer is accepted.
	 */
	public void readFrom(byte[] buffer) throws FileLayerException {
		if (buffer.length < ADDRESS_SIZE) {
			throw new FileLayerException(strings[10]
					+ (new Integer(ADDRESS_SIZE)).toString() + strings[11]);
		}

		// up to 255 files
		fileNumber = ((0xff) & (int) buffer[0]);

		// 24 bit page number
		pageNumber = (((0xff) & buffer[1]) << 16 | ((0xff) & buffer[2]) << 8 | (0xff) & buffer[3]);
		pageNumber &= 16777215 /* MAX_OFFSET_24BIT */;

		// up to 65535 slots
		slot = ((((0xff) & buffer[4]) << 8) | (0xff) & buffer[5]);
		slot &= 65535 /* MAX_SLOT_NUMBER */;

		// A decoded page number above 999999 makes this throw.
		validate();
	}

	/**
	 * Does not call validate; a value wider than its field loses its high bits, so page 16777217
	 * (0x1000001) is written as 00 00 01.
	 */
	public void writeTo(byte[] buffer) throws FileLayerException {
		if (buffer.length < ADDRESS_SIZE) {
			throw new FileLayerException(strings[12]
					+ (new Integer(ADDRESS_SIZE)).toString() + strings[11]);
		}
		buffer[0] = (byte) (fileNumber & 0xff);// 255 files

		buffer[1] = (byte) ((pageNumber >> 16) & 0xffL); // 999999 pages
		buffer[2] = (byte) ((pageNumber >> 8) & 0xffL);
		buffer[3] = (byte) (pageNumber & 0xffL);

		buffer[4] = (byte) ((slot >> 8) & 0xff); // 65535 slots
		buffer[5] = (byte) (slot & 0xff);
	}

	/**
	 * Only upper bounds are checked, so negative values pass.
	 */
	public void validate() throws FileLayerException {
		// 255 files
		if (fileNumber > MAX_FILE_NUMBER)
			throw new FileLayerException(strings[1]
					+ (new Integer(fileNumber)).toString() + strings[2]
					+ (new Integer(MAX_FILE_NUMBER)).toString() + strings[0]);

		// 999999 pages
		if (pageNumber > MAX_PAGE_NUMBER)
			throw new FileLayerException(strings[6]
					+ (new Long(pageNumber)).toString() + strings[3]
					+ (new Integer(MAX_PAGE_NUMBER)).toString() + strings[0]);

		if (slot > MAX_SLOT_NUMBER) {
			throw new FileLayerException(strings[4]
					+ (new Integer(slot)).toString() + strings[5]
					+ (new Integer(MAX_SLOT_NUMBER)).toString() + strings[0]);
		}
	}

	/**
	 * Applies the same checks as validate but returns false instead of throwing.
	 */
	public boolean isValid() {
		// 255 files
		if (fileNumber > MAX_FILE_NUMBER)
			return false;
		// 999999 pages
		if (pageNumber > MAX_PAGE_NUMBER)
			return false;
		if (slot > MAX_SLOT_NUMBER) {
			return false;
		}
		return true;
	}

	/**
	 * Accepts 0 to 255 inclusive.
	 */
	public static boolean isValidFileNumber(int fileNum) {
		if (fileNum < 0)
			return false;
		if (fileNum > PageAddress.MAX_FILE_NUMBER)
			return false;
		return true;
	}

	public static void checkFileNumber(int fileNum) throws FileLayerException {
		if (!isValidFileNumber(fileNum))
			throw new FileLayerException(strings[1]
					+ (new Integer(fileNum)).toString() + strings[2]
					+ (new Integer(PageAddress.MAX_FILE_NUMBER)).toString()
					+ strings[0]);
	}

	// decodes the string table
	static {
		// Filled once at class load: each pass XORs the characters of temp with a mask chosen by
		// position modulo 5; the first result goes to s[0], then states 0 to 11 fill s[1] to
		// s[12], and the loop stops.
		String[] s = new String[13];
		String temp = "";
		int state = -1;
		boolean done = false;
		while (!done) {
			char[] c = temp.toCharArray();
			for (int j = 0; j < c.length; j++) {
				int mask;
				switch (j % 5) {
				case 0:
					mask = 0x63; // 99
					break;
				case 1:
					mask = 0x28; // 40
					break;
				case 2:
					mask = 0x78; // 120
					break;
				case 3:
					mask = 0x30; // 48
					break;
				default:
					mask = 0x39; // 57
				}
				c[j] = (char) (c[j] ^ mask);
			}
			String value = new String(c).intern();
			switch (state) {
			case 0:
				s[1] = value;
				temp = "";
				state = 1;
				break;
			case 1:
				s[2] = value;
				temp = "";
				state = 2;
				break;
			case 2:
				s[3] = value;
				temp = "";
				state = 3;
				break;
			case 3:
				s[4] = value;
				temp = "";
				state = 4;
				break;
			case 4:
				s[5] = value;
				temp = "";
				state = 5;
				break;
			case 5:
				s[6] = value;
				temp = "";
				state = 6;
				break;
			case 6:
				s[7] = value;
				temp = "";
				state = 7;
				break;
			case 7:
				s[8] = value;
				temp = "";
				state = 8;
				break;
			case 8:
				s[9] = value;
				temp = "";
				state = 9;
				break;
			case 9:
				s[10] = value;
				temp = "";
				state = 10;
				break;
			case 10:
				s[11] = value;
				temp = "";
				state = 11;
				break;
			case 11:
				s[12] = value;
				done = true;
				break;
			default:
				s[0] = value;
				temp = "";
				state = 0;
			}
		}
		strings = s;
	}

}
