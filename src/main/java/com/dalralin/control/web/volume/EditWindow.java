/*
 * Edit form for an existing volume, built on CreateWindow's fields and handlers and filled from
 * the volume's cached data. setVolume may be called before or after afterCompose: before, it only
 * stores the volume, and afterCompose calls it again once the components exist. It copies name,
 * description, path, quotas, permitted users and groups, and limit settings into the form, then
 * reloads the binder. Render-later handlers preselect the quota type and units, and checking a
 * limit checkbox can show a merge tip unless the user's stored preference turns it off.
 */
package com.dalralin.control.web.volume;

import com.dalralin.control.cache.VolumeCachePOJO;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.Volume;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.ToolTipWindow;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.dalralin.backup.server.i18n.ByteUnit;
import com.dalralin.control.web.session.SessionUtil;
import com.dalralin.control.web.volume.Controller.SelectableVolume;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.ListModelList;

public class EditWindow extends CreateWindow {
	
	static final long serialVersionUID = 1;
	/**
	 * Becomes true only after afterCompose, guarding setVolume from touching components that are
	 * not yet wired.
	 */
	protected boolean composed = false;
	protected SelectableVolume volume;
	
	private ToolTipWindow recoveryPointMergeTip = null;
	private ToolTipWindow archivePointMergeTip = null;
	
	@Override
	public void afterCompose() {
		super.afterCompose();
		composed = true;
		if(volume != null) {
			setVolume(volume);
		}
	}
	
	/**
	 * Unchecking does nothing. The tip shows when no preference is stored or the stored value
	 * parses as true; any other string, such as "false" or "no", hides it. The key passed to the
	 * tip is the same one read here.
	 */
	public void onCheck$volumeRecoveryPointLimitCheckbox( Event event ) {
		if( event instanceof ForwardEvent ) {
			event = ((ForwardEvent) event).getOrigin();
		}
		CheckEvent cEvent = (CheckEvent) event;
		if( ! cEvent.isChecked() ) {
			return;
		}
		
		String displayTipString = SessionUtil.getUserData("volumeEditRecoveryPointMergeTip");
		if(displayTipString == null || Boolean.parseBoolean(displayTipString)) {
			recoveryPointMergeTip = (ToolTipWindow) Executions.createComponents( "/Volume/recovery-point-merge-tip.zul", null, null );
			recoveryPointMergeTip.setUserDataKey("volumeEditRecoveryPointMergeTip");
			recoveryPointMergeTip.doHighlighted();
		}
	}	

	/**
	 * Same flow as the recovery point checkbox, using the archive tip page and its own preference
	 * key.
	 */
	public void onCheck$volumeArchivingLimitCheckbox( Event event ) {	
		if( event instanceof ForwardEvent) {
			event = ((ForwardEvent)event).getOrigin();
		}
		CheckEvent cEvent = (CheckEvent) event;
		if( ! cEvent.isChecked() ){
			return;
		}
		
		String displayTipString = SessionUtil.getUserData("volumeEditArchivePointMergeTip");
		if(displayTipString == null || Boolean.parseBoolean(displayTipString)) {
			archivePointMergeTip = (ToolTipWindow) Executions.createComponents( "/Volume/archive-point-merge-tip.zul", null, null );
			archivePointMergeTip.setUserDataKey("volumeEditArchivePointMergeTip");
			archivePointMergeTip.doHighlighted();
		}
	}
	
	public SelectableVolume getVolume() {
		return this.volume;
	}
	
