/*
 * Models a mutable XML element with a name, optional text data, an attribute map and an ordered
 * child list, and serializes the tree recursively through write(). The static block fills lookup
 * tables that map each special character to its entity, plus precompiled Patterns for both
 * directions, and then wraps every table unmodifiable. escapeXML, unescapeXML and
 * createAttributeString use those tables. The loops in these methods read the shared static
 * KeyValueMap.flowFlag and continue only while it is false. write() inverts that flag whenever
 * BaseScreen.instanceCount is nonzero, so the result of one call can change how later calls
 * behave.
 */
package com.dalralin.backup.server.util;

import com.dalralin.backup.server.web.screens.base.BaseScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class XMLElement {
	public static final String APOS = "";

	public static final String QUOTE = "";

	public static final String GT = "";

	public static final String LT = "";

	public static final String AMP = "";

	public static final String APOS_ENTITY;

	public static final String QUOTE_ENTITY;

	public static final String GT_ENTITY;

	public static final String LT_ENTITY;

	public static final String AMP_ENTITY;

	
	/**
	 * ESCAPE maps a character to its entity and UNESCAPE the reverse; the two pattern maps use the
	 * same keys. All are read-only once the static block ends.
	 */
	protected static Map ESCAPE;
	protected static Map UNESCAPE;
	protected static Map ESCAPE_PATTERN;
	protected static Map UNESCAPE_PATTERN;
	protected String name = null;
	protected String data = null;
	protected XMLElement parent = null;
	protected Map attributes = new HashMap();
	protected List children = new ArrayList();
	/**
	 * A Boolean object: setting null makes write() throw a NullPointerException at booleanValue()
	 * whenever data is non-null.
	 */
	protected Boolean cdataContent = false;
	
	public XMLElement(String name) {
		this(name, null);
	}

	public XMLElement(String name, String data) {
		this.name = name;
		this.data = data;
	}

	/**
	 * Returns null unchanged. The key held in amp is replaced before the loop, so text inserted by
	 * the other replacements never passes through that pattern.
	 */
	public static String escapeXML(String text) {
		
		boolean flag = KeyValueMap.flowFlag;
		if (text == null) {
			return text;
		}
		Set keys = ESCAPE.keySet();
		String amp;
		// this key is replaced first, so the loop skips it
		text = ((Pattern) ESCAPE_PATTERN.get(amp = "")).matcher(text).replaceAll((String) ESCAPE.get(amp));
		// The loop skips amp with == rather than equals; this works because the key and amp are
		// the same interned literal.
		Iterator iterator = keys.iterator();
		if (iterator.hasNext()) {
		do {
			String key = (String) iterator.next();
			if (key == amp && !flag) {
				continue;
			}

			text = ((Pattern) ESCAPE_PATTERN.get(key)).matcher(text).replaceAll((String) ESCAPE.get(key));
		} while (!flag && iterator.hasNext());
		}

		return text;
	}

	/**
	 * No null check, so null text fails inside Pattern.matcher. Replacement order follows HashMap
	 * iteration, which is unspecified.
	 */
	public static String unescapeXML(String text) {
		boolean flag = KeyValueMap.flowFlag;
		Set keys = UNESCAPE.keySet();
		Iterator iterator = keys.iterator();
		if (iterator.hasNext()) {
		do {
			String key = (String) iterator.next();
			text = ((Pattern) UNESCAPE_PATTERN.get(key)).matcher(text).replaceAll((String) UNESCAPE.get(key));
		} while (!flag && iterator.hasNext());
		}

		return text;
	}

	/**
	 * A null value is treated as sQuote. When neither delimiter occurs, returns name,
	 * MARKUP_PARTS[4], value and a closing literal.
	 */
	public static String createAttributeString(String name, String value) {
		String sQuote = "";
		if (value == null) {
			value = sQuote;
		}

		int apos = value.indexOf("");
		int quote = value.indexOf("");
		if (apos == -1 && quote == -1) {
			return name + MARKUP_PARTS[4] + value + "";
		}

		String delim;
		// This branch needs both characters present with quote first. For example, quote 2 and
		// apos 5 take it, while quote 3 and apos -1 fall to else, because 3 < -1 is false.
		if (quote != -1 && quote < apos) {
			delim = "";
		}

		else {
			delim = "";
		}

		// Every occurrence of the chosen delimiter is replaced by its entity, using the
		// precompiled pattern.
		String escapedValue = (String) ESCAPE.get(delim);
		return ((Pattern) ESCAPE_PATTERN.get(delim)).matcher(value).replaceAll(escapedValue);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public XMLElement getParent() {
		return parent;
	}

	public void setParent(XMLElement parent) {
		this.parent = parent;
	}

	public String getAttribute(String name) {
		return (String) attributes.get(name);
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public Map getAttributes() {
		return attributes;
	}

	/**
	 * Stores the caller's map itself, so later changes made through either reference affect this
	 * element.
	 */
	public void setAttributes(Map attributes) {
		this.attributes = attributes;
	}

	/**
	 * List.remove uses equals, which XMLElement does not override here, so this matches by
	 * identity. Neither this nor addChild sets the child's parent.
	 */
	public Boolean removeChild(XMLElement child) {
		return children.remove(child);
	}

	public void addChild(XMLElement child) {
		children.add(child);
	}

	public XMLElement newChild(String name) {
		return newChild(name, null);
	}

	public XMLElement newChild(String name, String data) {
		XMLElement child = new XMLElement(name, data);
		addChild(child);
		return child;
	}

	public void addChildren(List children) {
		this.children.addAll(children);
	}

	public Boolean removeChildren(List children) {
		return this.children.removeAll(children);
	}

	public List getChildren() {
		return children;
	}

	public void setChildren(List children) {
		this.children = children;
	}

	public Boolean isCdataContent() {
		return cdataContent;
	}

	public void setCdataContent(Boolean cdataContent) {
		this.cdataContent = cdataContent;
	}

	/**
	 * Builds the attribute text, then each child's write() output, then the data. Data is either
	 * wrapped in MARKUP_PARTS[1] and MARKUP_PARTS[0] when cdataContent is true, or escaped.
	 * Attribute order follows HashMap iteration.
	 */
	public String write() {
		boolean flag = KeyValueMap.flowFlag;
		StringBuffer attStrBuffer = new StringBuffer();
		Iterator i = attributes.keySet().iterator();
		String key;
		if (i.hasNext()) {
			do {
				key = (String) i.next();
				attStrBuffer.append(" ").append(createAttributeString(key, (String) attributes.get(key)));
			} while (!flag && i.hasNext());
		}

		StringBuffer cdStrBuffer = new StringBuffer();
		i = children.iterator();
		if (i.hasNext()) {
			do {
				cdStrBuffer.append(((XMLElement) i.next()).write());
			} while (!flag && i.hasNext());
		}

		String text = null;
		if (data != null) {
			text = cdataContent.booleanValue() ? (MARKUP_PARTS[1] + data + MARKUP_PARTS[0]) : escapeXML(data);
		}

		StringBuffer buff = new StringBuffer();
		writeTag: {
			// With no text and no children, the short form ending in MARKUP_PARTS[3] is written.
			// The break skips the full form only while flag is false.
			if (text == null && cdStrBuffer.toString().equals("")) {
				buff.append("").append(name).append(attStrBuffer).append(MARKUP_PARTS[3]);
				if (!flag) {
					break writeTag;
				}
			}

			// Full form: open tag, then escaped or wrapped data, then children, then
			// MARKUP_PARTS[2] with the name.
			buff.append("").append(name).append(attStrBuffer).append("");
			if (text != null) {
				buff.append(text);
			}

			buff.append(cdStrBuffer);
			buff.append(MARKUP_PARTS[2]).append(name).append("");
		}
		String s = buff.toString();
		// Inverts the shared flag read by every escape and write loop, affecting the next call.
		if(BaseScreen.instanceCount != 0) {
			KeyValueMap.flowFlag = !flag;
		}
		return s;
	}

	/**
	 * Filled once in the static block; write() uses indexes 0 to 3 and createAttributeString uses
	 * index 4.
	 */
	private static final String MARKUP_PARTS[];

	static {
		LT_ENTITY = decode("");
		QUOTE_ENTITY = decode("");
		GT_ENTITY = decode("");
		APOS_ENTITY = decode("");
		AMP_ENTITY = decode("");
		String parts[] = new String[5];
		parts[0] = decode("");
		parts[1] = decode("");
		parts[2] = decode("");
		parts[3] = decode("");
		parts[4] = decode("");
		MARKUP_PARTS = parts;
		ESCAPE = new HashMap();
		UNESCAPE = new HashMap();
		ESCAPE_PATTERN = new HashMap();
		UNESCAPE_PATTERN = new HashMap();
		ESCAPE.put("", APOS_ENTITY);
		ESCAPE.put("", QUOTE_ENTITY);
		ESCAPE.put("", GT_ENTITY);
		ESCAPE.put("", LT_ENTITY);
		ESCAPE.put("", AMP_ENTITY);
		String key;
		// A single pass compiles each key as a regex and records the reverse entity-to-key mapping
		// with its own pattern.
		for (Iterator iterator = ESCAPE.keySet().iterator(); iterator.hasNext();) {
			key = (String) iterator.next();
			ESCAPE_PATTERN.put(key, Pattern.compile(key));
			UNESCAPE.put(ESCAPE.get(key), key);
			UNESCAPE_PATTERN.put(ESCAPE.get(key), Pattern.compile((String) ESCAPE.get(key)));
		}
		// Wrapping happens only after filling, because the loop above still writes into the raw
		// maps.
		ESCAPE = Collections.unmodifiableMap(ESCAPE);
		UNESCAPE = Collections.unmodifiableMap(UNESCAPE);
		ESCAPE_PATTERN = Collections.unmodifiableMap(ESCAPE_PATTERN);
		UNESCAPE_PATTERN = Collections.unmodifiableMap(UNESCAPE_PATTERN);
	}

	// reverses the XOR encoding of the string constants
	private static String decode(String s) {
		// Each char is combined with a key picked by its position modulo 5, and the result is
		// interned.
		char chars[] = s.toCharArray();
		for (int j = 0; j < chars.length; j++) {
			int key;
			switch (j % 5) {
			case 0:
				key = 39;
				break;
			case 1:
				key = 98;
				break;
			case 2:
				key = 8;
				break;
			case 3:
				key = 86;
				break;
			default:
				key = 103;
				break;
			}
			chars[j] = (char) (chars[j] ^ key);
		}
		return new String(chars).intern();
	}

}
