/*
 * Runs a window that deletes one user, after first removing the sub-users, policies, disk safes,
 * agents, volumes, credentials and reports tied to that user, as the admin chooses. setUser calls
 * bindData, which fills seven sorted models of ShallowSelectableObject rows from criteria queries
 * and facades, then tells the binder whether any rows exist. The delete button starts a chain of
 * echoed events that handles one category after another. Within a category, each event deletes one
 * selected item, so the busy message can change between items. Each row keeps its own completion
 * and error, and each category's Boolean flag starts at null and ends as true or false once items
 * run. onDisplayResults then deletes the user only when none of the selected rows it scans holds
 * an error, and otherwise opens a failure page.
 */
package com.dalralin.backup.server.web.user;

import com.dalralin.backup.server.cache.DiskSafeCache;
import com.dalralin.backup.server.cache.DiskSafeCacheEntry;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.CredentialsException;
import com.dalralin.backup.server.facade.CredentialsFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.EmailReportInfo;
import com.dalralin.backup.server.facade.PolicyException;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.ReportingFacade;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.UserException;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.facade.policy.Policy;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.entity.SubUserAdmin;
import com.dalralin.backup.server.om.entity.UserAgentPermission;
import com.dalralin.backup.server.om.entity.VolumeUser;
import com.dalralin.backup.server.om.facade.PersistenceContext;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.Credentials;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.ReportingTaskInstance;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Selection;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelSet;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelSet;
import org.zkoss.zul.Row;
import org.zkoss.zul.Window;

/**
 * Implements AfterCompose so the grids and checkboxes are wired, and the binder is built, only
 * once the ZUL children exist. Most handler names follow the ZK onEvent$componentId convention,
 * which ConventionWires.addForwards connects to the matching components.
 */
public class DeletePowerUserWindow extends GenericAbstractWindow implements AfterCompose {
	private static final long serialVersionUID = 1L;
	/**
	 * Used only to log a PolicyException raised while opening a policy's detail page.
	 */
	private static final Logger logger = LoggerFactory.getLogger(DeletePowerUserWindow.class);

	/**
	 * Page that onDisplayResults opens when a scanned row ended with an error; the user being
	 * deleted is then left in place.
	 */
	public static final String FAILURE_URL = "/User/delete-power-user-failed.zul";
	
	/**
	 * Icon class names shared by getResultImageURL and getStatusImageURL: error, success, and
	 * SPACE_IMG_URL for a row or category not yet processed.
	 */
	public static final String ERROR_IMG_URL = "z-icon-times-circle";
	public static final String CHECK_IMG_URL = "z-icon-check";
	public static final String SPACE_IMG_URL = "";
	
	/**
	 * Built in afterCompose; every change to a model or flag here is followed by loadAll on it, so
	 * the grids and icons redraw.
	 */
	protected AnnotateDataBinder binder;
	/**
	 * The user being deleted. While it is null, bindData returns at once and each get*Objects
	 * method returns an empty list.
	 */
	protected User user;
	
	/**
	 * The TreeSet orders and deduplicates with compareTo, which compares the name and then the id,
	 * while equals and hashCode use the id. Entries that share a name keep separate slots, and rows
	 * show in name order. The other six models follow the same rule.
	 */
	protected ListModelSet<ShallowSelectableObject> subUserModel = new BindingListModelSet<ShallowSelectableObject>(new TreeSet<ShallowSelectableObject>(), true);
	/**
	 * Wired by component id through ConventionWires in afterCompose, like the other grids and
	 * select-all checkboxes.
	 */
	protected Grid subUserGrid;
	/**
	 * When ticked, the delete step takes every unfinished or failed row, whatever each row's own
	 * selected flag says; checkOne also keeps it in step with the rows.
	 */
	protected Checkbox allSubUsersCheckbox;
	/**
	 * Three states: null before the sub-user step has processed an item (blank icon), true when
	 * any deletion in the last run threw, false when every one succeeded. Each category below has
	 * a flag that works the same way.
	 */
	protected Boolean hasSubUserErrors = null;
	
	protected ListModelSet<ShallowSelectableObject> policyModel = new BindingListModelSet<ShallowSelectableObject>(new TreeSet<ShallowSelectableObject>(), true);
	protected Grid policyGrid;
	protected Checkbox allPoliciesCheckbox;
	protected Boolean hasPolicyErrors = null;
	
	protected ListModelSet<ShallowSelectableObject> diskSafeModel = new BindingListModelSet<ShallowSelectableObject>(new TreeSet<ShallowSelectableObject>(), true);
	protected Grid diskSafeGrid;
	protected Checkbox allDiskSafesCheckbox;
	protected Boolean hasDiskSafeErrors = null;
	
	
	protected ListModelSet<ShallowSelectableObject> volumeModel = new BindingListModelSet<ShallowSelectableObject>(new TreeSet<ShallowSelectableObject>(), true);
	protected Grid volumeGrid;
	protected Checkbox allVolumesCheckbox;
	protected Boolean hasVolumeErrors = null;
	
	protected ListModelSet<ShallowSelectableObject> agentModel = new BindingListModelSet<ShallowSelectableObject>(new TreeSet<ShallowSelectableObject>(), true);
	protected Grid agentGrid;
	protected Checkbox allAgentsCheckbox;
	protected Boolean hasAgentErrors = null;
	
	protected ListModelSet<ShallowSelectableObject> credentialsModel = new BindingListModelSet<ShallowSelectableObject>(new TreeSet<ShallowSelectableObject>(), true);
	protected Grid credentialsGrid;
	protected Checkbox allCredentialsCheckbox;
	protected Boolean hasCredentialErrors = null;

	
	protected ListModelSet<ShallowSelectableObject> reportModel = new BindingListModelSet<ShallowSelectableObject>(new TreeSet<ShallowSelectableObject>(), true);
	protected Grid reportGrid;
	protected Checkbox allReportCheckbox;
	protected Boolean hasReportErrors = null;

	protected Grid selectionGrid;
	protected Grid resultsGrid;
	
	
	/**
	 * One grid row: an id and a display name from a query or facade, plus the UI state of one
	 * deletion. Together, completed and error give three outcomes: not run, completed without
	 * error, and completed with error.
	 */
	public static class ShallowSelectableObject implements Comparable<ShallowSelectableObject> {
		private boolean selected = false;
		private boolean completed = false;
		private UUID id;
		private String name;
		private Throwable error;
		
		/**
		 * The criteria construct() calls use this form, passing id then name, so queried rows
		 * start unselected.
		 */
		public ShallowSelectableObject(UUID id, String name) {
			super();
			this.id = id;
			this.name = name;
		}
		
		/**
		 * Used for credentials and report rows, which start preselected.
		 */
		public ShallowSelectableObject(UUID id, String name, boolean selected) {
			super();
			this.id = id;
			this.name = name;
			this.selected = selected;
		}


		/**
		 * @return the selected
		 */
		public boolean isSelected() {
			return selected;
		}

		/**
		 * @param selected the selected to set
		 */
		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		
		

		/**
		 * @return the completed
		 */
		public boolean isCompleted() {
			return completed;
		}


		/**
		 * @param completed the completed to set
		 */
		public void setCompleted(boolean completed) {
			this.completed = completed;
		}


		/**
		 * @return the id
		 */
		public UUID getId() {
			return id;
		}

		/**
		 * @param id the id to set
		 */
		public void setId(UUID id) {
			this.id = id;
		}

		/**
		 * @return the name
		 */
		public String getName() {
			return name;
		}

		/**
		 * @param name the name to set
		 */
		public void setName(String name) {
			this.name = name;
		}
		
		

