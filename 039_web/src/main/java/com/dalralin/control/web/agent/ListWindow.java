/*
 * Shows the agents the current user may edit in a paged, sortable list with per-row checkboxes,
 * keeps that list current, and runs bulk delete and bulk edit over the checked rows. afterCompose
 * wires the components, loads the page size, fills and sorts the model, and then subscribes to two
 * queues: an application-wide one carrying agent create, update and delete events, and a
 * session-wide one carrying filter changes. Row buttons either post events carrying the row's
 * SelectableAgent or redirect to a URL for the agent's CDP. Slow work is split across echoed
 * events so the client can show a busy mask first. Bulk jobs handle one agent per echoed event,
 * popping from a shared LinkedList until it is empty, with the dialog and results window held in
 * fields between steps.
 */
package com.dalralin.control.web.agent;

import com.dalralin.backup.server.exception.SecureSenderException;
import com.dalralin.backup.server.message.ControlMessagingException;
import com.dalralin.backup.server.message.ControlMessagingFacade;
import com.dalralin.backup.server.message.RemoteException;
import com.dalralin.backup.server.message.RemoteUnrecognizedException;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.task.TaskException;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.agent.Controller.SelectableAgent;
import com.dalralin.control.web.component.BulkResultsWindow;
import com.dalralin.control.web.component.GenericAbstractListWindow;
import com.dalralin.control.web.session.SessionUtil;

import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueue;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Listhead;
import org.zkoss.zul.Listheader;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.Paging;

public class ListWindow extends GenericAbstractListWindow implements AfterCompose
{

	static final long serialVersionUID = 1;
	/**
	 * Key under which the chosen page size is loaded and saved by the inherited loadItemsPerPage
	 * and setItemsPerPage.
	 */
	protected static final String RESULTS_PER_PAGE_KEY = "agentsPerPage";
	private Listbox agentsListbox;
	private Paging listPager;

	private Intbox itemsPerPage;
	/**
	 * Upper limit and fallback page size, both passed with the key to the inherited page-size
	 * helpers.
	 */
	private static final int DEFAULT_MAX_ITEMS_PER_PAGE = 25;
	private static final int DEFAULT_ITEMS_PER_PAGE = 10;
	/**
	 * Backing model for the listbox; every method here reads and changes the list through this
	 * model, so the listbox re-renders from its change events.
	 */
	private BindingListModelList<SelectableAgent> agentsListModel = new BindingListModelList<SelectableAgent>(new ArrayList<SelectableAgent>(), false);

	private Checkbox checkAllCheckbox;

	protected Button bulkEditButton;
	protected Button bulkDeleteButton;

	protected EventListener applicationEventListener;

	protected EventListener sessionEventListener;

	protected EventListener cleanUpEventListener;

	protected ListWindow local;

	protected static final Boolean DEFAULT_SORT_ASCENDING = true;
	/**
	 * Fallback sort used by sortAgentsListModel when no column header has a sort direction.
	 */
	protected static final Comparator<SelectableAgent> DEFAULT_SORT_COMPARATOR = Controller.DESC_ASC_COMP;

	public static final String BULK_DELETE_URL = "/Agent/bulk-delete.zul";
	protected BulkResultsWindow bulkResultsWindow;
	protected BulkDeleteWindow bulkDeleteWindow;

	protected static final String BULK_EDIT_URL = "/Agent/bulk-edit.zul";
	protected BulkEditWindow bulkEditWindow;

	@Override
	@SuppressWarnings("unchecked")
	public void afterCompose()
	{
		Components.wireVariables(this, this);
		Components.addForwards(this, this);

		loadItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
		updateAgentsListModel();
		sortAgentsListModel();

		agentsListbox = (Listbox) getFellow("agentsListbox");

		// The third argument creates the queue if it does not exist yet; events with any name
		// other than the three below are ignored.
		EventQueue<Event> eq = EventQueues.lookup("agentEventQueue", "application", true);
		eq.subscribe(new EventListener()
		{

			@Override
			public void onEvent(Event event) throws Exception
			{
				String eventName = event.getName();

				if (eventName.equals("onAgentCreated"))
				{
					onAgentCreated(event);
				}
				else if (eventName.equals("onAgentUpdated"))
				{
					onAgentUpdated(event);
				}
				else if (eventName.equals("onAgentDeleted"))
				{
					onAgentDeleted(event);
				}
			}

		});

		// Only the filter-change event is handled here; it rebuilds the whole model from the
		// current session filter.
		eq = EventQueues.lookup("agentEventQueue", "session", true);
		eq.subscribe(new EventListener()
		{

			@Override
			public void onEvent(Event event) throws Exception
			{
				String eventName = event.getName();

				if (eventName.equals("onAgentFilterChanged"))
				{
					updateAgentsListModel();
				}
			}

		});
	}

