/*
 * Compresses a byte array into one self-describing block and decompresses such blocks back.
 * compress writes a 9-byte header, then control words, each followed by up to 31 items: literal
 * bytes, or 2- or 3-byte hash references. When the gain is too small, it falls back to a stored
 * block. decompressBlock rebuilds the compressor's hash table from the bytes it has already
 * output, so both sides must hash the same positions in the same order. The last bytes are always
 * literals, so neither side reads past the end while looking for a match.
 */
package com.dalralin.util.quicklz;

/**
 * QuickLZ 1.5 block compression, the format of the compressed blocks that agents send and disk
 * safes keep. A block is a header followed by the compressed data:
 * <ul>
 * <li>byte 0: flags; bit 0 set when the data is compressed (else it is stored as it is), bit 1
 * set for a 9-byte header (else 3 bytes), bits 2-3 the compression level, bit 6 always set;</li>
 * <li>the compressed size, header included, then the decompressed size: 4 bytes each little
 * endian in a 9-byte header, 1 byte each in a 3-byte header.</li>
 * </ul>
 * The data is a series of 32-bit little endian control words, each followed by the items it
 * governs, one bit each from the lowest: 0 for a literal byte, 1 for a back reference. The top
 * bit of a control word marks its end. Level 1 references name a 12-bit hash of the three bytes
 * that start the match, which both sides keep in step; level 3 references carry the offset.
 * This class compresses with level 1 and reads levels 1 and 3.
 */
public final class QuickLZ {

	public static final int COMPRESSION_LEVEL = 1;

	/**
	 * Size of the hash and cache tables; the hash has 12 bits, so HASH_VALUES - 1 is its mask.
	 */
	private static final int HASH_VALUES = 4096;
	/**
	 * A reference must point more than this far back, except in the single-byte run case below.
	 */
	private static final int MINOFFSET = 2;
	private static final int UNCONDITIONAL_MATCHLEN = 6;
	/**
	 * No match starts within UNCONDITIONAL_MATCHLEN + UNCOMPRESSED_END + 1 bytes of the end, and
	 * the last UNCOMPRESSED_END bytes are never matched, so lookahead stays inside the input.
	 */
	private static final int UNCOMPRESSED_END = 4;
	private static final int CWORD_LEN = 4;
	private static final int DEFAULT_HEADERLEN = 9;

	private QuickLZ() {
	}

	private static int headerLen(byte[] source) {
		return ((source[0] & 2) == 2) ? 9 : 3;
	}

	/**
	 * The size the block decompresses to, as its header gives it.
	 */
	public static long sizeDecompressed(byte[] source) {
		if (headerLen(source) == 9) {
			// A 9-byte header holds the decompressed size at bytes 5-8; a 3-byte header holds it
			// in byte 2.
			return fastRead(source, 5, 4);
		}
		return fastRead(source, 2, 1);
	}

	/**
	 * Reads numBytes bytes little endian into an unsigned value; for example, bytes 0x34 0x12 give
	 * 0x1234.
	 */
	private static long fastRead(byte[] a, int i, int numBytes) {
		long l = 0;
		for (int j = 0; j < numBytes; j++) {
			l |= ((long) (a[i + j] & 0xff)) << (j * 8);
		}
		return l;
	}

	private static void fastWrite(byte[] a, int i, long value, int numBytes) {
		for (int j = 0; j < numBytes; j++) {
			a[i + j] = (byte) (value >>> (j * 8));
		}
	}

	private static void writeHeader(byte[] dst, int level, boolean compressible,
			int sizeCompressed, int sizeDecompressed) {
		// Always the 9-byte form (bit 1), with bit 0 set for compressed data and bit 6 always set;
		// at level 1 this gives 0x47 for a compressed block and 0x46 for a stored one.
		dst[0] = (byte) (2 | (compressible ? 1 : 0));
		dst[0] |= (byte) (level << 2);
		dst[0] |= (1 << 6);
		fastWrite(dst, 1, sizeCompressed, 4);
		fastWrite(dst, 5, sizeDecompressed, 4);
	}