		/**
		 * @return the error
		 */
		public Throwable getError() {
			return error;
		}

		/**
		 * @param error the error to set
		 */
		public void setError(Throwable error) {
			this.error = error;
		}


		public boolean hasError() {
			return (error != null);
		}
		
		/**
		 * Blank until the row is completed, then the error or check icon depending on whether an
		 * error is stored. Example: completed with an exception set gives ERROR_IMG_URL, and
		 * completed with a null error gives CHECK_IMG_URL.
		 */
		public String getResultImageURL() {
			return completed ? ((error != null) ? DeletePowerUserWindow.ERROR_IMG_URL : DeletePowerUserWindow.CHECK_IMG_URL) : DeletePowerUserWindow.SPACE_IMG_URL;
		}
		
		/**
		 * The only state that checkAll leaves alone and that the delete steps skip, so an item
		 * already deleted is not sent again.
		 */
		public boolean completedWithoutError() {
			return completed && (error == null);
		}


		/* (non-Javadoc)
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj == null)
				return false;

			if (this == obj)
				return true;

			if (getClass() != obj.getClass())
				return false;

			ShallowSelectableObject rhs = (ShallowSelectableObject) obj;
			// Equality uses the id only, matching hashCode. The TreeSet inside each model finds
			// entries through compareTo instead, so membership there depends on name and id
			// together.
			return new EqualsBuilder().append(id, rhs.id).isEquals();
		}
		

		/* (non-Javadoc)
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode() {
			// 17 and 37 are the builder's seed and multiplier; only the id feeds the hash.
			return new HashCodeBuilder(17, 37).append(id).toHashCode();
		}



		/* (non-Javadoc)
		 * @see java.lang.Comparable#compareTo(java.lang.Object)
		 */
		@Override
		public int compareTo(ShallowSelectableObject o) {
			// Orders by name, then by id, so a TreeSet built on this keeps entries that share a
			// name apart. CompareToBuilder places a null name before any non-null name.
			return new CompareToBuilder().append(this.name, o.name).append(String.valueOf(this.id), String.valueOf(o.id)).toComparison();
		}
		
		
	}


	/* (non-Javadoc)
	 * @see org.zkoss.zk.ui.ext.AfterCompose#afterCompose()
	 */
	@Override
	public void afterCompose() {
		// Binds fields such as subUserGrid and allSubUsersCheckbox to components with matching
		// ids, and forwards each component's events to the matching onEvent$id handlers.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		// The binder must exist before bindData runs, because bindData calls bindBean and loadAll
		// on it.
		binder = new AnnotateDataBinder(this);
		
		// Fills the grids if setUser has already run; otherwise bindData returns at once and
		// setUser fills them later.
		bindData();
	}
	
	/**
	 * Signifies whether the window should be cancelled.  
	 * @param event
	 */
	public void onClick$cancelButton(Event event) {
		// Closes the window without deleting anything; results of items already processed stay as
		// they are.
		detach();
	}
	
	/**
	 * @return the subUserModel
	 */
	public ListModelSet<ShallowSelectableObject> getSubUserModel() {
		return subUserModel;
	}


	/**
	 * @return the policyModel
	 */
	public ListModelSet<ShallowSelectableObject> getPolicyModel() {
		return policyModel;
	}


	/**
	 * @return the diskSafeModel
	 */
	public ListModelSet<ShallowSelectableObject> getDiskSafeModel() {
		return diskSafeModel;
	}


	/**
	 * @return the volumeModel
	 */
	public ListModelSet<ShallowSelectableObject> getVolumeModel() {
		return volumeModel;
	}


	/**
	 * @return the agentModel
	 */
	public ListModelSet<ShallowSelectableObject> getAgentModel() {
		return agentModel;
	}

	/**
	 * @return the credentialsModel
	 */
	public ListModelSet<ShallowSelectableObject> getCredentialsModel() {
		return credentialsModel;
	}


	/**
	 * @return the reportModel
	 */
	public ListModelSet<ShallowSelectableObject> getReportModel() {
		return reportModel;
	}

	


	/**
	 * @return the subUsersStatusImageURL
	 */
	public String getSubUsersStatusImageURL() {
		// Each category getter passes its tri-state flag to getStatusImageURL.
		return getStatusImageURL(hasSubUserErrors);
	}


	/**
	 * @return the policiesStatusImageURL
	 */
	public String getPoliciesStatusImageURL() {
		return getStatusImageURL(hasPolicyErrors);
	}


	/**
	 * @return the diskSafesStatusImageURL
	 */
	public String getDiskSafesStatusImageURL() {
		return getStatusImageURL(hasDiskSafeErrors);
	}


	/**
	 * @return the agentsStatusImageURL
	 */
	public String getAgentsStatusImageURL() {
		return getStatusImageURL(hasAgentErrors);
	}


	/**
	 * @return the volumesStatusImageURL
	 */
	public String getVolumesStatusImageURL() {
		return getStatusImageURL(hasVolumeErrors);
	}

	/**
	 * @return the credentialsStatusImageURL
	 */
	public String getCredentialsStatusImageURL() {
		return getStatusImageURL(hasCredentialErrors);
	}

	protected String getStatusImageURL(Boolean hasErrors) {
		// null maps to the blank icon, true to the error icon and false to the check icon.
		// Example: if one of three sub-user deletions threw, hasSubUserErrors ends true and the
		// sub-user status shows ERROR_IMG_URL.
		return (hasErrors != null) ? (hasErrors ? DeletePowerUserWindow.ERROR_IMG_URL : DeletePowerUserWindow.CHECK_IMG_URL) : DeletePowerUserWindow.SPACE_IMG_URL;
	}


	/**
	 * @param user the user to set
	 */
	public void setUser(User user) {
		// Reloads all seven models from the new user, which replaces any earlier selection and
		// results.
		this.user = user;
		bindData();
	}




	protected void bindData() {
		if (user == null) {
			return;
		}
				
		// Each model is cleared before it is refilled with new row objects, so a reload drops rows
		// that no longer exist and resets the selected, completed and error state of the rest.
		subUserModel.clear();
		subUserModel.addAll(getSubUserObjects());
		
		policyModel.clear();
		policyModel.addAll(getPolicyObjects());
		
		diskSafeModel.clear();
		diskSafeModel.addAll(getDiskSafeObjects());
		
		agentModel.clear();
		agentModel.addAll(getAgentObjects());
		
		volumeModel.clear();
		volumeModel.addAll(getVolumeObjects());
		
		credentialsModel.clear();
		credentialsModel.addAll(getCredentialsObjects());


		reportModel.clear();
		reportModel.addAll(getReportObjects());
		
		// True when at least one of the seven models has a row.
		boolean hasAnyAssociations = !subUserModel.isEmpty();
		hasAnyAssociations = hasAnyAssociations || !policyModel.isEmpty();
		hasAnyAssociations = hasAnyAssociations || !diskSafeModel.isEmpty();
		hasAnyAssociations = hasAnyAssociations || !agentModel.isEmpty();
		hasAnyAssociations = hasAnyAssociations || !volumeModel.isEmpty();
		hasAnyAssociations = hasAnyAssociations || !credentialsModel.isEmpty();
		hasAnyAssociations = hasAnyAssociations || !reportModel.isEmpty();
		// Published under this bean name before loadAll, so bindings that read hasAnyAssociations
		// see the new value.
		binder.bindBean("hasAnyAssociations", hasAnyAssociations);
		binder.loadAll();
		
		if(hasAnyAssociations) {
			// Asks the client to lay the window out again, since the filled grids change its size.
			Clients.resize(this);
		}
	}


