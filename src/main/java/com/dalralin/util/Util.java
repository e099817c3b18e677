/*
 * Provides static helpers for a binary file format and its command-line tools. It encodes and
 * decodes big-endian unsigned 8, 16, 32 and 64-bit values and booleans in byte arrays, renders
 * byte arrays as hex and ASCII dumps, opens, copies and closes files and streams, and turns parsed
 * command-line options into system properties. The magic-number methods pair a 4-byte buffer with
 * writeUnsigned32 or readUnsigned32 and a FileChannel, so the value is written or read at the
 * channel's current position. The unsigned readers and writers throw UtilException before touching
 * the array when fewer bytes than they need remain after offset. The close helpers log failures
 * instead of throwing them.
 */
package com.dalralin.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import mazz.i18n.LoggerFactory;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

public class Util {
	/**
	 * The i18n logger reports failures closing a channel or file; the log4j logger carries debug
	 * and trace output and stream-close errors.
	 */
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(Util.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(Util.class);
	public static final int MAX_CHAR = 255;
	/**
	 * Used as the final mask in readUnsigned16.
	 */
	public static final int MAX_16_BIT_INTEGER = 65535;
	/**
	 * Used as the final mask in readUnsigned32, keeping the result within 0..2^32-1.
	 */
	public static final long MAX_32_BIT_INTEGER = 4294967295L; // 2^32-1
	public static final long MAX_64_BIT_INTEGER = 9223372036854775807L; // 2^63-1
	public static final int BYTES_PER_LONG = 8;
	public static final int BYTES_PER_INT = 4;

	/**
	 * Lookup table indexed by a nibble value (0..15), used by hexDumpSimple and toHex.
	 */
	public static final String HEX = "0123456789ABCDEF";

	/**
	 * Builds a dump that opens with the offset "00000000 " and then prints each byte as two hex
	 * digits, with a space between 2-byte groups. Every 16 bytes it starts a new line with the
	 * 8-digit hex offset. An empty array yields just "00000000 ", and 18 bytes yield a full first
	 * line followed by "\n00000010 " and two more bytes.
	 */
	public static final String hexDumpSimple(byte[] data) {
		StringBuffer buf = new StringBuffer();
		buf.append("00000000 ");
		for (int i = 0; i < data.length; i++) {
			if (((i & 0x000f) == 0) && (i != 0)) { // 16 bytes
				buf.append("\n");
				// Prints the offset nibble by nibble, most significant first, so i = 32 gives
				// "00000020".
				buf.append(HEX.charAt((i >> 28) & 0x0F)).append(HEX.charAt((i >> 24) & 0x0F))
						.append(HEX.charAt((i >> 20) & 0x0F)).append(HEX.charAt((i >> 16) & 0x0F))
						.append(HEX.charAt((i >> 12) & 0x0F)).append(HEX.charAt((i >> 8) & 0x0F))
						.append(HEX.charAt((i >> 4) & 0x0F)).append(HEX.charAt(i & 0x0F));
				buf.append(" ");
			} else if (((i & 0x1) == 0) && (i != 0)) { // 2 bytes
				buf.append(' ');
			}
			// The & 0x0F removes the sign extension of negative bytes: byte -1 shifted right by 4
			// is still -1, and masking gives 15, so it prints "FF".
			buf.append(HEX.charAt((data[i] >> 4) & 0x0F)).append(HEX.charAt(data[i] & 0x0F));
		}
		return buf.toString();
	}

	/**
	 * Digit table used by hexDump(StringBuffer, byte[]).
	 */
	private final static byte[] HEX_CHARS = new byte[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B',
			'C', 'D', 'E', 'F', };

	/**
	 * A null prefix is skipped; the dump itself comes from hexDump(StringBuffer, byte[]).
	 */
	public static String hexDump(byte[] data, String prefix) {
		StringBuffer buf = new StringBuffer();
		if (prefix != null) {
			buf.append(prefix);
		}
		hexDump(buf, data);
		return buf.toString();
	}

	/**
	 * Clamps length so it does not run past the end of the array: offset 8 and length 16 on a
	 * 20-byte array print 12 characters. Bytes below space, including every negative (high-bit)
	 * byte because byte is signed, print as '.'.
	 */
	public static void asciiDump(StringBuffer out, byte[] data, int offset, int length) {
		int len = length;
		if (offset + length > data.length)
			len = data.length - offset;
		for (int n = 0; n < len; n += 1) {
			byte c = data[offset + n];
			if (c < ' ')
				out.append(".");
			else
				out.append((char) c);
		}
	}

	/**
	 * Appends spaces from column offset up to i_column, and nothing when offset is already at or
	 * past it.
	 */
	private static void alignSpace(StringBuffer out, int i_column, int offset) {
		for (int i = offset; i < i_column; i += 1) {
			out.append(" ");
		}
	}

	/**
	 * Writes one line per 16 bytes: "0x" plus the offset, two 8-byte hex halves each followed by
	 * two spaces, then the ASCII form of the line's bytes. Zero bytes print as "__". A null array
	 * prints "(null)".
	 */
	public static void hexDump(StringBuffer out, byte[] data) {
		if (data == null) {
			out.append("(null)");
			return;
		}
		int length = data.length;
		for (int i = 0; i < length; i += 8) {
			// Records the line's first index before i moves on to the second half, so the ASCII
			// column starts at the first byte of the line.
			int offset = i;
			// Integer.toHexString gives lowercase digits with no zero padding, for example "0x10:
			// ".
			out.append("0x").append(Integer.toHexString(i)).append(": ");
			for (int j = 0; j < 8; j++) {
				byte b = data[i + j];
				if (b == 0)
					out.append("__");
				else {
					out.append((char) HEX_CHARS[((b) & 0xf0) >> 4]);
					out.append((char) HEX_CHARS[b & 0xf]);
				}
				// On the last byte the hex area is padded to column 36 from the (j + 1) * 2
				// characters already written, so 3 bytes give 30 spaces. asciiDump then clamps its
				// 8 to the bytes that remain.
				if ((i + j + 1) >= length) {
					alignSpace(out, 36, (j + 1) * 2);
					asciiDump(out, data, offset, 8);
					out.append('\n');
					return;
				}
			}
			out.append("  ");
			// Together with the += 8 in the loop header, each pass consumes 16 bytes: eight here
			// and eight in the first inner loop.
			i += 8;
			for (int j = 0; j < 8; j++) {
				byte b = data[i + j];
				if (b == 0)
					out.append("__");
				else {
					out.append((char) HEX_CHARS[((b) & 0xf0) >> 4]);
					out.append((char) HEX_CHARS[b & 0xf]);
				}
				if ((i + j + 1) >= length) {
					// In the second half, 16 hex characters and 2 spaces are already written, so
					// padding counts from 18 + (j + 1) * 2.
					alignSpace(out, 36, (18 + ((j + 1) * 2)));
					asciiDump(out, data, offset, 16);
					out.append('\n');
					return;
				}
			}
			out.append("  ");
			asciiDump(out, data, offset, 16);
			out.append('\n');
		}
	}

	/**
	 * Encodes the low 32 bits of magicNumber big-endian into a 4-byte buffer and writes it at the
	 * channel's current position. An IOException becomes a UtilException without its cause.
	 */
	public static void writeMagicNumber(FileChannel fc, long magicNumber) throws UtilException {
		byte[] b_magicNumber = new byte[Util.BYTES_PER_INT];
		ByteBuffer bb_magicNumber = ByteBuffer.wrap(b_magicNumber);

		try {
			Util.writeUnsigned32(b_magicNumber, 0, magicNumber);
			// Sets the buffer position to 0 so the write starts from the first of the four bytes.
			bb_magicNumber.rewind();
			fc.write(bb_magicNumber);
		} catch (IOException e_IO) {
			throw new UtilException("IO error writing magic number.");
		}
	}

	/**
	 * Reads up to 4 bytes at the channel's current position and decodes them as big-endian
	 * unsigned, giving 0..2^32-1. Bytes that the read does not fill stay zero because the array is
	 * freshly allocated.
	 */
	public static long readMagicNumber(FileChannel fc) throws UtilException {
		byte[] b_magicNumber = new byte[Util.BYTES_PER_INT];
		ByteBuffer bb_magicNumber = ByteBuffer.wrap(b_magicNumber);
		long l_magicNumber = 0;
		try {
			bb_magicNumber.rewind();
			fc.read(bb_magicNumber);
			l_magicNumber = Util.readUnsigned32(b_magicNumber, 0);
		} catch (IOException e_IO) {
			throw new UtilException("IO reading writing magic number.");
		} catch (UtilException e_util) {
			throw new UtilException("Internal error reading magic number.");
		}
		return l_magicNumber;
	}

	/**
	 * Passes s_mode straight to RandomAccessFile. Each failure is rethrown as a UtilException that
	 * names the absolute path and keeps the cause.
	 */
	public static RandomAccessFile openFile(File f_file, String s_mode) throws UtilException {
		RandomAccessFile raf_return = null;
		try {
			raf_return = new RandomAccessFile(f_file, s_mode);
		} catch (FileNotFoundException e) {
			throw new UtilException("File (" + f_file.getAbsolutePath() + ") not found.", e);
		} catch (SecurityException e) {
			throw new UtilException("Error opening file (" + f_file.getAbsolutePath() + ") access denied.", e);
		} catch (IllegalArgumentException e) {
			throw new UtilException("Internal error opening (" + f_file.getAbsolutePath() + ") invalid mode.", e);
		}
		return raf_return;
	}
	
	/**
	 * A missing source returns silently and leaves dst untouched. Otherwise dst is created or
	 * emptied and filled in 32 KiB chunks. The finally blocks close the output first and then the
	 * input.
	 */
	public static void copyFile(File src, File dst) throws IOException {
		if (!src.exists())
			return;
		FileInputStream fin = new FileInputStream(src);
		try {
			FileOutputStream fout = new FileOutputStream(dst);
			try {
				fout.getChannel().truncate(0);
				byte []buf = new byte[32 * 1024];
				int amt;
				while ((amt = fin.read(buf)) != -1)
					fout.write(buf, 0, amt);
			} finally {
				fout.close();
			}
		} finally {
			fin.close();
		}
	}

	
	/**
	 * A new object of the class, made by its constructor that takes the given parameter types,
	 * with the given arguments.
	 */
	public static Object newObjectFromClass(Class<?> clazz, Class<?>[] parameterTypes, Object[] arguments)
			throws ReflectiveOperationException {
		// getConstructor needs a public constructor that matches parameterTypes exactly. Lookup
		// and construction failures reach the caller as ReflectiveOperationException subtypes.
		return clazz.getConstructor(parameterTypes).newInstance(arguments);
	}

	/**
	 * Accepts null and only logs it at debug level; a close failure is logged and not thrown.
	 */
	public static void closeFileChannel(FileChannel myFile) {
		if (myFile != null) {
			try {
				myFile.close();
			} catch (IOException e) {
				logger.error("Error closing file channel", e);
			}
		} else {
			debug.debug("File channel was null");
		}
	}
	
	/**
	 * Same contract as closeFileChannel, for RandomAccessFile.
	 */
	public static void closeFile(RandomAccessFile myFile) {
		if (myFile != null) {
			try {
				myFile.close();
			} catch (IOException e) {
				logger.error("Error closing file", e);
			}
		} else {
			debug.debug("Random access file was null");
		}
	}
	
	/**
	 * Null is ignored silently, and close errors go to the log4j logger.
	 */
	public static void closeStream(OutputStream out) {
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				debug.error("Error closing output stream", e);
			}
		}
	}

	public static void closeStream(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				debug.error("Error closing input stream", e);
			}
		}
	}

	/**
	 * Stores 1 or 0; only the array's own bounds are checked.
	 */
	public static void writeBoolean(byte[] b, int offset, boolean value) {
		if (value) {
			b[offset] = (byte) 1;
		} else {
			b[offset] = (byte) 0;
		}
	}
	
	/**
	 * Strict decoding: only 0 or 1 is accepted, and any other byte, such as 2, throws with that
	 * value in the message.
	 */
	public static boolean readBoolean(byte[] b, int offset) throws UtilException {
		if (b[offset] == (byte) 1) {
			return true;
		}
		if (b[offset] == (byte) 0) {
			return false;
		}
		throw new UtilException("Error reading boolean from byte expected " + (byte) 0 + " or " + (byte) 1
				+ " found (" + b[offset] + ").");
	}

	/**
	 * Keeps only the low 8 bits, so 300 (0x12C) is stored as 44 (0x2C). It returns the byte count
	 * so callers can advance their offset.
	 */
	public static int writeUnsigned8(byte[] b, int offset, int value) throws UtilException {
		if (b.length < offset + 1) {
			throw new UtilException("Error writing unsigned integer: array has no bytes left");
		}
		b[offset] = (byte) (value & 0x000000ff);
		return 1;
	}

	/**
	 * The mask turns the signed byte into 0..255, so byte -1 reads as 255.
	 */
	public static int readUnsigned8(byte[] b, int offset) throws UtilException {
		if (b.length < offset + 1) {
			throw new UtilException("Error reading unsigned integer: array has no bytes left");
		}
		return (int) b[offset] & 0x000000ff;
	}

	/**
	 * Writes the high byte first, so 0x1234 becomes 0x12, 0x34; bits above 16 are dropped.
	 */
	public static int writeUnsigned16(byte[] b, int offset, int value) throws UtilException {
		if (b.length < offset + 2) {
			throw new UtilException("Error writing unsigned integer: array has less than 2 bytes left");
		}
		b[offset] = (byte) ((value >> 8) & 0x000000ff);
		b[offset + 1] = (byte) (value & 0x000000ff);
		return 2;
	}

	public static int readUnsigned16(byte[] b, int offset) throws UtilException {
		if (b.length < offset + 2) {
			throw new UtilException("Error reading unsigned integer: array has less than 2 bytes left");
		}
		// Each byte is masked before shifting so sign extension does not spread into the high
		// bits: bytes 0xFF, 0x01 give 65281.
		int i = (((0x000000ff & b[offset]) << 8) | (0x000000ff & b[offset + 1])) & MAX_16_BIT_INTEGER; // byte
		// to
		// int
		// correction
		return i;
	}

	public static long readUnsigned32(byte[] b, int offset) throws UtilException {
		if (b.length < offset + BYTES_PER_INT) {
			throw new UtilException("Error reading unsigned integer: array has less than 4 bytes left");
		}
		// Works in long so that values of 2^31 and above stay positive: FF FF FF FE reads as
		// 4294967294.
		long i = (((0x000000ffL & b[offset]) << 24) | ((0x000000ffL & b[offset + 1]) << 16)
				| ((0x000000ffL & b[offset + 2]) << 8) | ((0x000000ffL & b[offset + 3]))) & MAX_32_BIT_INTEGER; // byte
		// to
		// int
		// correction
		return i;
	}

	/**
	 * Stores the low 32 bits big-endian, so out-of-range values wrap: 2^32 is written as 00 00 00
	 * 00.
	 */
	public static int writeUnsigned32(byte[] b, int offset, long value) throws UtilException {
		if (b.length < offset + BYTES_PER_INT) {
			throw new UtilException("Error writing unsigned integer: array has less than 4 bytes left");
		}
		b[offset] = (byte) ((value >> 24) & 0x00000000000000ff);
		b[offset + 1] = (byte) ((value >> 16) & 0x00000000000000ff);
		b[offset + 2] = (byte) ((value >> 8) & 0x00000000000000ff);
		b[offset + 3] = (byte) (value & 0x00000000000000ff);
		return BYTES_PER_INT;
	}

	public static long readUnsigned64(byte[] b, int offset) throws UtilException {
		if (b.length < offset + BYTES_PER_LONG) {
			throw new UtilException("Error reading unsigned integer: array has less than 8 bytes left.");
		}
		// All 64 bits land in a signed long, so encodings of 2^63 and above come back negative: 80
		// followed by seven zero bytes reads as Long.MIN_VALUE.
		long l_return = (((0x00000000000000ffL & b[offset]) << 56) | ((0x00000000000000ffL & b[offset + 1]) << 48)
				| ((0x00000000000000ffL & b[offset + 2]) << 40) | ((0x00000000000000ffL & b[offset + 3]) << 32)
				| ((0x00000000000000ffL & b[offset + 4]) << 24) | ((0x00000000000000ffL & b[offset + 5]) << 16)
				| ((0x00000000000000ffL & b[offset + 6]) << 8) | ((0x00000000000000ffL & b[offset + 7]))) & ~0L;
		// The hex string is built only when trace logging is enabled.
		if (debug.isTraceEnabled()) {
			debug.trace("readUnsigned64: (" + Util.toHex(b, offset, BYTES_PER_LONG) + ") = " + "(" + l_return + ").");
		}
		return l_return;
	}

	/**
	 * Stores all 64 bits big-endian, so it round-trips with readUnsigned64.
	 */
	public static int writeUnsigned64(byte[] b, int offset, long value) throws UtilException {
		if (b.length < offset + BYTES_PER_LONG) {
			throw new UtilException("Error writing unsigned integer: array has less than 8 bytes left");
		}
		b[offset] = (byte) ((value >> 56) & 0x00000000000000ff);
		b[offset + 1] = (byte) ((value >> 48) & 0x00000000000000ff);
		b[offset + 2] = (byte) ((value >> 40) & 0x00000000000000ff);
		b[offset + 3] = (byte) ((value >> 32) & 0x00000000000000ff);
		b[offset + 4] = (byte) ((value >> 24) & 0x00000000000000ff);
		b[offset + 5] = (byte) ((value >> 16) & 0x00000000000000ff);
		b[offset + 6] = (byte) ((value >> 8) & 0x00000000000000ff);
		b[offset + 7] = (byte) (value & 0x00000000000000ff);
		if (debug.isTraceEnabled()) {
			debug.trace("writeUnsigned64: (" + value + ") = " + "(" + Util.toHex(b, offset, BYTES_PER_LONG) + ").");
		}
		return BYTES_PER_LONG;
	}

	/**
	 * Iterates options and sets system properties.
	 * 
	 * @param cl
	 *            Commons CLI command line options.
	 * @param opts
	 *            Commons CLI Options
	 * @param flagOpts
	 *            String array with list of defined "Flag" style options.
	 * @param valueOpts
	 *            String array with list of defined "Setting" style options.
	 * @param cmdLineSyntax
	 *            String representing command line syntax.
	 * @throws Exception
	 */
	public static void processOptions(CommandLine cl, Options opts, String[] flagOpts, String[] valueOpts,
			String cmdLineSyntax) throws Exception {
		// Walks only the options present on the command line and ignores those without a long name
		// or not listed. "help" prints usage, sets help=TRUE and stops processing the remaining
		// options. The flag list is checked before the value list, so a name listed in both is
		// treated as a flag.
		boolean b_containsOption = false;
		Option[] options = null;
		options = cl.getOptions();
		int i_options = 0, i_flagOpts = 0, i_valueOpts = 0;
		try {
			for (i_options = 0; i_options < options.length; i_options += 1) {
				b_containsOption = false;
				if (options[i_options].getLongOpt() != null) {
					if (options[i_options].getLongOpt().equals("help")) {
						HelpFormatter formatter = new HelpFormatter();
						formatter.printHelp(cmdLineSyntax, opts);
						System.setProperty("help", "TRUE");
						break;
					}
					if (!b_containsOption) {
						for (i_flagOpts = 0; i_flagOpts < flagOpts.length; i_flagOpts += 1) {
							if (options[i_options].getLongOpt().equals(flagOpts[i_flagOpts])) {
								System.setProperty(flagOpts[i_flagOpts], "TRUE");
								b_containsOption = true;
								break;
							}
						}
					}
					if (!b_containsOption) {
						for (i_valueOpts = 0; i_valueOpts < valueOpts.length; i_valueOpts += 1) {
							if (options[i_options].getLongOpt().equals(valueOpts[i_valueOpts])) {
								// System.setProperty throws NullPointerException when getValue
								// returns null. That exception is caught by the generic handler
								// below, which logs it and abandons the rest of the options.
								System.setProperty(valueOpts[i_valueOpts], options[i_options].getValue());
								b_containsOption = true;
								break;
							}
						}
					}
				}
			}
		} catch (SecurityException e) {
			// A SecurityException is logged and rethrown; any other exception is only logged.
			debug.error("Setting system property failed.  Reason: " + e.getMessage());
			throw e;
		} catch (Exception e) {
			debug.error("Internal error: " + e.getMessage());
		}
	}

	/**
	 * Prints two hex digits per byte with a space after every 4 bytes: 8 bytes need 16 + 7/4 = 17
	 * characters, for example "00112233 44556677". A length of 0 returns "".
	 */
	public static final String toHex(byte[] data, int offset, int length) {
		StringBuffer buf = new StringBuffer((length * 2) + ((length - 1) / 4));
		for (int i = 0; i < length; i++) {
			if (((i & 0x0003) == 0) && (i != 0)) { // 4 bytes
				buf.append(' ');
			}
			buf.append(HEX.charAt((data[offset + i] >> 4) & 0x0F)).append(HEX.charAt(data[offset + i] & 0x0F));
		}
		return buf.toString();
	}

	/**
	 * Dumps the whole array.
	 */
	public static final String toHex(byte[] data) {
		return toHex(data, 0, data.length);
	}

	/**
	 * Sorts a copy of the collection and collapses runs of consecutive values into "start-end",
	 * joined by commas with no spaces. {5,1,2,3,7,8} gives "1-3,5,7-8", an empty collection gives
	 * "*", and a duplicate breaks a run, so {1,1,2} gives "1,1-2".
	 */
	public static String condenseValues(Collection<Integer> c_Integer) {
		if (c_Integer.isEmpty()) {
			return "*";
		}
		List<Integer> l_vDrives = new ArrayList<Integer>();
		l_vDrives.addAll(c_Integer);
		Collections.sort(l_vDrives);
		int i_start = l_vDrives.get(0);
		int i_current = l_vDrives.get(0);
		Integer e = null;
		List<String> vct_letters = new ArrayList<String>();
		for (e = 1; e < l_vDrives.size(); e += 1) {
			// The Integer element is unboxed because the other side is an int expression, so this
			// is a numeric comparison; the Integer index e is unboxed for get as well.
			if (l_vDrives.get(e) == (i_current + 1)) {
				i_current = l_vDrives.get(e);
			} else {
				if (i_start != i_current) {
					vct_letters.add((i_start + "-" + i_current));
				} else {
					vct_letters.add(Integer.toString(i_start));
				}
				i_start = l_vDrives.get(e);
				i_current = l_vDrives.get(e);
			}
		}
		if (i_start != i_current) {
			vct_letters.add((i_start + "-" + i_current));
		} else {
			vct_letters.add(Integer.toString(i_start));
		}
		Iterator<String> itr_vct = vct_letters.iterator();
		StringBuffer sb_drives = new StringBuffer();
		while (itr_vct.hasNext()) {
			String s_element = itr_vct.next();
			sb_drives.append(s_element);
			if (itr_vct.hasNext()) {
				sb_drives.append(",");
			}

		}
		return sb_drives.toString();
	}

	/**
	 * Same run-collapsing as condenseValues but for longs, with ", " as the separator and "" for
	 * an empty collection: {10,11,12,20} gives "10-12, 20".
	 */
	public static String condenseLongsFriendly(Collection<Long> c_long) {
		if (c_long.isEmpty()) {
			return "";
		}
		List<Long> l_SnapshotIds = new ArrayList<Long>();
		l_SnapshotIds.addAll(c_long);
		Collections.sort(l_SnapshotIds);
		long i_start = l_SnapshotIds.get(0);
		long i_current = l_SnapshotIds.get(0);
		Integer e = null;
		List<String> vct_letters = new ArrayList<String>();
		for (e = 1; e < l_SnapshotIds.size(); e += 1) {
			// The Long from the list is unboxed against the long sum, so this is a numeric
			// comparison and not an identity comparison.
			if (l_SnapshotIds.get(e) == (i_current + 1)) {
				i_current = l_SnapshotIds.get(e);
			} else {
				if (i_start != i_current) {
					vct_letters.add(i_start + "-" + i_current);
				} else {
					vct_letters.add(Long.toString(i_start));
				}
				i_start = l_SnapshotIds.get(e);
				i_current = l_SnapshotIds.get(e);
			}
		}
		if (i_start != i_current) {
			vct_letters.add(i_start + "-" + i_current);
		} else {
			vct_letters.add(Long.toString(i_start));
		}
		Iterator<String> itr_vct = vct_letters.iterator();
		StringBuffer sb_snapshotIds = new StringBuffer();
		while (itr_vct.hasNext()) {
			String s_element = itr_vct.next();
			sb_snapshotIds.append(s_element);
			if (itr_vct.hasNext()) {
				sb_snapshotIds.append(", ");
			}

		}
		return sb_snapshotIds.toString();
	}
}
