package com.dalralin.backup.server.web.dashboard;

import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.cache.CacheUpdateException;
import com.dalralin.backup.server.cache.SigarDiskCache;
import com.dalralin.backup.server.cache.SigarDiskCacheEntry;
import com.dalralin.backup.server.cache.VolumeCacheEntry;
import com.dalralin.backup.server.facade.DPPInfo;
import com.dalralin.backup.server.facade.GroupFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.TaskException;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.ByteSizeConverter;
import com.dalralin.backup.server.web.converter.IntegerPercentageConverter;
import com.dalralin.backup.server.web.policy.BaseOffsitePolicyWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.event.InputEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.A;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Column;
import org.zkoss.zul.Columns;
import org.zkoss.zul.Div;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Image;
import org.zkoss.zul.Label;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Popup;
import org.zkoss.zul.Row;
import org.zkoss.zul.Rows;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Vbox;

/**
 * Wizard window for adding a server. The flags below choose what the shared Next and Cancel
 * controls do. Steps are switched with activate() on a list item and its panel.
 */
public class AddNewServerWizardWindow extends BaseOffsitePolicyWindow implements AfterCompose {
	public static class StepComponents {
		protected A listItem;
		protected Div div;

		public StepComponents( A listItem, Div div ) {
			this.listItem = listItem;
			this.div = div;
		}

		public A getListItem() {
			return listItem;
		}

		public Div getDiv() {
			return div;
		}

		/**
		 * Two steps are equal only when both the list item and the panel are equal. hashCode uses
		 * the same two fields.
		 */
		@Override
		public boolean equals( Object obj ) {
			if ( obj == null ) {
				return false;
			}
			if ( !( obj instanceof StepComponents ) ) {
				return false;
			}
			StepComponents o = ( StepComponents ) obj;
			return this.listItem.equals( o.listItem ) && this.div.equals( o.div );
		}

		@Override
		public int hashCode() {
			int c = 37;
			int i = 17;
			i = i * c * listItem.hashCode();
			i = i * c * div.hashCode();
			return i;
		}

	}

	protected AnnotateDataBinder binder;

	protected A policyListItem;
	protected A summaryListItem;

	protected Div policyPanel;
	protected Div summaryPanel;

	protected Checkbox deployAgentSoftwareNowCheckbox;

	protected Vbox deployOptionsVbox;

	protected Checkbox compressBackupsCheckbox;
	protected Vbox compressionSettingsVbox;

	protected Checkbox encryptBackupsCheckbox;
	protected Grid encryptionSettingsGrid;

	protected Textbox volumeNameTextbox;

	protected Listbox policyListbox;

	protected Checkbox backupServerNowCheckbox;

	/**
	 * Entries whose volume has a null id are not yet created. They exist only in this model, added
	 * when the user defines a new volume.
	 */
	protected ListModelList<VolumeCacheEntry> volumeModel = new BindingListModelList<VolumeCacheEntry>(
			new ArrayList<VolumeCacheEntry>(), false );

	protected PermissionsAndQuotaDialog.PermissionsAndQuotaDetails permissionsAndQuotaDetails = null;

	protected VolumeCacheEntry selectedVolume = null;
	protected DPPInfo createdPolicy = null;
	protected TaskExecutionContext agentDeploymentContext = null;

	protected boolean creatingTransientVolume = false;
	protected boolean customizingPolicy = false;
	protected boolean cancelAddition = false;
	protected boolean cantCreateVolume = false;
	protected boolean creationInitiated = false;
	protected boolean deployTaskActive = false;

	protected boolean verifiedServerCredentials = false;
	protected boolean checkedForExistingAgent = false;

	public void onClick$policyCircleListItem( Event e ) {
		// Jumping ahead through the step list is blocked once creation has started or when no
		// volume can be created. Later steps require every earlier step to validate.
		if ( this.cantCreateVolume || this.creationInitiated ) {
			return;
		}

		if ( !validateStep1() || !validateStep2() ) {
			return;
		}

		activate( this.policyListItem, this.policyPanel );
	}