	/**
	 * Select-all runs in two steps: show a busy message now, then echo the checkbox state as the
	 * data of onCheckAllSubUsers, so the message reaches the browser before the loop runs. A
	 * forwarded event is unwrapped first, because only its origin is the CheckEvent.
	 */
	public void onCheck$allSubUsersCheckbox(Event event) {
		if( event instanceof ForwardEvent) {
			event = ((ForwardEvent)event).getOrigin();
		}
		
		Clients.showBusy(ELFunctions.getLabel("Messages.UI.processing"));
		Events.echoEvent("onCheckAllSubUsers", this, ((CheckEvent)event).isChecked());
	}
	
	@SuppressWarnings("unchecked")
	public void onCheckAllSubUsers(Event event) {
		// Clears the busy message raised by the select-all handler; the event data is the Boolean
		// checked state it echoed.
		Clients.clearBusy();
		checkAll(subUserModel, (Boolean)event.getData());
	}

	
	public void onCheck$subUserCheckbox(Event event) {
		if( event instanceof ForwardEvent) {
			event = ((ForwardEvent)event).getOrigin();
		}
		
		// Updates the clicked row and keeps the select-all box consistent with the model.
		checkOne((CheckEvent)event, subUserModel, allSubUsersCheckbox);
	}
	
	public void onClick$subUserShowErrorButton(Event event) {
		// Every ...ShowErrorButton handler delegates to onShowError.
		onShowError(event);
	}
	
	/**
	 * Opens the detail page of the sub-user on the clicked row. The row's value is the
	 * ShallowSelectableObject the grid renders, so a click outside a row, or on a row with no
	 * value, does nothing.
	 */
	public void onClick$subUserDetailButton(Event event) {
		if( event instanceof ForwardEvent) {
			event = ((ForwardEvent)event).getOrigin();
		}
		
		Row row = WebUtil.getParentByClass(event.getTarget(), Row.class);
		if(row == null) { return; }
				
		ShallowSelectableObject obj = (ShallowSelectableObject)row.getValue();
		if(obj == null) { return; }	

        // This local user hides the field that holds the user being deleted. A null result means
        // the sub-user no longer exists, so its row is dropped and the grids reload.
        User user = UserFacade.make().getUserById(obj.getId());
		if(user == null) {
			WebUtil.showErrorBox("Messages.the-specified-user-no-longer-exists");
			subUserModel.remove(obj);
			binder.loadAll();
			return;
		}
		
		
		// Created with no parent, as are the agent, volume, user and report detail pages; the
		// policy and disk safe pages are created under this window.
		DetailWindow detailWindow = (DetailWindow) Executions.createComponents("/User/detail.zul", null, null);

		detailWindow.setUser(new Controller.SelectableUser(user));
		detailWindow.setTitle(ELFunctions.getLabelWithParams("Labels.UI.user-details-for", user.getUsername()));
		WebUtil.doHighlighted(detailWindow);
	}
	
	
	@SuppressWarnings("unchecked")
	protected List<ShallowSelectableObject> getSubUserObjects() {
		List<ShallowSelectableObject> subUsers = new ArrayList<ShallowSelectableObject>();
		if(user == null) {return subUsers;}
		
		// Each query method uses its own persistence context. finished is called only after the
		// results are copied, and close in the finally block runs whether or not the query throws.
		final PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			CriteriaBuilder criteriaBuilder = em.getCriteriaBuilder(); 
			CriteriaQuery<ShallowSelectableObject> criteriaQuery = criteriaBuilder.createQuery(ShallowSelectableObject.class);
			Root<SubUserAdmin> root = criteriaQuery.from(SubUserAdmin.class);
			// Reads only the sub-user's id and username from SubUserAdmin links whose admin is
			// this user, building each row through the two-argument constructor.
			criteriaQuery.select(criteriaBuilder.construct(ShallowSelectableObject.class,
					root.get("id").get("subUser").get("id"),
					root.get("id").get("subUser").get("username")
			));
			criteriaQuery.where(criteriaBuilder.equal(root.get("id").get("admin").get("id"), this.user.getId()));

			Query emQuery = em.createQuery(criteriaQuery);
			subUsers.addAll((List<ShallowSelectableObject>)emQuery.getResultList());
			pc.finished();
		} finally {
			pc.close();
		}
		
