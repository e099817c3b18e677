/*
 * Drives the agent management screens of a ZK web UI. Setup handlers load a .zul form, keep it in
 * a field and show it highlighted, and later handlers read that form and act on it. Filtering
 * stores the chosen AgentListFilter in the session and publishes onAgentFilterChanged on the
 * session-scoped agentEventQueue, so subscribers know to reload. Create, edit and delete build or
 * reload an Agent, send it to its CDP server through ControlMessagingFacade, and report the
 * outcome in a message box. SelectableAgent wraps an Agent with a selection flag for list binding,
 * and the static comparators sort those wrappers by column.
 */
package com.dalralin.control.web.agent;

import com.dalralin.backup.server.message.ControlMessagingException;
import com.dalralin.backup.server.message.ControlMessagingFacade;
import com.dalralin.backup.server.message.RemoteException;
import com.dalralin.backup.server.message.RemoteUnrecognizedException;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.cache.CDPCache;
import com.dalralin.control.cache.Status;
import com.dalralin.control.dao.hibernate.entity.OSType;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.GroupAgentPermission;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.UserAgentPermission;
import com.dalralin.control.facade.AgentFacade;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.web.BaseController;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.session.SessionUtil;
import com.dalralin.util.LocalizedException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Center;
import org.zkoss.zul.Messagebox;

/**
 * Each window field holds the form opened by a *Setup handler. Its do-handler later detaches the
 * form and resets the field to null, and the null guards in the follow-up handlers rely on that
 * reset.
 */
public class Controller extends BaseController {

    /**
	 * UID
	 */
	static final long serialVersionUID = 1L;

	/**
     * Page URL: Agent
     */
    public static final String DETAIL_URL      = "/Agent/detail.zul";

    /**
     * Session key of the agents list filter.
     */
    protected static final String        LIST_FILTER_PARAM_KEY   = "agentsListFilter";
    
    /**
     * ID of details panel.
     */
    protected static final String        DETAIL_PANEL_ID         = "agentDetailsPanel";

    /**
     * Page URL: Basic filter form.
     */
    protected static final String        BASIC_FILTER_URL        = "/Agent/basic-filter.zul";

    /**
     * Page URL: Advanced filter form.
     */
    protected static final String        ADVANCED_FILTER_URL     = "/Agent/advanced-filter.zul";

    /**
     * Agents list window.
     */
    protected ListWindow agentsListWindow = null;

    /**
     * Basic agent filter window.
     */
    protected BasicFilterWindow          basicFilterWindow       = null;

    /**
     * Advanced agent filter window.
     */
    protected AdvancedFilterWindow       advancedFilterWindow    = null;

    /**
     * Page URL: Create form.
     */
    protected static final String        CREATE_URL              = "/Agent/create.zul";

    /**
     * Page instance: create form.
     */
    protected CreateWindow               createWindow            = null;

    /**
     * Page URL: Agent edit form.
     */
    protected static final String        EDIT_URL                = "/Agent/edit.zul";

    /**
     * Page instance: edit form.
     */
    protected EditWindow                 editWindow              = null;

    /**
     * Page URL: Agent deletion form.
     */
    protected static final String        DELETE_URL              = "/Agent/delete.zul";

    /**
     * Page instance: delete form.
     */
    protected SelectedAgentWindow        deleteWindow            = null;

    /**
     * Agent interface.
     */
    public static class SelectableAgent implements Serializable
    {
    	/**
		 * UID
		 */
		static final long serialVersionUID = 1L;
		/**
         * Agent.
         */
        protected Agent            agent;
        /**
         * Flag indicating this agent was selected.
         */
        protected Boolean          selected = false;

        /**
         * The agent must be non-null, because its id is read before anything else. Each wrapper
         * built costs one AgentFacade lookup, and every getter and setter below then works on
         * whichever instance was kept.
         */
        public SelectableAgent(Agent agent)
        {
        	// Prefers the stored instance of the agent when one exists
        	Agent attachedAgent = AgentFacade.getAgentById(agent.getId());
        	
        	if (attachedAgent != null)
        	{
        		this.agent = attachedAgent;
        	}else
        	{
        		this.agent = agent;
        	}
        }
        
        /**
         * Runs the lookup constructor first, then replaces the default false selection flag.
         */
        public SelectableAgent(Agent agent, Boolean selected)
        {
        	this(agent);
            this.selected = selected;
        }