	public void onClick$summaryListItem( Event e ) {
		if ( this.cantCreateVolume || this.creationInitiated ) {
			return;
		}

		if ( !validateStep1() || !validateStep2() ) {
			return;
		}

		if ( !validateStep3() ) {
			return;
		}
		activate( this.summaryListItem, this.summaryPanel );
	}

	public void onClick$summaryCircleListItem( Event e ) {
		if ( this.cantCreateVolume || this.creationInitiated ) {
			return;
		}

		if ( !validateStep1() || !validateStep2() ) {
			return;
		}

		if ( !validateStep3() ) {
			return;
		}

		activate( this.summaryListItem, this.summaryPanel );
	}

	public void onClick$backButton( Event e ) {
		StepComponents prevStep = getPrevStep();
		if ( prevStep != null ) {
			activate( prevStep );
		}
	}

	/**
	 * The checks run in a fixed order. A pending new-volume form is applied first. Next, a volume
	 * that can't be created closes the window. Next, a started creation closes it, optionally
	 * queueing a backup. Only otherwise does it move to the next step.
	 */
	public void onClick$nextButton( Event e ) {
		if ( this.creatingTransientVolume ) {
			validateStorageDisk();
			validateFolderName();
			validateVolumeName();

			Volume newVolume = new Volume();
			newVolume.setVolumePath( getNewVolumePath() );
			newVolume.setName( this.volumeNameTextbox.getValue() );
			// These builds mark every new volume for remote replication.
			if ( LicenseFacade.make().isBigSkyBuild() ) {
				newVolume.setReplicationEnabled( true );
				newVolume.setReplicationType( com.dalralin.backup.server.om.entity.Volume.ReplicationType.REMOTE );
			}

			if ( this.permissionsAndQuotaDetails != null ) {
				newVolume.setVolumeQuotaType( this.permissionsAndQuotaDetails.getQuotaType() );
				// Soft and hard quotas are copied only when a quota type other than NONE was
				// chosen.
				if ( !com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType.NONE.equals( this.permissionsAndQuotaDetails.getQuotaType() ) ) {
					newVolume.setSoftQuota( this.permissionsAndQuotaDetails.getSoftQuota() );
					newVolume.setHardQuota( this.permissionsAndQuotaDetails.getHardQuota() );
				}

				// Ids whose user or group lookup returns null are skipped rather than failing the
				// volume.
				for ( UUID userId : this.permissionsAndQuotaDetails.getSelectedUserIds() ) {
					User user = UserFacade.make().getUserById( userId );
					if ( user != null ) {
						newVolume.getUsers().add( user );
					}
				}

				for ( UUID groupId : this.permissionsAndQuotaDetails.getSelectedGroupIds() ) {
					Group group = GroupFacade.make().getGroupById( groupId );
					if ( group != null ) {
						newVolume.getGroups().add( group );
					}
				}
			} else {
				// With no permissions dialog result, the volume has no quota.
				newVolume.setVolumeQuotaType( com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType.NONE );
			}

			VolumeCacheEntry newCacheEntry = new VolumeCacheEntry( newVolume );
			this.selectedVolume = newCacheEntry;

			// Rebuilds the model without any earlier unsaved entry, so the list holds at most one
			// volume with a null id. The new entry is then added, sorted in and selected.
			Set<VolumeCacheEntry> newModel = new HashSet<VolumeCacheEntry>();
			for ( VolumeCacheEntry volume : this.volumeModel.getInnerList() ) {
				if ( volume.getVolume().getId() != null ) {
					newModel.add( volume );
				}
			}

			this.volumeModel.clear();
			this.volumeModel.addAll( newModel );
			this.volumeModel.add( newCacheEntry );
			this.volumeModel.sort( VOLUME_COMPARATOR, true );
			this.volumeModel.addSelection( newCacheEntry );

			// selectedVolume already points at the new entry, so leaving transient mode keeps it
			// selected on reload.
			setCreateTransientVolumeMode( false );
			this.binder.loadAll();
		} else if ( this.cantCreateVolume ) {
			detach();
		} else if ( this.creationInitiated ) {
			// Queues the schedule of the policy created in this wizard. A TaskException does not
			// stop the window from closing.
			if ( this.backupServerNowCheckbox.isChecked() ) {
				TaskSchedule taskSchedule = TaskFacade.make().getTaskScheduleById( this.createdPolicy.getTaskScheduleID() );
				try {
					TaskSchedulerWrapper.getInstance().getTaskScheduler().queueTask( taskSchedule, SessionUtil.buildExecutedByInformation( com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType.CDP_USER ) );
				} catch ( TaskException ex ) {
				}
			}
			detach();
		} else {
			StepComponents nextStep = getNextStep();
			if ( nextStep != null ) {
				activate( nextStep );
			}
		}
	}

