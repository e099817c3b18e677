package com.dalralin.control.web.cdp;

import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.cdp.Controller.SelectableCDP;
import com.dalralin.backup.server.web.component.ErrorMessageWindow;
import com.dalralin.control.web.component.GenericAbstractListWindow;
import com.dalralin.control.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.SuspendNotAllowedException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Paging;

/**
 * Main window containing a list of CDPs.
 * 
 */
public class ListWindow extends GenericAbstractListWindow implements AfterCompose {

	/**
	 * Version id for serialization.
	 */
	static final long serialVersionUID = 1L;
	/**
	 * Key passed to loadItemsPerPage and setItemsPerPage for this list's page size.
	 */
	protected static final String RESULTS_PER_PAGE_KEY = "cdpsPerPage";

	protected AnnotateDataBinder binder;
	protected Listbox cdpsListbox;
	protected Paging listPager;
	protected Intbox itemsPerPage;

	private static final int DEFAULT_MAX_ITEMS_PER_PAGE = 25;
	private static final int DEFAULT_ITEMS_PER_PAGE = 10;
	/**
	 * The list model containing CdpServers which that can be edited (possibly).
	 */
	protected BindingListModelList listModel = new BindingListModelList(new ArrayList<SelectableCDP>(), false);

	/**
	 * Checkbox that selects or deselects all CDPs in the list.
	 */
	protected Checkbox checkAllCheckbox;
	/**
	 * Assigns button state as bean property.
	 */
	protected Button bulkDisableButton, bulkEnableButton, bulkDeleteButton;
	/**
	 * Assigns button state as bean property.
	 */
	protected Button disableButton, enableButton, deleteButton;
	/**
	 * Assigns button state as bean property.
	 */
	protected Button bulkReloadAllDataButton;
	protected Button bulkReloadUsersGroupsButton;
	/**
	 * Controls whether setButtonStates updates the button states.
	 */
	private boolean setButtons = false;

	/**
	 * The Window to track the error box.
	 */
	ErrorMessageWindow loginErrorWindow = null;

	/**
	 * Constructor.
	 */
	public ListWindow() {
		super();
	}

	@Override
	public void afterCompose() {
		// Wiring must come first, because itemsPerPage, listPager and cdpsListbox are null until
		// they are bound by id.
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		this.binder = new AnnotateDataBinder(this);
		loadItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE,
				DEFAULT_ITEMS_PER_PAGE);
		// Fills the model before loadAll so the first render already shows the CDP rows.
		refreshListData();
		this.binder.loadAll();

		// Application-scoped queue: events published by any session arrive here, which is why
		// onCDPUpdated checks access for the current user again.
		EventQueues.lookup("cdpEventQueue", "application", true).subscribe(new EventListener() {
			@Override
			public void onEvent(Event event) throws Exception {
				String name = event.getName();
				// Created and updated are handled alike, since onCDPUpdated adds the row if it is
				// absent and replaces it otherwise.
				if (name.equals("onCDPCreated")) {
					onCDPUpdated(event);
				} else if (name.equals("onCDPUpdated")) {
					onCDPUpdated(event);
				} else if (name.equals("onCDPDeleted")) {
					onCDPDeleted(event);
				} else if (name.equals("onCDPStatsUpdated")) {
					onCDPStatsUpdated(event);
				}

			}
		});

