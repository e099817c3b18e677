/*
 * Base class for the server's web screens: execute casts the incoming WebContext to a
 * ScreenContext and passes it to handleRequest, which each subclass implements. initialize sets up
 * the request state: it stores the context, rejects a request with no user, and rejects a CP user
 * unless the screen allows one. It then copies errors, parameters, session parameters and the
 * template context, and puts the user and helper objects into that template context. Apart from
 * taskRunStateUtil, the fields stay null until initialize runs, and recycle sets the request-bound
 * ones back to null.
 */
package com.dalralin.backup.server.web.screens.base;

import com.dalralin.backup.server.keycheck.client.KeyCheckClientFactory;
import com.dalralin.backup.server.om.User;
import com.dalralin.backup.server.web.ScreenContext;
import com.dalralin.backup.server.web.ServerScreen;
import com.dalralin.backup.server.web.option.UIInputOptionUtil;
import com.dalralin.backup.server.web.pagedata.PageHandler;
import com.dalralin.backup.server.web.screens.toolbars.ToolBarFactory;
import com.dalralin.backup.server.web.util.TaskRunRunStateUtil;
import com.dalralin.util.DateFormats;
import com.dalralin.util.key.KeyException;
import com.dalralin.util.web.InvalidUserException;
import com.dalralin.util.web.WebContext;
import com.dalralin.util.web.WebDisplayErrorException;
import com.dalralin.util.web.WebException;
import com.dalralin.util.web.WebScreen;
import com.dalralin.util.web.util.Errortable;
import com.dalralin.util.web.util.Parameters;

import org.apache.commons.lang.time.FastDateFormat;
import org.apache.log4j.Logger;
import org.apache.velocity.context.Context;

public abstract class AbstractScreen extends WebScreen implements PageHandler, ServerScreen {
	private static Logger logger = Logger.getLogger(AbstractScreen.class.getName());

	/**
	 * Message and template-key strings for this class, decoded once when the class loads.
	 */
	private static final String[] strings;

	static {
		// strings are stored XOR-encoded and decoded once at class load
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	/**
	 * Same scheme as the item screen's decoder, with its own five keys chosen by character index
	 * modulo 5; length is kept and the result is interned.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 110;
				break;
			case 1:
				key = 105;
				break;
			case 2:
				key = 74;
				break;
			case 3:
				key = 32;
				break;
			default:
				key = 13;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	protected String requestPath = null;
	protected Parameters requestParameters = null;
	protected Errortable errors = null;
	protected Parameters sessionParams = null;
	protected User user = null;
	protected Context velocityContext = null;
	protected ScreenContext pageContext = null;

	protected FastDateFormat dateFormat = null;
	protected FastDateFormat dateTimeFormat = null;

	protected ToolBarFactory toolBarFactory = null;
	protected UIInputOptionUtil inputOptionUtil = null;
	/**
	 * Created with the instance and not cleared by recycle, so one helper serves every request
	 * this instance handles.
	 */
	protected TaskRunRunStateUtil taskRunStateUtil = new TaskRunRunStateUtil();

	public static int instanceCount = 0;

	public void recycle() throws Exception {
		requestPath = null;
		requestParameters = null;
		sessionParams = null;
		errors = null;
		user = null;
		velocityContext = null;
		pageContext = null;

		dateFormat = null;
		dateTimeFormat = null;

		toolBarFactory = null;
	}

	/**
	 * The user is checked before anything else is read, so a rejected request leaves errors,
	 * parameters and the template context unset. Session parameters come from the user taken from
	 * the context.
	 */
	protected void initialize(ScreenContext pageContext) throws WebException, InvalidUserException {
		this.pageContext = pageContext;

		this.user = pageContext.getUser();
		if (this.user == null) {
			throw new InvalidUserException(strings[2]);
		}

		// A CP user gets through only on screens that override isCpUserAllowed to return true.
		if ((this.user.isCPUser()) && (!isCpUserAllowed())) {
			throw new InvalidUserException(strings[3]);
		}

		this.errors = pageContext.getErrors();
		this.requestParameters = pageContext.getParameters();
		this.sessionParams = pageContext.getUser().getSessionParams();
		this.velocityContext = pageContext.getContext();

		this.velocityContext.put(strings[1], this.user);

		initServices();
	}

	public void execute(WebContext context) throws WebException, InvalidUserException {
		handleRequest((ScreenContext) context);
	}

	public abstract void handleRequest(ScreenContext context) throws WebException, InvalidUserException;

	/**
	 * Any collected error ends the request: the error table's text becomes the exception message,
	 * and at debug level the request parameters are logged with it.
	 */
	public void checkErrors() throws WebDisplayErrorException {
		if (this.errors.size() > 0) {
			if (logger.isDebugEnabled()) {
				logger.debug(
						strings[11] + this.errors.toString() + strings[9] + this.requestParameters.toString() + strings[10]);
			}
			throw new WebDisplayErrorException(this.errors.toString());
		}
	}

	/**
	 * Only the date format is put into the template context; the date-time format is kept as a
	 * field for the screen's own code.
	 */
	protected void initDateFormats() {
		this.dateFormat = DateFormats.getDateFormat();
		velocityContext.put(strings[7], this.dateFormat);
		this.dateTimeFormat = DateFormats.getDateTimeFormat();
	}

	protected void initToolBar() {
		this.toolBarFactory = new ToolBarFactory(this.user);
		velocityContext.put(strings[0], this.toolBarFactory);
	}

	protected void initInputOptions() {
		this.inputOptionUtil = new UIInputOptionUtil();
		velocityContext.put(strings[8], this.inputOptionUtil);
	}

	/**
	 * Order matters: initToolBar reads this.user, and all these steps write into the velocity
	 * context, so they need the state set by initialize. If the key check throws, the error is
	 * logged and the module flag is left out of the context instead of the request failing.
	 */
	protected void initServices() {
		initDateFormats();
		initToolBar();
		initInputOptions();
		this.velocityContext.put(strings[4], this.taskRunStateUtil);
		try {
			this.velocityContext.put(strings[5],
					new Boolean(KeyCheckClientFactory.getKeyCheckClient().isModuleEnabled(3974883049L)));
		} catch (KeyException e) {
			logger.error(strings[6], e);
		}
	}

	/**
	 * Default used by initialize to reject CP users.
	 */
	protected boolean isCpUserAllowed() {
		return false;
	}

	/**
	 * Returns an empty string instead of null so callers can append the message without a null
	 * check.
	 */
	protected String getErrorMessage(Throwable t) {
		String message = t.getMessage();
		if (message == null) {
			message = "";
		}
		return message;
	}

}