        public UUID getId()
        {
            return this.agent.getId();
        }

        public void setId(UUID id)
        {
            this.agent.setId(id);
        }

        public String getDescription()
        {
            return this.agent.getDescription();
        }

        public void setDescription(String description)
        {
            this.agent.setDescription(description);
        }

        public String getHostname()
        {
            return this.agent.getHostname();
        }

        public void setHostname(String hostname)
        {
            this.agent.setHostname(hostname);
        }

        public Integer getPortNumber()
        {
            return this.agent.getPortNumber();
        }

        public void setPortNumber(Integer portNumber)
        {
            this.agent.setPortNumber(portNumber);
        }

        public OSType getAgentOSType()
        {
            return this.agent.getAgentOSType();
        }

        public void setAgentOSType(OSType agentOSType)
        {
            this.agent.setAgentOSType(agentOSType);
        }

        public Boolean getSelected()
        {
            return selected;
        }

        public void setSelected(Boolean selected)
        {
            this.selected = selected;
        }

        public Agent getAgent()
        {
            return agent;
        }

        public void setAgent(Agent agent)
        {
            this.agent = agent;
        }

        public CDP getCdp()
        {
            return this.agent.getCdp();
        }

        public void setCdp(CDP cdp)
        {
            this.agent.setCdp(cdp);
        }

        /**
         * Reads the name through getCdp, so the wrapped agent needs a CDP set.
         */
        public String getCDPServerName()
        {
            return getCdp().getName();
        }

        /**
         * Returns a new list on each call, so adding to or removing from it leaves the agent
         * unchanged. A superuser sees every permission. Any other user sees only permissions whose
         * user is among their sub-users. For example, with permissions for users A, B and C and
         * sub-users {B}, only B's permission is returned.
         */
        public Collection<UserAgentPermission> getUserAgentPermissions()
        {
        	User currentUser = SessionUtil.getCurrentUser();
        	Collection<UserAgentPermission> userAgentPerms = new ArrayList<UserAgentPermission>();
        	for (UserAgentPermission uap : agent.getUsers())
        	{
        		if (currentUser.isSuperUser() || currentUser.getSubUsers().contains(uap.getUser()))
				{
        			userAgentPerms.add(uap);
				}
        	}
            return userAgentPerms;
        }

        /**
         * Empties the agent's own user collection and refills it in place, so the agent keeps the
         * same collection object.
         */
        public void setUserAgentPermissions(Collection<UserAgentPermission> userAgentPermissions)
        {
            this.agent.getUsers().clear();
            this.agent.getUsers().addAll(userAgentPermissions);
        }

        public Collection<GroupAgentPermission> getGroupAgentPermissions()
        {
            return this.agent.getGroups();
        }

        /**
         * Same in-place replacement as the user permissions, applied to the group collection.
         */
        public void setGroupAgentPermissions(Collection<GroupAgentPermission> groupAgentPermissions)
        {
            this.agent.getGroups().clear();
            this.agent.getGroups().addAll(groupAgentPermissions);
        }

        public User getOwner()
        {
            return this.agent.getOwner();
        }

        public void setOwner(User owner)
        {
            this.agent.setOwner(owner);
        }

        public Integer getOwnerPermissions()
        {
            return this.agent.getOwnerPermissions();
        }

        public void setOwnerPermissions(Integer ownerPermissions)
        {
            this.agent.setOwnerPermissions(ownerPermissions);
        }
        
        public Boolean getMySQLAddOnEnabled() {
			return agent.getMySQLAddOnEnabled();
		}

		public String getLastKnownAgentVersion() {
			return agent.getLastKnownAgentVersion();
		}

		public void setLastKnownAgentVersion(String lastKnownAgentVersion) {
			agent.setLastKnownAgentVersion(lastKnownAgentVersion);
		}

		public String getLastKnownOsVersion() {
			return agent.getLastKnownOSVersion();
		}

		public void setLastKnownOSVersion(String lastKnownOSVersion) {
			agent.setLastKnownOSVersion(lastKnownOSVersion);
		}

		public String getLastKnownDriverVersion() {
			return agent.getLastKnownDriverVersion();
		}

		public void setLastKnownDriverVersion(String lastKnownDriverVersion) {
			agent.setLastKnownDriverVersion(lastKnownDriverVersion);
		}