	public ListModelList getAgentsModel()
	{
		return agentsListModel;
	}

	public void onClick$editAgent(Event event)
	{
		SelectableAgent sa = (SelectableAgent) WebUtil.getRowBindingData(event);
		// The bound row object travels as the event data, and the event is posted with no target
		// component.
		Events.postEvent(new Event("onEditSetup", null, sa));
	}

	public void onClick$deleteAgent(Event event)
	{
		SelectableAgent sa = (SelectableAgent) WebUtil.getRowBindingData(event);
		Events.postEvent(new Event("onDeleteSetup", null, sa));
	}

	public void onOK$itemsPerPage(Event evt)
	{
		// Enter and change both take this path: the busy mask is shown, and the echo makes the
		// real work run in a later request so the mask is drawn first.
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}

	public void onChange$itemsPerPage(Event evt)
	{
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}

	public void onItemsPerPageChanged(Event event) throws TaskException
	{
		// Saves the new page size before rebuilding, then echoes onClearBusy so the mask is
		// removed only after the rebuilt list is sent.
		setItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
		updateAgentsListModel();
		Events.echoEvent("onClearBusy", this, null);
	}

	public void onClearBusy(Event event)
	{
		Clients.clearBusy();
	}

	public void onCheck$agentCheckbox(Event evt)
	{
		setButtonStates();
	}

	public void onCheck$checkAllCheckbox(Event evt)
	{
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		// Checking or unchecking all rows is deferred through onDoCheckAll for the same busy-mask
		// reason.
		Events.echoEvent("onDoCheckAll", this, null);
	}

	public void onSelect$agentsListbox(Event event)
	{
		SelectableAgent sa = (SelectableAgent) WebUtil.getRowBindingData(event);
		Events.postEvent(new Event("onAgentSelected", null, sa));
	}

	public void onClick$cdpServerAnchor(Event event)
	{
		SelectableAgent agent = (SelectableAgent) WebUtil.getRowBindingData(event);
		// Rows whose agent has no CDP do nothing; otherwise getDashboardURL gives null or one of
		// three marker strings on failure, each shown as its own error, and any other value is
		// opened in a new window.
		if (agent.getCdp() != null)
		{
			String url = WebUtil.getDashboardURL(agent.getCdp());

			if (url == null)
			{
				showErrorBox("Messages.UI.could-not-log-into-cdp", new Object[] { agent.getCdp().getName() });
			}
			else if (url.equals("nouser"))
			{
				showErrorBox("Messages.UI.user-does-not-exists-on-cdp", new Object[] { agent.getCdp().getName() });
			}
			else if (url.equals("notregistered"))
			{
				showErrorBox("Messages.UI.cdp-not-registered", new Object[] { agent.getCdp().getName() });
			}
			else if (url.equals("powersubusernotsupported"))
			{
				showErrorBox("Messages.UI.power-users-are-disabled-in-the-current-product-configuration", new Object[] { agent.getCdp().getName() });
			}
			else
			{
				Executions.getCurrent().sendRedirect(url, "_blank");
			}
		}
	}

	public void onDoCheckAll(Event evt)
	{
		// Copies the header checkbox state onto every row; set() with the same object makes the
		// model fire a change so the row checkbox is redrawn.
		for (int x = 0; x < agentsListModel.getSize(); x++)
		{
			SelectableAgent selectableAgent = agentsListModel.get(x);
			selectableAgent.setSelected(checkAllCheckbox.isChecked());
			agentsListModel.set(x, selectableAgent);
		}
		setButtonStates();
		Clients.clearBusy();
	}

