package com.dalralin.backup.server.om.install.io;

/**
 * An neutered version of a ClassCastException used for compatibility reasons.
 * Do not use this class for new code. 
 */
@Deprecated
public class BastardClassCastExceptionFromHell extends ClassCastException {
	static final long serialVersionUID = 1L;

	protected Object offendingObject;
	protected Class<?> expectedClass;

	private BastardClassCastExceptionFromHell() {
	}

	private BastardClassCastExceptionFromHell(String msg) {
		super(msg);
	}

	/**
	 * Either argument may be null; the getters then return null.
	 */
	public BastardClassCastExceptionFromHell(String msg, Object offendingObject, Class<?> expectedClass) {
		this(msg);
		this.offendingObject = offendingObject;
		this.expectedClass = expectedClass;
	}
	
	public Object getOffendingObject() {
		return offendingObject;
	}

	public Class<?> getExpectedClass() {
		return expectedClass;
	}

}
