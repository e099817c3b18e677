/*
 * A ZK window for picking users: a paged, sortable search list, and in multi-select mode a list of
 * chosen users kept in usersModel. Each handler changes the paging, sort or search state and then
 * calls binder.loadAll, and getSearchUsers builds one page of results from that state through
 * UserFacade, leaving out users already chosen or excluded. afterCompose must run before
 * setUsersModel or any handler, since it wires the components and creates the binder. Choices
 * leave the window as an event posted to the parent, after which the window detaches.
 */
package com.dalralin.control.web.userpicker;

import com.dalralin.control.dao.UserType;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.user.Controller;

import java.util.ArrayList;
import java.util.Comparator;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.CompareToBuilder;
import org.zkoss.lang.Strings;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Button;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Groupbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Listhead;
import org.zkoss.zul.Listheader;
import org.zkoss.zul.Paging;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Window;

public class PickerWindow extends Window implements AfterCompose {

	static final long serialVersionUID = 1L;
	public static final int QUERYTYPE_ALLUSERS = 1;
	public static final int QUERYTYPE_POWERUSERS_ONLY = 2;
	public static final int QUERYTYPE_ASSIGNABLE_SUBUSERS = 3;
	protected org.zkoss.zkplus.databind.AnnotateDataBinder binder;
	protected Textbox username;
	protected Listbox usersListbox;
	protected Grid usersGrid; 
	protected java.util.List<User> excludedUsers = null;
	protected Paging listPager;
	protected Intbox itemsPerPage;
	protected Intbox currentPage;
	protected Intbox totalPagesBox;
	protected Button nextButton;
	protected Button previousButton;
	protected Button okButton;
	protected Button singleSelectButton;
	protected Button addUserButton;
	protected Button findButton;
	protected Groupbox selectedGroupBox;
	protected Groupbox searchGroupBox;
	/**
	 * Selects which UserFacade query getSearchUsers runs; only the three QUERYTYPE values are
	 * handled there.
	 */
	protected int queryType = PickerWindow.QUERYTYPE_ALLUSERS;
	/**
	 * Page size; -1 means unset, and getSearchUsers then uses DEFAULT_ITEMS_PER_PAGE.
	 */
	protected int numUserRecs = -1;
	/**
	 * Zero-based offset of the first record of the current page; -1 makes getSearchUsers restart
	 * at record 0 and page 1.
	 */
	protected int startUserRec = -1;
	protected int totalUsers = -1;
	/**
	 * One-based page number and page count that decide whether the next and previous buttons are
	 * enabled; totalPages is recomputed on each search.
	 */
	protected int currentPageNumber = 1;
	protected int totalPages = 1;
	protected Combobox searchType;
	protected boolean singleSelectFlag = false;
	protected boolean multiSelectFlag = false;
	/**
	 * Label of the last clicked sortable header, passed to UserFacade as the sort column; null
	 * until a header is clicked.
	 */
	protected String sortColumnName = null;
	static final int DEFAULT_MAX_ITEMS_PER_PAGE = 25;
	static final int DEFAULT_ITEMS_PER_PAGE = 8;
	
	/**
	 * Users chosen so far; these are also left out of the search results.
	 */
	protected ListModelList usersModel = new org.zkoss.zkplus.databind.BindingListModelList(new java.util.ArrayList<User>(), true);
	
	private String ASCENDING="ascending";
	private String DESCENDING="descending";
	private String NATURAL="natural";
	
	/**
	 * Passed to UserFacade negated, as its descending flag.
	 */
	private boolean ascending=true;
	
	public void onSortEventListener(final Event event) { 
		Listheader lh = (Listheader) event.getTarget(); 
		String sortDirection = lh.getSortDirection();
		// refer to the column that user clicked in event listener
		sortColumnName = lh.getLabel();
		// A natural or blank direction is treated like descending.
		if (ASCENDING.equals(sortDirection)) { 
			// sort ascending
			ascending = true;
		} else if (DESCENDING.equals(sortDirection) || NATURAL.equals(sortDirection) || Strings.isBlank(sortDirection)) { 
			//sort descending
			ascending = false;
		}
		binder.loadAll();
	}
	
	public void afterCompose() {
		// Wiring must come first: it fills searchType, usersListbox and the other fields used
		// below and by every handler.
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		searchType.setSelectedIndex(0);
		Listhead listhead = usersListbox.getListhead();
		java.util.List<Listheader> list = listhead.getChildren();
		java.util.Iterator iterator = list.iterator();
		while (iterator.hasNext())
		{
			Object object = iterator.next();
			if (object instanceof Listheader)
			{
				Listheader lheader = (Listheader)object;
				// Only headers that have a sort comparator get the listener, so only they change
				// sortColumnName.
				if ((lheader.getSortAscending() != null) ||
				    (lheader.getSortDescending() != null))
				{
					lheader.addEventListener("onSort", new EventListener() {
						 
					    public void onEvent(Event event) {
					    	onSortEventListener(event);
					    }
					});
				}
			}
		}
		// The binder is created here, so afterCompose must come before any method that calls
		// loadAll.
		binder = new org.zkoss.zkplus.databind.AnnotateDataBinder(this);
		binder.loadAll();
	}
	
