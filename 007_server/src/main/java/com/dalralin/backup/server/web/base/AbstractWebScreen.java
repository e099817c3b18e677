/*
 * Base class for pooled web screens that binds each request's state to the screen and clears it
 * again. process casts the incoming WebEvent to a WebRequest and hands it to the subclass's
 * handleRequest. A subclass calls initialize before reading any request state: it checks the user,
 * copies the error table, parameters, session parameters and Velocity context into fields, then
 * runs setupContext. checkErrors and checkTransaction stop a handler with an exception, and
 * recycle sets every per-request field back to null so a reused instance starts empty.
 */
package com.dalralin.backup.server.web.base;

import com.dalralin.backup.server.om.User;
import com.dalralin.backup.server.web.support.ScreenHandler;
import com.dalralin.backup.server.web.ScreenRenderer;
import com.dalralin.backup.server.web.WebRequest;
import com.dalralin.util.DateFormats;
import com.dalralin.util.web.InvalidTransIDException;
import com.dalralin.util.web.InvalidUserException;
import com.dalralin.util.web.RecyclableScreen;
import com.dalralin.util.web.WebEvent;
import com.dalralin.util.web.WebDisplayErrorException;
import com.dalralin.util.web.WebException;
import com.dalralin.util.web.util.Errortable;
import com.dalralin.util.web.util.Parameters;
import com.dalralin.util.web.util.Transaction;

import org.apache.commons.lang.time.FastDateFormat;
import org.apache.log4j.Logger;
import org.apache.velocity.context.Context;

public abstract class AbstractWebScreen extends RecyclableScreen implements
		ScreenHandler, ScreenRenderer {
	private static Logger log = Logger.getLogger(AbstractWebScreen.class
			.getName());
	/**
	 * Per-request state, filled by initialize and set back to null by recycle.
	 */
	protected String pageTitle = null;
	protected Parameters requestParams = null;
	protected Errortable errors = null;
	protected Parameters sessionParams = null;
	protected User user = null;
	protected Context velocityContext = null;
	protected WebRequest request = null;
	protected String transactionId = null;
	protected FastDateFormat dateFormat = null;
	protected Transaction transaction = null;
	/**
	 * Static, so one value is shared by every screen; the BackupScreen constructor can flip it.
	 */
	static public boolean debugFlag = false;

	static private final String[] strings;

	static {
		String t = "";
		String[] temp = new String[7];
		char[] data;
		int limit;
		int offset;
		int key;
		// Starting at -1 sends the first pass to the default branch, which fills slot 0; each
		// later pass fills the next slot, and the pass that fills slot 6 leaves the loop.
		int flag = -1;
		while (true) {
			data = t.toCharArray();
			limit = data.length;
			offset = 0;
			// each character is XOR-ed with a key cycling over five values
			do {
				switch (offset % 5) {
				case 0: key = 30; break;
				case 1: key = 52; break;
				case 2: key = 20; break;
				case 3: key = 109; break;
				default: key = 106; break;
				}
				data[offset] = (char) (data[offset] ^ key);
				offset++;
			} while (limit > offset);
			String s = new String(data).intern();
			switch (flag) {
			case 0: temp[1] = s; flag = 1; t = ""; continue;
			case 1: temp[2] = s; flag = 2; t = ""; continue;
			case 2: temp[3] = s; flag = 3; t = ""; continue;
			case 3: temp[4] = s; flag = 4; t = ""; continue;
			case 4: temp[5] = s; flag = 5; t = ""; continue;
			case 5: temp[6] = s; break;
			default: temp[0] = s; flag = 0; t = ""; continue;
			}
			break;
		}
		// The array is published only after the loop has filled all seven slots.
		strings = temp;
	}

	@Override
	public void recycle() throws Exception {
		pageTitle = null;
		requestParams = null;
		sessionParams = null;
		errors = null;
		user = null;
		velocityContext = null;
		request = null;
		dateFormat = null;
		transactionId = null;
		transaction = null;
	}

	protected void initialize(WebRequest _request) throws WebException,
			InvalidUserException {

		// Stored first because the lookups below all read from this field.
		request = _request;

		user = request.getUser();
		// With no user the screen stops before errors, parameters or context are bound.
		if (user == null) {
			throw new InvalidUserException(strings[1]);
		}
		// A user for which isCPUser is true is refused unless a subclass overrides
		// isCpuUserAllowed to return true.
		if (user.isCPUser() && !isCpuUserAllowed()) {
			throw new InvalidUserException(strings[0]);
		}
		errors = request.getErrors();
		requestParams = request.getParameters();
		sessionParams = request.getUser().getSessionParams();
		velocityContext = request.getContext();
		// Runs last because setupContext writes into velocityContext, which is only set on the
		// line above.
		setupContext();
	}

	@Override
	public void process(WebEvent event) throws WebException,
			InvalidUserException {
		// An event that is not a WebRequest fails this cast with a ClassCastException.
		handleRequest((WebRequest) event);
	}

	abstract public void handleRequest(WebRequest request) throws WebException,
			InvalidUserException;

	@Override
	public void checkErrors() throws WebDisplayErrorException {
		// Needs initialize to have run first, since errors is null on a fresh or recycled screen.
		if (errors.size() > 0) {
			if (log.isDebugEnabled()) {
				log.debug(strings[2] + errors.toString() + strings[3]);
			}
			throw new WebDisplayErrorException(errors.toString());
		}
	}

	public void checkTransaction() throws InvalidTransIDException {
		// Validation is left to the request; this method only turns a failed check into
		// InvalidTransIDException.
		if (!request.isValidTransId()) {
			if (log.isDebugEnabled()) {
				log.debug(strings[5]);
			}
			throw new InvalidTransIDException(strings[6]);
		}
	}

	protected String getErrorMessage(Throwable t) {
		String msg = t.getMessage();
		// A null message becomes the empty string, so callers always get a non-null value.
		if (msg == null) {
			msg = "";
		}
		return msg;
	}

	protected void putDateFormat() {
		FastDateFormat dateFormat = DateFormats.getDateFormat();
		// The format goes into the context under the key strings[4]; the dateFormat field is not
		// set here.
		velocityContext.put(strings[4], dateFormat);
	}

	protected void setupContext() {
		// Subclasses can override this to add context entries, and calling super keeps the date
		// format in place.
		putDateFormat();
	}

	protected boolean isCpuUserAllowed() {
		return false;
	}
}
