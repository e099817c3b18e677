/*
 * Builds a java.util.UUID from the 16 on-disk bytes of a GPT GUID. The first three fields are
 * decoded little-endian and the last eight bytes big-endian, so the UUID prints in the usual GUID
 * text form.
 */
package com.dalralin.util.partitiontable;

import com.dalralin.backup.server.fs.FsUtils;

import java.io.IOException;
import java.util.UUID;

public class GptGuidUtil {

	public static UUID readGuid(byte[] buffer, int offset) throws IOException {
		
		if (buffer == null) {
			throw new IOException("Buffer is null");
		}

		if (offset < 0 || buffer.length < offset + 16) {
			throw new IOException("Buffer size is too small (" + buffer.length + "), expected at least " + (offset + 16 ) + " bytes.");
		}
		
		// timeLow, timeMid, timeHigh is LE
		// clockSeqAndNode is BE
		
		FsUtils msbDecoder = new FsUtils();
		msbDecoder.setBigEndian(false);
		
		FsUtils lsbDecoder = new FsUtils();
		lsbDecoder.setBigEndian(true);
		
		long timeLow, timeMid, timeHighAndVersion, clockSeqAndNode, combinedHigh;
		timeLow = msbDecoder.getU32(buffer, offset + 0);
		timeMid = msbDecoder.getU16(buffer, offset + 4);
		timeHighAndVersion = msbDecoder.getU16(buffer, offset + 6);
		clockSeqAndNode = lsbDecoder.getU64(buffer, offset + 8);
		
		// Example: bytes 33 22 11 00 55 44 77 66 give timeLow 0x00112233, timeMid 0x4455 and
		// timeHighAndVersion 0x6677, so combinedHigh becomes 0x0011223344556677.
		combinedHigh = timeLow << 32;
		combinedHigh += (timeMid << 16) + timeHighAndVersion;
		return new UUID(combinedHigh, clockSeqAndNode);
		
	}
	
}
