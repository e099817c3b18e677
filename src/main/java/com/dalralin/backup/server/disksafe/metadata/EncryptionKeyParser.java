/*
 * Reads the XML form of a disk safe encryption key with SAX and turns it into an EncryptionKey.
 * parse runs the parser with this object as handler; startElement copies attribute strings into
 * the instance fields as elements arrive, and only after parsing finishes are those strings
 * converted to enum types and decoded bytes and handed to EncryptionKey.build. The fields hold
 * per-document state, so reusing an instance would carry values over from an earlier document.
 */
package com.dalralin.backup.server.disksafe.metadata;

import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.blockstore.HashType;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.Base64;

/**
 * EncryptionKeyParser is the parser for the XML form of a DiskSafe encryption key.
 *
 */
public class EncryptionKeyParser extends DefaultHandler {
	private String uuidString;
	private String cipherKeyTypeString;
	private String cipherKeyValueBase64;
	private String cipherChecksumTypeString;
	private String cipherChecksumSaltBase64;
	private String cipherChecksumValueBase64;

	/**
	 * Spaces are stripped because XML attribute normalization turns line breaks inside a wrapped
	 * value into spaces; any string the MIME decoder rejects yields an empty array instead of an
	 * exception.
	 */
	private static byte[] base64Decode(String base64String) {
		try {
			String cooked = base64String.replace(" ", "");
			byte[] uuencoded = Base64.getMimeDecoder().decode(cooked);
			return uuencoded;

		} catch (IllegalArgumentException e) {
		}
		return new byte[0]; // error string decoded to binary
	}

	public EncryptionKey parse(InputStream fis)
		throws MetaDataException
	{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			// reject DOCTYPE declarations so no external entities are resolved
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			SAXParser parser = factory.newSAXParser();
			parser.parse(fis, this);
		} catch (SAXException e) {
			throw new MetaDataException(e, "Errors.Util.invalid-key-failed-decoding");
		} catch (ParserConfigurationException e) {
			throw new MetaDataException(e, "Errors.Util.invalid-key-failed-decoding");
		} catch (IOException e) {
			throw new MetaDataException(e, "Errors.Util.invalid-key-failed-decoding");
		}

		EncryptionType	cipherKeyType = EncryptionType.fromString(cipherKeyTypeString);
		HashType cipherChecksumType = HashType.fromString(cipherChecksumTypeString);

		byte[]			cipherKeyValue = base64Decode(cipherKeyValueBase64);
		byte[]			cipherChecksumSalt = base64Decode(cipherChecksumSaltBase64);
		byte[]			cipherChecksumValue = base64Decode(cipherChecksumValueBase64);

		// build picks the concrete key class from the type and throws IllegalArgumentException for
		// any other type.
		return EncryptionKey.build(cipherKeyType, cipherKeyValue, cipherChecksumType, cipherChecksumSalt, cipherChecksumValue);
	}

	@Override
	public void startElement (String uri, String localName, String qName, Attributes attributes)
		throws SAXException
	{
		// Elements are matched by qName wherever they appear; if one repeats, its later attributes
		// overwrite the earlier ones, and a missing attribute leaves null.
		if (qName.equals("DiskSafeEncryptionKey")) {
			uuidString = attributes.getValue("UUID");
		} else if (qName.equals("CipherKey")) {
			cipherKeyTypeString = attributes.getValue("type");
			cipherKeyValueBase64 = attributes.getValue("value");
		} else if (qName.equals("CipherChecksum")) {
			cipherChecksumTypeString = attributes.getValue("type");
			cipherChecksumSaltBase64 = attributes.getValue("salt");
			cipherChecksumValueBase64 = attributes.getValue("value");
		}

		return;
	}

	@Override
	public void endElement(String uri, String localName, String qName) 
		throws SAXException
	{
	}
}