	/**
	 * Clears every row's flag after a bulk job; setButtonStates then disables both bulk buttons
	 * and unchecks the header box, because no row is left selected.
	 */
	public void onDoUnCheckAll()
	{
		for (int x = 0; x < agentsListModel.getSize(); x++)
		{
			SelectableAgent selectableAgent = (SelectableAgent) agentsListModel.get(x);
			selectableAgent.setSelected(false);
			agentsListModel.set(x, selectableAgent);
		}
		setButtonStates();
	}

	/******************************************************************************************************************
	 * 
	 * Application Event Listeners
	 * 
	 *****************************************************************************************************************/
	@SuppressWarnings("unchecked")
	protected void onAgentCreated(Event event)
	{
		SelectableAgent selectableAgent = (SelectableAgent) event.getData();
		// If the created Agent is not viewable by the current logged in user,
		// return with no action.
		if (!UserFacade.canUserViewAgent(SessionUtil.getCurrentUser(), selectableAgent.getAgent()))
		{
			// Return if user cannot view created agent
			return;
		}
		// contains() guards against adding the same agent twice when the event arrives more than
		// once.
		if (!agentsListModel.contains(selectableAgent))
		{
			agentsListModel.add(selectableAgent);
			sortAgentsListModel();
		}
	}

	@SuppressWarnings("unchecked")
	protected void onAgentUpdated(Event event)
	{
		SelectableAgent selectableAgent = (SelectableAgent) event.getData();
		// If the updated Agent is not viewable by the current logged in user.
		// Remove from the list model
		if (!UserFacade.canUserViewAgent(SessionUtil.getCurrentUser(), selectableAgent.getAgent()))
		{
			// An agent the user can no longer see is dropped from the list; nothing else happens
			// for it.
			if (agentsListModel.contains(selectableAgent))
			{
				agentsListModel.remove(agentsListModel.indexOf(selectableAgent));
				sortAgentsListModel();
			}
			// Return if user cannot view agent
			return;
		}
		if (agentsListModel.contains(selectableAgent))
		{
			// Replaces the entry at its current index so the row shows the new data; an agent that
			// was absent is added only if no session filter is set or the filter accepts it.
			agentsListModel.set(agentsListModel.indexOf(selectableAgent), selectableAgent);
		}
		else
		{
			AgentListFilter filter = (AgentListFilter) getAttribute("agentsListFilter", Component.SESSION_SCOPE);
			if (filter == null || filter.matches(selectableAgent))
			{
				agentsListModel.add(selectableAgent);
			}
		}

		sortAgentsListModel();
	}

	@SuppressWarnings("unchecked")
	protected void onAgentDeleted(Event event)
	{
		SelectableAgent selectableAgent = (SelectableAgent) event.getData();
		// Deletions are applied without a permission check, since removing a row that is not
		// present does nothing.
		if (agentsListModel.contains(selectableAgent))
		{
			agentsListModel.remove(selectableAgent);
			sortAgentsListModel();
		}
	}

	/******************************************************************************************************************
	 * 
	 * Utility Methods
	 * 
	 *****************************************************************************************************************/
	protected void updateAgentsListModel()
	{
		// Rebuilds the model from scratch, so the selected row is remembered first and selected
		// again by its new index if it survived the filter.
		AgentListFilter filter = (AgentListFilter) getAttribute("agentsListFilter", Component.SESSION_SCOPE);
		Listitem listitem = agentsListbox.getSelectedItem();
		SelectableAgent selected = listitem != null ? (SelectableAgent) listitem.getValue() : null;
		agentsListModel.clear();
		if (filter != null)
		{
			agentsListModel.addAll(filter.filter(getFullAgentsList()));
		}
		else
		{
			agentsListModel.addAll(getFullAgentsList());
		}
		if (selected != null && agentsListModel.contains(selected))
		{
			agentsListbox.setSelectedIndex(agentsListModel.indexOf(selected));
		}
		// Applies the active header's sort and direction to the freshly loaded list.
		WebUtil.sortHeaderAndSetDirection(agentsListbox, agentsListModel);
	}