	/**
	 * Compresses the first length bytes of source at level 1. Data that does not compress is
	 * stored behind the header, so the result is at most length + 9 bytes.
	 */
	public static byte[] compress(byte[] source, int length) {
		int src = 0;
		// Room is left for the header and for the first control word, whose slot at cwordPtr is
		// filled once its 31 items are known.
		int dst = DEFAULT_HEADERLEN + CWORD_LEN;
		// The sentinel bit starts at the top, and each item shifts it down one place, so it
		// reaches bit 0 after 31 items.
		long cwordVal = 0x80000000L;
		int cwordPtr = DEFAULT_HEADERLEN;
		// A working buffer; the result is copied out at its true size at the end.
		byte[] destination = new byte[length + 400];
		int[] hashtable = new int[HASH_VALUES];
		int[] cachetable = new int[HASH_VALUES];
		// Tells an empty slot from one that holds position 0, since hashtable starts out filled
		// with zeros.
		boolean[] hashUsed = new boolean[HASH_VALUES];
		int fetch = 0;
		// The last position where a match may begin; for a length of 100 it is 89. For inputs of
		// 10 bytes or fewer it is negative, so every byte is written as a literal.
		int lastMatchStart = length - UNCONDITIONAL_MATCHLEN - UNCOMPRESSED_END - 1;
		int lits = 0;

		if (src <= lastMatchStart) {
			// fetch holds the next three input bytes, little endian, as the key to hash.
			fetch = (int) fastRead(source, src, 3);
		}

		while (src <= lastMatchStart) {
			// The sentinel at bit 0 means 31 items are recorded, so the word is written to its
			// slot and a new slot is reserved. The stored fallback is checked only here: with a
			// length of 1000 and src at 800, output past 775 bytes (src minus src/32) means too
			// little gain.
			if ((cwordVal & 1) == 1) {
				// past three quarters of the input with no gain: store it as it is
				if (src > 3 * (length >> 2) && dst > src - (src >> 5)) {
					byte[] stored = new byte[length + DEFAULT_HEADERLEN];
					writeHeader(stored, COMPRESSION_LEVEL, false, length + DEFAULT_HEADERLEN, length);
					System.arraycopy(source, 0, stored, DEFAULT_HEADERLEN, length);
					return stored;
				}
				// Shifting once more and setting the top bit puts the first item's bit at bit 0,
				// and leaves bit 31 as the end mark that the decoder relies on.
				fastWrite(destination, cwordPtr, (cwordVal >>> 1) | 0x80000000L, 4);
				cwordPtr = dst;
				dst += CWORD_LEN;
				cwordVal = 0x80000000L;
			}

			// A 12-bit hash of the three bytes in fetch; the decoder computes the same formula.
			int hash = ((fetch >>> 12) ^ fetch) & (HASH_VALUES - 1);
			int o = hashtable[hash];
			// cachetable keeps the three bytes last hashed to this slot, so cache is 0 only when
			// they equal the current ones; a hash collision alone never makes a match.
			int cache = cachetable[hash] ^ fetch;
			boolean used = hashUsed[hash];
			// The slot is updated before the match decision, so the next occurrence refers to this
			// position either way.
			cachetable[hash] = fetch;
			hashtable[hash] = src;
			hashUsed[hash] = true;

			// A match needs equal bytes and a distance over 2. A distance of 1 is also allowed
			// after at least 3 literals when the six bytes from src - 3 are one repeated byte, so
			// that an overlapping reference copies the run.
			if (cache == 0 && used
					&& (src - o > MINOFFSET || (src == o + 1 && lits >= 3 && src > 3 && sameRun(source, src - 3, 6)))) {
				cwordVal = (cwordVal >>> 1) | 0x80000000L;
				// Three bytes match and the fourth differs, so a 2-byte reference is written, with
				// length code 1 (3 - 2) in the low four bits and the hash above them.
				if (source[o + 3] != source[src + 3]) {
					int f = (3 - 2) | (hash << 4);
					destination[dst] = (byte) f;
					destination[dst + 1] = (byte) (f >>> 8);
					src += 3;
					dst += 2;
				} else {
					int oldSrc = src;
					// Matches are capped at 255 bytes, and they stop UNCOMPRESSED_END bytes before
					// the end of the input.
					int remaining = Math.min(255, length - UNCOMPRESSED_END - src);
					src += 4;
					// The fourth byte is already known to be equal. The next two are compared
					// without the cap, which stays inside the input because the match started at
					// or before lastMatchStart.
					if (source[o + src - oldSrc] == source[src]) {
						src++;
						if (source[o + src - oldSrc] == source[src]) {
							src++;
							while (source[o + (src - oldSrc)] == source[src] && (src - oldSrc) < remaining) {
								src++;
							}
						}
					}
					int matchLen = src - oldSrc;
					int shifted = hash << 4;
					// Lengths 3 to 17 fit the four-bit code (matchLen - 2, from 1 to 15). Longer
					// matches write code 0 and put the length in a third byte, so a 40-byte match
					// becomes the two hash bytes followed by 40.
					if (matchLen < 18) {
						int f = shifted | (matchLen - 2);
						destination[dst] = (byte) f;
						destination[dst + 1] = (byte) (f >>> 8);
						dst += 2;
					} else {
						fastWrite(destination, dst, shifted | (matchLen << 16), 3);
						dst += 3;
					}
				}
				// Reloads the key after the match; the compressor never hashes positions inside a
				// match.
				fetch = (int) fastRead(source, src, 3);
				lits = 0;
			} else {
				lits++;
				destination[dst] = source[src];
				cwordVal = cwordVal >>> 1;
				src++;
				dst++;
				// Slides the three-byte window by one, dropping the oldest byte and taking in
				// source[src + 2].
				fetch = ((fetch >>> 8) & 0xffff) | ((source[src + 2] & 0xff) << 16);
			}
		}

		// Bytes after lastMatchStart are always literals; control words are handled as above, but
		// without the fallback check.
		while (src <= length - 1) {
			if ((cwordVal & 1) == 1) {
				fastWrite(destination, cwordPtr, (cwordVal >>> 1) | 0x80000000L, 4);
				cwordPtr = dst;
				dst += CWORD_LEN;
				cwordVal = 0x80000000L;
			}
			destination[dst] = source[src];
			src++;
			dst++;
			cwordVal = cwordVal >>> 1;
		}
		// Shifts the sentinel down to bit 0 so the last, partly filled word has the same layout as
		// full ones.
		while ((cwordVal & 1) != 1) {
			cwordVal = cwordVal >>> 1;
		}
		fastWrite(destination, cwordPtr, (cwordVal >>> 1) | 0x80000000L, CWORD_LEN);
		// The header is written last, once the compressed size (dst, header included) is known.
		writeHeader(destination, COMPRESSION_LEVEL, true, dst, length);
		byte[] result = new byte[dst];
		System.arraycopy(destination, 0, result, 0, dst);
		return result;
	}