		return subUsers;
	}
	
	/**
	 * Same two-step select-all as for sub-users, applied to the policy model.
	 */
	public void onCheck$allPoliciesCheckbox(Event event) {
		if( event instanceof ForwardEvent) {
			event = ((ForwardEvent)event).getOrigin();
		}
		
		Clients.showBusy(ELFunctions.getLabel("Messages.UI.processing"));
		Events.echoEvent("onCheckAllPolicies", this, ((CheckEvent)event).isChecked());
	}
	
	@SuppressWarnings("unchecked")
	public void onCheckAllPolicies(Event event) {
		Clients.clearBusy();
		checkAll(policyModel, (Boolean)event.getData());
	}

	
	public void onCheck$policyCheckbox(Event event) {
		// Same unwrap-and-check path as the sub-user checkbox, applied to the policy model and its
		// select-all box.
		if( event instanceof ForwardEvent) {
			event = ((ForwardEvent)event).getOrigin();
		}
		
		checkOne((CheckEvent)event, policyModel, allPoliciesCheckbox);
	}
	
	public void onClick$policyShowErrorButton(Event event) {
		onShowError(event);
	}
	
	public void onClick$policyDetailButton(Event event) {
		if( event instanceof ForwardEvent) {
			event = ((ForwardEvent)event).getOrigin();
		}
		
		Row row = WebUtil.getParentByClass(event.getTarget(), Row.class);
		if(row == null) { return; }
				
		ShallowSelectableObject obj = (ShallowSelectableObject)row.getValue();
		if(obj == null) { return; }	

        // Policy rows carry a disk safe pointer id, so the policy is fetched through that pointer.
        // A PolicyException is logged and leaves policy null, which takes the no-longer-exists
        // path below.
        DiskSafePointer diskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(obj.getId());
        Policy policy = null;
        try{
        	policy = PolicyFacade.getInstance().fetchPolicy(diskSafePointer);
        }catch(PolicyException ex){
        	logger.error(ex, ex.getMsgKey(), ex.getVarArgs());
        }
        
		if(policy == null) {
			WebUtil.showErrorBox("Messages.the-specified-policy-no-longer-exists");
			policyModel.remove(obj);
			binder.loadAll();
			return;
		}
		
		
		// Created as a child of this window.
		com.dalralin.backup.server.web.policy.DetailWindow detailWindow = (com.dalralin.backup.server.web.policy.DetailWindow)Executions.createComponents("/Policy/detail.zul", this, null);
		detailWindow.setSelectablePolicy(new com.dalralin.backup.server.web.policy.Controller.SelectablePolicy(policy));
		detailWindow.setTitle(ELFunctions.getLabelWithParams("Labels.UI.policy-details-for", policy.getDescription()));
		WebUtil.doHighlighted(detailWindow);
	}
	
	
	protected List<ShallowSelectableObject> getPolicyObjects() {
		List<ShallowSelectableObject> policies = new ArrayList<ShallowSelectableObject>();
		if(user == null) {return policies;}
		
		// Only agents on which the user holds the POLICY permission are used. Each key of the
		// returned map becomes a row id, later looked up as a disk safe pointer id, and each value
		// becomes the row name.
		List<UUID> agents = UserFacade.make().getAgentIdsWithPermission(user.getId(), GrantedAgentPermission.POLICY);
		for(Map.Entry<UUID, String> entry : PolicyFacade.getInstance().getDataProtectionPolicyMapByAgentUuids(agents).entrySet()){
			policies.add(new ShallowSelectableObject(entry.getKey(), entry.getValue()));
		}
		
		return policies;
	}
	
	/**
	 * Same two-step select-all as for sub-users, applied to the disk safe model.
	 */
	public void onCheck$allDiskSafesCheckbox(Event event) {
		if( event instanceof ForwardEvent) {
			event = ((ForwardEvent)event).getOrigin();
		}
		
		Clients.showBusy(ELFunctions.getLabel("Messages.UI.processing"));
		Events.echoEvent("onCheckAllDiskSafes", this, ((CheckEvent)event).isChecked());
	}
	
	@SuppressWarnings("unchecked")
	public void onCheckAllDiskSafes(Event event) {
		Clients.clearBusy();
		checkAll(diskSafeModel, (Boolean)event.getData());
	}

	
	public void onCheck$diskSafeCheckbox(Event event) {
		if( event instanceof ForwardEvent) {
			event = ((ForwardEvent)event).getOrigin();
		}
		
		checkOne((CheckEvent)event, diskSafeModel, allDiskSafesCheckbox);
	}
	
	public void onClick$diskSafeShowErrorButton(Event event) {
		onShowError(event);
	}
	
	public void onClick$diskSafeDetailButton(Event event) {
		if( event instanceof ForwardEvent) {
			event = ((ForwardEvent)event).getOrigin();
		}
		
		Row row = WebUtil.getParentByClass(event.getTarget(), Row.class);
		if(row == null) { return; }
				
		ShallowSelectableObject obj = (ShallowSelectableObject)row.getValue();
		if(obj == null) { return; }	

        // The pointer must still exist, and the disk safe cache must hold an entry for it; if
        // either check fails, the row is dropped with the same message.
        DiskSafePointer pointer = DiskSafeFacade.make().getDiskSafePointerById(obj.getId());
		if(pointer == null) {
			WebUtil.showErrorBox("Messages.Main.the-specified-disk-safe-no-longer-exists");
			diskSafeModel.remove(obj);
			binder.loadAll();
			return;
		}
		
		DiskSafeCacheEntry cacheEntry = (DiskSafeCacheEntry) DiskSafeCache.getInstance().getCacheEntry(pointer);
		if(cacheEntry == null) {
			WebUtil.showErrorBox("Messages.Main.the-specified-disk-safe-no-longer-exists");
			diskSafeModel.remove(obj);
			binder.loadAll();
			return;
		}
		
		
		// Created as a child of this window and given a wrapper around the cached entry rather
		// than the pointer.
		com.dalralin.backup.server.web.disksafe.DetailWindow detailWindow = (com.dalralin.backup.server.web.disksafe.DetailWindow) 
				Executions.createComponents("/DiskSafe/detail.zul", this, null);
		
		detailWindow.setDiskSafeCacheEntry( new com.dalralin.backup.server.web.disksafe.Controller.SelectableDiskSafeCacheEntry(cacheEntry));
		detailWindow.setTitle(ELFunctions.getLabelWithParams("Labels.UI.disk-safe-details-for", pointer.getDescription()));
		WebUtil.doHighlighted(detailWindow);
	}
	

	
	@SuppressWarnings("unchecked")
	protected List<ShallowSelectableObject> getDiskSafeObjects() {
		List<ShallowSelectableObject> diskSafes = new ArrayList<ShallowSelectableObject>();
		if(user == null) {return diskSafes;}
		
		final PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			CriteriaBuilder criteriaBuilder = em.getCriteriaBuilder(); 
			
			CriteriaQuery<ShallowSelectableObject> criteriaQuery = criteriaBuilder.createQuery(ShallowSelectableObject.class);
			Root<com.dalralin.backup.server.om.entity.DiskSafePointer> root = criteriaQuery.from(com.dalralin.backup.server.om.entity.DiskSafePointer.class);
			criteriaQuery.select(criteriaBuilder.construct(ShallowSelectableObject.class,
					root.get("id"),
					root.get("description")
			));

			// Builds an OR of one equality per agent on which the user holds the DISK_SAFE
			// permission. Example: permitted agents A and B give agent.id = A OR agent.id = B.
			Predicate agentsPredicate = null;
			for(UUID uuid: UserFacade.make().getAgentIdsWithPermission(this.user.getId(), GrantedAgentPermission.DISK_SAFE)) {
				Predicate agentPredicate = criteriaBuilder.equal(root.get("agent").get("id"), uuid);
				agentsPredicate = (agentsPredicate == null ) ? agentPredicate : criteriaBuilder.or(agentsPredicate, agentPredicate);
			}
			// With no permitted agents, the predicate stays null and an empty list is returned, so
			// no query runs without a where clause. This return skips finished, but the finally
			// block still calls close.
			if(agentsPredicate == null) { return diskSafes; }
			
			criteriaQuery.where(agentsPredicate);		
			Query emQuery = em.createQuery(criteriaQuery);
			diskSafes.addAll((List<ShallowSelectableObject>)emQuery.getResultList());
			pc.finished();
		} finally {
			pc.close();
		}
		
		return diskSafes;
	}
	

	/**
	 * Same two-step select-all as for sub-users, applied to the agent model.
	 */
	public void onCheck$allAgentsCheckbox(Event event) {
		if( event instanceof ForwardEvent) {
			event = ((ForwardEvent)event).getOrigin();
		}
		
		Clients.showBusy(ELFunctions.getLabel("Messages.UI.processing"));
		Events.echoEvent("onCheckAllAgents", this, ((CheckEvent)event).isChecked());
	}
	
	@SuppressWarnings("unchecked")
	public void onCheckAllAgents(Event event) {
		Clients.clearBusy();
		checkAll(agentModel, (Boolean)event.getData());
	}

	
	public void onCheck$agentCheckbox(Event event) {
		if( event instanceof ForwardEvent) {
			event = ((ForwardEvent)event).getOrigin();
		}
		
		checkOne((CheckEvent)event, agentModel, allAgentsCheckbox);
	}
	
	public void onClick$agentShowErrorButton(Event event) {
		onShowError(event);
	}
	
	public void onClick$agentDetailButton(Event event) {
		if( event instanceof ForwardEvent) {
			event = ((ForwardEvent)event).getOrigin();
		}
		
		Row row = WebUtil.getParentByClass(event.getTarget(), Row.class);
		if(row == null) { return; }
				
		ShallowSelectableObject obj = (ShallowSelectableObject)row.getValue();
		if(obj == null) { return; }	

        // A null agent means it was removed after the grid loaded, so its row is dropped instead
        // of opening the page.
        Agent agent = AgentFacade.make().getAgentById(obj.getId());
		if(agent == null) {
			WebUtil.showErrorBox("Messages.Main.the-specified-agent-no-longer-exists");
			agentModel.remove(obj);
			binder.loadAll();
			return;
		}
		
		
		com.dalralin.backup.server.web.agent.DetailWindow detailWindow = (com.dalralin.backup.server.web.agent.DetailWindow) 
				Executions.createComponents("/Agent/detail.zul", null, null);
		
		// The agent detail page is also given the current session settings before the agent
		// itself.
		detailWindow.setUserSessionSettings(SessionUtil.getUserSessionSettings());
		detailWindow.setAgent(new com.dalralin.backup.server.web.agent.Controller.SelectableAgent(agent));
		detailWindow.setTitle(ELFunctions.getLabelWithParams("Labels.UI.agent-details-for", agent.getDescription()));
		WebUtil.doHighlighted(detailWindow);
	}
	
	@SuppressWarnings("unchecked")
	protected List<ShallowSelectableObject> getAgentObjects() {
		List<ShallowSelectableObject> agents = new ArrayList<ShallowSelectableObject>();
		if(user == null) {return agents;}
		
		final PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			
			CriteriaBuilder criteriaBuilder = em.getCriteriaBuilder(); 
			
			// Collects agents the user owns plus agents the user holds any permission on. The two
			// lists can overlap, and the model's TreeSet keeps one entry per agent.
			CriteriaQuery<ShallowSelectableObject> ownerQuery = criteriaBuilder.createQuery(ShallowSelectableObject.class);
			Root<com.dalralin.backup.server.om.entity.Agent> root = ownerQuery.from(com.dalralin.backup.server.om.entity.Agent.class);
			ownerQuery.select(criteriaBuilder.construct(ShallowSelectableObject.class,
					root.get("id"),
					root.get("description")
			));
			ownerQuery.where(criteriaBuilder.equal(root.get("owner").get("id"), this.user.getId()));
			
			
			CriteriaQuery<ShallowSelectableObject> userAgentPermQuery = criteriaBuilder.createQuery(ShallowSelectableObject.class);
			Root<UserAgentPermission> userAgentRoot = userAgentPermQuery.from(UserAgentPermission.class);
			userAgentPermQuery.select(criteriaBuilder.construct(ShallowSelectableObject.class,
					userAgentRoot.get("id").get("agent").get("id"),
					userAgentRoot.get("id").get("agent").get("description")
			));
			// distinct keeps one row per agent even when the user holds several permissions on it.
			userAgentPermQuery.distinct(true);
			userAgentPermQuery.where(criteriaBuilder.equal(userAgentRoot.get("id").get("user").get("id"), this.user.getId()));
			
						
			Query emOwnerQuery = em.createQuery(ownerQuery);
			// Owned agents are added first and permitted agents after, into one list that addAll
			// in bindData merges into the model.
			agents.addAll((List<ShallowSelectableObject>)emOwnerQuery.getResultList());
			
			
			Query emUserPermQuery = em.createQuery(userAgentPermQuery);
			agents.addAll((List<ShallowSelectableObject>)emUserPermQuery.getResultList());
			
			pc.finished();
		} finally {
			pc.close();
		}
		
		return agents;
	}
	
	
	/**
	 * Same two-step select-all as for sub-users, applied to the volume model.
	 */
	public void onCheck$allVolumesCheckbox(Event event) {
		if( event instanceof ForwardEvent) {
			event = ((ForwardEvent)event).getOrigin();
		}
		
		Clients.showBusy(ELFunctions.getLabel("Messages.UI.processing"));
		Events.echoEvent("onCheckAllVolumes", this, ((CheckEvent)event).isChecked());
	}
	
	@SuppressWarnings("unchecked")
	public void onCheckAllVolumes(Event event) {
		Clients.clearBusy();
		checkAll(volumeModel, (Boolean)event.getData());
	}

	
	public void onCheck$volumeCheckbox(Event event) {
		if( event instanceof ForwardEvent) {
			event = ((ForwardEvent)event).getOrigin();
		}
		
		checkOne((CheckEvent)event, volumeModel, allVolumesCheckbox);
	}
	
	public void onClick$volumeShowErrorButton(Event event) {
		onShowError(event);
	}
	
	public void onClick$volumeDetailButton(Event event) {
		if( event instanceof ForwardEvent) {
			event = ((ForwardEvent)event).getOrigin();
		}
		
		Row row = WebUtil.getParentByClass(event.getTarget(), Row.class);
		if(row == null) { return; }
				
		ShallowSelectableObject obj = (ShallowSelectableObject)row.getValue();
		if(obj == null) { return; }	

        // A null volume means it was removed after the grid loaded, so its row is dropped and the
        // grids reload.
        Volume volume = VolumeFacade.make().getVolumeById(obj.getId());
		if(volume == null) {
			WebUtil.showErrorBox("Messages.the-specified-volume-no-longer-exists");
			volumeModel.remove(obj);
			binder.loadAll();
			return;
		}
		
		
		com.dalralin.backup.server.web.volume.DetailWindow detailWindow = (com.dalralin.backup.server.web.volume.DetailWindow) 
				Executions.createComponents("/Volume/detail.zul", null, null);
		
		detailWindow.setVolume(new com.dalralin.backup.server.web.volume.Controller.SelectableVolume(volume));
		detailWindow.setTitle(ELFunctions.getLabelWithParams("Labels.UI.volume-details-for", volume.getName()));
		WebUtil.doHighlighted(detailWindow);
	}
	
	
	
	@SuppressWarnings("unchecked")
	protected List<ShallowSelectableObject> getVolumeObjects() {
		List<ShallowSelectableObject> volumes = new ArrayList<ShallowSelectableObject>();
		if(user == null) {return volumes;}
		
		final PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			CriteriaBuilder criteriaBuilder = em.getCriteriaBuilder(); 
			CriteriaQuery<ShallowSelectableObject> criteriaQuery = criteriaBuilder.createQuery(ShallowSelectableObject.class);
			Root<VolumeUser> root = criteriaQuery.from(VolumeUser.class);
			// Reads the volume id and name through VolumeUser links whose user is this user.
			criteriaQuery.select(criteriaBuilder.construct(ShallowSelectableObject.class,
					root.get("id").get("volume").get("id"),
					root.get("id").get("volume").get("name")
			));
			criteriaQuery.where(criteriaBuilder.equal(root.get("id").get("user").get("id"), this.user.getId()));
			
			Query emQuery = em.createQuery(criteriaQuery);
			volumes.addAll((List<ShallowSelectableObject>)emQuery.getResultList());
			pc.finished();
		} finally {
			pc.close();
		}
		
		return volumes;
	}
	

	/**
	 * Same two-step select-all as for sub-users, applied to the credentials model.
	 */
	public void onCheck$allCredentialsCheckbox(Event event) {
		if( event instanceof ForwardEvent) {
			event = ((ForwardEvent)event).getOrigin();
		}
		
		Clients.showBusy(ELFunctions.getLabel("Messages.UI.processing"));
		Events.echoEvent("onCheckAllCredentials", this, ((CheckEvent)event).isChecked());
	}
	
	public void onCheckAllCredentials(Event event) {
		Clients.clearBusy();
		checkAll(credentialsModel, (Boolean)event.getData());
	}

	
	public void onCheck$credentialsCheckbox(Event event) {
		if( event instanceof ForwardEvent) {
			event = ((ForwardEvent)event).getOrigin();
		}
		
		checkOne((CheckEvent)event, credentialsModel, allCredentialsCheckbox);
	}
	
	public void onClick$credentialsShowErrorButton(Event event) {
		onShowError(event);
	}
	

	protected List<ShallowSelectableObject> getCredentialsObjects() {
		List<ShallowSelectableObject> credentials = new ArrayList<ShallowSelectableObject>();
		if(user == null) {return credentials;}
		
		try{
			// Rows start selected. A CredentialsException shows an error box and returns whatever
			// rows were gathered before it, possibly none.
			for(Credentials tmp: CredentialsFacade.getInstance().listCredentialsByOwner(user)) {
				credentials.add(new ShallowSelectableObject(tmp.getId(), tmp.getName(), true));
			}
		}catch(CredentialsException ex){
			WebUtil.showErrorBox(ex, "Errors.failed-to-get-credentials");
		}
		
		return credentials;
	}
	
	
	/**
	 * Same two-step select-all as for sub-users, applied to the report model.
	 */
	public void onCheck$allReportCheckbox(Event event) {
		if( event instanceof ForwardEvent) {
			event = ((ForwardEvent)event).getOrigin();
		}
		
		Clients.showBusy(ELFunctions.getLabel("Messages.UI.processing"));
		Events.echoEvent("onCheckAllReport", this, ((CheckEvent)event).isChecked());
	}
	
	public void onCheckAllReport(Event event) {
		Clients.clearBusy();
		checkAll(reportModel, (Boolean)event.getData());
	}

	
	public void onCheck$reportCheckbox(Event event) {
		if( event instanceof ForwardEvent) {
			event = ((ForwardEvent)event).getOrigin();
		}
		
		checkOne((CheckEvent)event, reportModel, allReportCheckbox);
	}
	
	public void onClick$reportShowErrorButton(Event event) {
		onShowError(event);
	}
	
	public void onClick$reportDetailButton(Event event) {
		if( event instanceof ForwardEvent) {
			event = ((ForwardEvent)event).getOrigin();
		}
		
		Row row = WebUtil.getParentByClass(event.getTarget(), Row.class);
		if(row == null) { return; }
				
		ShallowSelectableObject obj = (ShallowSelectableObject)row.getValue();
		if(obj == null) { return; }	

        // A null report means it was removed after the grid loaded, so its row is dropped and the
        // grids reload.
        EmailReportInfo report = ReportingFacade.make().getReportByID(obj.getId());
        
		if(report == null) {
			WebUtil.showErrorBox("Messages.Main.the-specified-report-no-longer-exists");
			reportModel.remove(obj);
			binder.loadAll();
			return;
		}
				
		com.dalralin.backup.server.web.reporting.DetailWindow detailWindow = (com.dalralin.backup.server.web.reporting.DetailWindow)
				Executions.createComponents("/Reporting/detail.zul", null, null);
		
		detailWindow.setReportInfo(report);
		detailWindow.setTitle(ELFunctions.getLabelWithParams("Labels.UI.report-details-for", report.getName()));
		WebUtil.doHighlighted(detailWindow);
	}
	
	
	protected List<ShallowSelectableObject> getReportObjects() {
		List<ShallowSelectableObject> report = new ArrayList<ShallowSelectableObject>();
		if(user == null) {return report;}
		
		try{
			for(ReportingTaskInstance tmp : ReportingFacade.make().getReportsForUser(user)) {
				// Only reports whose owner equals this user are kept, and those rows start
				// selected. A TaskException shows an error box and keeps the rows gathered so far.
				if(tmp.getReportOwner().equals(this.user) ) {
					report.add(new ShallowSelectableObject(tmp.getId(), tmp.getName(), true));
				}
			}
		} catch (TaskException ex) {
			WebUtil.showErrorBox(ex, "Messages.UI.errors-encountered-while-loading-the-reports");
		}
		
		return report;	
	}
	
	
	/**
	 * Checks all members of grid.
	 * @param listModel
	 * @param checked
	 */
	@SuppressWarnings("unchecked")
	protected void checkAll(ListModelSet<?>  listModel, boolean checked) {
		// Rows that finished without error keep their current state; failed and unprocessed rows
		// take the new value. The loop changes objects in the inner set directly, so the loadAll
		// after it is what redraws the checkboxes.
		for(ShallowSelectableObject obj : (Set<ShallowSelectableObject>)listModel.getInnerSet()) {
			if(!obj.completedWithoutError()) {
				obj.setSelected(checked);	
			}
		}
		
		binder.loadAll();
	}

	/**
	 * Tracks checking of each individual item.
	 * @param event
	 * @param listModel
	 * @param allObjectsCheckbox
	 */
	@SuppressWarnings("unchecked")
	protected void checkOne(CheckEvent event, ListModelSet<?> listModel, Checkbox allObjectsCheckbox) {
		// checked comes from the event, not from the row object, so the model is updated to match
		// the box the user clicked.
		boolean checked = event.isChecked();
		Row row = WebUtil.getParentByClass(event.getTarget(), Row.class);
		if(row == null) { return; }

		@SuppressWarnings("rawtypes")
		ListModelSet rawListModel = listModel;
		ShallowSelectableObject value = (ShallowSelectableObject)row.getValue();
		// Does nothing when the row has no value or the value is not in this model's set.
		if( (value == null) || !rawListModel.contains(value)) {return;}
		
		value.setSelected(checked);
		// Checking a row ticks the select-all box only when every row is now selected; unchecking
		// any row always clears it. Example: with three rows, two already selected, checking the
		// third ticks select-all.
		if(checked) {
			boolean allChecked = true;
			for(ShallowSelectableObject obj : (Set<ShallowSelectableObject>)rawListModel.getInnerSet()) {
				if(!obj.isSelected()) {
					allChecked = false;
					break;
				}
			}
			
			allObjectsCheckbox.setChecked(allChecked);
		} else {
			allObjectsCheckbox.setChecked(false);
		}
		
		binder.loadAll();
	}	

	/**
	 * Delete as model objects.
	 * @param event
	 */
	public void onClick$deleteButton(Event event) {
		// Shows the busy message first, then echoes onDeleteSubUsers, so the message is drawn
		// before any deletion starts.
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting-user", user.getName()));
		Events.echoEvent("onDeleteSubUsers", this, null);
	}
	
	/**
	 * Delete all SubUsers.
	 * @param event
	 */
	@SuppressWarnings("unchecked")
	public void onDeleteSubUsers(Event event) {
		// Cleared so the blank icon shows while this step is pending. It stays null if no row
		// qualifies, because only onDoDeleteSubUsers sets it.
		hasSubUserErrors = null;
		LinkedList<ShallowSelectableObject> selectedSubUsers = new LinkedList<ShallowSelectableObject>();
		for(ShallowSelectableObject obj : subUserModel.getInnerSet()) {
			// A row qualifies when it is selected, or select-all is ticked, and it has not yet
			// been deleted successfully, so failed rows are retried on a later press. Example:
			// after row A succeeded and row B failed, pressing delete again queues only B.
			if( (allSubUsersCheckbox.isChecked() || obj.isSelected()) &&
					(obj.hasError() || !obj.isCompleted())
			) {
				selectedSubUsers.add(obj);
			}
		}
		
		if(!selectedSubUsers.isEmpty()) {
			// element reads the head without removing it, so the message names the item about to
			// be deleted.
			Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting-user", selectedSubUsers.element().getName()));
			// The list itself travels as the event data. Each onDoDeleteSubUsers call pops one
			// entry and echoes the rest, until the list is empty.
			Events.echoEvent("onDoDeleteSubUsers", this, selectedSubUsers);
		} else {
			// With nothing queued, the chain moves straight to policies, so every category step
			// runs on each press.
			Events.echoEvent("onDeletePolicies", this, null);
		}
		binder.loadAll();
	}
	
	@SuppressWarnings("unchecked")
	public void onDoDeleteSubUsers(Event event) {
		LinkedList<ShallowSelectableObject> selectedSubUsers = (LinkedList<ShallowSelectableObject>)event.getData();
		
		// This local user is the sub-user row being processed, not the user being deleted.
		ShallowSelectableObject user = selectedSubUsers.pop();
		
		try{
	        // Any Throwable is caught, so one failure marks only this row and the chain continues.
	        UserFacade.make().deleteUser(SessionUtil.buildActivitySource(), user.getId());
	        
	        user.setError(null);
		} catch(Throwable ex) {
			user.setError(ex);
			// Becomes true on the first failure and otherwise stays null until the run ends.
			hasSubUserErrors = true;
		}
		
		// Completed is set whatever the outcome, so the row then shows either the check icon or
		// the error icon.
		user.setCompleted(true);
		
		if(!selectedSubUsers.isEmpty()) {
			Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting-user", selectedSubUsers.element().getName()));
			Events.echoEvent("onDoDeleteSubUsers", this, selectedSubUsers);
		} else {
			// Converts the flag when the list runs out: true stays true and null becomes false.
			// Example: three deletions with none throwing leave it null, so it ends false and the
			// check icon shows.
			hasSubUserErrors = (hasSubUserErrors != null);
			Events.echoEvent("onDeletePolicies", this, null);
		}

		// Reloads after each item, so row icons update while the chain is still running.
		binder.loadAll();
	}
	
	
	
	/**
	 * Delete all policies.
	 * @param event
	 */
	@SuppressWarnings("unchecked")
	public void onDeletePolicies(Event event) {
		// Same selection rule and hand-off as onDeleteSubUsers; an empty queue moves on to disk
		// safes.
		hasPolicyErrors = null;
		LinkedList<ShallowSelectableObject> selectedPolicies = new LinkedList<ShallowSelectableObject>();
		for(ShallowSelectableObject obj : policyModel.getInnerSet()) {
			if( (allPoliciesCheckbox.isChecked() || obj.isSelected()) &&
					(obj.hasError() || !obj.isCompleted())
			) {
				selectedPolicies.add(obj);
			}
		}
		
		if(!selectedPolicies.isEmpty()) {
			Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting-policy", selectedPolicies.element().getName()));
			Events.echoEvent("onDoDeletePolicies", this, selectedPolicies);
		} else {
			Events.echoEvent("onDeleteDiskSafes", this, null);
		}
		binder.loadAll();
	}
	
	@SuppressWarnings("unchecked")
	public void onDoDeletePolicies(Event event) {
		LinkedList<ShallowSelectableObject> selectedPolicies = (LinkedList<ShallowSelectableObject>)event.getData();
		
		ShallowSelectableObject policy = selectedPolicies.pop();
		// The policy is removed through its disk safe pointer, which is looked up from the row id.
		DiskSafePointer diskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(policy.getId());
		try{
	        PolicyFacade.getInstance().removePolicy(SessionUtil.buildActivitySource(), diskSafePointer);
	        
	        policy.setError(null);
		} catch(Throwable ex) {
			policy.setError(ex);
			hasPolicyErrors = true;
		}
		
		policy.setCompleted(true);
		
		if(!selectedPolicies.isEmpty()) {
			Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting-policy", selectedPolicies.element().getName()));
			Events.echoEvent("onDoDeletePolicies", this, selectedPolicies);
		} else {
			// Same end-of-run conversion as for sub-users, then the chain moves on to disk safes.
			hasPolicyErrors = (hasPolicyErrors != null);
			Events.echoEvent("onDeleteDiskSafes", this, null);
		}

		binder.loadAll();
	}

	
	
	
	/**
	 * Delete all diskSafes.
	 * @param event
	 */
	@SuppressWarnings("unchecked")
	public void onDeleteDiskSafes(Event event) {
		// Same selection rule and hand-off as onDeleteSubUsers; an empty queue moves on to agents.
		hasDiskSafeErrors = null;
		LinkedList<ShallowSelectableObject> selectedDiskSafes = new LinkedList<ShallowSelectableObject>();
		for(ShallowSelectableObject obj : diskSafeModel.getInnerSet()) {
			if( (allDiskSafesCheckbox.isChecked() || obj.isSelected()) &&
					(obj.hasError() || !obj.isCompleted())
			) {
				selectedDiskSafes.add(obj);
			}
		}
		
		if(!selectedDiskSafes.isEmpty()) {
			Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting-disk-safe", selectedDiskSafes.element().getName()));
			Events.echoEvent("onDoDeleteDiskSafes", this, selectedDiskSafes);
		} else {
			Events.echoEvent("onDeleteAgents", this, null);
		}
		binder.loadAll();
	}
	
	@SuppressWarnings("unchecked")
	public void onDoDeleteDiskSafes(Event event) {
		LinkedList<ShallowSelectableObject> selectedDiskSafes = (LinkedList<ShallowSelectableObject>)event.getData();
		

		ShallowSelectableObject diskSafe = selectedDiskSafes.pop();
		try{
	        // Deletes the disk safe by the row id, which came from the DiskSafePointer query.
	        DiskSafeFacade.make().delete(SessionUtil.buildActivitySource(), diskSafe.getId());
	        diskSafe.setError(null);
		} catch(Throwable ex) {
			diskSafe.setError(ex);
			hasDiskSafeErrors = true;
		}
		
		diskSafe.setCompleted(true);
		
		if(!selectedDiskSafes.isEmpty()) {
			Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting-disk-safe", selectedDiskSafes.element().getName()));
			Events.echoEvent("onDoDeleteDiskSafes", this, selectedDiskSafes);
		} else {
			// Same end-of-run conversion as for sub-users, then the chain moves on to agents.
			hasDiskSafeErrors = (hasDiskSafeErrors != null);
			Events.echoEvent("onDeleteAgents", this, null);
		}

		binder.loadAll();
	}
	
	

	
	
	/**
	 * Delete all agents.
	 * @param event
	 */
	@SuppressWarnings("unchecked")
	public void onDeleteAgents(Event event) {
		// Same selection rule and hand-off as onDeleteSubUsers; an empty queue moves on to
		// volumes.
		hasAgentErrors = null;
		LinkedList<ShallowSelectableObject> selectedAgents = new LinkedList<ShallowSelectableObject>();
		for(ShallowSelectableObject obj : agentModel.getInnerSet()) {
			if( (allAgentsCheckbox.isChecked() || obj.isSelected()) &&
					(obj.hasError() || !obj.isCompleted())
			) {
				selectedAgents.add(obj);
			}
		}
		
		if(!selectedAgents.isEmpty()) {
			Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting-agent", selectedAgents.element().getName()));
			Events.echoEvent("onDoDeleteAgents", this, selectedAgents);
		} else {
			Events.echoEvent("onDeleteVolumes", this, null);
		}
		binder.loadAll();
	}
	
	@SuppressWarnings("unchecked")
	public void onDoDeleteAgents(Event event) {
		LinkedList<ShallowSelectableObject> selectedAgents = (LinkedList<ShallowSelectableObject>)event.getData();
		
		ShallowSelectableObject agent = selectedAgents.pop();
		try{
	        // Removes the agent by the row id; an agent that appears in both the owned and
	        // permitted lists has a single row, so it is removed once.
	        AgentFacade.make().remove(SessionUtil.buildActivitySource(), agent.getId());
	        
	        agent.setError(null);
		} catch(Throwable ex) {
			agent.setError(ex);
			hasAgentErrors = true;
		}
		
		agent.setCompleted(true);
		
		if(!selectedAgents.isEmpty()) {
			Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting-agent", selectedAgents.element().getName()));
			Events.echoEvent("onDoDeleteAgents", this, selectedAgents);
		} else {
			hasAgentErrors = (hasAgentErrors != null);
			Events.echoEvent("onDeleteVolumes", this, null);
		}

		binder.loadAll();
	}
	
	
	
	/**
	 * Delete all volumes.
	 * @param event
	 */
	@SuppressWarnings("unchecked")
	public void onDeleteVolumes(Event event) {
		// Same selection rule and hand-off as onDeleteSubUsers; an empty queue moves on to
		// credentials.
		hasVolumeErrors = null;
		LinkedList<ShallowSelectableObject> selectedVolumes = new LinkedList<ShallowSelectableObject>();
		for(ShallowSelectableObject obj : volumeModel.getInnerSet()) {
			if( (allVolumesCheckbox.isChecked() || obj.isSelected()) &&
					(obj.hasError() || !obj.isCompleted())
			) {
				selectedVolumes.add(obj);
			}
		}
		
		if(!selectedVolumes.isEmpty()) {
			Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting-volume", selectedVolumes.element().getName()));
			Events.echoEvent("onDoDeleteVolumes", this, selectedVolumes);
		} else {
			Events.echoEvent("onDeleteCredentials", this, null);
		}
		binder.loadAll();
	}
	
	@SuppressWarnings("unchecked")
	public void onDoDeleteVolumes(Event event) {
		LinkedList<ShallowSelectableObject> selectedVolumes = (LinkedList<ShallowSelectableObject>)event.getData();
		
		ShallowSelectableObject volume = selectedVolumes.pop();
		try{
	        VolumeFacade.make().deleteVolume(SessionUtil.buildActivitySource(), volume.getId());
	        
	        volume.setError(null);
		} catch(Throwable ex) {
			volume.setError(ex);
			hasVolumeErrors = true;
		}
		
		volume.setCompleted(true);
		
		if(!selectedVolumes.isEmpty()) {
			Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting-volume", selectedVolumes.element().getName()));
			Events.echoEvent("onDoDeleteVolumes", this, selectedVolumes);
		} else {
			// Same end-of-run conversion as for sub-users, then the chain moves on to credentials.
			hasVolumeErrors = (hasVolumeErrors != null);
			Events.echoEvent("onDeleteCredentials", this, null);
		}

		binder.loadAll();
	}

	
	
	/**
	 * Delete all credentials.
	 * @param event
	 */
	@SuppressWarnings("unchecked")
	public void onDeleteCredentials(Event event) {
		// Same selection rule and hand-off as onDeleteSubUsers; an empty queue moves on to
		// reports.
		hasCredentialErrors = null;
		LinkedList<ShallowSelectableObject> selectedCredentials = new LinkedList<ShallowSelectableObject>();
		for(ShallowSelectableObject obj : credentialsModel.getInnerSet()) {
			if( (allCredentialsCheckbox.isChecked() || obj.isSelected()) &&
					(obj.hasError() || !obj.isCompleted())
			) {
				selectedCredentials.add(obj);
			}
		}
		
		if(!selectedCredentials.isEmpty()) {
			Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting-volume", selectedCredentials.element().getName()));
			Events.echoEvent("onDoDeleteCredentials", this, selectedCredentials);
		} else {
			Events.echoEvent("onDeleteReport", this, null);
		}
		binder.loadAll();
	}
	
	@SuppressWarnings("unchecked")
	public void onDoDeleteCredentials(Event event) {
		LinkedList<ShallowSelectableObject> selectedCredentials = (LinkedList<ShallowSelectableObject>)event.getData();
		
		ShallowSelectableObject credentials = selectedCredentials.pop();
		try{
			// The credentials object is loaded by id first, because removeCredentials takes the
			// object. A failed lookup is caught and recorded like a failed removal.
			Credentials tmp = CredentialsFacade.getInstance().getCredentialByID(credentials.getId());
			CredentialsFacade.getInstance().removeCredentials(SessionUtil.buildActivitySource(), tmp);
	        credentials.setError(null);
		} catch(Throwable ex) {
			credentials.setError(ex);
			hasCredentialErrors = true;
		}
		
		credentials.setCompleted(true);
		
		if(!selectedCredentials.isEmpty()) {
			Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting", selectedCredentials.element().getName()));
			Events.echoEvent("onDoDeleteCredentials", this, selectedCredentials);
		} else {
			hasCredentialErrors = (hasCredentialErrors != null);
			Events.echoEvent("onDeleteReport", this, null);
		}

		binder.loadAll();
	}

	
	

	
	
	/**
	 * Delete all reports.
	 * @param event
	 */
	@SuppressWarnings("unchecked")
	public void onDeleteReport(Event event) {
		// Same selection rule and hand-off as onDeleteSubUsers; an empty queue ends the chain at
		// onDisplayResults.
		hasReportErrors = null;
		LinkedList<ShallowSelectableObject> selectedReport = new LinkedList<ShallowSelectableObject>();
		for(ShallowSelectableObject obj : reportModel.getInnerSet()) {
			if( (allReportCheckbox.isChecked() || obj.isSelected()) &&
					(obj.hasError() || !obj.isCompleted())
			) {
				selectedReport.add(obj);
			}
		}
		
		if(!selectedReport.isEmpty()) {
			Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting", selectedReport.element().getName()));
			Events.echoEvent("onDoDeleteReport", this, selectedReport);
		} else {
			Events.echoEvent("onDisplayResults", this, null);
		}
		binder.loadAll();
	}
	
	@SuppressWarnings("unchecked")
	public void onDoDeleteReport(Event event) {
		LinkedList<ShallowSelectableObject> selectedReport = (LinkedList<ShallowSelectableObject>)event.getData();
		
		ShallowSelectableObject report = selectedReport.pop();
		try{
	        // Deletes the report by the row id taken from the report listing.
	        ReportingFacade.make().deleteReport(SessionUtil.buildActivitySource(), report.getId());
	        
	        report.setError(null);
		} catch(Throwable ex) {
			report.setError(ex);
			hasReportErrors = true;
		}
		
		report.setCompleted(true);
		
		if(!selectedReport.isEmpty()) {
			Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting", selectedReport.element().getName()));
			Events.echoEvent("onDoDeleteReport", this, selectedReport);
		} else {
			// Same end-of-run conversion as for sub-users, then the results step runs.
			hasReportErrors = (hasReportErrors != null);
			Events.echoEvent("onDisplayResults", this, null);
		}

		binder.loadAll();
	}

	
	
	/**
	 * Display results or do final delete.
	 * @param event 
	 */
	@SuppressWarnings("unchecked")
	public void onDisplayResults(Event event) {
		// Clears the busy message left by the last deletion step.
		Clients.clearBusy();
		
		boolean hasAnyError = false;
		// Scans the sub-user, policy, disk safe, agent, volume and credentials models for a row
		// that is selected and holds an error. Finding one is enough to keep the user in place.
		for(ListModelSet<ShallowSelectableObject> listModel : new ListModelSet[] {
			subUserModel, policyModel, diskSafeModel, agentModel, volumeModel, credentialsModel
		}) {
			for(ShallowSelectableObject obj : listModel.getInnerSet()) {
				if(obj.isSelected() && (obj.getError() != null)) {
					hasAnyError = true;
					break;
				}
			}
		}
		
		if(!hasAnyError) {
			try{
	            // Reached only when the scan found no such row: the user is deleted, a success box
	            // is shown and the window closes. A UserException instead shows an error box and
	            // leaves the window open.
	            UserFacade.make().deleteUser(SessionUtil.buildActivitySource(), user.getId());
	            WebUtil.showSuccessBox("Messages.UI.successfully-deleted-user", user.getName());
	            detach();
			} catch(UserException e) {
				WebUtil.showErrorBox(e, "Messages.UI.could-not-delete-user");
			}
		} else {
			// Otherwise the failure page opens and this window stays open, so failed rows can be
			// retried with another press of delete.
			Window failureWindow = (Window)Executions.createComponents(FAILURE_URL, null, null);
			failureWindow.doHighlighted();
		}
	}


	/**
	 * Shows the stored Throwable of the clicked row; rows without an error, and clicks outside a
	 * row, do nothing.
	 */
	protected void onShowError(Event event) {
		if( event instanceof ForwardEvent) {
			event = ((ForwardEvent)event).getOrigin();
		}
		
		Row row = WebUtil.getParentByClass(event.getTarget(), Row.class);
		if(row == null) { return; }
				
		ShallowSelectableObject obj = (ShallowSelectableObject)row.getValue();
		if(obj == null) { return; }	
		if(!obj.hasError()) {return;}
		
		
		WebUtil.showErrorBox(obj.getError(), "Labels.UI.error");
	}

}
