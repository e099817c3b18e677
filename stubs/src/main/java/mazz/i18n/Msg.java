// Stand-in for Msg of the i18n logging library mazz.i18n, which no registry serves: a message key
// looked up in a resource bundle and formatted with its arguments.
package mazz.i18n;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Msg {
	public static class BundleBaseName implements Serializable {
		private static final long serialVersionUID = 1L;

		private final String name;

		public BundleBaseName(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	private static volatile BundleBaseName bundleBaseNameDefault = new BundleBaseName("messages");

	private final BundleBaseName bundleBaseName;
	private final Locale locale;
	private final String key;
	private final Object[] args;

	private Msg(BundleBaseName bundleBaseName, Locale locale, String key, Object[] args) {
		this.bundleBaseName = bundleBaseName;
		this.locale = locale;
		this.key = key;
		this.args = (args == null) ? new Object[0] : args;
	}

	public static void setBundleBaseNameDefault(BundleBaseName bundleBaseName) {
		bundleBaseNameDefault = bundleBaseName;
	}

	public static Msg createMsg(String key, Object... args) {
		return new Msg(null, null, key, args);
	}

	public static Msg createMsg(Locale locale, String key, Object... args) {
		return new Msg(null, locale, key, args);
	}

	/**
	 * A null bundle base name stands for the default one, a null locale for the JVM's.
	 */
	public static Msg createMsg(BundleBaseName bundleBaseName, Locale locale, String key, Object... args) {
		return new Msg(bundleBaseName, locale, key, args);
	}

	/**
	 * The message of the key in the bundle, formatted with the arguments when there are any (so a
	 * message without arguments keeps its quotes as written). Without such a bundle or key, the key
	 * and the arguments stand for the message.
	 */
	@Override
	public String toString() {
		BundleBaseName baseName = (bundleBaseName != null) ? bundleBaseName : bundleBaseNameDefault;
		Locale loc = (locale != null) ? locale : Locale.getDefault();
		String pattern = null;
		if (key != null) {
			try {
				pattern = ResourceBundle.getBundle(baseName.toString(), loc, Msg.class.getClassLoader()).getString(key);
			} catch (MissingResourceException e) {
				// no bundle or no key: the key stands for the message
			}
		}
		if (pattern == null) {
			return (args.length == 0) ? String.valueOf(key) : key + " " + Arrays.toString(args);
		}
		return (args.length == 0) ? pattern : new MessageFormat(pattern, loc).format(args);
	}
}
