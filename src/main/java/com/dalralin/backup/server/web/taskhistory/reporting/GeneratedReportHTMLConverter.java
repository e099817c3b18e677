/*
 * Rewrites generated report HTML for the web view by replacing each known "cid:" image reference
 * with a small icon URL from ELFunctions. The converter is one-way: nothing is converted back to
 * the bean.
 */
package com.dalralin.backup.server.web.taskhistory.reporting;

import com.dalralin.backup.server.web.ELFunctions;

import java.util.HashMap;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class GeneratedReportHTMLConverter implements TypeConverter {

	/**
	 * Filled once when the class loads. Some keys share an icon: for example, cid:flag and
	 * cid:level_warn both map to the small flag-yellow image.
	 */
	public static final Map<String, String> CID_TO_URL_MAP = new HashMap<String, String>();
	protected static final String ICON_SIZE = "small";
	static {
		CID_TO_URL_MAP.put("cid:task_state_cancelled", ELFunctions.getImageURL("cancel", ICON_SIZE));
		CID_TO_URL_MAP.put("cid:task_state_error", ELFunctions.getImageURL("error", ICON_SIZE));
		CID_TO_URL_MAP.put("cid:task_state_finished", ELFunctions.getImageURL("check2", ICON_SIZE));
		CID_TO_URL_MAP.put("cid:task_state_queued", ELFunctions.getImageURL("queued", ICON_SIZE));
		CID_TO_URL_MAP.put("cid:task_state_running", ELFunctions.getImageURL("process", ICON_SIZE));
		CID_TO_URL_MAP.put("cid:task_state_duplicate", ELFunctions.getImageURL("duplicate", ICON_SIZE));
		CID_TO_URL_MAP.put("cid:alert", ELFunctions.getImageURL("warning", ICON_SIZE));
		CID_TO_URL_MAP.put("cid:flag", ELFunctions.getImageURL("flag-yellow", ICON_SIZE));
		CID_TO_URL_MAP.put("cid:level_info", ELFunctions.getImageURL("flag-blue", ICON_SIZE));

		CID_TO_URL_MAP.put("cid:level_warn", ELFunctions.getImageURL("flag-yellow", ICON_SIZE));
		CID_TO_URL_MAP.put("cid:level_error", ELFunctions.getImageURL("flag-red", ICON_SIZE));

		CID_TO_URL_MAP.put("cid:msg_source_agent", ELFunctions.getImageURL("agent", ICON_SIZE));
		CID_TO_URL_MAP.put("cid:msg_source_server", ELFunctions.getImageURL("server", ICON_SIZE));
	}

	public GeneratedReportHTMLConverter() {
		super();
	}

	@Override
	public Object coerceToBean(Object paramObject, Component paramComponent) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		// Null or whitespace-only input gives an empty string, never null.
		if (value == null || value.toString().trim().equals("")) {
			return "";
		} else {
			String generatedHTML = value.toString();
			// replaceAll replaces every occurrence of each key. The keys hold only letters, colons
			// and underscores, so as patterns they match literally. No key is a prefix of another,
			// so the map's iteration order does not change the result. Example: src="cid:alert"
			// becomes a src holding the small warning icon URL.
			for (String cid : CID_TO_URL_MAP.keySet()) {
				generatedHTML = generatedHTML.replaceAll(cid, CID_TO_URL_MAP.get(cid));
			}
			return generatedHTML;
		}
	}

}