	/**
	 * Advances one step when fired as an event, like the default branch of the Next button.
	 */
	public void onNext( Event e ) {
		StepComponents nextStep = getNextStep();
		if ( nextStep != null ) {
			activate( nextStep );
		}
	}

	/**
	 * Cancel first leaves an open sub-form (new volume or custom policy) and keeps the window.
	 * Once creation has started, it only flags cancellation and stops a running deployment task,
	 * without closing.
	 */
	public void onClick$cancelLink( Event e ) {
		if ( this.creatingTransientVolume ) {
			setCreateTransientVolumeMode( false );
			this.volumeModel.clearSelection();
			// The new-volume form's selection was cleared, so a volume is chosen again through a
			// follow-up event.
			Events.echoEvent( "onAutoSelectVolume", this, null );
		} else if ( this.customizingPolicy ) {
			this.customizingPolicy = false;
			this.binder.bindBean( "customizingPolicy", this.customizingPolicy );
			this.binder.loadAll();
			this.policyListbox.renderAll();
			Events.echoEvent( "onAutoSelectCustomPolicyFields", this, null );
		} else {
			if ( this.creationInitiated ) {
				this.cancelAddition = true;
				if ( this.deployTaskActive && this.agentDeploymentContext != null ) {
					TaskSchedulerWrapper.getInstance().getTaskScheduler().cancelTask( SessionUtil.buildActivitySource(), this.agentDeploymentContext );
				}
			} else {
				detach();
			}
		}
	}

	/**
	 * A changed hostname invalidates the earlier credential check and agent lookup, so both run
	 * again. Forwarded events are unwrapped to reach the InputEvent.
	 */
	public void onChange$hostnameTextbox( Event e ) {
		if ( e instanceof ForwardEvent ) {
			e = ( ( ForwardEvent ) e ).getOrigin();
		}

		if ( !( e instanceof InputEvent ) ) {
			return;
		}

		InputEvent ie = ( InputEvent ) e;
		if ( !ie.getPreviousValue().equals( ie.getValue() ) ) {
			this.verifiedServerCredentials = false;
			this.checkedForExistingAgent = false;
		}
	}

	public void onCheck$deployAgentSoftwareNowCheckbox( Event e ) {
		this.deployOptionsVbox.setVisible( this.deployAgentSoftwareNowCheckbox.isChecked() );
	}

	/**
	 * The dialog starts from the previous choices if any. Its result comes back through
	 * onSetPermissionsAndQuotas.
	 */
	public void onClick$volumePermissionsAndQuotasButton( Event e ) {
		PermissionsAndQuotaDialog dialog = ( PermissionsAndQuotaDialog ) Executions.createComponents( "/Dashboard/permissions-and-quota-dialog.zul", this, null );
		dialog.setForClass( Volume.class );

		dialog.setPosition( "parent,center" );
		if ( this.permissionsAndQuotaDetails != null ) {
			dialog.setPermissionsAndQuotasDetail( this.permissionsAndQuotaDetails );
		}
		dialog.doHighlighted();
	}