	protected List<SelectableAgent> getFullAgentsList()
	{
		User currentUser = SessionUtil.getCurrentUser();
		// Starts from the agents the user may edit and skips every agent whose CDP is disabled;
		// each survivor is wrapped in a new SelectableAgent.
		List<Agent> agents = UserFacade.getEditableAgentsForUser(currentUser);

		List<SelectableAgent> selectableAgents = new ArrayList<SelectableAgent>(agents.size());
		for (Agent agent : agents)
		{
			if (!agent.getCdp().isEnabled())
			{
				continue;
			}
			selectableAgents.add(new SelectableAgent(agent));
		}
		return selectableAgents;
	}

	protected void setButtonStates()
	{
		// Stops at the first checked row; with none checked, both bulk buttons are disabled and
		// the header checkbox is cleared.
		boolean anySelected = false;
		SelectableAgent selectableAgent = null;
		for (int x = 0; x < agentsListModel.size(); x++)
		{
			selectableAgent = agentsListModel.get(x);
			if (selectableAgent.getSelected())
			{
				anySelected = true;
				break;
			}
		}
		bulkEditButton.setDisabled(!anySelected);
		bulkDeleteButton.setDisabled(!anySelected);
		
		if(!anySelected) {
			checkAllCheckbox.setChecked(false);
		}
	}

	/**
	 * Returns the checked rows in list order; the list is new, so it may be empty but is never
	 * null.
	 */
	@Nonnull
	public List<SelectableAgent> getSelectedAgents()
	{
		List<SelectableAgent> agents = new ArrayList<SelectableAgent>();
		SelectableAgent selectableAgent;
		int count = 0;
		while (count < agentsListModel.getSize())
		{
			selectableAgent = agentsListModel.getElementAt(count);

			if (selectableAgent.getSelected())
			{
				agents.add(selectableAgent);
			}

			count++;
		}

		return agents;
	}

	public void onClick$agentButton(Event event)
	{
		SelectableAgent selectedAgent = (SelectableAgent) WebUtil.getRowBindingData(event);

		// Uses the same null and marker-string handling as the dashboard link, but opens the CDP's
		// agents page.
		String cdpURL = WebUtil.getAgentsURL(selectedAgent.getCdp());
		if (cdpURL == null)
		{
			showErrorBox("Messages.UI.could-not-log-into-cdp", new Object[] { selectedAgent.getCdp().getName() });
		}
		else if (cdpURL.equals("nouser"))
		{
			showErrorBox("Messages.UI.user-does-not-exists-on-cdp", new Object[] { selectedAgent.getCdp().getName() });
		}
		else if (cdpURL.equals("notregistered"))
		{
			showErrorBox("Messages.UI.cdp-not-registered", new Object[] { selectedAgent.getCdp().getName() });
		}
		else if (cdpURL.equals("powersubusernotsupported"))
		{
			showErrorBox("Messages.UI.power-users-are-disabled-in-the-current-product-configuration", new Object[] { selectedAgent.getCdp().getName() });
		}
		else
		{
			Executions.getCurrent().sendRedirect(cdpURL, "_blank");
		}
	}

	protected void sortAgentsListModel()
	{
		Boolean ascending = DEFAULT_SORT_ASCENDING;
		Comparator<SelectableAgent> comparator = DEFAULT_SORT_COMPARATOR;
		Listheader listheader = getSortedHeader();
		if (listheader != null)
		{
			// Example: a header whose direction is "descending" gives ascending false and the
			// header's descending comparator, which the model then applies.
			ascending = listheader.getSortDirection().equals("ascending");
			comparator = ascending ? listheader.getSortAscending() : listheader.getSortDescending();
		}
		agentsListModel.sort(comparator, ascending);
	}

	@SuppressWarnings("unchecked")
	public Listheader getSortedHeader()
	{
		// Returns the first header whose direction is anything other than "natural", or null when
		// all are natural.
		Listhead listhead = agentsListbox.getListhead();
		List<Listheader> widgets = WebUtil.getChildrenByClass(listhead, Listheader.class);
		for (Listheader hdr : widgets)
		{
			if (!hdr.getSortDirection().equals("natural"))
			{
				return hdr;
			}
		}
		return null;
	}

