/*
 * Reads Java-serialized data written by older versions by first copying the whole input into
 * memory and then parsing that copy with a private ObjectInputStream subclass. Because the parent
 * is built with its no-argument constructor, every readObject goes to readObjectOverride, which
 * reads from the TrackingInputStream held in current. That inner stream records the last object of
 * each class it resolves, so when a field assignment fails, the strict path can hand over the
 * offending object. The lenient path instead re-parses the bytes from the start each time, turning
 * every mismatched class into null until a read succeeds.
 */
package com.dalralin.backup.server.om.install.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An ObjectInputStream for data written by older versions, whose fields may hold objects of
 * classes that the fields no longer accept (such as a User entity where a User pojo or an id is
 * now declared). readObject() reports such a field as BastardClassCastExceptionFromHell, carrying
 * the offending object and the expected class. readObject(true) reads the same data again and
 * leaves every such field empty (null), so the caller can fill it in from the offending object.
 * Used by the upgrades only. Do not use this class for new code.
 */
@Deprecated
public class BastardObjectInputStreamFromHell extends ObjectInputStream {

	/**
	 * The text of the ClassCastException that ObjectInputStream throws when a field value has the
	 * wrong type.
	 */
	private static final Pattern FIELD_MISMATCH = Pattern.compile(
			"cannot assign instance of (\\S+) to field (\\S+) of type (\\S+) in instance of (\\S+)");

	/**
	 * The entire input, buffered once in the constructor. The strict stream and every lenient
	 * attempt parse from its first byte, so the source stream is read only once.
	 */
	private final byte[] data;
	/**
	 * The strict stream is created on the first readObject and then kept, so successive readObject
	 * calls continue through the data in order. Lenient reads never touch it.
	 */
	private TrackingInputStream current;

	public BastardObjectInputStreamFromHell(InputStream in) throws IOException {
		// The no-argument super constructor puts ObjectInputStream in override mode. The parent
		// then reads no stream of its own. The given stream is read to its end here and is not
		// closed by this class.
		super();
		this.data = readFully(in);
	}

	/**
	 * Reads the next object; a field holding an object of a class it does not accept gives
	 * BastardClassCastExceptionFromHell.
	 */
	@Override
	protected Object readObjectOverride() throws IOException, ClassNotFoundException {
		if (current == null) {
			// Strict reads drop nothing, so the empty set leaves every value as it was read.
			current = new TrackingInputStream(data, new HashSet<String>());
		}
		try {
			return current.readObject();
		} catch (ClassCastException e) {
			// translate reads current, whose record still holds the object read just before the
			// failed assignment.
			throw translate(e, current);
		}
	}

	/**
	 * With lenient true, reads the first object of the data, leaving empty every field that holds
	 * an object of a class it does not accept. With lenient false, the same as readObject().
	 */
	public Object readObject(boolean lenient) throws IOException, ClassNotFoundException {
		if (!lenient) {
			return readObject();
		}
		// Shared by all attempts, so classes dropped earlier stay dropped when each new attempt
		// re-parses from the start.
		Set<String> dropped = new HashSet<String>();
		// Example: the first attempt fails assigning an instance of class A, so A joins dropped,
		// and the second attempt reads every A as null. If A is reported again, add returns false
		// and the exception is rethrown. The loop therefore ends after at most one retry per
		// distinct class.
		while (true) {
			// Each attempt starts at the first byte of data. A lenient read therefore always
			// returns the first object, regardless of what readObject has already consumed.
			TrackingInputStream attempt = new TrackingInputStream(data, dropped);
			try {
				return attempt.readObject();
			} catch (ClassCastException e) {
				// String.valueOf turns a null message into the text "null", which the pattern
				// cannot match, so such an exception is rethrown instead of failing here.
				Matcher m = FIELD_MISMATCH.matcher(String.valueOf(e.getMessage()));
				// Each retry drops one more class; a mismatch that dropping cannot cure is passed on.
				if (!m.find() || !dropped.add(m.group(1))) {
					throw e;
				}
			} finally {
				// Closes every attempt, both the failed ones before the next is built and the
				// successful one after its object is returned.
				attempt.close();
			}
		}
	}

	@Override
	public void close() throws IOException {
		// Only the strict stream is held open; lenient attempts close themselves, and the buffered
		// array needs no closing.
		if (current != null) {
			current.close();
		}
	}

	/**
	 * Turns a field-mismatch ClassCastException into BastardClassCastExceptionFromHell, keeping
	 * the original as its cause. Any other ClassCastException is returned unchanged.
	 */
	private static ClassCastException translate(ClassCastException e, TrackingInputStream in) {
		Matcher m = FIELD_MISMATCH.matcher(String.valueOf(e.getMessage()));
		if (!m.find()) {
			return e;
		}
		Class<?> expected;
		try {
			// group(3) is the field's declared type. It is loaded without initialisation through
			// this class's loader. If it cannot be found, the expected class is passed as null
			// instead of the translation failing.
			expected = Class.forName(m.group(3), false, BastardObjectInputStreamFromHell.class.getClassLoader());
		} catch (ClassNotFoundException cnfe) {
			expected = null;
		}
		// group(1) is the class of the value being assigned, and its last resolved instance is
		// taken as the offending object. That is null if resolveObject never saw an instance of
		// that class.
		BastardClassCastExceptionFromHell translated = new BastardClassCastExceptionFromHell(e.getMessage(), in.lastOfClass(m.group(1)), expected);
		translated.initCause(e);
		return translated;
	}

	/**
	 * Copies the stream into memory in 8192-byte chunks until read returns -1. An empty stream
	 * gives an empty array, and building a TrackingInputStream over it then fails, since
	 * ObjectInputStream reads the stream header at construction.
	 */
	private static byte[] readFully(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * Remembers the last object read of each class (field values are read just before they are
	 * assigned, so at a failed assignment it is the offending one), and reads objects of the
	 * dropped classes as null.
	 */
	private static class TrackingInputStream extends ObjectInputStream {
		private final Set<String> dropped;
		/**
		 * Maps each class name to the most recent instance resolved; a later object of the same
		 * class replaces the earlier one.
		 */
		private final Map<String, Object> lastByClass = new HashMap<String, Object>();

		TrackingInputStream(byte[] data, Set<String> dropped) throws IOException {
			super(new ByteArrayInputStream(data));
			this.dropped = dropped;
			// Without this call ObjectInputStream never calls resolveObject.
			enableResolveObject(true);
		}

		@Override
		protected Object resolveObject(Object obj) {
			if (obj == null) {
				return null;
			}
			// Matches on the exact runtime class name, so an instance of a subclass of a dropped
			// class is still kept.
			String className = obj.getClass().getName();
			if (dropped.contains(className)) {
				// Returning null leaves the receiving field empty. Dropped objects are also never
				// recorded in lastByClass.
				return null;
			}
			lastByClass.put(className, obj);
			return obj;
		}

		Object lastOfClass(String className) {
			return lastByClass.get(className);
		}
	}
}