	public void onSetPermissionsAndQuotas( Event e ) {
		this.permissionsAndQuotaDetails = ( PermissionsAndQuotaDialog.PermissionsAndQuotaDetails ) e.getData();
	}

	public void onCheck$compressBackupsCheckbox( Event e ) {
		this.compressionSettingsVbox.setVisible( this.compressBackupsCheckbox.isChecked() );
	}

	public void onCheck$encryptBackupsCheckbox( Event e ) {
		this.encryptionSettingsGrid.setVisible( this.encryptBackupsCheckbox.isChecked() );
	}

	public void onSelect$nativeDiskListbox( Event e ) {
		updateVolumePathLabel();
	}

	public void onChange$volumeFolderPathTextbox( Event e ) {
		updateVolumePathLabel();
	}

	public void onChange$volumeNameTextbox( Event e ) {
		validateVolumeName();
		updateVolumePathLabel();
	}

	/**
	 * Acts only when exactly one volume is selected.
	 */
	public void onSelect$volumeListbox( Event e ) {
		Set<VolumeCacheEntry> volumes = this.volumeModel.getSelection();
		if ( volumes.size() == 0 ) {
			return;
		} else if ( volumes.size() > 1 ) {
			return;
		}

		this.selectedVolume = volumes.iterator().next();

		// A null id means the placeholder for a new volume. Binding null leaves the detail fields
		// empty while the creation form is shown.
		if ( this.selectedVolume.getVolume().getId() == null ) {
			setCreateTransientVolumeMode( true );
			this.binder.bindBean( "selectedVolume", null );
		} else {
			this.binder.bindBean( "selectedVolume", this.selectedVolume );
		}

		this.binder.loadAll();
	}