	public void setVolume(SelectableVolume volume) {
		this.volume = volume;
		if( ! composed )
			return;
		// Assumes the wrapped volume is a cached VolumeCachePOJO, whose getters supply every value
		// below.
		VolumeCachePOJO aVolume = (VolumeCachePOJO) volume.volume;
		
		if(! composed)
			return;
		if( volume.getCdp() != null ) {
			setCdp(volume.getCdp());
		}
		
		name.setValue( aVolume.getName() );
		description.setValue( aVolume.getDescription() ) ;
		volumePath.setValue( aVolume.getVolumePath() );

		// Copied onto the SelectableVolume so onInitRenderLater$quotaTypeCombobox can select the
		// matching type later.
		volume.setVolumeQuotaType( aVolume.getVolumeQuotaType() );
		if( ! Volume.VolumeQuotaType.NONE.equals( aVolume.getVolumeQuotaType() ) ) {
			
			// The display unit is matched against the unit combobox's model by index; if the
			// combobox has no items yet, selection is left to onInitRenderLater$softQuotaUnit. The
			// value is then shown in that unit.
			ByteUnit softQuotaScale = ByteSizeFormatter.getDisplayUnit( aVolume.getSoftQuota() );
			if( softQuotaUnit.getItemCount() > 0 ) {
				ListModelList listModel = (ListModelList) softQuotaUnit.getModel();
				for( int x = 0; x < listModel.size(); x++ ) {
					if( ((ByteUnit) listModel.get(x)).equals(softQuotaScale) ) {
						softQuotaUnit.setSelectedIndex( x );
						break;
					}
				}
			}
			Double softQuotaValue = ByteSizeFormatter.getDisplayBytes( aVolume.getSoftQuota() );
			this.softQuotaValue.setValue( softQuotaValue );

			
			ByteUnit hardQuotaScale = ByteSizeFormatter.getDisplayUnit( aVolume.getHardQuota() );
			if( hardQuotaUnit.getItemCount() > 0 ) {
				ListModelList listModel = (ListModelList) hardQuotaUnit.getModel();
				for( int x = 0; x < listModel.size(); x++ ) {
					if( ((ByteUnit) listModel.get(x)).equals(hardQuotaScale) ) {
						hardQuotaUnit.setSelectedIndex( x );
						break;
					}
				}
			}			
			Double hardQuotaValue = ByteSizeFormatter.getDisplayBytes( aVolume.getHardQuota() );
			this.hardQuotaValue.setValue( hardQuotaValue );
			
		}
		// Same rank filtering as the detail window, but the results are sorted afterwards for the
		// dropdowns.
		usersModel.clear();
		groupsModel.clear();
		User currentUser = SessionUtil.getCurrentUser();
		if( ! aVolume.getUsers().isEmpty() ) {
			if( currentUser.isSuperUser() ) {
				usersModel.addAll( aVolume.getUsers() );
			} else if( currentUser.isPowerUser() ) {
				if( ! currentUser.getSubUsers().isEmpty() ) {
					for( User user : aVolume.getUsers() ) {
						if( currentUser.getSubUsers().contains(user) ) {
							usersModel.add(user);
						}
					}
				}
			}
		}
		
		if( ! aVolume.getGroups().isEmpty() ) {
			if( currentUser.isSuperUser() ) {
				groupsModel.addAll( aVolume.getGroups() );
			} else if( currentUser.isPowerUser() ) {
				if( ! currentUser.getGroups().isEmpty() ) {
					for( Group group : aVolume.getGroups() ) {
						if( currentUser.getGroups().contains(group) ) {
							groupsModel.add(group);
						}
					}
				}
			}
		}
		usersModel.sort(WebUtil.USER_DROPDOWN_COMPARATOR, true);
		groupsModel.sort(WebUtil.GROUP_DROPDOWN_COMPARATOR, true);
		
		setControlPanelEnabled( aVolume.isControlPanelsEnabled() );
		setArchivingEnabled( aVolume.getArchiving() );

		setFileExcludeEnabled( aVolume.isFileExcludesEnabled() );
		setSelectedFrequencyLimit( aVolume.getReplicationFrequencyLimit() );

		// A limit of -1 skips the setter, leaving the form's default in place.
		if( aVolume.getRecoveryPointLimit() != -1 ) {
			setRecoveryPointLimit( aVolume.getRecoveryPointLimit() );
		}
		
		if( aVolume.getArchivePointLimit() != -1 ) {
			setArchivePointLimit( aVolume.getArchivePointLimit() );
		}
		
		binder.loadAll();
	}
	
	/**
	 * Selects the stored quota type and posts onSelect so dependent fields react as if the user
	 * had picked it; if no item matches, the first item is selected.
	 */
	@Override
	public void onInitRenderLater$quotaTypeCombobox(Event event) {
		Volume.VolumeQuotaType tmpQuota = volume.getVolumeQuotaType();
		for( Comboitem item : quotaTypeCombobox.getItems() ) {
			if( item.getValue().equals( tmpQuota ) ) {
				quotaTypeCombobox.setSelectedItem( item );
				Events.postEvent( new Event("onSelect",quotaTypeCombobox,null) );
				return;
			}
		}
		quotaTypeCombobox.setSelectedIndex(0);
	}
	
	@Override
	public void onInitRenderLater$softQuotaUnit(Event evt) {
		// With no volume or a NONE quota type, the first unit is selected; a null soft quota
		// leaves the selection unchanged.
		if(  volume == null || Volume.VolumeQuotaType.NONE.equals( volume.getVolumeQuotaType() ) )  {
			softQuotaUnit.setSelectedIndex(0);
		} else {
			if( volume.getSoftQuota() != null ) {
				ByteUnit softQuotaScale = ByteSizeFormatter.getDisplayUnit( volume.getSoftQuota() );
				ListModelList listModel = (ListModelList) softQuotaUnit.getModel();
				for( int x = 0; x < listModel.size(); x++ ) {
					if( ((ByteUnit) listModel.get(x)).equals(softQuotaScale) ) {
						softQuotaUnit.setSelectedIndex( x );
						break;
					}
				}				
			}
		}
	}
	
	@Override
	public void onInitRenderLater$hardQuotaUnit(Event evt) {
		// Mirrors the soft quota handler for the hard quota unit combobox.
		if( volume == null || Volume.VolumeQuotaType.NONE.equals( volume.getVolumeQuotaType() ) )  {
			hardQuotaUnit.setSelectedIndex(0);
		} else {
			if( volume.getHardQuota() != null ) {
				ByteUnit hardQuotaScale = ByteSizeFormatter.getDisplayUnit( volume.getHardQuota() );
				ListModelList listModel = (ListModelList) hardQuotaUnit.getModel();
				for( int x = 0; x < listModel.size(); x++ ) {
					if( ((ByteUnit) listModel.get(x)).equals(hardQuotaScale) ) {
						hardQuotaUnit.setSelectedIndex( x );
						break;
					}
				}
			}
		}
	}

	
	@Override
	public void onClick$cancelButton(Event event) {
		// Closes the window without saving any edits.
		detach();
	}
}