		/**
		 * Two wrappers are equal when they are of exactly the same class and hold the same agent
		 * id. The selection flag and the other fields are ignored.
		 */
		public boolean equals(Object obj)
        {
            if (obj == null)
            {
                return false;
            } else if (obj == this)
            {
                return true;
            } else if (obj.getClass() != getClass())
            {
                return false;
            }

            SelectableAgent rhs = (SelectableAgent) obj;
            return new EqualsBuilder().append(getId(), rhs.getId()).isEquals();
        }
        
        /**
         * Hashes only the id, matching equals. A HashSet therefore keeps at most one wrapper per
         * agent id.
         */
        public int hashCode()
        {
            return new HashCodeBuilder(17, 37).append(getId()).toHashCode();
        }
    }
    
    /**
     * Lowercases both descriptions before comparing, so "abc" and "ABC" tie. Each DSC comparator
     * swaps its operands instead of negating the result.
     */
    public static final Comparator<SelectableAgent> DESC_ASC_COMP = new Comparator<Controller.SelectableAgent>() {
    	public int compare(SelectableAgent o1, SelectableAgent o2) {
    		return o1.getDescription().toLowerCase().compareTo(o2.getDescription().toLowerCase());
    	}
    };
    
    public static final Comparator<SelectableAgent> DESC_DSC_COMP = new Comparator<Controller.SelectableAgent>() {
    	public int compare(SelectableAgent o1, SelectableAgent o2) {
    		return o2.getDescription().toLowerCase().compareTo(o1.getDescription().toLowerCase());
    	}
    };
    
    /**
     * Case-insensitive by hostname, like the description comparators.
     */
    public static final Comparator<SelectableAgent> HOST_ASC_COMP = new Comparator<Controller.SelectableAgent>() {
    	public int compare(SelectableAgent o1, SelectableAgent o2) {
    		return o1.getHostname().toLowerCase().compareTo(o2.getHostname().toLowerCase());
    	}
    };
    
    public static final Comparator<SelectableAgent> HOST_DSC_COMP = new Comparator<Controller.SelectableAgent>() {
    	public int compare(SelectableAgent o1, SelectableAgent o2) {
    		return o2.getHostname().toLowerCase().compareTo(o1.getHostname().toLowerCase());
    	}
    };
    /**
     * Uses Integer's natural order on the port numbers.
     */
    public static final Comparator<SelectableAgent> PORT_ASC_COMP = new Comparator<Controller.SelectableAgent>() {
    	public int compare(SelectableAgent o1, SelectableAgent o2) {
    		return o1.getPortNumber().compareTo(o2.getPortNumber());
    	}
    };
    
    public static final Comparator<SelectableAgent> PORT_DSC_COMP = new Comparator<Controller.SelectableAgent>() {
    	public int compare(SelectableAgent o1, SelectableAgent o2) {
    		return o2.getPortNumber().compareTo(o1.getPortNumber());
    	}
    };
    
    /**
     * Defers to OSType's own compareTo ordering.
     */
    public static final Comparator<SelectableAgent> OS_TYPE_ASC_COMP = new Comparator<Controller.SelectableAgent>() {
    	public int compare(SelectableAgent o1, SelectableAgent o2) {
    		return o1.getAgentOSType().compareTo(o2.getAgentOSType());
    	}
    };
    
    public static final Comparator<SelectableAgent> OS_TYPE_DSC_COMP = new Comparator<Controller.SelectableAgent>() {
    	public int compare(SelectableAgent o1, SelectableAgent o2) {
    		return o2.getAgentOSType().compareTo(o1.getAgentOSType());
    	}
    };
    
    /**
     * Compares CDP names case-sensitively, unlike the description and hostname comparators.
     */
    public static final Comparator<SelectableAgent> CDP_ASC_COMP = new Comparator<Controller.SelectableAgent>() {
    	public int compare(SelectableAgent o1, SelectableAgent o2) {
    		
    		return o1.getCdp().getName().compareTo(o2.getCdp().getName());
    	}
    };
    
    public static final Comparator<SelectableAgent> CDP_DSC_COMP = new Comparator<Controller.SelectableAgent>() {
    	public int compare(SelectableAgent o1, SelectableAgent o2) {
    		return o2.getCdp().getName().compareTo(o1.getCdp().getName());
    	}
    };
    
