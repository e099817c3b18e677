/*
 * Base for report web handlers: it holds the user and host a handler acts for, and turns a TreeKey
 * into a request string and back, so that a link made by buildRequest can be read by parseRequest.
 */
package com.dalralin.backup.server.web.report;

import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.User;
import com.dalralin.backup.server.web.report.TreeKey;
import com.dalralin.backup.server.web.report.WebHandler;
import com.dalralin.util.web.WebException;

import org.apache.log4j.Logger;

public abstract class BaseWebHandler implements WebHandler {
	private static Logger logger = Logger.getLogger(BaseWebHandler.class.getName());
	protected User user;
	protected Host host;
	public static boolean debugEnabled;

	public BaseWebHandler(User u, Host h) {
		user = u;
		host = h;

	}

	/**
	 * Copies the five values into a new TreeKey and returns that key's request-string form.
	 */
	public static String buildRequest(Long logPoint, String uuid, Long aSetId, Long aIncrementalVersion,
			Long encId) {
		TreeKey treeKey = new TreeKey();
		treeKey.setLogPoint(logPoint);
		treeKey.setPeerUUID(uuid);
		treeKey.setSetId(aSetId);
		treeKey.setIncrementalVersion(aIncrementalVersion);
		treeKey.setEncFileId(encId);
		return treeKey.toRequestString();
	}

	public static TreeKey parseRequest(String requestString) throws WebException {
		return TreeKey.parse(requestString);
	}

}