		// Session-scoped queue, so filter changes reach only windows of the same session.
		EventQueues.lookup("cdpEventQueue", "session", true).subscribe(new EventListener() {
			@Override
			public void onEvent(Event event) throws Exception {
				String name = event.getName();
				if (name.equals("onCDPFilterChanged")) {
					refreshListData();
				}
			}
		});
	}

	/**
	 * Gets the CDP list model, to be used in binding.
	 * 
	 * @return The CDP list model.
	 */
	public ListModelList getListModel() {
		return listModel;
	}

	protected void refreshListData() {
		// With no filter attribute, the full list for the current user is shown.
		CDPListFilter filter = (CDPListFilter) getAttribute("cdpListFilter", 4);

		// The selected row is read before the model is cleared, because clearing removes it from
		// the listbox.
		Listitem listitem = this.cdpsListbox.getSelectedItem();
		SelectableCDP selected = null;
		if (null != listitem) {
			selected = (SelectableCDP) listitem.getValue();
		}

		listModel.clear();

		if (filter != null) {
			listModel.addAll(filter.filter(getFullCDPsList()));
		} else {
			listModel.addAll(getFullCDPsList());
		}
		if (null != selected) {
			// Matched with contains and indexOf, so by equals. If the filter now excludes the CDP,
			// nothing stays selected.
			if (listModel.contains(selected)) {
				cdpsListbox.setSelectedIndex(listModel.indexOf(selected));
			}
		}
		setButtonStates();

		WebUtil.sortHeaderAndSetDirection(cdpsListbox, listModel);
	}

	protected void showLoginErrorBox(String msgKey, Object... parms) {

		// Only one error box is shown at a time. Further calls are ignored until loginErrorOK
		// closes the box and clears the field.
		if (loginErrorWindow == null) {
			String msg;
			if (parms.length == 0) {
				msg = ELFunctions.getMessage(msgKey);
			} else {

				msg = ELFunctions.getMessageWithParams(msgKey, parms);
			}

			loginErrorWindow = (ErrorMessageWindow) Executions.createComponents("/error-msg.zul", null, null);
			// loginErrorOK detaches the box and resets the field, which allows the next error box.
			loginErrorWindow.setCallbackEvent(this, "loginErrorOK");
			loginErrorWindow.setPrimaryCause(msg);
			loginErrorWindow.setErrorMessages(new ListModelList(getLocalizedExceptionStrings(null)));
			loginErrorWindow.setClosable(true);
			loginErrorWindow.setMaximizable(true);

			try {
				// If the modal display fails, it is only logged and loginErrorWindow stays set, so
				// later error boxes are still suppressed.
				loginErrorWindow.doModal();
			} catch (SuspendNotAllowedException e2) {
				logger.error(e2, "Messages.UI.could-not-suspend-execution-to-display-error-box");
			}

		}
	}

	public void loginErrorOK(Event event) {
		loginErrorWindow.detach();
		loginErrorWindow = null;
	}

	/**
	 * Handles clicking on dashboard button.
	 * 
	 * @param event
	 *            Button Event to handle click.
	 */

	public void onClick$dashboardButton(Event event) {
		SelectableCDP selectedCDP = (SelectableCDP) WebUtil.getRowBindingData(event);
		String url = WebUtil.getDashboardURL(selectedCDP.getCdp());

		// getDashboardURL gives null when login fails, or the marker strings "nouser" or
		// "notregistered". Any other value is opened as a URL in a new browser window.
		if (url == null) {
			showLoginErrorBox("Messages.UI.could-not-log-into-cdp", selectedCDP.getName());
		} else if (url == "nouser") {
			showLoginErrorBox("Messages.UI.user-does-not-exists-on-cdp", selectedCDP.getCdp().getName());
		} else if (url == "notregistered") {
			showLoginErrorBox("Messages.UI.cdp-not-registered", selectedCDP.getCdp().getName());
		} else {
			Executions.getCurrent().sendRedirect(url, "_blank");
		}

	}

	/**
	 * Handles clicking on a CDP server link which opens the CDPServer
	 * dashboard in a new window.
	 * 
	 * @param event
	 *            Anchor Event to handle click.
	 */
	public void onClick$cdpServerAnchor(Event event) {
		SelectableCDP selectedCDP = (SelectableCDP) WebUtil.getRowBindingData(event);
		// Rows without bound data are ignored.
		if (selectedCDP != null) {
			String url = WebUtil.getDashboardURL(selectedCDP.getCdp());
			if (url == null) {
				showLoginErrorBox("Messages.UI.could-not-log-into-cdp", selectedCDP.getName());
			} else if (url == "nouser") {
				showLoginErrorBox("Messages.UI.user-does-not-exists-on-cdp", selectedCDP.getCdp().getName());
			} else if (url == "notregistered") {
				showLoginErrorBox("Messages.UI.cdp-not-registered", selectedCDP.getCdp().getName());
			} else {
				Executions.getCurrent().sendRedirect(url, "_blank");
			}

		}
	}

	public void onClick$reloadButton(Event event) {
		SelectableCDP selectedCDP = (SelectableCDP) WebUtil.getRowBindingData(event);
		// Disabled CDPs are skipped without any message.
		if (selectedCDP.isEnabled() == false) {
			return;
		}
		boolean result = CDPFacade.repushControlUsersAndGroupsToCDP(selectedCDP.getCdp());
		// false means a reload is already running for this CDP. Both outcomes use the success
		// title.
		if (result == true) {
			Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.cdp-server-reload-has-been-initiated"),
					ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
		} else {
			Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.cdp-server-reload-already-in-progress"),
					ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
		}
	}

	public void onClick$repushButton(Event event) {
		SelectableCDP selectedCDP = (SelectableCDP) WebUtil.getRowBindingData(event);
		if (selectedCDP.isEnabled() == false) {
			return;
		}
		// The return value is not checked, so the queued message is shown whether or not a reload
		// was already in progress.
		CDPFacade.repushControlUsersAndGroupsToCDP(selectedCDP.getCdp());

		Messagebox.show(
				ELFunctions.getMessageWithParams("Messages.UI.user-and-group-update-messages-have-been-queued-for-the-cdp-server"),
				ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);

	}

	/**
	 * Handles selection of a row in the list box.
	 * 
	 * @param event
	 *            The OnSelect event.
	 */

	public void onSelect$cdpsListbox(Event event) {
		SelectableCDP cdp = null;
		Set selectuser = listModel.getSelection();
		if (selectuser == null || selectuser.isEmpty()) {
			return;
		}
		try {
			// Only the first element of the selection set is used.
			cdp = (SelectableCDP) selectuser.iterator().next();
		} catch (NoSuchElementException e) {
			return;
		}
		Events.postEvent(new Event("onCDPSelected", null, cdp));
	}

	/**
	 * Gets the list of CDPServers accessible by the current user.
	 * 
	 * @return The list of CDP Servers.
	 */
	protected List<SelectableCDP> getFullCDPsList() {
		List<SelectableCDP> cdps = new ArrayList<SelectableCDP>();
		// Each CDP available to the session's user is wrapped in a new SelectableCDP.
		for (CDP cdp : CDPFacade.getByUser(SessionUtil.getCurrentUser())) {

			cdps.add(new SelectableCDP(cdp));
		}
		return cdps;
	}

	protected void onCDPUpdated(Event event) {
		SelectableCDP cdp = (SelectableCDP) event.getData();

		User currentUser = SessionUtil.getCurrentUser();
		// Events come from every session, so updates for CDPs this user cannot access are dropped.
		if (UserFacade.getInstance().canUserAccessCDP(currentUser, cdp.getCdp()) == false) {
			return;
		}

		if (listModel.contains(cdp) == false) {
			listModel.add(cdp);
		} else {
			SelectableCDP t = (SelectableCDP) listModel.get(listModel.indexOf(cdp));
			// The incoming object replaces the row, so a checked state is copied onto it first to
			// keep the row's checkbox.
			if (t.getSelected() == true) {
				cdp.setSelected(true);
			}

			listModel.set(listModel.indexOf(cdp), cdp);
		}

	}

	protected void onCDPDeleted(Event event) {
		SelectableCDP cdp = (SelectableCDP) event.getData();
		// Deleted rows are removed without an access check; a CDP that is not in the list is
		// ignored.
		if (listModel.contains(cdp) == true) {
			listModel.remove(cdp);
		}
	}

	protected void onCDPStatsUpdated(Event event) {
		SelectableCDP cdp = (SelectableCDP) event.getData();

		// Stats updates only refresh rows already shown and never add new ones.
		if (listModel.contains(cdp) == true) {
			SelectableCDP t = (SelectableCDP) listModel.get(listModel.indexOf(cdp));
			if (t.getSelected() == true) {
				cdp.setSelected(true);
			}
			listModel.set(listModel.indexOf(cdp), cdp);
		}
	}

	/**
	 * Handles clicking bulk enable button.
	 * 
	 * @param event
	 *            Button Click Event to handle click.
	 */

	public void onClick$bulkEnableButton(Event event) {
		// Nothing is posted when no CDP is checked.
		if (getSelectedCDPs().size() < 1) {
			return;
		}
		Events.postEvent(new Event("onBulkEnableSetup", null, getSelectedCDPs()));
	}

	/**
	 * Handles clicking bulk disable button.
	 * 
	 * @param event
	 *            Button Click Event to handle click.
	 */

	public void onClick$bulkDisableButton(Event event) {
		if (getSelectedCDPs().size() < 1) {
			return;
		}
		Events.postEvent(new Event("onBulkDisableSetup", null, getSelectedCDPs()));
	}

	/**
	 * Gets a list of CDPs selected in the binding list model.
	 * 
	 * @return The List of CDPs selected.
	 */
	public List<SelectableCDP> getSelectedCDPs() {
		List<SelectableCDP> tUList = new ArrayList<SelectableCDP>();
		// Uses the row checkboxes through getSelected, not the listbox selection.
		for (int x = 0; x < listModel.getSize(); x++) {
			SelectableCDP u = (SelectableCDP) listModel.getElementAt(x);
			if (u.getSelected()) {
				tUList.add(u);
			}
		}
		return tUList;
	}

	/**
	 * Handles clicking enable button.
	 * 
	 * @param event
	 *            Button Click Event to handle click.
	 */

	public void onClick$enableButton(Event event) {

		Events.postEvent(new Event("onDoEnable", null, (SelectableCDP) WebUtil.getRowBindingData(event)));

	}

	/**
	 * Handles clicking disable button.
	 * 
	 * @param event
	 *            Button Click Event to handle click.
	 */

	public void onClick$disableButton(Event event) {

		Events.postEvent(new Event("onDisableSetup", null, (SelectableCDP) WebUtil.getRowBindingData(event)));

	}

	/**
	 * Handles checking a CheckBox.
	 * 
	 * @param evt
	 *            The CheckBox Check event.
	 */
	public void onCheck$cdpCheckbox(Event evt) {

		setButtonStates();
	}

	/**
	 * Sets the enable status of the bulk buttons based on the CDPs selected.
	 * Called after a CDP is checked or unchecked and whenever the list data is
	 * refreshed.
	 */
	protected void setButtonStates() {
		if (setButtons == false) {
			return;
		}

		// enable and disable record whether any checked CDP is currently enabled or disabled. A
		// bulk action is turned off when some checked CDP is already in its target state. Example:
		// one enabled and one disabled CDP checked turns off both bulk enable and bulk disable.
		boolean disable, enable, anychecked;
		disable = enable = anychecked = false;

		for (int x = 0; x < listModel.size(); x++) {
			SelectableCDP u = (SelectableCDP) listModel.get(x);
			if (u.getSelected() == true) {
				anychecked = true;
				if (u.isEnabled()) {
					enable = true;
				} else {
					disable = true;
				}

				// Once both flags are set, no later row can change the result.
				if (disable && enable) {
					break;
				}
			}
		}

		// bulk buttons
		bulkEnableButton.setDisabled(anychecked ? enable : true);
		bulkDisableButton.setDisabled(anychecked ? disable : true);
		bulkDeleteButton.setDisabled(!anychecked);
		bulkReloadAllDataButton.setDisabled(!anychecked);
		bulkReloadUsersGroupsButton.setDisabled(!anychecked);

		// With nothing checked, the check all box is cleared as well.
		if (anychecked == false) {
			checkAllCheckbox.setChecked(false);
		}

	}

	/**
	 * Handles checking the check all Checkbox. Displays a busy animation.
	 * 
	 * @param evt
	 *            The chekbox check event.
	 */
	public void onCheck$checkAllCheckbox(Event evt) {
		// Defers the work with echoEvent so the browser shows the busy message before the loop
		// runs. onDoCheckAll clears the message when it is done.
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onDoCheckAll", this, null);
	}

	public void onDoCheckAll(Event evt) {
		for (int x = 0; x < listModel.getSize(); x++) {
			SelectableCDP u = (SelectableCDP) listModel.get(x);
			u.setSelected(checkAllCheckbox.isChecked());
			// Setting the same element back makes the model signal a change, so the row re-renders
			// with its new checkbox state.
			listModel.set(x, u);
		}
		setButtonStates();
		Clients.clearBusy();
	}

	/**
	 * Handles clicking bulk delete button.
	 * 
	 * @param event
	 *            Button Click Event to handle click.
	 */

	public void onClick$bulkDeleteButton(Event event) {
		if (getSelectedCDPs().size() < 1) {
			return;
		}
		Events.postEvent(new Event("onBulkDeleteSetup", null, getSelectedCDPs()));
	}

	/**
	 * Handles clicking delete button.
	 * 
	 * @param event
	 *            Button Click Event to handle click.
	 */

	public void onClick$deleteButton(Event event) {
		Events.postEvent(new Event("onDeleteSetup", null, (SelectableCDP) WebUtil.getRowBindingData(event)));
	}

	/**
	 * Handles clicking edit button by posting an edit setup event for the
	 * CDP in the row.
	 * 
	 * @param event
	 *            Button Click Event to handle click.
	 */

	public void onClick$editButton(Event event) {
		Events.postEvent(new Event("onEditSetup", null, (SelectableCDP) WebUtil.getRowBindingData(event)));
	}

	/**
	 * Handles keyboard enter key within the itemsPerPage Intbox.
	 * 
	 * @param evt
	 *            The OnOK event.
	 */
	public void onOK$itemsPerPage(Event evt) {
		// Both Enter and change defer to onItemsPerPageChanged through echoEvent.
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}

	/**
	 * Handles changing onChange in the itemsPerPage Intbox.
	 * 
	 * @param evt
	 *            The onChange Event.
	 */
	public void onChange$itemsPerPage(Event evt) {
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}

	/**
	 * Handles changes to the list box items per page events. Applies the items
	 * per page count and refreshes the list box.
	 * 
	 * @param event
	 *            Object Event to handle itemsPerPage changes.
	 */
	public void onItemsPerPageChanged(Event event) {
		// The page size is applied before the refresh so the reload uses it.
		setItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE,
				DEFAULT_ITEMS_PER_PAGE);
		refreshListData();
		Events.echoEvent("onClearBusy", this, null);
	}

	public void onClick$bulkReloadAllDataButton(Event event) {
		if (getSelectedCDPs().size() < 1) {
			return;
		}
		Events.postEvent(new Event("onBulkReloadAllDataSetup", null, getSelectedCDPs()));
	}

	public void onClick$bulkReloadUsersGroupsButton(Event event) {
		if (getSelectedCDPs().size() < 1) {
			return;
		}
		Events.postEvent(new Event("onBulkReloadUsersGroupsSetup", null, getSelectedCDPs()));
	}

}
