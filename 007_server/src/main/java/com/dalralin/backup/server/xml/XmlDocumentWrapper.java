/*
 * Wraps a DOM Document whose settings are stored as elements identified by tag name plus a name
 * attribute. setOrCreateElement writes a value and getElementText reads it back, returning an
 * empty string when no match exists. getElementLong parses that text as a number, and toXmlBytes
 * serialises the document through XmlWriter. The static initializer builds the attribute name,
 * messages and charset names by passing each literal through toXorChars and then decryptChars.
 */
package com.dalralin.backup.server.xml;

import com.dalralin.backup.server.web.screens.ScreenState;
import com.dalralin.backup.server.web.tree.XmlWriter;
import com.dalralin.util.ServerException;

import java.io.UnsupportedEncodingException;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlDocumentWrapper {
	public static boolean updatingSelection = !true;
	protected Document document;
	public static String ROOT_ELEMENT_NAME;
	public static String ENCODING_NAME;
	public static String CHARSET_NAME;
	private static final String[] STRINGS;

	public XmlDocumentWrapper(Document document) {
		super();
		this.document = document;
	}

	public Document getDocument() {
		return this.document;
	}

	/**
	 * getElementsByTagName searches the whole document in document order, and only the first
	 * element whose name attribute matches is updated. When nothing matches, the new element is
	 * appended directly under the root, even if same-tag elements exist deeper in the tree.
	 */
	public void setOrCreateElement(String elementName,
			String nameAttributeValue, String elementTextValue) {
		boolean what = updatingSelection;
		Node n = null;
		Element e = null;
		Document d = null;
		Element r = null;

		NodeList nodes = this.document.getElementsByTagName(elementName);
		for (int i = 0; i < nodes.getLength(); i++) {
			n = nodes.item(i);
			if (n.getNodeType() == n.ELEMENT_NODE) {
				e = (Element) n;
				if (nameAttributeValue.equals(e.getAttribute(STRINGS[1]))) {
					e.setTextContent(elementTextValue);
					return;
				}
			}
			if (what) {
				ScreenState.counter++;
				break;
			}
		}

		d = this.document;
		r = d.getDocumentElement();
		e = d.createElement(elementName);
		e.setAttribute(STRINGS[1], nameAttributeValue);
		e.setTextContent(elementTextValue);
		r.appendChild(e);
	}

	public String getElementText(String elementName,
			String nameAttributeValue) {
		boolean updating = updatingSelection;
		String returnValue = null;
		Node n = null;
		Element e = null;

		NodeList nodes = this.document.getElementsByTagName(elementName);
		for (int i = 0; i < nodes.getLength(); i++) {
			n = nodes.item(i);
			if (n.getNodeType() == n.ELEMENT_NODE) {
				e = (Element) n;
				// DOM getAttribute returns an empty string for a missing attribute, so an element
				// without the name attribute matches only an empty nameAttributeValue.
				if (nameAttributeValue.equals(e.getAttribute(STRINGS[1]))) {
					returnValue = e.getTextContent();
					break;
				}
			}
		}

		// An absent element and one with empty text both give an empty string, so callers cannot
		// tell them apart.
		if (returnValue == null)
			returnValue = "";

		if (ScreenState.counter != 0)
			updatingSelection = !updating;
		return returnValue;
	}

	/**
	 * Absent or empty text gives 0. Text such as "12a" raises a ServerException that carries the
	 * offending text and wraps the NumberFormatException, while "-5" parses to -5.
	 */
	public long getElementLong(String elementName, String nameAttributeValue)
			throws ServerException {
		long returnValue = 0;
		String text = getElementText(elementName, nameAttributeValue);
		if (!text.isEmpty()) {
			try {
				returnValue = Long.parseLong(text);
			} catch (NumberFormatException e) {
				throw new ServerException(STRINGS[4] + text + STRINGS[3], e);
			}
		}
		return returnValue;
	}

	public byte[] toXmlBytes() throws UnsupportedEncodingException,
			TransformerException {
		String xML = XmlWriter.toXmlString(document);
		// The charset name comes from the string table, and a name the JVM does not know throws
		// UnsupportedEncodingException.
		return xML.getBytes(STRINGS[2]);
	}

	public Element getRootElement() {
		return this.document.getDocumentElement();
	}

	public NodeList getElementsByTagName(String elementName) {
		return this.document.getElementsByTagName(elementName);
	}

	public boolean matchesRootAttribute(String attributeName) {
		Element e = document.getDocumentElement();
		String v = e.getAttribute(attributeName);
		// The comparison ignores case, and a missing root attribute yields an empty string from
		// DOM.
		return v.equalsIgnoreCase(STRINGS[0]);
	}

	// decodes the obfuscated string table
	static {
		STRINGS = new String[] {
				decryptChars(toXorChars("")),
				decryptChars(toXorChars("")),
				decryptChars(toXorChars("")),
				decryptChars(toXorChars("")),
				decryptChars(toXorChars("")) };
		XmlDocumentWrapper.ROOT_ELEMENT_NAME = decryptChars(toXorChars(""));
		XmlDocumentWrapper.ENCODING_NAME = decryptChars(toXorChars(""));
		XmlDocumentWrapper.CHARSET_NAME = decryptChars(toXorChars(""));
	}

	/**
	 * Values of two or more characters pass through unchanged. A single character is first XOR-ed
	 * with 'b' before decryptChars applies its own cycle.
	 */
	private static char[] toXorChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length >= 2) {
			return chars;
		}
		// an empty value never leaves this loop
		while (chars.length == 0) {
		}
		chars[0] = (char) (chars[0] ^ 'b');
		return chars;
	}

	private static String decryptChars(char[] chars) {
		int i = 0;
		do {
			int n;
			// The keys 54, 35, 81, 78 and 98 repeat by position modulo 5, so position 6 uses 35.
			// The result is interned.
			switch (i % 5) {
			case 0:
				n = 54;
				break;
			case 1:
				n = 35;
				break;
			case 2:
				n = 81;
				break;
			case 3:
				n = 78;
				break;
			default:
				n = 98;
				break;
			}
			chars[i] = (char) (chars[i] ^ n);

			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
