/*
 * Base for web screens that ties the web framework's callback to a request. handle passes the
 * event, cast to WebRequest, to the subclass's process. init binds the request, turns away a
 * missing user or a CP user the screen doesn't allow, copies errors, parameters, session params
 * and context, then runs initContext. checkErrors and checkTransId throw when the request shows
 * errors or a bad transaction id. recycle nulls every per-request field.
 */
package com.dalralin.backup.server.web.screen;

import com.dalralin.backup.server.om.User;
import com.dalralin.backup.server.web.RequestHandler;
import com.dalralin.backup.server.web.WebRequest;
import com.dalralin.backup.server.web.support.ScreenHandler;
import com.dalralin.util.DateFormats;
import com.dalralin.util.web.InvalidTransIDException;
import com.dalralin.util.web.InvalidUserException;
import com.dalralin.util.web.WebCallback;
import com.dalralin.util.web.WebDisplayErrorException;
import com.dalralin.util.web.WebEvent;
import com.dalralin.util.web.WebException;
import com.dalralin.util.web.util.Errortable;
import com.dalralin.util.web.util.Parameters;
import com.dalralin.util.web.util.Transaction;

import org.apache.commons.lang.time.FastDateFormat;
import org.apache.log4j.Logger;
import org.apache.velocity.context.Context;

/**
 * 
 * Base class for screens
 * 
 */
public abstract class BaseScreen extends WebCallback implements ScreenHandler, RequestHandler {
	/**
	 * Logger for log output
	 */
	private static final Logger log = Logger.getLogger(BaseScreen.class.getName());

	protected String token = null;

	protected Parameters parameters = null;

	protected Errortable errors = null;

	protected Parameters sessionParams = null;

	protected User currentUser = null;

	protected Context context = null;

	protected WebRequest request = null;

	protected String label = null;

	protected FastDateFormat dateFormat = null;

	protected Transaction transaction = null;

	/**
	 * Static and public, so one value is shared by every screen instance and any class can change
	 * it.
	 */
	public static boolean debugFlag = false;

	/**
	 * Seven strings filled at class load: 0 and 1 are user-rejection messages, 2 the date format
	 * context key, 3 and 4 the transaction log and exception texts, 6 and 5 wrap the error table
	 * in the debug log.
	 */
	private static final String[] strings;

	/* strings are kept XOR-encoded and decoded on class load */
	static {
		String[] b0 = new String[7];
		b0[0] = decode("");
		b0[1] = decode("");
		b0[2] = decode("");
		b0[3] = decode("");
		b0[4] = decode("");
		b0[5] = decode("");
		b0[6] = decode("");

		strings = b0;
	}

	/**
	 * Same XOR-by-position scheme as in BackupScreen but with its own five keys, chosen by index
	 * modulo 5.
	 */
	private static String decode(String encoded) {
		char[] array = encoded.toCharArray();
		for (int i = 0; i < array.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 77;
				break;
			case 1:
				key = 61;
				break;
			case 2:
				key = 112;
				break;
			case 3:
				key = 33;
				break;
			default:
				key = 47;
				break;
			}
			array[i] = (char) (array[i] ^ key);
		}
		return new String(array).intern();
	}

	/** {@inheritDoc} 
	 * @throws Exception */
	@Override
	public void recycle() throws Exception {
		// Every instance field goes back to null, so a recycled screen must be re-initialised
		// through init before use.
		token = null;

		parameters = null;

		sessionParams = null;

		errors = null;
		currentUser = null;
		context = null;
		request = null;
		dateFormat = null;
		label = null;
		transaction = null;

	}

	/** Binds the request and loads the user, errors, parameters and context from it.
	 * @throws InvalidUserException 
	 * @throws WebException */
	protected void init(WebRequest req) throws WebException, InvalidUserException {
		// The request is bound before the user checks, so it stays set even when
		// InvalidUserException is thrown.
		request = req;
		/* get params, errors from web request */
		currentUser = request.getUser();
		// A null user is rejected first; a CP user is then rejected unless a subclass overrides
		// allowsCpUser to return true.
		if (currentUser == null) {
			throw new InvalidUserException(strings[0]);
		}
		else if ((currentUser.isCPUser()) && (!this.allowsCpUser())) {
			throw new InvalidUserException(strings[1]);
		}

		errors = request.getErrors();
		parameters = request.getParameters();

		// Session params come from the user the request reports, fetched again rather than from
		// currentUser.
		sessionParams = request.getUser().getSessionParams();

		context = request.getContext();

		// Runs last because initContext writes into context; overrides should call super to keep
		// the date format.
		this.initContext();
	}

	/**
	 * 
	 * <p>
	 * Calls process(req) with the event as the request
	 * 
	 */
	@Override
	public void handle(WebEvent event) throws WebException, InvalidUserException {
		// The event must be a WebRequest, otherwise the cast throws ClassCastException.
		this.process((WebRequest) event);
	}

	/**
	 * 
	 * All classes derived from this class will need to implement this method
	 * 
	 * @param req
	 * @throws InvalidUserException 
	 * @throws WebException 
	 * 
	 */
	public abstract void process(WebRequest req) throws WebException, InvalidUserException;

	@Override
	public void checkErrors() throws WebDisplayErrorException {
		// errors is set only by init, so calling this before init throws NullPointerException.
		if (errors.size() > 0) {
			if (log.isDebugEnabled()) {
				log.debug(strings[6] + errors.toString() + strings[5]);
			}

			throw new WebDisplayErrorException(errors.toString());
		}
	}

	/**
	 * Utility method for page transaction checking
	 * 
	 * @throws InvalidTransIDException
	 * 
	 */
	public void checkTransId() throws InvalidTransIDException {
		// Needs request bound by init; the exception text is fixed and does not name the bad id.
		if (!request.hasValidTransId()) {
			if (log.isDebugEnabled()) {
				log.debug(strings[3]);
			}

			throw new InvalidTransIDException(strings[4]);
		}
	}

	/**
	 * Utility method to return safe message
	 */
	protected String messageOf(Throwable e) {
		String s = e.getMessage();
		if (s == null) {
			s = "";
		}
		return s;
	}

	protected void putDateFormat() {
		// The local variable shadows the dateFormat field, so the field stays null and templates
		// see the format only through the context.
		FastDateFormat dateFormat = DateFormats.getDateFormat();
		context.put(strings[2], dateFormat);
	}

	protected void initContext() {
		this.putDateFormat();
	}

	/**
	 * Default false, so CP users are turned away unless a subclass opts in.
	 */
	protected boolean allowsCpUser() {
		return false;
	}
}
