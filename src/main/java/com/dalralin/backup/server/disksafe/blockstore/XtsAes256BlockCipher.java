/*
 * Encrypts and decrypts one sector at a time with AES in XTS mode over an 80-byte key held for the
 * object's life. Each call turns the sector number into a 16-byte little-endian value and encrypts
 * it with the first key to get the starting tweak. It then XORs every 16-byte block with the
 * tweak, runs it through AES with the second key, XORs again and advances the tweak. A tail
 * shorter than 16 bytes is handled by ciphertext stealing, so output is as long as input. No state
 * changes between calls, so the same sector number always gives the same tweak sequence.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * SectorCipher implementation using 256-bit AES-XTS.
 * 
 * Summary
 * -------
 * 
 * XTS-AES uses two 256-bit keys for the AES encryption and a 128-bit security tweak per data unit. The
 * security tweak is a value derived from some function of the data unit number so that each unit
 * gets a different value for the security tweak, without the need for the security tweak value to be 
 * stored on disk.
 */
public class XtsAes256BlockCipher implements SectorCipher {

	// Static cipher parameters
	static final int BLOCK_SIZE = 16;
	/**
	 * The two 32-byte AES keys fill the first 64 bytes, so the salt starts at 64 and the whole key
	 * material is 64 + 16 = 80 bytes.
	 */
	static final int SALT_OFFSET = BLOCK_SIZE * 4;
	static final int KEY_SIZE = 32;
	static final int TWEAK_SIZE = BLOCK_SIZE;
	static final int KEY_MATERIAL_SIZE = SALT_OFFSET + BLOCK_SIZE;
	
	// Internal state
	final byte[] keyMaterial;

	
	// Constructor
	public XtsAes256BlockCipher(final byte[] keyMaterial) throws BlockStoreException {
		// Rejects any length but 80; this also keeps every slice taken later (keys at 0 and 32,
		// salt at 64) inside the array.
		if (keyMaterial.length != KEY_MATERIAL_SIZE) {
			throw new BlockStoreException("Errors.Main.invalid-encryption-key-size");
		}
		// A private copy, so changing the caller's array afterwards does not change the keys.
		this.keyMaterial = keyMaterial.clone();
	}

	@Override
	public EncryptionType getEncryptionType() { 
		return EncryptionType.XTS_AES_256; 
	}

	@Override
	public byte[] getSalt() {
		// A new 16-byte array from bytes 64 to 79 on each call; the salt takes no part in the AES
		// work here.
		return Arrays.copyOfRange(keyMaterial, SALT_OFFSET, KEY_MATERIAL_SIZE);
	}
	
	private SecretKeySpec getTweakKey() {
		// Bytes 0 to 31, used only to encrypt the sector number into the first tweak.
		return new SecretKeySpec(keyMaterial, 0, KEY_SIZE, "AES");
	}
	
	private SecretKeySpec getCipherKey() {
		// Bytes 32 to 63, used to encrypt or decrypt the data blocks.
		return new SecretKeySpec(keyMaterial, KEY_SIZE, KEY_SIZE, "AES");
	}
	
	private byte[] initTweakData(final long sectorNumber) {
		final byte[] tweakData = new byte[TWEAK_SIZE];
		// A simple little-endian conversion
		long s = sectorNumber;
		// Lowest byte first: sector 258 (0x102) gives 02 01 followed by fourteen zero bytes.
		for (int i = 0; i < TWEAK_SIZE; i++) {
			tweakData[i] = (byte)(s & 0xFF);
			// Arithmetic shift: once a non-negative number is used up the remaining bytes are 0,
			// while a negative number fills them with 0xFF.
			s >>= 8;
		}
		return tweakData;
	}
	
	private byte[] encryptTweakData(final byte[] tweakData) throws GeneralSecurityException {
		SecretKeySpec key = getTweakKey(); 
		// ECB without padding on exactly 16 bytes is a single AES block encryption; the provider
		// named BC must be registered, or getInstance throws.
		Cipher cipher = Cipher.getInstance("AES/ECB/NOPADDING", "BC");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return cipher.doFinal(tweakData);
	}
	
