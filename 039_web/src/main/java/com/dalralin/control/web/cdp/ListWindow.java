/*
 * Lists the CDP servers the current user may access in a paged, sortable listbox, with actions for
 * a single row and bulk actions for checked rows. afterCompose wires the components, loads the
 * page size and fills listModel, then subscribes to two queues. Application-wide create, update,
 * delete and stats events patch listModel in place, while a session-scoped filter change rebuilds
 * it. Most row and bulk buttons only post a setup event carrying the row, or the checked rows, for
 * another handler to act on. Each row's checkbox state lives on its SelectableCDP, and
 * setButtonStates reads it, gated by the setButtons flag.
 */
package com.dalralin.control.web.cdp;

import com.dalralin.backup.server.message.ControlMessagingFacade;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.cdp.Controller.SelectableCDP;
import com.dalralin.control.web.component.ErrorMessageWindow;
import com.dalralin.control.web.component.GenericAbstractListWindow;
import com.dalralin.control.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.SuspendNotAllowedException;
import org.zkoss.zk.ui.UiException;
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

public class ListWindow extends GenericAbstractListWindow  implements AfterCompose
{
	static final long serialVersionUID= 1l;
	/**
	 * Key under which the chosen page size is loaded and saved by loadItemsPerPage and
	 * setItemsPerPage.
	 */
	protected static final String RESULTS_PER_PAGE_KEY = "cdpsPerPage";
    
	protected AnnotateDataBinder binder;
	protected Listbox cdpsListbox;
	protected Paging listPager;
	protected Intbox itemsPerPage;
	
	/**
	 * Upper bound and fallback page size passed to the same two helpers.
	 */
	private static final int DEFAULT_MAX_ITEMS_PER_PAGE = 25;
	private static final int DEFAULT_ITEMS_PER_PAGE = 10;
   
	/**
	 * Rows behind cdpsListbox; each SelectableCDP carries its own selected flag, which the bulk
	 * actions and setButtonStates scan.
	 */
	protected BindingListModelList<SelectableCDP> listModel = new BindingListModelList<SelectableCDP>(new ArrayList<SelectableCDP>(), false);
    
	protected Checkbox checkAllCheckbox;
	protected Button bulkDisableButton;
	protected Button bulkEnableButton;
	protected Button bulkDeleteButton;
	
	protected Button disableButton;
	protected Button enableButton;
	protected Button deleteButton;
	protected Button bulkReloadAllDataButton;
	protected Button bulkReloadUsersGroupsButton;
	
	
	/**
	 * Guards setButtonStates; while false, that method returns at once and leaves the bulk buttons
	 * as they are.
	 */
	private boolean setButtons = false;
	/**
	 * Non-null while an error box is open, so a second failure does not stack another modal;
	 * loginErrorOK resets it.
	 */
	ErrorMessageWindow loginErrorWindow = null;
	
	
	
	/**
	 * wireVariables must run first, because refreshListData reads cdpsListbox and the bulk
	 * buttons. The binder must exist before loadAll pushes the filled model to the view.
	 */
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
	
        binder = new AnnotateDataBinder(this);
        
        loadItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
        refreshListData();
        
        binder.loadAll();
        
        
        // The true argument creates the queue if it is absent; APPLICATION scope means changes
        // made in any session reach this list.
        EventQueues.lookup("cdpEventQueue", EventQueues.APPLICATION, true).subscribe(new EventListener() {
			public void onEvent(Event event) throws Exception 
			{
				String eventName = event.getName();
				// Created and updated events share onCDPUpdated, which appends an unknown row and
				// replaces a known one.
				if(eventName.equals("onCDPCreated"))
				{
					onCDPUpdated(event);
				}else if(eventName.equals("onCDPUpdated"))
				{
					onCDPUpdated(event);
				}else if(eventName.equals("onCDPDeleted"))
				{
					onCDPDeleted(event);
				}else if(eventName.equals("onCDPStatsUpdated"))
				{
					onCDPStatsUpdated(event);
				}
			}
        });
        
