/*
 * Reads the stored XML header of a MySQL incremental and parses it into a DOM document. A request
 * URI is parsed into a TreeKey, and that key's identifiers go to fetchDocument. fetchDocument
 * looks up the set, the instance, the incremental and its MySQL record in that order, and each
 * lookup uses the results of the earlier ones. It then opens the header file in the set's
 * directory and parses it. Each failure is raised as a WebException that carries the cause.
 */
package com.dalralin.backup.server.web.report;

import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.header.HeaderFileLayer;
import com.dalralin.backup.server.filelayer.partition.PartitionFileLayer;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.Incremental;
import com.dalralin.backup.server.om.MYSQLIncremental;
import com.dalralin.backup.server.om.MYSQLInstance;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.Set;
import com.dalralin.backup.server.om.User;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.web.report.TreeKey;
import com.dalralin.util.uuid.UUID;
import com.dalralin.util.web.WebException;

import java.io.File;
import java.io.FileInputStream;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * Loads the XML header of a MySQL incremental as a DOM document.
 */
public class IncrementalXmlLoader extends BaseWebHandler {
	private Logger log = Logger.getLogger(IncrementalXmlLoader.class.getName());

	public IncrementalXmlLoader(User u, Host h) {
		super(u, h);

	}

	/**
	 * Any WebException from parsing the URI passes to the caller unchanged.
	 */
	public Document loadDocument(String uri) throws WebException {
		TreeKey requestKey = BaseWebHandler.parseRequest(uri);
		return fetchDocument(requestKey.getInstanceId(), requestKey.getSetId(), requestKey.getIncrementalId());
	}

	public Document fetchDocument(String instanceId, long setId, long incrementalPK) throws WebException {

		Set set = null;
		MYSQLInstance instance = null;
		Incremental incremental = null;
		MYSQLIncremental mysqlIncremental = null;
		FileInputStream fileInputStream = null;
		Document doc = null;
		try {
			set = PeerClientFactory.getPeerClientFactory().getSetPeerClient().doGetByPK(setId, host);
		} catch (OMNotFoundException e) {
			throw new WebException(strings[3] + messageOf(e), e);
		} catch (OMException e) {

			throw new WebException(strings[6] + messageOf(e), e);
		}
		try {
			instance = PeerClientFactory.getPeerClientFactory().getMYSQLInstancePeerClient().doGetByPK(new UUID(instanceId));
		} catch (OMNotFoundException e) {
			throw new WebException(strings[5] + messageOf(e), e);
		} catch (OMException e) {

			throw new WebException(strings[2] + messageOf(e), e);
		}
		try {
			// The incremental is found by its key within the set and the instance's partition, so
			// both earlier lookups must succeed first.
			incremental = PeerClientFactory.getPeerClientFactory().getIncrementalPeerClient().doGetByPK(incrementalPK, set, instance.getPartition());
		} catch (OMNotFoundException e) {
			throw new WebException(strings[11] + messageOf(e), e);
		} catch (OMException e) {

			throw new WebException(strings[2] + messageOf(e), e);
		}
		try {
			// This record supplies the file name of the header that is read below.
			mysqlIncremental = PeerClientFactory.getPeerClientFactory().getMYSQLIncrementalPeerClient()
					.doGetByInstanceIncremental(instance, incremental);
		} catch (OMNotFoundException e) {
			throw new WebException(strings[4] + messageOf(e), e);
		} catch (OMException e) {

			throw new WebException(strings[8] + messageOf(e), e);
		}

		File setDirectory;
		try {
			setDirectory = PartitionFileLayer.getSetDirectory(host, set, set.getStorageDisk(), true);
		} catch (FileLayerException e) {
			// This message holds the host's active set ID instead of the cause's text, but the
			// cause is still attached.
			throw new WebException(strings[12] + host.getActiveSetID() + strings[10], e);
		}
		try {
			// The header's file name is the incremental's file name with a fixed suffix added.
			fileInputStream = HeaderFileLayer.openHeaderStream(setDirectory, mysqlIncremental.getFileName() + strings[13]);

			// external entities and DTDs are not resolved when parsing the header
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// If the parser does not support a feature, setFeature throws; the catch below wraps
			// that error like a parse failure.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.parse(fileInputStream);
			// Merges adjacent text nodes and removes empty ones, so that callers see one text node
			// for each run of text.
			doc.getDocumentElement().normalize();
		} catch (Exception e) {

			// This catch also wraps I/O errors from opening the header, not only malformed XML.
			throw new WebException(strings[7] + messageOf(e), e);
		} finally {

			try {
				// If opening the header failed, the stream is still null and this call throws.
				// Catching Throwable stops that error, or a real close error, from replacing the
				// WebException already thrown, and only a log line is written.
				fileInputStream.close();
			} catch (Throwable t) {
				log.error(strings[9]);
			}
		}
		return doc;
	}

	/**
	 * Returns an empty string when the exception has no message, so the joined error text never
	 * ends with "null".
	 */
	private String messageOf(Throwable e) {
		String msg = e.getMessage();
		if (msg == null) {
			msg = "";
		}
		return msg;
	}

	/**
	 * Serializes a DOM tree with a transformer made without a stylesheet, which copies the tree as
	 * it is. One output property from the constant table is set first.
	 */
	public static String toXmlString(Document doc) throws TransformerException {
		DOMSource domSource = new DOMSource(doc);
		StringWriter writer = new StringWriter();
		StreamResult result = new StreamResult(writer);
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(strings[0], strings[1]);
		transformer.transform(domSource, result);
		return writer.toString();
	}

	private static final String[] strings;
	static {
		// The table is filled once, when the class loads. Error messages and the output property
		// are taken from it by index.
		strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode("") };
	}

	// Decodes a string constant with a rotating five-value XOR key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int i5;
			switch (i % 5) {
			case 0:
				i5 = 37;
				break;
			case 1:
				i5 = 125;
				break;
			case 2:
				i5 = 53;
				break;
			case 3:
				i5 = 5;
				break;
			default:
				i5 = 31;
				break;
			}
			chars[i] = (char) (chars[i] ^ i5);
		}
		return new String(chars).intern();
	}
}