	private void tweakData(final byte[] tweakBytes, final byte[] blockBytes, final int blockOffset, final byte[] outBytes, final int outOffset) {
		// XORs exactly 16 bytes; both offsets must leave 16 bytes of room.
		for (int i = 0; i < TWEAK_SIZE; i++) {
			outBytes[outOffset + i] = (byte)(tweakBytes[i] ^ blockBytes[blockOffset + i]);
		}
	}
	
	/**
	 * Advances the tweak to the next block: the 128-bit little-endian value is
	 * shifted left by one bit, and if its top bit was set it is folded back
	 * into the lowest byte with 0x87.
	 */
	private void updateTweak(final byte[] tweakBytes) {
		// Back up the top byte as it always propagates
		final byte topByte = tweakBytes[TWEAK_SIZE-1];
		
	    // Update the tweak block bits
		int i = TWEAK_SIZE;
		// Runs from byte 15 down to byte 1 so that byte i-1 is still unshifted when its top bit is
		// carried into byte i; byte 15 is overwritten first, which is why its old top bit was
		// saved above.
		while (--i != 0) {
			int cellVal = tweakBytes[i] << 1;
			if ((tweakBytes[i - 1] & 0x80) != 0) {
				cellVal |= 1;
			}
			tweakBytes[i] = (byte)(cellVal & 0xFF);
		}
		int cellVal = tweakBytes[0] << 1;
		if ((topByte & 0x80) != 0) {
			// Update the first byte with the top byte.
			cellVal ^= 0x87; 
		}
		// Example: fifteen zero bytes followed by 0x80 become 0x87 followed by fifteen zero bytes,
		// the carried-out bit folded into the lowest byte.
		tweakBytes[0] = (byte)(cellVal & 0xFF);
	}

	@Override
	public byte[] encryptSector(final byte[] plainText, final long sectorNumber) throws GeneralSecurityException, BlockStoreException {
		// The output buffer is as long as the input, since ciphertext stealing adds no padding.
		final byte[] cipherText = new byte[plainText.length];
		encryptSector(plainText, sectorNumber, cipherText, 0);
		return cipherText;
	}

