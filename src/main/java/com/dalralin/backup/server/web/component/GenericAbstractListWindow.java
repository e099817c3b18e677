/*
 * Base for list windows that show one page of a longer list and let the user choose how many rows
 * a page holds. A subclass calls loadItemsPerPage to restore the user's stored page size,
 * setItemsPerPage when the size box changes, and getSubListForPage to cut out the rows of the
 * active page. Both entry points record the maximum and default sizes in fields, clamp the size
 * box, save it in the session's user data under the given key and return the pager to its first
 * page.
 */
package com.dalralin.backup.server.web.component;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.util.DurationTimer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.zkoss.zul.Intbox;
import org.zkoss.zul.Label;
import org.zkoss.zul.Paging;

public abstract class GenericAbstractListWindow extends GenericAbstractWindow {
	private static final int DEFAULT_MAX_ITEMS_PER_PAGE = 25;
	private static final int DEFAULT_ITEMS_PER_PAGE = 10;
	/**
	 * For these two fields, values below zero make the getters fall back to
	 * DEFAULT_MAX_ITEMS_PER_PAGE and DEFAULT_ITEMS_PER_PAGE.
	 */
	private int _maxItemsPerPage = 0;
	private int _itemsPerpage = 0;
	private static final long serialVersionUID = 1L;
	protected Label pageViewTime;
	protected DurationTimer durationTimer = new DurationTimer();
	protected Boolean displayPageViewTimes = false;
	
	public GenericAbstractListWindow() {
		try {
			// If the server properties cannot be read, the IOException is dropped and page view
			// times stay off.
			this.displayPageViewTimes = CDPServerFacade.make().getServerProperties().getDisplayPageViewTimes();
		} catch (IOException t) {
			
		}
	}

	/**
	 * @param pager
	 *            Pagination paging page
	 * @param itemsPerPage_
	 *            the max number of items to be returned
	 * @param fullList
	 *            The total list of items
	 * @return the items of the active page, or null if itemsPerPage_ is null
	 */
	protected <T> List<T> getSubListForPage(Paging pager, Integer itemsPerPage_, List<T> fullList) {
		if (itemsPerPage_ == null) {
			return null;
		}

		int itemsPerPage = itemsPerPage_.intValue();
		if (fullList != null && fullList.isEmpty() == false) {
			pager.setTotalSize(fullList.size());
			// Example: 53 items, 25 per page and active page 2 give firstItem 50 and lastItem 75,
			// which is clipped to 53, so rows 50 to 52 are returned. The active page must start
			// inside the list, or subList throws.
			int firstItem = pager.getActivePage() * itemsPerPage;
			int lastItem = firstItem + itemsPerPage;
			if (lastItem > fullList.size())
				lastItem = fullList.size();
			return fullList.subList(firstItem, lastItem);
		} else {
			pager.setTotalSize(0);
			return new ArrayList<T>();
		}
	}

	protected void setItemsPerPage(String resultsPerPageKey, Intbox itemsPerPage, Paging pager, Integer maxItemsPerpage, Integer numberOfItemsPerPage) {
		this._maxItemsPerPage = maxItemsPerpage.intValue();
		// Unlike loadItemsPerPage, this sets the default to the size box's current value.
		this._itemsPerpage = itemsPerPage.getValue().intValue();
		setItemsPerPage(resultsPerPageKey, itemsPerPage, pager);
	}

	protected int getItemsPerPage() {
		return _itemsPerpage;
	}

	private void setItemsPerPage(String resultsPerPageKey, Intbox itemsPerPage, Paging pager) {
		Integer assignValue = makeItemsPerPageSane(itemsPerPage);
		// Clamped a second time because the fallback default may itself exceed the maximum: a
		// default of 30 with a maximum of 25 gives 25.
		itemsPerPage.setValue(assignValue.intValue() > getMaxItemsPerPage() ? getMaxItemsPerPage() : assignValue);
		saveItemsPerPage(resultsPerPageKey, itemsPerPage);
		// The pager goes back to the first page so the active page cannot point past the end after
		// the page size changes.
		pager.setActivePage(0);
		pager.setPageSize(itemsPerPage.getValue());
	}

	protected Integer loadItemsPerPage(String resultsPerPageKey, Intbox itemsPerPage, Paging pager, Integer maxItemsPerpage, Integer numberOfItemsPerPage) {
		this._maxItemsPerPage = maxItemsPerpage.intValue();
		this._itemsPerpage = numberOfItemsPerPage.intValue();
		return loadItemsPerPage(resultsPerPageKey, itemsPerPage, pager);
	}

	private Integer loadItemsPerPage(String resultsPerPageKey, Intbox itemsPerPage, Paging pager) {
		Integer storedPerPage = (Integer) SessionUtil.getUserData(resultsPerPageKey);
		itemsPerPage.setValue((storedPerPage != null ? storedPerPage : getDefaultItemsPerPage()));
		setItemsPerPage(resultsPerPageKey, itemsPerPage, pager);
		return itemsPerPage.getValue();
	}

	private Integer getDefaultItemsPerPage() {
		if (this._itemsPerpage < 0)
			return DEFAULT_ITEMS_PER_PAGE;
		return this._itemsPerpage;
	}

	private Integer getMaxItemsPerPage() {
		if (this._maxItemsPerPage < 0)
			return DEFAULT_MAX_ITEMS_PER_PAGE;
		return this._maxItemsPerPage;
	}

	/**
	 * Example with maximum 25 and default 10: 40 gives 25, 0 or -3 gives 10, an empty box gives
	 * 10, and 12 stays 12.
	 */
	private Integer makeItemsPerPageSane(Intbox itemsPerPage) {
		if (itemsPerPage == null || itemsPerPage.getValue() == null)
			return getDefaultItemsPerPage();
		if (itemsPerPage.getValue().intValue() > getMaxItemsPerPage()) {
			return getMaxItemsPerPage();
		} else if (itemsPerPage.getValue().intValue() <= 0)
			return getDefaultItemsPerPage();
		else
			return itemsPerPage.getValue();
	}

	private void saveItemsPerPage(String resultsPerPageKey, Intbox itemsPerPage) {
		try {
			SessionUtil.setUserData(resultsPerPageKey, itemsPerPage.getValue());
		} catch (PersistenceException e) {
			// A failed save is reported to the user but not rethrown, so the new page size still
			// applies to this view.
			WebUtil.showErrorBox(e, "Messages.UI.could-not-save-results-per-page-for-user");
		}
	}

}
