/*
 * Writes and checks the header that starts every long-term archive stream: the tag's UTF-8 bytes
 * followed by the version as a 4-byte int. LTAUploadStream writes this header before its encoder,
 * and LTADownloadStream reads it to choose a decoder.
 */
package com.dalralin.backup.server.lta.protocol;

import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.io.SbmInputStream;
import com.dalralin.backup.server.io.SbmOutputStream;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class LTAProtocolUtil {

    public static void writeHeader(SbmOutputStream os, int version) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(LTAProtocolConstants.LTA_PROTOCOL_HEADER_LENGTH);

        byte tag[] = LTAProtocolConstants.LTA_PROTOCOL_TAG.getBytes(StandardCharsets.UTF_8);

        buffer.put(tag);
        // ByteBuffer defaults to big-endian, so version 1 is written as the bytes 00 00 00 01
        // after the tag.
        buffer.putInt(version);

        os.write(buffer.array( ));
    }

    public static int readHeader(SbmInputStream is) throws IOException {
        byte[] buffer = new byte[LTAProtocolConstants.LTA_PROTOCOL_HEADER_LENGTH];

        // The whole header must arrive in this single read call. Any other count, including -1 at
        // end of stream, is rejected.
        int length = is.read(buffer);

        try {
            if (length != LTAProtocolConstants.LTA_PROTOCOL_HEADER_LENGTH) {
                throw new IOException(I18NUtil.getLocalizedMessage("Errors.Main.failed-to-read-archive-header"));
            }
        }
        catch (IOException e) {
            throw e;
        }

        // The tag's character count equals its UTF-8 byte count because the tag is plain ASCII, so
        // this array matches the bytes that writeHeader put.
        byte tag[] = new byte[LTAProtocolConstants.LTA_PROTOCOL_TAG.length( )];

        ByteBuffer data = ByteBuffer.wrap(buffer);

        try {
            data.get(tag);
            if (!LTAProtocolConstants.LTA_PROTOCOL_TAG.equals(new String(tag, StandardCharsets.UTF_8))) {
                throw new IOException(I18NUtil.getLocalizedMessage("Errors.Main.failed-to-read-archive-header"));
            }
        }
        catch (IOException e) {
            throw e;
        }

        // The last 4 bytes are read big-endian and returned without a range check. The caller
        // decides which versions it supports.
        return data.getInt( );
    }

}