	public void encryptSector(final byte[] plainText, final long sectorNumber, final byte[] cipherText, final int outOffset) throws GeneralSecurityException, BlockStoreException {
		
		// cipherText must have room for outOffset + plainText.length bytes.
		final int plainTextSize = plainText.length;
		
		//
		// XTS mode requires a minimum block size of 128 bits.
		//
		if (plainTextSize < BLOCK_SIZE) {
			// Checked before any AES work: a 15-byte sector is refused outright, and 16 bytes is
			// the smallest accepted.
			throw new BlockStoreException("Errors.Main.plain-text-block-size-less-than-minimum");
		}
				
		//
		// Create the tweak block: the sector number encrypted with the first half
		// of the key, which is used exclusively for tweak encryption.
		//
		final byte[] tweakBytes = encryptTweakData(initTweakData(sectorNumber));
		
		//
		// The tweak value is xor-ed with each plaintext block.
	    // The result is encrypted using the second half of the key.
		//
		final SecretKeySpec key = getCipherKey(); 
		// One cipher instance serves every block of this call; each doFinal handles one
		// independent 16-byte block and leaves the cipher ready for the next.
		Cipher cipher = Cipher.getInstance("AES/ECB/NOPADDING", "BC");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		final byte[] cipherInputBuffer = new byte[BLOCK_SIZE];
		final byte[] cipherOutputBuffer = new byte[BLOCK_SIZE];

		// Iterate over all full blocks in the input. A partial final block is handled below.
		int blockStart = 0;
		// Runs at least once, which the length check makes valid, and stops when fewer than 16
		// bytes remain: 40 bytes give blocks at 0 and 16 and leave 8 at offset 32.
		do {
			
			// xor data with tweak before encryption
			tweakData(tweakBytes, plainText, blockStart, cipherInputBuffer, 0);
			
			// encrypt data xor'd with tweak
			cipher.doFinal(cipherInputBuffer, 0, BLOCK_SIZE, cipherOutputBuffer);
			
			// xor encrypted data with tweak
			tweakData(tweakBytes, cipherOutputBuffer, 0, cipherText, outOffset + blockStart);
			
			// Advance the tweak for the next block
			updateTweak(tweakBytes);
			
			blockStart += BLOCK_SIZE;
		} while (blockStart < plainTextSize && plainTextSize - blockStart >= BLOCK_SIZE);

		// Example with 20 bytes: block 0 was encrypted with tweak T0 and the tweak has since
		// advanced to T1; partial is 4 and extended is 12.
		if (blockStart < plainTextSize) {
			// partial final block. do cipher text stealing
			final byte[] swapBuffer = new byte[BLOCK_SIZE];
			final int partialBlockSize = plainTextSize - blockStart;
			final int extendedBlockSize = BLOCK_SIZE - partialBlockSize;

			//
			//	The partial block is combined with the last bytes of the ciphertext
			//	of the second-to-last block to make up a full block, which is
			//	encrypted with the next tweak value.
			//
			
			// partial final plaintext followed by the end of the second-to-last ciphertext block
			System.arraycopy(plainText, blockStart, swapBuffer, 0, partialBlockSize);
			// In the 20-byte example this takes bytes 4 to 15 of block 0's ciphertext. Both copies
			// out of block 0 must happen before the final write below overwrites it.
			System.arraycopy(cipherText, outOffset + blockStart - BLOCK_SIZE + partialBlockSize, swapBuffer, partialBlockSize, extendedBlockSize);
			
			// The head of the second-to-last ciphertext block becomes the partial final ciphertext block.
			System.arraycopy(cipherText, outOffset + blockStart - BLOCK_SIZE, cipherText, outOffset + blockStart, partialBlockSize);
			
			// xor data with tweak before encryption
			tweakData(tweakBytes, swapBuffer, 0, cipherInputBuffer, 0);
			
			// encrypt data xor'd with tweak
			cipher.doFinal(cipherInputBuffer, 0, BLOCK_SIZE, cipherOutputBuffer);
			
			// xor encrypted data with tweak into the second-to-last block position
			tweakData(tweakBytes, cipherOutputBuffer, 0, cipherText, outOffset + (blockStart - BLOCK_SIZE));
		}
		
	}
	
	@Override
	public byte[] decryptSector(final byte[] cipherText, final long sectorNumber) throws GeneralSecurityException, BlockStoreException {
		// Same length as the input, as with encryption.
		final byte[] plainText = new byte[cipherText.length];
		decryptSector(cipherText, sectorNumber, plainText, 0);
		return plainText;
	}