	/**
	 * True when all n bytes from start equal the first one.
	 */
	private static boolean sameRun(byte[] a, int start, int n) {
		for (int i = 1; i < n; i++) {
			if (a[start + i] != a[start]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Decompresses one block. Returns an empty array when the block cannot be read: a level other
	 * than 1 or 3, or data that runs past its end.
	 */
	public static byte[] decompress(byte[] source) {
		// A 4-byte size of 2^31 or more turns negative when cast to int, which is why
		// NegativeArraySizeException is caught here as well.
		try {
			return decompressBlock(source);
		} catch (IndexOutOfBoundsException e) {
			return new byte[0];
		} catch (NegativeArraySizeException e) {
			return new byte[0];
		}
	}

	private static byte[] decompressBlock(byte[] source) {
		int size = (int) sizeDecompressed(source);
		int src = headerLen(source);
		int dst = 0;
		// 1 means no control bits are left, so the first pass of the loop reads a control word.
		long cwordVal = 1;
		byte[] destination = new byte[size];
		int[] hashtable = new int[HASH_VALUES];
		// The same boundary as in compress, taken from the decompressed size, so the decoder
		// switches to plain literals exactly where the encoder did.
		int lastMatchStart = size - UNCONDITIONAL_MATCHLEN - UNCOMPRESSED_END - 1;
		// The last output position entered in the hash table, or -1 before any.
		int lastHashed = -1;
		int hash;
		int fetch = 0;
		int level = (source[0] >>> 2) & 0x3;

		if ((source[0] & 1) != 1) {
			// Stored block: the bytes after the header are the data itself.
			System.arraycopy(source, src, destination, 0, size);
			return destination;
		}
		if (level != 1 && level != 3) {
			return new byte[0];
		}

		for (;;) {
			if (cwordVal == 1) {
				cwordVal = fastRead(source, src, 4);
				src += 4;
				if (dst <= lastMatchStart) {
					// Level 1 references are decoded from 3 bytes, level 3 references from up to
					// 4.
					fetch = (int) fastRead(source, src, level == 1 ? 3 : 4);
				}
			}

			if ((cwordVal & 1) == 1) {
				int matchLen;
				int offset2;
				cwordVal = cwordVal >>> 1;

				if (level == 1) {
					// Level 1: bits 4-15 hold the hash that names the source position, and the low
					// four bits hold the length minus 2, with 0 meaning a third length byte
					// follows; for example, code 1 gives 3 bytes.
					hash = (fetch >>> 4) & 0xfff;
					offset2 = hashtable[hash];
					if ((fetch & 0xf) != 0) {
						matchLen = (fetch & 0xf) + 2;
						src += 2;
					} else {
						matchLen = source[src + 2] & 0xff;
						src += 3;
					}
				} else {
					int offset;
					// Level 3: the low bits of the first byte pick one of five forms, from 1 byte
					// (offset up to 63, length 3) to 4 bytes (length up to 258).
					if ((fetch & 3) == 0) {
						offset = (fetch & 0xff) >>> 2;
						matchLen = 3;
						src++;
					} else if ((fetch & 2) == 0) {
						offset = (fetch & 0xffff) >>> 2;
						matchLen = 3;
						src += 2;
					} else if ((fetch & 1) == 0) {
						offset = (fetch & 0xffff) >>> 6;
						matchLen = ((fetch >>> 2) & 15) + 3;
						src += 2;
					} else if ((fetch & 127) != 3) {
						offset = (fetch >>> 7) & 0x1ffff;
						matchLen = ((fetch >>> 2) & 0x1f) + 2;
						src += 3;
					} else {
						offset = fetch >>> 15;
						matchLen = ((fetch >>> 7) & 255) + 3;
						src += 4;
					}
					offset2 = dst - offset;
				}

				// byte by byte: a reference may overlap the bytes it produces
				for (int i = 0; i < matchLen; i++) {
					destination[dst + i] = destination[offset2 + i];
				}
				dst += matchLen;

				if (level == 1) {
					// hash the positions up to the start of this match, as the compressor did
					fetch = (int) fastRead(destination, lastHashed + 1, 3);
					while (lastHashed < dst - matchLen) {
						lastHashed++;
						hash = ((fetch >>> 12) ^ fetch) & (HASH_VALUES - 1);
						hashtable[hash] = lastHashed;
						fetch = ((fetch >>> 8) & 0xffff) | ((destination[lastHashed + 3] & 0xff) << 16);
					}
					fetch = (int) fastRead(source, src, 3);
				} else {
					fetch = (int) fastRead(source, src, 4);
				}
				// The decoder does not hash the matched bytes either, matching compress.
				lastHashed = dst - 1;
			} else {
				// Literals are decoded one at a time up to the boundary; past it, the rest of the
				// block is plain literals.
				if (dst <= lastMatchStart) {
					destination[dst] = source[src];
					dst++;
					src++;
					cwordVal = cwordVal >>> 1;
					if (level == 1) {
						// Hashes every position whose three bytes are now all known, which keeps
						// the table in step with compress.
						while (lastHashed < dst - 3) {
							lastHashed++;
							int fetch2 = (int) fastRead(destination, lastHashed, 3);
							hash = ((fetch2 >>> 12) ^ fetch2) & (HASH_VALUES - 1);
							hashtable[hash] = lastHashed;
						}
						fetch = ((fetch >> 8) & 0xffff) | ((source[src + 2] & 0xff) << 16);
					} else {
						fetch = ((fetch >>> 8) & 0xffffff) | ((source[src + 3] & 0xff) << 24);
					}
				} else {
					// In the tail, control words are skipped without being read, since every
					// remaining item is a literal; the loop ends at the decompressed size.
					while (dst <= size - 1) {
						if (cwordVal == 1) {
							src += CWORD_LEN;
							cwordVal = 0x80000000L;
						}
						destination[dst] = source[src];
						dst++;
						src++;
						cwordVal = cwordVal >>> 1;
					}
					return destination;
				}
			}
		}
	}
}
