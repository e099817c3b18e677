/*
 * Splits a full result list into the slice for a paging control's active page, and keeps a page
 * size per user. loadItemsPerPage reads the size stored in session user data under a key, or 10
 * when none is stored. It then calls setItemsPerPage, which clamps the size, writes it back and
 * resets the pager to its first page with that size. getSubListForPage uses that size and the
 * pager's active page to pick the rows shown.
 */
package com.dalralin.backup.server.web.component;

import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zul.Intbox;
import org.zkoss.zul.Paging;

public abstract class GenericAbstractListWindow
extends GenericAbstractWindow
{

public static final int DEFAULT_MAX_ITEMS_PER_PAGE = 25;
public static final int DEFAULT_ITEMS_PER_PAGE = 10;

private static final long serialVersionUID = 1L;

/**
 * Returns null when no page size is given, and an empty list, with the pager total set to zero,
 * for a null or empty input. Otherwise the pager total becomes the list size and the window is
 * computed. Example: page 2 at 10 per page over 23 items gives first 20 and last 30, clipped to
 * 23, so items 20 to 22. The result is a subList view of the input.
 */
protected <T> List<T> getSubListForPage(Paging pager, Integer itemsPerPage_, List<T> fullList)
{
	if (itemsPerPage_ == null)
		return null;
	int itemsPerPage = itemsPerPage_.intValue();
	if (fullList == null || fullList.isEmpty()) {
		pager.setTotalSize(0);
		return new ArrayList();
	}
	pager.setTotalSize(fullList.size());

	int pageNumber = pager.getActivePage();
	int firstItem = pageNumber * itemsPerPage;
	int lastItem = firstItem + itemsPerPage;
	if (lastItem > fullList.size()) {
		lastItem = fullList.size();
	}
	return fullList.subList(firstItem, lastItem);
}

protected void setItemsPerPage(String resultsPerPageKey, Intbox itemsPerPage, Paging pager)
{
	// Clamped value: null or at most zero becomes 10, above 25 becomes 25, so 40 gives 25 and -3
	// gives 10.
	Integer assignValue = makeItemsPerPageSane(itemsPerPage);
	if (assignValue.intValue() > getMaxItemsPerPage().intValue()) {
		itemsPerPage.setValue(getMaxItemsPerPage());
	}
	itemsPerPage.setValue(assignValue);
	saveItemsPerPage(resultsPerPageKey, itemsPerPage);
	// Back to page zero, since the old active page may lie past the last page at the new size.
	pager.setActivePage(0);
	pager.setPageSize(itemsPerPage.getValue().intValue());
}

protected Integer loadItemsPerPage(String resultsPerPageKey, Intbox itemsPerPage, Paging pager)
{
	Integer storedPerPage = (Integer)SessionUtil.getUserData(resultsPerPageKey);
	itemsPerPage.setValue(storedPerPage != null ? storedPerPage : getDefaultItemsPerPage());
	setItemsPerPage(resultsPerPageKey, itemsPerPage, pager);
	return itemsPerPage.getValue();
}

private Integer getDefaultItemsPerPage() {
	return Integer.valueOf(10);
}

private Integer getMaxItemsPerPage() {
	return Integer.valueOf(25);
}

private Integer makeItemsPerPageSane(Intbox itemsPerPage) {
	if (itemsPerPage == null || itemsPerPage.getValue() == null) {
		return getDefaultItemsPerPage();
	}
	if (itemsPerPage.getValue().intValue() > getMaxItemsPerPage().intValue()) {
		return getMaxItemsPerPage();
	}
	if (itemsPerPage.getValue().intValue() <= 0) {
		return getDefaultItemsPerPage();
	}
	return itemsPerPage.getValue();
}

private void saveItemsPerPage(String resultsPerPageKey, Intbox itemsPerPage)

{
	try {
		SessionUtil.setUserData(resultsPerPageKey, itemsPerPage.getValue());
	} catch (PersistenceException e) {
		// A failed save only shows an error box; the box and pager still use the new size.
		showErrorBox(e, "Messages.UI.could-not-save-results-per-page-for-user", new Object[0]);
	}
}
}