	/**
	 * Compares usernames case-insensitively; StringUtils.lowerCase keeps null as null, which
	 * CompareToBuilder orders before any other value. The DSC forms swap the arguments to reverse
	 * the order.
	 */
	public static final Comparator<User> USERNAME_ASC_COMPARATOR =
		new Comparator<User>() {
			public int compare(User o1, User o2) {
				CompareToBuilder builder = new CompareToBuilder();
				return builder.append(StringUtils.lowerCase(o1.getUsername()), StringUtils.lowerCase(o2.getUsername())).toComparison();
			}
		};

		public static final Comparator<User> USERNAME_DSC_COMPARATOR =
		new Comparator<User>() {
			public int compare(User o1, User o2) {
				CompareToBuilder builder = new CompareToBuilder();
				return builder.append(StringUtils.lowerCase(o2.getUsername()), StringUtils.lowerCase(o1.getUsername())).toComparison();
			}
		};

		/**
		 * Same pair of orders as for usernames, by email address.
		 */
		public static final Comparator<User> EMAIL_ASC_COMPARATOR =
		new Comparator<User>() {
			public int compare(User o1, User o2) {
				CompareToBuilder builder = new CompareToBuilder();
				return builder.append(StringUtils.lowerCase(o1.getEmailAddress()), StringUtils.lowerCase(o2.getEmailAddress())).toComparison();
			}
		};

		public static final Comparator<User> EMAIL_DSC_COMPARATOR =
		new Comparator<User>() {
			public int compare(User o1, User o2) {
				CompareToBuilder builder = new CompareToBuilder();
				return builder.append(StringUtils.lowerCase(o2.getEmailAddress()), StringUtils.lowerCase(o1.getEmailAddress())).toComparison();
			}
		};

	
	public boolean isSingleSelect() {
		return this.singleSelectFlag;
	}
	
	/**
	 * Derived from singleSelectFlag, not multiSelectFlag, so the two getters always return
	 * opposite values.
	 */
	public boolean isMultiSelect() {
		return !this.singleSelectFlag;
	}
	
	public int getCurrentPageNumber() {
		return this.currentPageNumber;
	}
	
	public int getTotalPages() {
		return this.totalPages;
	}
	
	public int getTotalUserCount() {
		return this.totalUsers;
	}
	
	public ListModelList getUsersModel() {
		return usersModel;
	}
	
	/**
	 * Single-select mode hides the chosen-users box and the OK and add buttons, shows the
	 * single-select button, and sets the page size to 20, which lies between 8 and 25 and so
	 * passes makeItemsPerPageSane unchanged; the search then restarts at page 1. The given list is
	 * then wrapped in a new model that replaces the earlier usersModel.
	 */
	public void setUsersModel(ListModelList users, java.util.List<User> excludedUsers, int queryType, boolean singleSelectFlag) {
		this.excludedUsers = excludedUsers;
		this.queryType = queryType;
		this.singleSelectFlag = singleSelectFlag;
		this.multiSelectFlag = !singleSelectFlag;
		if(singleSelectFlag) {
			selectedGroupBox.setVisible(false);
			okButton.setVisible(false);
			singleSelectButton.setVisible(true);
			addUserButton.setVisible(false);
			searchGroupBox.setHeight("90%");
			itemsPerPage.setValue(20);
			setItemsPerPage(itemsPerPage, listPager, Integer.valueOf(11));
		}
		usersModel = new org.zkoss.zkplus.databind.BindingListModelList(new ListModelList(users), true);
		binder.loadAll();
	}
	
	public void onSaveUserPicker(Event evt) {
		// The chosen users travel as the event data to the parent's onSaveUserPicker handler.
		Events.postEvent(new Event("onSaveUserPicker", getParent(), usersModel));
		detach();
	}
	
	
	public ListModel getUsersListModel() {
		return usersModel;
	}
	
	
	
	public void onClick$saveSingleUserButton(Event evt) {
		// With nothing selected the click is ignored and the window stays open.
		if (this.usersListbox.getSelectedItem() == null) return;
		User user = (User)usersListbox.getSelectedItem().getValue();
		Events.postEvent(new Event("onSaveSingleUserPicker", getParent(), user));
		detach();
	}
	
