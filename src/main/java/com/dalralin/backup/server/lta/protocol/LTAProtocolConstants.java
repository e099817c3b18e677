/*
 * Fixes the archive header layout: the 3-character tag "LTA" followed by a 4-byte int version, so
 * the header length is 3 + 4 = 7 bytes.
 */
package com.dalralin.backup.server.lta.protocol;

public class LTAProtocolConstants {

    public static final String LTA_PROTOCOL_TAG = "LTA";
    public static final int LTA_PROTOCOL_HEADER_LENGTH = LTA_PROTOCOL_TAG.length( ) + 4;
    
}