	// Builds a popup with the volume's details and shows it until the mouse leaves the icon.
	public void onMouseOver$volumeInfoTooltip( Event e ) {
		if ( e instanceof ForwardEvent ) {
			e = ( ( ForwardEvent ) e ).getOrigin();
		}

		if ( !( e.getTarget() instanceof Image ) ) {
			return;
		}

		final Image image = ( Image ) e.getTarget();
		// An image that already has a popup is left alone.
		if ( image.getPopup() != null ) {
			return;
		}

		VolumeCacheEntry volumeCacheEntry = ( VolumeCacheEntry ) e.getData();
		if ( volumeCacheEntry == null ) {
			return;
		}

		final Popup policyPopup = new Popup();
		policyPopup.setParent( this );

		Grid tooltipGrid = new Grid();
		tooltipGrid.setSclass( "r1-invisible-grid" );
		tooltipGrid.setWidth( "310px" );
		tooltipGrid.setStyle( "margin: 8px" );

		Columns columns = new Columns();

		Column colLeft = new Column();
		colLeft.setAlign( "left" );
		colLeft.setWidth( "110px" );

		Column colRight = new Column();
		colRight.setAlign( "right" );
		colRight.setWidth( "200px" );

		columns.appendChild( colRight );
		columns.appendChild( colLeft );

		tooltipGrid.appendChild( columns );

		Rows rows = new Rows();

		Row row = new Row();

		// If the disk cache lookup fails, the entry stays null. The server count then shows 0 and
		// the free-space row is omitted.
		SigarDiskCacheEntry sigarDiskCacheEntry = null;
		try {
			sigarDiskCacheEntry = ( SigarDiskCacheEntry ) SigarDiskCache.getInstance().getCacheEntry( volumeCacheEntry.getVolume().getVolumePath(), false );
		} catch ( CacheUpdateException e1 ) {
		}

		row.appendChild( new Label( String.format( "%s:", ELFunctions.getMessage( "Labels.UI.servers-being-backed-up-here" ) ) ) );
		row.appendChild( new Label( Integer.toString( sigarDiskCacheEntry == null ? 0 : sigarDiskCacheEntry.getServerCount() ) ) );
		rows.appendChild( row );

		row = new Row();

		row.appendChild( new Label( String.format( "%s:", ELFunctions.getMessage( "Labels.UI.quota-type" ) ) ) );
		switch ( volumeCacheEntry.getVolume().getVolumeQuotaType() ) {
			case ON_DISK_SIZE: {
				row.appendChild( new Label( ELFunctions.getMessage( "Labels.UI.on-disk-size" ) ) );
				break;
			}
			case DELTA_SIZE: {
				row.appendChild( new Label( ELFunctions.getMessage( "Labels.UI.delta-quota" ) ) );
				break;
			}
			default: {
				row.appendChild( new Label( ELFunctions.getMessage( "Labels.UI.none" ) ) );
				break;
			}
		}
		rows.appendChild( row );

		row = new Row();

		if ( !com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType.NONE.equals( volumeCacheEntry.getVolume().getVolumeQuotaType() ) ) {
			String softQuota = ByteSizeConverter.getString( volumeCacheEntry.getVolume().getSoftQuota() );
			String hardQuota = ByteSizeConverter.getString( volumeCacheEntry.getVolume().getHardQuota() );
			// Used fractions are scaled to percent and truncated by intValue(), so 0.456 shows as
			// 45.
			Double softQuotaPercentage = 0D;
			Double hardQuotaPercentage = 0D;
			if ( com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType.DELTA_SIZE.equals( volumeCacheEntry.getVolume().getVolumeQuotaType() ) ) {
				softQuotaPercentage = volumeCacheEntry.getSoftDeltaQuotaUsedPercentage() * 100D;
				hardQuotaPercentage = volumeCacheEntry.getHardDeltaQuotaUsedPercentage() * 100D;
			} else {
				softQuotaPercentage = volumeCacheEntry.getSoftDiskQuotaUsedPercentage() * 100D;
				hardQuotaPercentage = volumeCacheEntry.getHardDiskQuotaUsedPercentage() * 100D;
			}

			row.appendChild( new Label( String.format( "%s:", ELFunctions.getMessage( "Labels.UI.soft-quota-usage" ) ) ) );
			row.appendChild( new Label( String.format( "%s (%s)", IntegerPercentageConverter.getString( Integer.valueOf( softQuotaPercentage.intValue() ), SessionUtil.getSelectedLocale() ), softQuota ) ) );
			rows.appendChild( row );

			row = new Row();
			row.appendChild( new Label( String.format( "%s:", ELFunctions.getMessage( "Labels.UI.hard-quota-usage" ) ) ) );
			row.appendChild( new Label( String.format( "%s (%s)", IntegerPercentageConverter.getString( Integer.valueOf( hardQuotaPercentage.intValue() ), SessionUtil.getSelectedLocale() ), hardQuota ) ) );
			rows.appendChild( row );

			// A fresh row is started only after the previous one was appended. A skipped block
			// leaves the current empty row for the next block.
			row = new Row();
		}

		if ( sigarDiskCacheEntry != null ) {
			row.appendChild( new Label( String.format( "%s:", ELFunctions.getMessage( "Messages.Metadata.space-avilable-on-this-disk" ) ) ) );
			// Free space is the complement of the full fraction, truncated. For example, 0.75 full
			// shows as 25.
			row.appendChild( new Label( IntegerPercentageConverter.getString( Integer.valueOf( ( int ) ( ( 1D - sigarDiskCacheEntry.getFullPercentage() ) * 100D ) ), SessionUtil.getSelectedLocale() ) ) );
			rows.appendChild( row );

			row = new Row();
		}

		Map<String, String> volumeAttributes = VolumeFacade.make().getAllVolumeAttributesByVolume( volumeCacheEntry.getVolume() );
		String tmpValueHolder = volumeAttributes.get( VolumeFacade.VolumeAttributes.RECOVERY_POINT_LIMIT.getAttribute() );

		row.appendChild( new Label( String.format( "%s:", ELFunctions.getMessage( "Labels.UI.recovery-point-limit" ) ) ) );
		row.appendChild( new Label( translateNumericVolumeLimitis( tmpValueHolder ) ) );

		rows.appendChild( row );

		row = new Row();

		tmpValueHolder = volumeAttributes.get( VolumeFacade.VolumeAttributes.ARCHIVE_POINT_LIMIT.getAttribute() );

		row.appendChild( new Label( String.format( "%s:", ELFunctions.getMessage( "Labels.UI.archive-point-limit" ) ) ) );
		row.appendChild( new Label( translateNumericVolumeLimitis( tmpValueHolder ) ) );

		rows.appendChild( row );

		row = new Row();

		tmpValueHolder = volumeAttributes.get( VolumeFacade.VolumeAttributes.FILE_EXCLUDES_ENABLED.getAttribute() );

		row.appendChild( new Label( String.format( "%s:", ELFunctions.getMessage( "Labels.UI.allow-file-excludes" ) ) ) );
		// A missing attribute shows its default. Any stored value other than "true" (ignoring
		// case) shows as false.
		row.appendChild( new Label( tmpValueHolder == null ? VolumeFacade.VolumeAttributes.FILE_EXCLUDES_ENABLED.getDefaultValue() : Boolean.toString( Boolean.parseBoolean( tmpValueHolder ) ) ) );

		rows.appendChild( row );

		row = new Row();

		tmpValueHolder = volumeAttributes.get( VolumeFacade.VolumeAttributes.ARCHIVING_ENABLED.getAttribute() );

		row.appendChild( new Label( String.format( "%s:", ELFunctions.getMessage( "Labels.UI.allow-recovery-point-archiving" ) ) ) );
		row.appendChild( new Label( tmpValueHolder == null ? VolumeFacade.VolumeAttributes.ARCHIVING_ENABLED.getDefaultValue() : Boolean.toString( Boolean.parseBoolean( tmpValueHolder ) ) ) );

		rows.appendChild( row );

		row = new Row();

		row.appendChild( new Label( ELFunctions.getMessage( "Labels.UI.replication-limit-with-colon" ) ) );
		// Any frequency value not matched below is shown as no limit.
		switch ( FrequencyLimit.parseFrequencyLimit( volumeAttributes.get( VolumeFacade.VolumeAttributes.REPLICATION_FREQUENCY_LIMIT.getAttribute() ) ) ) {
			case HOURLY: {
				row.appendChild( new Label( ELFunctions.getMessage( "Labels.UI.hourly" ) ) );
				break;
			}
			case DAILY: {
				row.appendChild( new Label( ELFunctions.getMessage( "Labels.UI.daily" ) ) );
				break;
			}
			case WEEKLY: {
				row.appendChild( new Label( ELFunctions.getMessage( "Labels.UI.weekly" ) ) );
				break;
			}
			case MONTHLY: {
				row.appendChild( new Label( ELFunctions.getMessage( "Labels.UI.monthly" ) ) );
				break;
			}
			default: {
				row.appendChild( new Label( ELFunctions.getMessage( "Labels.UI.no-limit" ) ) );
				break;
			}
		}

		rows.appendChild( row );

		tooltipGrid.appendChild( rows );

		policyPopup.appendChild( tooltipGrid );
		policyPopup.setHflex( "min" );

		// The listener closes the popup and removes itself, so each hover leaves no extra listener
		// on the image.
		image.addEventListener( "onMouseOut", new EventListener<Event>() {

			@Override
			public void onEvent( Event event ) throws Exception {
				if ( event.getName().equals( "onMouseOut" ) ) {
					policyPopup.close();
					image.removeEventListener( "onMouseOut", this );
				}
			}
		} );
		policyPopup.open( image );
	}


}