	/**
	 * Behaves like the button handler above, for when this event is forwarded to the window.
	 */
	public void onSaveSingleUserPicker(Event evt) {
		if (this.usersListbox.getSelectedItem() == null) return;
		User user = (User)usersListbox.getSelectedItem().getValue();
		Events.postEvent(new Event("onSaveSingleUserPicker", getParent(), user));
		detach();
	}
	
	public void onClick$findButton(Event evt) {
		// Reset so the next search starts again at record 0 and page 1.
		startUserRec = -1;
		binder.loadAll();
	}
	
	public void onClick$addUserButton(Event evt) {
		addUser(evt);
	}
	
	protected void addUser(Event evt) {
		if (this.usersListbox.getSelectedItem() == null) return;
		User user = (User)usersListbox.getSelectedItem().getValue();
		// The contains check keeps a user from being added twice; after the reload the added user
		// also drops out of the search list, since getSearchUsers excludes everyone in usersModel.
		if (!usersModel.contains(user)) usersModel.add(user);
		usersModel.sort(Controller.USERNAME_ASC_COMPARATOR, true);		
		binder.loadAll();
	}
	
	public void onClick$removeUserButton(Event evt) {
		User user = (User) WebUtil.getRowBindingData(evt);
		// Removes the User bound to the clicked row; that user can then appear in search results
		// again.
		if (usersModel.contains(user)) usersModel.remove(user);
		usersModel.sort(Controller.USERNAME_ASC_COMPARATOR, true);
		binder.loadAll();
	}
	
	public void onClick$cancelButton(Event event) {
		detach();
	}
	
	public void onClick$nextButton(Event event) {
		if (currentPageNumber < totalPages) {
			// Moves the offset one page on, e.g. with 8 per page, going from page 2 to page 3
			// moves startUserRec from 8 to 16; each button is then enabled only if a page exists
			// in its direction.
			startUserRec += numUserRecs;
			++currentPageNumber;
			if (currentPageNumber < totalPages) nextButton.setDisabled(false);
			else nextButton.setDisabled(true);
			if (currentPageNumber > 1) previousButton.setDisabled(false);
			else previousButton.setDisabled(true);
			binder.loadAll();
		}
	}
	
	public void onClick$previousButton(Event event) {
		if (currentPageNumber > 1) {
			// Mirror of onClick$nextButton, moving the offset one page back.
			startUserRec -= numUserRecs;
			--currentPageNumber;
			if (currentPageNumber > 1) previousButton.setDisabled(false);
			else previousButton.setDisabled(true);
			if (currentPageNumber < totalPages) nextButton.setDisabled(false);
			else nextButton.setDisabled(true);
			binder.loadAll();
		}
	}
	
	/**
	 * Clamps the box value into 8 to 25 and turns an empty box into 8: 30 gives 25, 5 gives 8, 12
	 * stays 12.
	 */
	private Integer makeItemsPerPageSane(Intbox itemsPerPage) {

		if (itemsPerPage == null || itemsPerPage.getValue() == null) {
			return PickerWindow.DEFAULT_ITEMS_PER_PAGE;
		}
		if (itemsPerPage.getValue() > PickerWindow.DEFAULT_MAX_ITEMS_PER_PAGE) {
			return PickerWindow.DEFAULT_MAX_ITEMS_PER_PAGE;
		}
		if (itemsPerPage.getValue() <= PickerWindow.DEFAULT_ITEMS_PER_PAGE) {
			return PickerWindow.DEFAULT_ITEMS_PER_PAGE;
		}
		
		return itemsPerPage.getValue();
	}
	
	private void setItemsPerPage(Intbox itemsPerPage, Paging pager) {
		// Assign only valid item range
		final Integer assignValue = makeItemsPerPageSane(itemsPerPage);
		itemsPerPage.setValue(assignValue > PickerWindow.DEFAULT_MAX_ITEMS_PER_PAGE ? PickerWindow.DEFAULT_MAX_ITEMS_PER_PAGE : assignValue);

		// Reset to initial page (do not get some position on the page)
		// Reset pager data
		pager.setActivePage(0);
		pager.setPageSize(itemsPerPage.getValue());
	}	
	
	
	
	/**
	 * Sets the page size from the itemsPerPage box, clamped to the allowed range, and reloads the bindings.
	 * @param itemsPerPage
	 * @param pager
	 * @param numberOfItemsPerPage not used
	 */
	protected void setItemsPerPage(Intbox itemsPerPage, Paging pager, Integer numberOfItemsPerPage) {
		// numUserRecs comes from the same clamp that setItemsPerPage writes back into the box, so
		// the query size and the pager size agree.
		numUserRecs = makeItemsPerPageSane(itemsPerPage);
		setItemsPerPage(itemsPerPage, pager);
		startUserRec = -1;
		binder.loadAll();
	}
	
