// Stand-in for LocalizedException of the i18n logging library mazz.i18n, which no registry serves:
// keeps a message key and its arguments and gives the message looked up and formatted by Msg.
package mazz.i18n.exception;

import java.io.PrintWriter;
import java.io.StringWriter;

import mazz.i18n.Msg;

public class LocalizedException extends Exception {
	private static final long serialVersionUID = 1L;

	private Msg.BundleBaseName bundleBaseName;
	private String key;
	private Object[] args = new Object[0];

	public LocalizedException() {
	}

	public LocalizedException(Throwable cause) {
		super(cause);
	}

	public LocalizedException(Msg.BundleBaseName bundleBaseName, String key, Object... args) {
		this.bundleBaseName = bundleBaseName;
		this.key = key;
		this.args = args;
	}

	public LocalizedException(Throwable cause, Msg.BundleBaseName bundleBaseName, String key, Object... args) {
		super(cause);
		this.bundleBaseName = bundleBaseName;
		this.key = key;
		this.args = args;
	}

	/**
	 * Without a key, the message of the cause (or none), as for any exception.
	 */
	@Override
	public String getMessage() {
		return (key == null) ? super.getMessage() : Msg.createMsg(bundleBaseName, null, key, args).toString();
	}

	public String getStackTraceString() {
		StringWriter trace = new StringWriter();
		printStackTrace(new PrintWriter(trace));
		return trace.toString();
	}
}
