/*
 * Base for paged list windows that keeps each list's page size in the user's data under a key for
 * that list. loadItemsPerPage puts the saved value in the Intbox and then calls setItemsPerPage.
 * That method corrects the value, writes it back to the box and the user data, and resets the
 * Paging to the first page with that page size.
 */
package com.dalralin.control.web.component;

import com.dalralin.control.web.session.SessionUtil;

import org.zkoss.zul.Intbox;
import org.zkoss.zul.Paging;

/**
 * Base of the paged list windows. The number of items per page is kept per list in the user's
 * data under the list's key, clamped to the list's maximum.
 */
public abstract class GenericAbstractListWindow extends GenericAbstractWindow {
	private static final long serialVersionUID = 1L;

	/**
	 * Takes the value in the box (clamped to 1..maxItemsPerPage, else defaultItemsPerPage), saves
	 * it as the user's choice and shows the first page with that page size.
	 */
	protected void setItemsPerPage(String resultsPerPageKey, Intbox itemsPerPage, Paging pager, int maxItemsPerPage, int defaultItemsPerPage) {
		int value = sane(itemsPerPage.getValue(), maxItemsPerPage, defaultItemsPerPage);
		itemsPerPage.setValue(value);
		SessionUtil.setUserData(resultsPerPageKey, String.valueOf(value));
		pager.setActivePage(0);
		pager.setPageSize(value);
	}

	/**
	 * Puts the user's saved choice (else defaultItemsPerPage) in the box and sets the pager to it.
	 */
	protected Integer loadItemsPerPage(String resultsPerPageKey, Intbox itemsPerPage, Paging pager, int maxItemsPerPage, int defaultItemsPerPage) {
		Integer stored = null;
		String data = SessionUtil.getUserData(resultsPerPageKey);
		if (data != null) {
			try {
				// A saved value that is not a number counts as no value, so the default is used.
				stored = Integer.valueOf(data.trim());
			} catch (NumberFormatException ex) {
				stored = null;
			}
		}
		itemsPerPage.setValue(stored != null ? stored : defaultItemsPerPage);
		setItemsPerPage(resultsPerPageKey, itemsPerPage, pager, maxItemsPerPage, defaultItemsPerPage);
		return itemsPerPage.getValue();
	}

	private static int sane(Integer value, int maxItemsPerPage, int defaultItemsPerPage) {
		// For example, with maximum 100 and default 25: null, 0 or -3 give 25, 40 stays 40, and
		// 500 becomes 100.
		if (value == null || value.intValue() <= 0) {
			return defaultItemsPerPage;
		}
		return Math.min(value.intValue(), maxItemsPerPage);
	}
}