	public void onClick$testAgentConnection(Event event)
	{
		SelectableAgent selectableAgent = (SelectableAgent) WebUtil.getRowBindingData(event);
		// Opens the agent query dialog as a child of this window for the row's agent.
		AgentQueryWindow window = (AgentQueryWindow) Executions.createComponents("/Agent/agent_query.zul", this, null);
		window.setAgent(selectableAgent.getAgent());
		window.doHighlighted();
	}

	/*****************************************************************************************************
	 * 
	 * Bulk Delete Stuff
	 * 
	 *****************************************************************************************************/
	public void onClick$bulkDeleteButton(Event event)
	{
		// A window with this id already on the desktop means a bulk delete dialog is open, so a
		// second one is not created; nothing happens when no rows are checked.
		Component c = WebUtil.getComponentById(Executions.getCurrent().getDesktop(), "bulkDeleteWindow");
		if (c != null)
		{
			return;
		}

		List<SelectableAgent> agents = getSelectedAgents();
		if (agents.isEmpty())
		{
			return;
		}

		bulkDeleteWindow = (BulkDeleteWindow) Executions.createComponents(BULK_DELETE_URL, this, null);
		bulkDeleteWindow.setSelectedObjects(agents);
		bulkDeleteWindow.doHighlighted();
	}

	@SuppressWarnings("unchecked")
	public void onBulkDelete(Event event)
	{
		// Reads back the agents from the dialog that raised this event.
		LinkedList<SelectableAgent> agents = (LinkedList<SelectableAgent>) bulkDeleteWindow.getSelectedObjects();

		if (agents == null || agents.isEmpty())
		{
			return;
		}

		// The results window is created with no parent and kept hidden until the last agent has
		// been processed.
		bulkResultsWindow = (BulkResultsWindow) Executions.createComponents("/Includes/bulk-results.zul", null, null);
		bulkResultsWindow.setResultsImage("agent");
		bulkResultsWindow.setResultsCaption("Messages.UI.bulk-delete-results");
		bulkResultsWindow.setResultsAction("Messages.UI.deleting-agents");
		bulkResultsWindow.setResultsName("Labels.UI.agent");
		bulkResultsWindow.setVisible(false);

		// The busy message names the first agent in the list.
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting", agents.element().getDescription()));

		Events.echoEvent("onDoBulkDelete", this, agents);
	}

	@SuppressWarnings("unchecked")
	public void onDoBulkDelete(Event event)
	{
		Clients.clearBusy();
		// Each call pops one agent and handles it, then echoes itself with the shorter list.
		// Example: three agents give three onDoBulkDelete events, and the results are shown on the
		// third.
		LinkedList<SelectableAgent> agents = (LinkedList<SelectableAgent>) event.getData();

		if (agents == null || agents.isEmpty())
		{
			return;
		}

		SelectableAgent selectableAgent = (SelectableAgent) agents.pop();
		Agent agent = selectableAgent.getAgent();
		if (bulkResultsWindow != null)
		{
			// Counts every attempt, whether or not it fails.
			bulkResultsWindow.addEntityCount();
		}

		try
		{
			ControlMessagingFacade.requestRemoveAgent(agent);
		}
		catch (ControlMessagingException e)
		{
			debug.error(e);
			// Each failure type adds its own message key to the results and increments the error
			// count, so one failure never stops the rest of the batch.
			bulkResultsWindow.addError(agent.getDescription(), ELFunctions.getMessageWithParams(e.getMsgKey(), agent.getHostname()), "disabled");
			bulkResultsWindow.addErrorCount();
		}
		catch (SecureSenderException e)
		{
			debug.error(e);
			bulkResultsWindow.addError(agent.getDescription(), e.getMsgKey(), "disabled");
			bulkResultsWindow.addErrorCount();
		}
		catch (CertificateException e)
		{
			debug.error(e);
			bulkResultsWindow.addError(agent.getDescription(), "Messages.ControlMain.error-cdp-not-registered", "disabled");
			bulkResultsWindow.addErrorCount();
		}
		catch (RemoteUnrecognizedException e)
		{
			debug.error(e);
			bulkResultsWindow.addError(agent.getDescription(), "Messages.UI.cdp-does-not-recognize-this-request", "disabled");
			bulkResultsWindow.addErrorCount();
		}
		catch (RemoteException e)
		{
			debug.error(e);
			bulkResultsWindow.addError(agent.getDescription(), "RemoteException", "disabled");
			bulkResultsWindow.addErrorCount();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			bulkResultsWindow.addError(agent.getDescription(), "Exception", "disabled");
			bulkResultsWindow.addErrorCount();
		}

		// The last agent shows the results, unchecks every row, and detaches and forgets the
		// delete dialog.
		if (agents.isEmpty())
		{
			// If that was the last one, then show the results
			// and detach the bulk delete window.
			bulkResultsWindow.display();
			onDoUnCheckAll();
			Clients.clearBusy();
			bulkDeleteWindow.detach();
			bulkDeleteWindow = null;
		}
		else
		{
			Events.echoEvent("onDoBulkDelete", this, agents);
		}
	}