        // Session scope, so a filter change in this user's session rebuilds only their own list.
        EventQueues.lookup("cdpEventQueue", EventQueues.SESSION, true).subscribe(new EventListener() {
			public void onEvent(Event event) throws Exception 
			{
				String eventName = event.getName();
				if(eventName.equals("onCDPFilterChanged"))
				{
					refreshListData();
				}
			}
        });
	}
	
	public ListModelList<SelectableCDP> getListModel()
	{
		return listModel;
	}
	
	/**
	 * Rebuilds the model from the session filter, or the full list when no filter is set. It then
	 * restores the previous selection if an equal row survives, refreshes button states and
	 * re-applies the header sort.
	 */
	protected void refreshListData()
	{
		CDPListFilter filter = (CDPListFilter )getAttribute("cdpListFilter", Component.SESSION_SCOPE);
		Listitem listitem = cdpsListbox.getSelectedItem();
       // Captured before clear(), since clearing the model drops the listbox selection.
       SelectableCDP selected = listitem != null ? (SelectableCDP) listitem.getValue() : null;
		
		this.listModel.clear();
		
		if(filter != null)
		{
			this.listModel.addAll(filter.filter(getFullCDPsList()));
		}else
		{
			this.listModel.addAll(getFullCDPsList());
		}
		// The rows are new wrappers from getFullCDPsList, so contains and indexOf match the old
		// selection only through SelectableCDP equality.
		if(selected != null && this.listModel.contains(selected))
			cdpsListbox.setSelectedIndex(listModel.indexOf(selected));
		setButtonStates();
       
        
        WebUtil.sortHeaderAndSetDirection(cdpsListbox, listModel);
	}

	
	/**
	 * With no varargs the plain message is used; otherwise the arguments are formatted into it.
	 * The box calls back loginErrorOK when dismissed.
	 */
	protected void showLoginErrorBox(String msgKey, Object ...varargs)
	{
		if(loginErrorWindow == null)
		{
			String msg= null;
			if(varargs.length == 0)
				msg = ELFunctions.getMessage(msgKey);
			else 
				msg = ELFunctions.getMessageWithParams(msgKey,varargs);
			
			// Any SuspendNotAllowedException or UiException from doModal is only logged, and
			// loginErrorWindow stays set.
			loginErrorWindow = (ErrorMessageWindow) Executions.createComponents("/error-msg.zul", null, null);
			loginErrorWindow.setCallbackEvent(this, "loginErrorOK");
			loginErrorWindow.setPrimaryCause(msg);
			loginErrorWindow.setErrorMessages(new ListModelList<String>(getLocalizedExceptionStrings(null)));


			loginErrorWindow.setClosable(true);
			loginErrorWindow.setMaximizable(true);
			try {
				loginErrorWindow.doModal();
			} catch (SuspendNotAllowedException e) {
				logger.error(e, "Messages.UI.could-not-suspend-execution-to-display-error-box");
			} catch (UiException e) {
				logger.error(e, "Messages.UI.received-interrupt-while-suspended-displaying-an-error");
			}
		}
	}
	
	/**
	 * Detaching and clearing the field allows the next error to open a fresh box.
	 */
	public void loginErrorOK(Event event)
	{
		loginErrorWindow.detach();
		loginErrorWindow = null;
	}
	
	/**
	 * getDashboardURL returns null, or one of three marker strings, when the dashboard cannot be
	 * reached; each maps to its own message. Any other value is opened in a new browser tab.
	 */
	public void onClick$dashboardButton(Event event)
	{
	   SelectableCDP cdp = (SelectableCDP) WebUtil.getRowBindingData(event);
	   String cdpURL = WebUtil.getDashboardURL(cdp.getCdp());
	   if(cdpURL == null)
	   {
		   showLoginErrorBox("Messages.UI.could-not-log-into-cdp", cdp.getName());
	   }else if(cdpURL.equals("nouser"))
	   {
		   showLoginErrorBox("Messages.UI.user-does-not-exists-on-cdp", cdp.getCdp().getName());
	   }else if(cdpURL.equals("notregistered"))
	   {
		   showLoginErrorBox("Messages.UI.cdp-not-registered", cdp.getCdp().getName());
	   }else if(cdpURL.equals("powersubusernotsupported"))
	   {
		   showLoginErrorBox("Messages.UI.power-users-are-disabled-in-the-current-product-configuration", cdp.getCdp().getName());
	   }else
	   {
		   Executions.getCurrent().sendRedirect(cdpURL, "_blank");  
	   }
	   
	}
	
	/**
	 * Same mapping as dashboardButton, but a row with no bound data is ignored.
	 */
	public void onClick$cdpServerAnchor(Event event)
	{
		SelectableCDP cdp = (SelectableCDP) WebUtil.getRowBindingData(event);
		if(cdp != null)
		{
			String url = WebUtil.getDashboardURL(cdp.getCdp());
			if(url == null)
			{
				showLoginErrorBox("Messages.UI.could-not-log-into-cdp", cdp.getName());
			}else if(url.equals("nouser"))
			{
				showLoginErrorBox("Messages.UI.user-does-not-exists-on-cdp", cdp.getCdp().getName());
			}else if(url.equals("notregistered"))
			{
				showLoginErrorBox("Messages.UI.cdp-not-registered", cdp.getCdp().getName());
			}else if(url.equals("powersubusernotsupported"))
			{
				showLoginErrorBox("Messages.UI.power-users-are-disabled-in-the-current-product-configuration", cdp.getCdp().getName());
			}else
			{
				Executions.getCurrent().sendRedirect(url, "_blank");
			}
		}
	}
	
	/**
	 * Disabled CDPs are skipped silently, with neither a reload signal nor a message.
	 */
	public void onClick$reloadButton(Event event)
	{
		SelectableCDP cdp = (SelectableCDP) WebUtil.getRowBindingData(event);
		if(cdp.isEnabled() == false)
			return;
		CDPFacade.signalCDPServerToReload(cdp.getCdp());
		try {
			Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.cdp-server-reload-has-been-initiated"), ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
		} catch (UiException ex) {
			ex.printStackTrace();
		} 
	}
	
	public void onClick$repushButton(Event event)
	{
		SelectableCDP cdp = (SelectableCDP) WebUtil.getRowBindingData(event);
		if(cdp.isEnabled() == false)
			return;
		CDPFacade.repushControlUsersAndGroupsToCDP(cdp.getCdp());
		try {
			Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.user-and-group-update-messages-have-been-queued-for-the-cdp-server"),ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
		} catch (UiException ex) {
			ex.printStackTrace();
		} 
	}

    /**
     * Takes the first selected row and asks the CDP server for fresh details. It then posts
     * onCDPSelected with a new wrapper built from the reply. If the request fails, an error box is
     * shown and no event is posted.
     */
    public void onSelect$cdpsListbox(Event event)
	{
		SelectableCDP cdp = null;
		Set<?> selected = listModel.getSelection();
		if(selected != null && !selected.isEmpty())
		{
			try
			{
				cdp = (SelectableCDP)  selected.iterator().next();
				try {
					CDP updatedCDP = ControlMessagingFacade.requestCDPInfoFromCDP(cdp.getCdp());
					cdp = new SelectableCDP(updatedCDP);
				} catch (Exception e) {
					showErrorBox(e, "Messages.UI.could-not-retrieve-info-from-cdp");
					return;
				}
			}catch(NoSuchElementException e)
			{
				return;
			}
			Events.postEvent(new Event("onCDPSelected", null, cdp)); 
	   			
		}
	}
	
	/**
	 * Wraps every CDP that CDPFacade returns for the session's current user; no filter is applied
	 * here.
	 */
	protected List<SelectableCDP> getFullCDPsList()
	{
		List<SelectableCDP> cdps = new ArrayList<SelectableCDP>();
		for(CDP cdp: CDPFacade.getByUser(SessionUtil.getCurrentUser()))
		{
			cdps.add(new SelectableCDP(cdp));
		}
		return cdps;
	}
	
	/**
	 * Events come from all sessions, so rows this user may not access are dropped first.
	 */
	protected void onCDPUpdated(Event event)
	{
		SelectableCDP cdp = (SelectableCDP )event.getData();
		User currentUser = SessionUtil.getCurrentUser();
		if(UserFacade.canUserAccessCDP(currentUser, cdp.getCdp()) == false)
			return;
		
		if(listModel.contains(cdp) == false)
		{
			listModel.add(cdp);
		}else
		{
			// The incoming object has its own selected flag. For example, if the row was checked
			// and the update arrives with selected false, the flag is copied across so the row
			// stays in the bulk selection.
			if(listModel.get(listModel.indexOf(cdp)).getSelected() == true)
				cdp.setSelected(true);
			listModel.set(listModel.indexOf(cdp), cdp);
		}
	}
	
	/**
	 * Matches by equality; a deletion for a row not in this list is ignored.
	 */
	protected void onCDPDeleted(Event event)
	{
		SelectableCDP cdp = (SelectableCDP )event.getData();
		if(listModel.contains(cdp))
		{
			listModel.remove(cdp);
		}
     		
	}
	/**
	 * Unlike onCDPUpdated, this never appends missing rows and does no access check; it only
	 * refreshes rows already shown and keeps their checked state.
	 */
	protected void onCDPStatsUpdated(Event event)
	{
		SelectableCDP cdp = (SelectableCDP )event.getData();
		if(listModel.contains(cdp))
		{
			if(listModel.get(listModel.indexOf(cdp)).getSelected() == true)
				cdp.setSelected(true);
			listModel.set(listModel.indexOf(cdp), cdp);
		}
	}
	
	
	/**
	 * Each bulk button posts only when at least one row is checked; the event carries a fresh list
	 * of the checked rows.
	 */
	public void onClick$bulkEnableButton(Event event)
	{
		if(getSelectedCDPs().size() > 0)
			Events.postEvent(new Event("onBulkEnableSetup", null, getSelectedCDPs()));
	}
	
	public void onClick$bulkDisableButton(Event event)
	{
		if(getSelectedCDPs().size() > 0)
			Events.postEvent(new Event("onBulkDisableSetup", null, getSelectedCDPs()));
	}
	
	/**
	 * Scans the whole model, not just the visible page, so checked rows on other pages are
	 * included.
	 */
	public List<SelectableCDP> getSelectedCDPs()
	{
		List<SelectableCDP> cdps = new ArrayList<SelectableCDP>();
		for(SelectableCDP cdp: listModel)
		{
			if(cdp.getSelected() == true)
				cdps.add(cdp);
		}
		return cdps;
	}
	
	public void onClick$enableButton(Event event)
	{
		Events.postEvent(new Event("onDoEnable", null, WebUtil.getRowBindingData(event)));
	}

	public void onClick$disableButton(Event event)
	{
		Events.postEvent(new Event("onDisableSetup", null, WebUtil.getRowBindingData(event)));
	}
	
	public void onCheck$cdpCheckbox(Event evt)
	{
		setButtonStates();
	}
	
	/**
	 * enable is set when a checked row is enabled, and disable when one is disabled. For example,
	 * with one enabled and one disabled row checked, both flags are true, so bulk enable and bulk
	 * disable are both greyed while delete and the reloads stay active.
	 */
	protected void setButtonStates()
	{
		if(setButtons == false)
			return;
		boolean disable=false, enable=false;
		boolean anySelected = false;
		for(SelectableCDP cdp: listModel)
		{
			if(cdp.getSelected() == false)
				continue;
			anySelected = true;
			if(cdp.isEnabled() == true)
				enable=true;
			else
				disable=true;
			// Once both kinds have been seen, further rows cannot change the result.
			if(disable == true && enable == true)
				break;
		}
		bulkEnableButton.setDisabled(anySelected ? enable : true);
		bulkDisableButton.setDisabled(anySelected ? disable : true);
		bulkDeleteButton.setDisabled(!anySelected);
		bulkReloadAllDataButton.setDisabled(!anySelected);
		bulkReloadUsersGroupsButton.setDisabled(!anySelected);
		// Unticks the check-all box once nothing is checked.
		if(anySelected == false)
			checkAllCheckbox.setChecked(false);
	}
	
	/**
	 * Shows the busy overlay, then echoes the real work to a later request so the overlay is drawn
	 * before the loop runs.
	 */
	public void onCheck$checkAllCheckbox(Event evt)
	{
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onDoCheckAll", this, null);
	}
	
	public void onDoCheckAll(Event evt)
	{
		int x = 0;
		for(x=0; x < listModel.getSize(); x++) 
		{
			SelectableCDP cdp = listModel.get(x);
			cdp.setSelected(checkAllCheckbox.isChecked());
			// Setting the same object back makes the model report a change, so the row's checkbox
			// is redrawn.
			listModel.set(x, cdp);
		}
		setButtonStates();
		// Removes the overlay raised in onCheck$checkAllCheckbox.
		Clients.clearBusy();
	}
	
	
	
	
	public void onClick$bulkDeleteButton(Event event)
	{
		if(getSelectedCDPs().size() > 0)
			Events.postEvent(new Event("onBulkDeleteSetup", null, getSelectedCDPs()));
	}
	
	public void onClick$deleteButton(Event event)
	{
		Events.postEvent(new Event("onDeleteSetup", null, WebUtil.getRowBindingData(event)));
	}
	
	
	public void onClick$editButton(Event event)
	{
		Events.postEvent(new Event("onEditSetup", null, WebUtil.getRowBindingData(event)));
	}
	
   
	
	/**
	 * Enter and change both funnel into onItemsPerPageChanged.
	 */
	public void onOK$itemsPerPage(Event evt)
	{
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}
	
	public void onChange$itemsPerPage(Event evt)
	{
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}
	
	/**
	 * Stores the new page size before refilling, so the pager and the rebuilt list agree.
	 */
	public void onItemsPerPageChanged(Event event)
	{
		setItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
		refreshListData();
		Events.echoEvent("onClearBusy", this, null);
	}
	
	public void onClick$bulkReloadAllDataButton(Event event)
	{
		if(getSelectedCDPs().size() > 0)
			Events.postEvent(new Event("onBulkReloadAllDataSetup", null, getSelectedCDPs()));
	}
	public void onClick$bulkReloadUsersGroupsButton(Event event)
	{
		if(getSelectedCDPs().size() > 0)
			Events.postEvent(new Event("onBulkReloadUsersGroupsSetup", null, getSelectedCDPs()));
	}
	
	
}