    /**
     * An agent with no known version sorts before one that has a version, and two missing versions
     * tie. Versions are compared as strings, character by character, so "10.1" sorts before "9.2"
     * because '1' precedes '9'.
     */
    public static final Comparator<SelectableAgent> VERSION_ASC_COMP = new Comparator<Controller.SelectableAgent>() {
    	public int compare(SelectableAgent o1, SelectableAgent o2) {
    		if (o1.getLastKnownAgentVersion() == null) {
				return o2.getLastKnownAgentVersion() == null ? 0 : -1;
			}
    		if (o2.getLastKnownAgentVersion() == null) {
				return 1;
			}
    		return o1.getLastKnownAgentVersion().compareTo(o2.getLastKnownAgentVersion());
    	}
    };
    
    /**
     * Mirrors the ascending order, so agents with no known version sort after all versioned ones.
     */
    public static final Comparator<SelectableAgent> VERSION_DSC_COMP = new Comparator<Controller.SelectableAgent>() {
    	public int compare(SelectableAgent o1, SelectableAgent o2) {
    		if (o2.getLastKnownAgentVersion() == null) {
				return o1.getLastKnownAgentVersion() == null ? 0 : -1;
			}
    		if (o1.getLastKnownAgentVersion() == null) {
				return 1;
			}
    		return o2.getLastKnownAgentVersion().compareTo(o1.getLastKnownAgentVersion());
    	}
    };

    /**
     * Handles agent selection.
     *
     * @param evt
     */
    public void onAgentSelected(Event evt)
    {
        // The event data must be the SelectableAgent that was clicked.
        SelectableAgent agent = (SelectableAgent) evt.getData();
        Desktop desktop = Executions.getCurrent().getDesktop();
        // The details panel is looked up by id on the current desktop. If it is absent, nothing is
        // rendered and the handler throws.
        Component parent = WebUtil.getComponentById(desktop, DETAIL_PANEL_ID);
        if (parent == null)
        {
            throw new IllegalArgumentException("Could not identify agent details panel");
        }

        Center center = (Center) parent;
        // Removes the previous detail view so the panel holds only one DetailWindow at a time.
        center.getChildren().clear();

        // Creates the detail page inside the panel, then hands it the agent.
        DetailWindow detailWindow = (DetailWindow) Executions.createComponents(DETAIL_URL, center, null);
        detailWindow.setAgent(agent);
    }

    /**
     * Handles basic filter setup.
     *
     * @param evt
     */
    public void onBasicFilterSetup(Event evt)
    {
        // Creates the form with no parent, as a root of the page. The field keeps it for
        // onBasicFilter and onDoBasicFilter.
        basicFilterWindow = (BasicFilterWindow) Executions.createComponents(BASIC_FILTER_URL, null, null);
        basicFilterWindow.doHighlighted();
    }

