/*
 * Builds one-line activity messages from a source, an activity type and a subject, and sends each
 * to one info-level logger under the "Labels.UI.log-activity" message key. Every public overload
 * starts with "source; type ". It then appends either the subject's text, or the class's simple
 * name followed by a localized id label with the UUID, by free text, or by both. A shared instance
 * is created on the first getInstance call and reused afterwards.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.backup.server.om.uuid.UUID;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

public class LoggingFacade {

	protected static LoggingFacade instance;

	public static LoggingFacade getInstance() {
		if (instance == null) {
			instance = new LoggingFacade();
		}
		return instance;
	}

	protected final Logger logger = LoggerFactory.getLogger(LoggingFacade.class);

	private void log(String msg) {
		logger.info("Labels.UI.log-activity", new Object[] { msg });
	}

	public void log(ActivitySource src, ActivityType type, Object subject) {

		StringBuilder sb = new StringBuilder(src.toString());
		sb.append("; ");
		sb.append(type);
		sb.append(" ");

		// A null subject leaves the message ending in "source; type ".
		if (subject != null) {

			sb.append(subject.toString());

		}

		log(sb.toString());

	}

	public void log(ActivitySource src, ActivityType type, Class<?> cls, UUID id) {
		StringBuilder sb = new StringBuilder(src.toString());
		sb.append("; ");
		sb.append(type);
		sb.append(" ");
		sb.append(cls.getSimpleName());
		sb.append(" [");
		sb.append(I18NUtil.getLocalizedMessage("Labels.UI.id"));
		sb.append(":");
		// id must not be null, because its toString is called directly.
		sb.append(id.toString());
		sb.append("]");
		log(sb.toString());
	}

	public void log(ActivitySource src, ActivityType type, Class<?> cls, String text) {
		StringBuilder sb = new StringBuilder(src.toString());
		sb.append("; ");
		sb.append(type);
		sb.append(" ");
		sb.append(cls.getSimpleName());
		sb.append(" ");
		sb.append(text);
		log(sb.toString());
	}
	
	public void log(ActivitySource src, ActivityType type, Class<?> cls, UUID id, String text) {
		StringBuilder sb = new StringBuilder(src.toString());
		sb.append("; ");
		sb.append(type);
		sb.append(" ");
		sb.append(cls.getSimpleName());
		sb.append(" [");
		sb.append(I18NUtil.getLocalizedMessage("Labels.UI.id"));
		sb.append(":");
		sb.append(id.toString());
		sb.append("] ");
		sb.append(text);
		log(sb.toString());
	}

}