	public void onChange$itemsPerPage(Event event) {
		// The echoed event comes back to the server in a later request, and onItemsPerPageChanged
		// then applies the new size; onOK does the same for the Enter key.
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}
	
	public void onOK$itemsPerPage(Event event) {
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}
	
	public void onItemsPerPageChanged(Event event) {
		setItemsPerPage(itemsPerPage, listPager, PickerWindow.DEFAULT_ITEMS_PER_PAGE);
	}
	
	public void onPaging$listPager(Event evt) {
		Events.echoEvent("onListPagerPaging", this, null);
	}
	
	public void onListPagerPaging(Event event) {
		int currentPage = listPager.getActivePage();
		// Pager pages are zero-based: page 2 with 8 per page starts at record 16.
		startUserRec = currentPage * numUserRecs;
		binder.loadAll();
	}
	
	public void onClearBusy(Event event) {
		Clients.clearBusy();
	}
	/**
	 * Searches the users matching the current query type and search text, leaving out the users already
	 * in the model and the excluded users, for the current page. Updates totalUsers and totalPages.
	 * @return the users of the current page, sorted for the dropdown
	 */
	public org.zkoss.zkplus.databind.BindingListModelList getSearchUsers() {

		java.util.List<User> userList = new ArrayList<User>();
		

		// Usernames of chosen users and of excludedUsers are passed to the query so these users do
		// not appear in the search list.
		ArrayList<String> excludeUserNames = new ArrayList<String>();
		for(int i = 0; i < usersModel.size(); i++) {
			User modelUser = (User) usersModel.get(i);
			excludeUserNames.add(modelUser.getUsername());
		}
		if(excludedUsers != null) for(User excludedUser : excludedUsers) excludeUserNames.add(excludedUser.getUsername());
		
		if (numUserRecs == -1) numUserRecs = PickerWindow.DEFAULT_ITEMS_PER_PAGE;
		if (startUserRec == -1) {
			startUserRec = 0;
			currentPageNumber = 1;
		}
		java.util.List<User> users = null;

		String _searchType = null;
		String _searchValue = null;
		// With empty search text both search values stay null; otherwise the text is wrapped in %
		// signs and searched in the field named by the selected searchType label.
		if(username.getText().length() > 0) {
			_searchType = searchType.getSelectedItem().getLabel();
			_searchValue = "%" + username.getText() + "%";
		}
		java.util.ArrayList<UserType> types = new java.util.ArrayList<UserType>();
		// The three branches query power users only, power and sub users together, or sub users
		// not yet assigned; each one fetches the total count and then one page of numUserRecs
		// users from startUserRec.
		if(queryType == PickerWindow.QUERYTYPE_POWERUSERS_ONLY) {
			types.add(UserType.POWER_USER);
			totalUsers = UserFacade.getInstance().getUsersByTypesCount(types, excludeUserNames, _searchType, _searchValue);
			users = UserFacade.getInstance().getUsersByTypes(types, startUserRec, numUserRecs, excludeUserNames, _searchType, _searchValue, sortColumnName, !ascending);
		} else if(queryType == PickerWindow.QUERYTYPE_ALLUSERS) {
			types.add(UserType.POWER_USER);
			types.add(UserType.SUB_USER);
			totalUsers = UserFacade.getInstance().getUsersByTypesCount(types, excludeUserNames, _searchType, _searchValue);
			users = UserFacade.getInstance().getUsersByTypes(types, startUserRec, numUserRecs, excludeUserNames, _searchType, _searchValue, sortColumnName, !ascending);
		} else if(queryType == PickerWindow.QUERYTYPE_ASSIGNABLE_SUBUSERS) {
			totalUsers = UserFacade.getInstance().getUnassignedSubUsersCount(excludeUserNames, _searchType, _searchValue);
			users = UserFacade.getInstance().getUnassignedSubUsers(startUserRec, numUserRecs, excludeUserNames, _searchType, _searchValue, sortColumnName, !ascending);
		}
		userList.addAll(users);
		// Rounds up: 17 users at 8 per page gives 17/8 = 2, and since 16 < 17 the count becomes 3;
		// with no users it is 0.
		totalPages = totalUsers / numUserRecs;
        if (totalUsers > (totalPages * numUserRecs)) ++totalPages;
        listPager.setTotalSize(totalUsers);
		
		// This sort reorders only the users of the current page, after the facade has applied the
		// header sort.
		java.util.Collections.sort(userList, WebUtil.USER_DROPDOWN_COMPARATOR);
		
		
		
		return new  org.zkoss.zkplus.databind.BindingListModelList(userList, false);
	}
	
	
	
}