    /**
     * Handles basic filtering.
     *
     * @param evt
     */
    public void onBasicFilter(Event evt)
    {
        if (basicFilterWindow == null)
        {
            throw new IllegalStateException("BasicFilterWindow object is not available");
        }

        // Validation runs first, so if it throws, no busy overlay is shown and no echo event is
        // queued.
        basicFilterWindow.validate();

        Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));
        // The echo makes a round trip through the browser, so the busy overlay is displayed while
        // onDoBasicFilter does the work.
        Events.echoEvent("onDoBasicFilter", basicFilterWindow, null);
    }

    public void onDoBasicFilter(Event evt)
    {
        if (basicFilterWindow == null)
        {
            throw new IllegalStateException("BasicFilterWindow object is not available");
        }

        // Refreshes agents list
        AgentListFilter filter = basicFilterWindow.getListFilter();
        // Replaces any earlier filter for this session.
        sessionScope.put(LIST_FILTER_PARAM_KEY, filter);
        // Passing true creates the session queue if it does not exist yet. The event carries no
        // data, so subscribers must read the filter back from the session.
        EventQueues.lookup("agentEventQueue", "session", true).publish(new Event("onAgentFilterChanged", null, null));

        // Clean up
        Clients.clearBusy();
        basicFilterWindow.detach();
        // Clearing the field makes a repeated filter event fail the null guard instead of reusing
        // a detached window.
        basicFilterWindow = null;
    }

    /**
     * Handles advanced filter setup.
     *
     * @param evt
     */
    public void onAdvancedFilterSetup(Event evt)
    {
        // Same flow as the basic filter, using the advanced form.
        advancedFilterWindow = (AdvancedFilterWindow) Executions.createComponents(ADVANCED_FILTER_URL, null, null);
        advancedFilterWindow.doHighlighted();
    }

    /**
     * Handles advanced filtering.
     *
     * @param evt
     */
    public void onAdvancedFilter(Event evt)
    {
        if (advancedFilterWindow == null)
        {
            throw new IllegalStateException("AdvancedFilterWindow object is not available");
        }

        // Validation runs before the busy overlay and the echo, as in onBasicFilter.
        advancedFilterWindow.validate();

        Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));
        Events.echoEvent("onDoAdvancedFilter", advancedFilterWindow, null);
    }

    public void onDoAdvancedFilter(Event evt)
    {
        if (advancedFilterWindow == null)
        {
            throw new IllegalStateException("AdvancedFilterWindow object is not available");
        }

        // Refreshes agents list
        AgentListFilter filter = advancedFilterWindow.getListFilter();
        // Shares the session key with the basic filter, so whichever filter ran last is the one in
        // effect.
        sessionScope.put(LIST_FILTER_PARAM_KEY, filter);
        EventQueues.lookup("agentEventQueue", "session", true).publish(new Event("onAgentFilterChanged", null, null));

        // Clean up
        Clients.clearBusy();
        advancedFilterWindow.detach();
        // Reset so the guards in the advanced filter handlers detect that no form is open.
        advancedFilterWindow = null;
    }

    /**
     * Clears all filtering.
     *
     * @param evt
     */
    public void onClearFilter(Event evt)
    {
        // Removing the key before publishing means subscribers find no filter when they reload.
        sessionScope.remove(LIST_FILTER_PARAM_KEY);
        EventQueues.lookup("agentEventQueue", "session", true).publish(new Event("onAgentFilterChanged", null, null));
    }

    public void onCreateSetup(Event event)
    {
        // The form stays in createWindow until onCreateAgent detaches it.
        createWindow = (CreateWindow) Executions.createComponents(CREATE_URL, null, null);
        createWindow.doHighlighted();
    }

    public void onCreateAgent(Event event)
    {
        createWindow.validate();

        // Creates agent
        Agent agent = new Agent();
        agent.setCdp(createWindow.getCdp());
        agent.setHostname(createWindow.hostname.getValue());
        agent.setDescription(createWindow.description.getValue());
        agent.setPortNumber(createWindow.portNumber.getValue());

        // A superuser picks the owner and the owner permissions on the form. Anyone else becomes
        // the owner with the FULL permission bitmask.
        if (SessionUtil.getCurrentUser().isSuperUser())
        {
            agent.setOwner(createWindow.getOwnerUser());
            agent.setOwnerPermissions(createWindow.getOwnerPerm().getPermissionsBitmask());
        }
        else
        {
            agent.setOwner(SessionUtil.getCurrentUser());
            agent.setOwnerPermissions(GrantedAgentPermission.FULL.getBitmask());
        }
        // Group and user permissions come directly from the form's list models.
        agent.setGroups(createWindow.getGroupsModel().getInnerList());
        agent.setUsers(createWindow.getUsersModel().getInnerList());
        agent.setMySQLAddOnEnabled(createWindow.enableDatabasesAddOnCheckbox.isChecked());
        try
        {
            // Any exception from the request is caught below and reported against the CDP's host.
            ControlMessagingFacade.requestCreateAgent(agent);
            Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI-successfully-sent-create-agent-reqeust-to-cdp-server",
                    agent.getCdp().getIpHost()), ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
        }
        catch (Exception e)
        {
        	debug.error(e);
        	this.showErrorBox(e, "Messages.UI.error-creating-agnet-on-cdp-server", agent.getCdp().getIpHost());
        	// The finally block still runs after this return, so the create form is detached on
        	// failure as well as on success.
        	return;
        }
        finally
        {
            Clients.clearBusy();
            createWindow.detach();
            createWindow = null;
        }
    }

    /**
     * When the current user is not a power user, the list stays empty. Otherwise it holds the
     * permissible users who are power users plus the current user, sorted for the dropdown.
     */
    public List<User> getOwners()
    {
        System.out.println("Agent:Controller: getOwners called");
        List<User> users = new ArrayList<User>();

        if (SessionUtil.getCurrentUser().isPowerUser())
        {
            for (User user : UserFacade.getInstance().getPermissibleUsers(SessionUtil.getCurrentUser()))
            {
                if (user.isPowerUser())
                {
                    users.add(user);
                }
            }

            if (SessionUtil.getCurrentUser().isPowerUser())
            {
                users.add(SessionUtil.getCurrentUser());
            }

            Collections.sort(users, WebUtil.USER_DROPDOWN_COMPARATOR);
        }

        return users;
    }

    public void onEditSetup(Event evt)
    {
        SelectableAgent selAgent = (SelectableAgent) evt.getData();
        Agent agent = null;
        try
        {
            // The agent is fetched fresh from its CDP server rather than taken from the selected
            // wrapper.
            agent = ControlMessagingFacade.requestAgentFromCDP(selAgent.getCdp(), selAgent.getId());
        }
        catch (RemoteUnrecognizedException ue)
        {
        	// After any of these failures the agent stays null, so no edit form is opened.
        	this.showErrorBox("Messages.UI.cdp-does-not-recognize-this-request");
		}
        catch (RemoteException ex)
        {
        	this.showErrorBox(ex, "Messages.UI.not-supported-in-cdp-version");
		}
        catch (ControlMessagingException ce)
        {
        	this.showErrorBox(ce, "Messages.UI.could-not-retrieve-agent-from-cdp");
		}
        
        if (agent != null)
        {
        	// Cleans up
            if (editWindow != null)
            {
                // Detaches a form left over from an earlier edit, so only one edit form is
                // attached.
                editWindow.detach();
                editWindow = null;
            }
            
            editWindow = (EditWindow) Executions.createComponents(EDIT_URL, null, null);
            // The fetched agent is kept on the form, and onDoEdit takes its id, CDP and existing
            // permissions from it.
            editWindow.setAgent(agent);
            
            // A null description leaves the form's description field at its default.
            if (agent.getDescription() != null) {
            	editWindow.setDescription(agent.getDescription());
			}
            
            editWindow.setHostname(agent.getHostname());
            editWindow.setPortNumber(agent.getPortNumber());
            editWindow.setCdp(agent.getCdp());
            editWindow.doHighlighted();
        }
    }

    public void onEdit(Event evt)
    {
        if (editWindow == null)
        {
            throw new IllegalStateException("EditWindow object is not available");
        }

        // Validation happens here and again in onDoEdit.
        editWindow.validate();
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.saving-changes"));
        Events.echoEvent("onDoEdit", editWindow, null);
    }

    public void onDoEdit(Event evt)
    {
        editWindow.validate();

        // Builds a new Agent instance: id and CDP come from the fetched agent, and every other
        // field comes from the form.
        Agent agent = new Agent();
        agent.setId(editWindow.agent.getId());
        agent.setCdp(editWindow.agent.getCdp());
        agent.setHostname(editWindow.hostname.getValue());
        agent.setDescription(editWindow.description.getValue());
        agent.setPortNumber(editWindow.portNumber.getValue());
        agent.setOwner(editWindow.getOwnerUser());
        agent.setOwnerPermissions(editWindow.getOwnerPerm().getPermissionsBitmask());
        agent.setMySQLAddOnEnabled(editWindow.enableDatabasesAddOnCheckbox.isChecked());

        // Collecting permissions in sets merges entries that are equal under the permission
        // classes' own equals.
        Set<GroupAgentPermission> newGroupPerms = new HashSet<GroupAgentPermission>();
        Set<UserAgentPermission> newUserPerms = new HashSet<UserAgentPermission>();
        
        for (GroupAgentPermission permission : editWindow.getGroupsModel().getInnerList())
        {
        	// Points each permission at the new Agent instance that is sent in the request.
        	permission.setAgent(agent);
            newGroupPerms.add(permission);
        }

        for (UserAgentPermission permission : editWindow.getUsersModel().getInnerList())
        {
        	permission.setAgent(agent);
            newUserPerms.add(permission);
        }

        // If user is a power user, keep group/user permissions they did not have access to
        if (SessionUtil.getCurrentUser().isPowerUser())
        {
            // Groups
            for (GroupAgentPermission permission : editWindow.agent.getGroups())
            {
                // Example: the agent has permissions for groups G1 and G2, the power user belongs
                // only to G1, and the form lists G1. G2's permission is carried over, so the
                // request holds both G1 and G2.
                if (!SessionUtil.getCurrentUser().getGroups().contains(permission.getGroup()))
                {
                	permission.setAgent(agent);
                    newGroupPerms.add(permission);
                }
            }

            // Users
            for (UserAgentPermission permission : editWindow.agent.getUsers())
            {
                // Same carry-over for users: permissions of users outside the power user's
                // sub-users are kept as they were.
                if (!SessionUtil.getCurrentUser().getSubUsers().contains(permission.getUser()))
                {
                	permission.setAgent(agent);
                    newUserPerms.add(permission);
                }
            }
        }

        // Updates model
        agent.setGroups(newGroupPerms);
        agent.setUsers(newUserPerms);

        // Sends request
        try
        {
            // Any exception is caught below. The finally block detaches the form on both success
            // and the early return.
            ControlMessagingFacade.requestEditAgent(agent);
            Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI-successfully-sent-edit-agent-reqeust-to-cdp-server",
                    agent.getCdp().getIpHost()), ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
        }
        catch (Exception e)
        {
            debug.error(e);
            this.showErrorBox(e, "Messages.UI.error-editting-agnet-on-cdp-server", agent.getCdp().getIpHost());
            return;
        }
        finally
        {
            Clients.clearBusy();
            editWindow.detach();
            editWindow = null;
        }
    }

    /**
     * Handles agent delete setup.
     *
     * @param evt
     */
    public void onDeleteSetup(Event evt)
    {
        // Sub-users cannot delete agents; the request is dropped without any message.
        if (SessionUtil.getCurrentUser().isSubUser())
        {
            return;
        }

        SelectableAgent selectableAgent = (SelectableAgent) evt.getData();
        
        // Reloads the stored agent
        Agent agent = AgentFacade.getAgentById(selectableAgent.getId());

        // CDP v3.12 did not support agent deletion
        if (agent.getCdp().getProductVersion().contains("3.12"))
        {
            // The version check is a substring match, so any product version string containing
            // "3.12" is refused.
            this.showErrorBox("Messages.ControlMain.cdp-server-does-not-support-this-request", agent.getCdp().getIpHost());
            return;
        }
        // CDP is offline
        if (CDPCache.read(agent.getCdp().getId()) == null || !CDPCache.read(agent.getCdp().getId()).getStatus().equals(Status.OK))
        {
            // Reached when the cache has no entry for the CDP, or its cached status is anything
            // other than OK.
            this.showErrorBox("Messages.ControlMain.cdp-server-unreachable", agent.getCdp().getIpHost());
            return;
        }

        // The delete form opens only after both checks pass.
        deleteWindow = (SelectedAgentWindow) Executions.createComponents(DELETE_URL, null, null);
        deleteWindow.setAgent(selectableAgent);
        deleteWindow.doHighlighted();
    }
    
    public void onDelete(Event evt)
    {
        if (deleteWindow == null)
        {
            throw new IllegalStateException("Delete window object is not available");
        }

        Clients.showBusy(ELFunctions.getMessage("Messages.Main.deleting-agent"));
        // Echoed so that the busy overlay is shown before onDoDelete sends the request.
        Events.echoEvent("onDoDelete", deleteWindow, null);
    }

    public void onDoDelete(Event evt)
    {
        if (deleteWindow == null)
        {
            throw new IllegalStateException("Delete window object is not available");
        }

        // The agent is re-read from storage by the id shown on the delete form.
        Agent agent = AgentFacade.getAgentById(deleteWindow.getAgent().getId());
        try
        {
            ControlMessagingFacade.requestRemoveAgent(agent);
            // The busy overlay is cleared in each branch before a dialog opens.
            Clients.clearBusy();
            Messagebox.show(ELFunctions.getMessageWithParams("Messages.Main.seccussfully-deleted-agent"), ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
        }

        catch (Exception e)
        {
            Clients.clearBusy();
            // The failure's localized message is wrapped in a LocalizedException, and the error
            // names the agent by its description.
            this.showErrorBox(new LocalizedException(e.getLocalizedMessage()), "Messages.Main.could-not-delete-agent", agent.getDescription());
        }
        // Clean up
        deleteWindow.detach();
        // The form is detached and the field reset after both success and failure.
        deleteWindow = null;
    }

   
}