	/*****************************************************************************************************
	 * 
	 * Bulk Edit Stuff
	 * 
	 *****************************************************************************************************/
	public void onClick$bulkEditButton(Event event)
	{
		// Same guards as bulk delete: no second dialog while one exists, and nothing happens when
		// no rows are checked.
		Component c = WebUtil.getComponentById(Executions.getCurrent().getDesktop(), "bulkEditWindow");
		if (c != null)
		{
			return;
		}

		List<SelectableAgent> agents = getSelectedAgents();
		if (agents.isEmpty())
		{
			return;
		}

		bulkEditWindow = (BulkEditWindow) Executions.createComponents(BULK_EDIT_URL, this, null);

		bulkEditWindow.setMaximizable(true);
		bulkEditWindow.setAgents(agents);
		bulkEditWindow.doHighlighted();
		bulkEditWindow.doHighlighted();
	}

	public void onBulkEdit(Event event)
	{
		LinkedList<SelectableAgent> agents = bulkEditWindow.getAgents();
		if (agents == null || agents.isEmpty())
		{
			return;
		}

		bulkResultsWindow = (BulkResultsWindow) Executions.createComponents("/Includes/bulk-results.zul", null, null);
		bulkResultsWindow.setResultsImage("agent");
		bulkResultsWindow.setResultsCaption("Messages.UI.bulk-edit-results");
		bulkResultsWindow.setResultsAction("Labels.UI.edit-agent");
		bulkResultsWindow.setResultsName("Labels.UI.server");
		bulkResultsWindow.setVisible(false);

		// The edit dialog is hidden rather than detached because each onDoBulkEdit step reads the
		// new port number from it.
		bulkEditWindow.setVisible(false);

		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.saving-changes"));

		Events.echoEvent("onDoBulkEdit", this, agents);
	}

	@SuppressWarnings("unchecked")
	public void onDoBulkEdit(Event event)
	{
		LinkedList<SelectableAgent> agents = (LinkedList<SelectableAgent>) event.getData();

		if (agents == null || agents.isEmpty())
		{
			return;
		}

		SelectableAgent selectableAgent = (SelectableAgent) agents.pop();
		Agent agent = selectableAgent.getAgent();
		if (bulkResultsWindow != null)
		{
			bulkResultsWindow.addEntityCount();
		}

		try
		{
			// A request is sent only when the port differs; agents already on that port are still
			// counted but produce no request.
			if (!agent.getPortNumber().equals(bulkEditWindow.getPortNumber()))
			{
				ControlMessagingFacade.bulkEditAgent(agent.getId(), bulkEditWindow.getPortNumber());
			}
		}
		catch (ControlMessagingException e)
		{
			debug.error(e);
			bulkResultsWindow.addError(agent.getDescription(), ELFunctions.getMessageWithParams(e.getMsgKey(), agent.getHostname()), "disabled");
			bulkResultsWindow.addErrorCount();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			bulkResultsWindow.addError(agent.getDescription(), "Exception", "disabled");
			bulkResultsWindow.addErrorCount();
		}

		// After the last agent the results are shown, every row is unchecked, and the edit dialog
		// is detached and forgotten.
		if (agents.isEmpty())
		{
			// If that was the last one, then show the results
			// and detach the bulk edit window.
			bulkResultsWindow.display();
			onDoUnCheckAll();
			Clients.clearBusy();
			bulkEditWindow.detach();
			bulkEditWindow = null;
		}
		else
		{
			Events.echoEvent("onDoBulkEdit", this, agents);
		}
	}
}