	/**
	 * plainText must have room for outOffset + cipherText.length bytes; the tweak order here must
	 * mirror encryptSector exactly.
	 */
	public void decryptSector(final byte[] cipherText, final long sectorNumber, final byte[] plainText, final int outOffset) throws GeneralSecurityException, BlockStoreException {
		final int cipherTextSize = cipherText.length;
		//
		// XTS mode requires a minimum block size of 128 bits.
		//
		if (cipherTextSize < BLOCK_SIZE) {
			// Same 16-byte minimum as encryption.
			throw new BlockStoreException("Errors.Main.cipher-text-block-size-less-than-minimum");
		}
				
		//
		// Create the initial tweak block: the sector number encrypted with the
		// first half of the key, which is used exclusively for tweak encryption.
		//
		final byte[] tweakBytes = encryptTweakData(initTweakData(sectorNumber));
		
		//
		// The tweak value is xor-ed with each cipher text block.
	    // The result is decrypted using the second half of the key.
		//
		final SecretKeySpec key = getCipherKey(); 
		// One cipher is reused for every block, here initialised to decrypt with the data key.
		Cipher cipher = Cipher.getInstance("AES/ECB/NOPADDING", "BC");
		cipher.init(Cipher.DECRYPT_MODE, key);
		final byte[] cipherInputBuffer = new byte[BLOCK_SIZE];
		final byte[] cipherOutputBuffer = new byte[BLOCK_SIZE];
		
		// Tweak saved for decrypting the partial final block
		byte[] firstTweakBytes = null;
		
		// Iterate over all full blocks in the input. A partial final block is handled below.
		int blockStart = 0;
		do {

			//
			// This condition arises when it is necessary to decrypt a partial-block stolen.
			// The correct algorithm is to decrypt the second-to-last ciphertext blocks using
			// the last tweak, and then to decrypt the last block using the second-to-last tweak.
			// We accomplish this by noting if this is the second-to-last block.
			//
			if (cipherTextSize - blockStart > BLOCK_SIZE && cipherTextSize - blockStart < 2*BLOCK_SIZE) {
				// Save the current tweak, which will be used to decrypt the last partial block
				firstTweakBytes = Arrays.copyOf(tweakBytes, TWEAK_SIZE);
				// The condition holds only when 17 to 31 bytes remain, that is for the last full
				// block before a partial tail. With 20 bytes, T0 is saved and block 0 is decrypted
				// with T1, the tweak encryption used for the stolen block. That gives the last
				// four plaintext bytes followed by the tail of the original block-0 ciphertext.
				updateTweak(tweakBytes);
			}
			
			// xor data with tweak before decryption
			tweakData(tweakBytes, cipherText, blockStart, cipherInputBuffer, 0);
			
			// decrypt data xor'd with tweak
			cipher.doFinal(cipherInputBuffer, 0, BLOCK_SIZE, cipherOutputBuffer);
			
			// xor decrypted data with tweak
			tweakData(tweakBytes, cipherOutputBuffer, 0, plainText, outOffset + blockStart);
			
			// Advance the tweak for the next block
			updateTweak(tweakBytes);
			
			blockStart += BLOCK_SIZE;
		} while (blockStart < cipherTextSize && cipherTextSize - blockStart >= BLOCK_SIZE);

		// Runs only after the save above has happened, so firstTweakBytes is set; a length that is
		// a multiple of 16 never gets here.
		if (blockStart < cipherTextSize) {
			// partial final block. do extract data from cipher text stealing

			final byte[] swapBuffer = new byte[BLOCK_SIZE];
			final int partialBlockSize = cipherTextSize - blockStart;
			final int extendedBlockSize = BLOCK_SIZE - partialBlockSize;

			// The head of the decrypted second-to-last block is the partial final plaintext block
			System.arraycopy(plainText, outOffset + blockStart - BLOCK_SIZE, plainText, outOffset + blockStart, partialBlockSize);

			// The partial final cipher text block is combined with the tail of the decrypted second-to-last block
			System.arraycopy(cipherText, blockStart, swapBuffer, 0, partialBlockSize);
			// Bytes 4 to 15 of the intermediate result are the rest of block 0's original
			// ciphertext; with the 4 tail bytes they rebuild it, and it is then decrypted with the
			// saved T0.
			System.arraycopy(plainText, outOffset + blockStart - BLOCK_SIZE + partialBlockSize, swapBuffer, partialBlockSize, extendedBlockSize);
			
			// xor data with tweak before decryption
			tweakData(firstTweakBytes, swapBuffer, 0, cipherInputBuffer, 0);
			
			// decrypt data xor'd with tweak
			cipher.doFinal(cipherInputBuffer, 0, BLOCK_SIZE, cipherOutputBuffer);
			
			// xor decrypted data with tweak into the second-to-last block position
			tweakData(firstTweakBytes, cipherOutputBuffer, 0, plainText, outOffset + blockStart - BLOCK_SIZE);
		}
		
	}

}
