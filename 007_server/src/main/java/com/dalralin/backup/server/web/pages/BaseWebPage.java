/*
 * Base for pages that handle one ScreenContext request per use. handle casts the incoming context
 * and passes it to the subclass's execute. execute must call initRequest before it touches the
 * cached fields. initRequest rejects a missing user, and rejects CP users unless allowsCpUser is
 * overridden. It then caches the error table, parameters, session parameters and Velocity context,
 * and runs setupPage. checkErrors and checkTransId turn a non-empty error table or an invalid
 * transaction id into exceptions, and recycle clears the cached state so nothing carries into the
 * next use.
 */
package com.dalralin.backup.server.web.pages;

import com.dalralin.backup.server.om.User;
import com.dalralin.backup.server.web.data.PageHandler;
import com.dalralin.backup.server.web.ScreenHandler;
import com.dalralin.backup.server.web.ScreenContext;
import com.dalralin.util.DateFormats;
import com.dalralin.util.web.InvalidTransIDException;
import com.dalralin.util.web.InvalidUserException;
import com.dalralin.util.web.BaseHandler;
import com.dalralin.util.web.RequestContext;
import com.dalralin.util.web.WebDisplayErrorException;
import com.dalralin.util.web.WebException;
import com.dalralin.util.web.util.Errortable;
import com.dalralin.util.web.util.Parameters;
import com.dalralin.util.web.util.Transaction;

import org.apache.commons.lang.time.FastDateFormat;
import org.apache.log4j.Logger;
import org.apache.velocity.context.Context;

public abstract class BaseWebPage extends BaseHandler implements PageHandler, ScreenHandler {
	private static Logger log;
	protected String pageId = null;

	protected Parameters requestParams = null;

	protected Errortable errors = null;

	protected Parameters sessionParams = null;

	protected User user = null;

	protected Context velocityContext = null;

	protected ScreenContext request = null;
	protected String timeZone = null;

	protected FastDateFormat dateFormat = null;

	protected Transaction transaction = null;

	public BaseWebPage() {

	}

	/**
	 * Messages and the Velocity key used by this class, read by index: 0 is the date format key, 1
	 * and 2 wrap the debug text in checkErrors, 3 and 4 are the user rejection messages, and 5 and
	 * 6 are the transaction id messages.
	 */
	private static final String[] strings;
	public static boolean reentryFlag;
	static {
		// every literal is decoded by XOR with a rolling five-value mask
		String[] encoded = { "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int c = 0; c < chars.length; c++) {
				int t;
				switch (c % 5) {
				case 0:
					t = 86;
					break;
				case 1:
					t = 79;
					break;
				case 2:
					t = 30;
					break;
				case 3:
					t = 100;
					break;
				default:
					t = 126;
				}
				chars[c] = ((char) (chars[c] ^ t));
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;

		log = Logger.getLogger(BaseWebPage.class.getName());
	}

	@Override
	public void recycle() throws Exception {
		pageId = null;
		requestParams = null;
		sessionParams = null;
		errors = null;
		user = null;
		velocityContext = null;
		request = null;
		dateFormat = null;
		timeZone = null;
		transaction = null;
	}

	protected void initRequest(ScreenContext pcontext) throws WebException,
			InvalidUserException {
		request = pcontext;
		user = request.getUser();
		// A request without a user is rejected before any other field is filled, so errors and the
		// other caches stay null on this path.
		if (user == null) {
			throw new InvalidUserException(strings[4]);
		}
		// CP users are turned away unless a subclass overrides allowsCpUser to return true.
		if ((user.isCPUser()) && (!allowsCpUser())) {
			throw new InvalidUserException(strings[3]);
		}
		errors = request.getErrors();
		requestParams = request.getParameters();
		// Session parameters come from the user object rather than from the request.
		sessionParams = request.getUser().getSessionParams();
		velocityContext = request.getContext();
		// setupPage runs last because putDateFormat writes into velocityContext, which is still
		// null until the line above sets it.
		setupPage();
	}

	@Override
	public void handle(RequestContext context) throws WebException, InvalidUserException {
		// A RequestContext that is not a ScreenContext fails here with a ClassCastException.
		execute((ScreenContext) context);
	}

	public abstract void execute(ScreenContext context)
			throws WebException, InvalidUserException;

	@Override
	public void checkErrors() throws WebDisplayErrorException {
		// Relies on initRequest having set errors; an empty table returns normally, and a
		// non-empty one is thrown with the table's text.
		if (errors.size() > 0) {
			if (log.isDebugEnabled()) {
				log.debug(strings[1] + errors.toString()
						+ strings[2]);
			}
			throw new WebDisplayErrorException(
					errors.toString());
		}
	}

	public void checkTransId() throws InvalidTransIDException {
		if (!request.hasValidTransId()) {
			if (log.isDebugEnabled()) {
				log.debug(strings[5]);
			}
			throw new InvalidTransIDException(strings[6]);
		}
	}

	/**
	 * Returns the throwable's message, or an empty string when it has none, so callers can
	 * concatenate it without a null check.
	 */
	protected String getErrorMessage(Throwable t) {
		String errMsg;
		if ((errMsg = t.getMessage()) == null)
			errMsg = "";
		return errMsg;
	}

	protected void putDateFormat() {
		// The format is only put into the Velocity context; this local name hides the dateFormat
		// field, which stays unchanged.
		FastDateFormat dateFormat = DateFormats.getDateFormat();
		velocityContext.put(strings[0],
				dateFormat);
	}

	protected void setupPage() {
		putDateFormat();
	}

	protected boolean allowsCpUser() {
		return false;
	}

}
