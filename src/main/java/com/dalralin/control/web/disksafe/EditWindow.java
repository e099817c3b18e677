/*
 * Edit form for an existing disk safe, built on the create form it extends. setDiskSafeCacheEntry
 * copies a cached disk safe into the inherited widgets. The onInitRenderLater handlers then
 * reapply the saved agent, quota type, frequency and quota sizes once those comboboxes raise that
 * event. The entry is kept in two fields: the local cacheEntry, read by the quota-size handlers,
 * and the inherited diskSafeCacheEntry, read by the quota-type and frequency handlers, so both are
 * always set together. Clicking the edit button validates and then posts onDiskSafeEdit.
 */
package com.dalralin.control.web.disksafe;

import com.dalralin.control.dao.hibernate.entity.DiskSafe;
import com.dalralin.control.dao.hibernate.entity.OSType;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.Volume;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.dalralin.backup.server.i18n.ByteUnit;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zul.Button;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.Doublebox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Row;
import org.zkoss.zul.Textbox;

public class EditWindow extends CreateWindow
{
	static final long serialVersionUID = 1L;
	/**
	 * Placeholder that afterCompose writes into both passphrase boxes; the same value goes into
	 * each so the pair matches.
	 */
	private final static String GARBAGE_PASSWORD = "n4*d2$o1@s0!q6&";
	private Button editButton;
	protected Controller.SelectableDiskSafe cacheEntry;
	/**
	 * Agent last passed to setAgent, kept so onInitRenderLater$agent can select it again once the
	 * agent combobox has items.
	 */
	protected Agent selectedAgent;
	protected Row encryptionCurrentPassphraseRow;
	protected Textbox encryptionCurrentPassphrase;
	@SuppressWarnings("unused")
	private Boolean lastPassphraseState = true;
	
	@Override
	public void afterCompose()
	{
		super.afterCompose();
		// Prefill the passphrase fields with a placeholder value
		encryptionPassphrase.setValue(GARBAGE_PASSWORD);
		encryptionPassphraseConfirm.setValue(GARBAGE_PASSWORD);
	}
	
	/**
	 * Returns a new list on each call, holding the five units in ascending order from bytes to
	 * terabytes.
	 */
	public List<ByteUnit> getByteUnits()
	{
		ArrayList<ByteUnit> units = new ArrayList<ByteUnit>();
		units.add(ByteUnit.BYTES);
		units.add(ByteUnit.KB);
		units.add(ByteUnit.MB);
		units.add(ByteUnit.GB);
		units.add(ByteUnit.TB);
		return units;
	};
	public String getCurrentEncryptionPassphrase(){
		return encryptionCurrentPassphrase.getValue();
	}
	
	@Override
	public Controller.SelectableDiskSafe getDiskSafeCacheEntry(){
		return this.cacheEntry;
	}
	/**
	 * Null clears both entry fields and returns before touching any widget, leaving the form as it
	 * was. binder.loadAll() runs last so bound components reload after every setter has run. A
	 * setter throws IllegalArgumentException when the entry's compression type, level or
	 * encryption type has no matching combo item.
	 */
	public void setDiskSafeCacheEntry(Controller.SelectableDiskSafe diskSafeCacheEntry){
		this.cacheEntry = diskSafeCacheEntry;
		this.diskSafeCacheEntry = diskSafeCacheEntry;
		if(diskSafeCacheEntry==null){
			return;
		}
		String name = diskSafeCacheEntry.getName();
		setCdp(diskSafeCacheEntry.getCdp());
		setDescription(name);
		setAgent(diskSafeCacheEntry.getAgent());
		setAutoAddDevices( diskSafeCacheEntry.getAutoAddDevices() );
		setBackupPartitionTables(diskSafeCacheEntry.getBackupPartitionTables());
		setBackupUnmountedDevice(diskSafeCacheEntry.getBackupUnmountedDevices());
		setCompressionType(diskSafeCacheEntry.getCompressionType().toString());
		setCompressionLevel(diskSafeCacheEntry.getCompressionLevel());
		setEncryptionType(diskSafeCacheEntry.getEncryptionType());
		setFileExcludesEnabled(diskSafeCacheEntry.getFileExcludesEnabled());
		setArchivingEnabled(diskSafeCacheEntry.getArchivingEnabled());
		setControlPanelsEnabled(diskSafeCacheEntry.getControlPanelsEnabled());
		setRecoveryPointLimit(diskSafeCacheEntry.getRecoveryPointLimit());
		setArchivePointLimit(diskSafeCacheEntry.getArchivePointLimit());

		binder.loadAll();
	}
	
	/**
	 * With no match, including a null quotaType, the first item is selected and no onSelect is
	 * posted, so select handlers run only for a real match.
	 */
	public void setQuotaType(Volume.VolumeQuotaType quotaType)
	{
		for(Comboitem item : quotaTypeCombobox.getItems())
		{
			if(item.getValue().equals(quotaType))
			{
				quotaTypeCombobox.setSelectedItem(item);
				Events.postEvent(new Event("onSelect",quotaTypeCombobox,null));
				return;
			}
		}
		
		quotaTypeCombobox.setSelectedIndex(0);
	}
	/**
	 * A value of zero or below selects GB and empties the box, so 0 gives GB and null. A positive
	 * value selects the unit from ByteSizeFormatter.getDisplayUnit; if that unit is absent from
	 * the model, the unit selection stays as it was. value must be non-null because it is unboxed
	 * in the comparison.
	 */
	private void setQuotaComponents( Doublebox doublebox, Combobox combobox , Double value)
	{
		ByteUnit quotaScale = value <= 0 ? ByteUnit.GB : ByteSizeFormatter.getDisplayUnit(value);
		
		ListModelList listModel = (ListModelList)combobox.getModel();
		for(int x = 0; x < listModel.size(); x++)
		{
			if(((ByteUnit)listModel.get(x)).equals(quotaScale))
			{
				combobox.setSelectedIndex(x);
				break;
			}
		}
		doublebox.setValue(value <= 0  ? null : ByteSizeFormatter.getDisplayBytes(value));
		
	}
	public void setSoftQuotaValue(Double value)
	{
		setQuotaComponents(softQuotaValue, softQuotaUnit, value);
	};
	public void setHardQuotaValue(Double value)
	{
		setQuotaComponents(hardQuotaValue, hardQuotaUnit, value);
	};

	/**
	 * Without a cache entry nothing is done here, so the soft quota keeps whatever the form
	 * already holds.
	 */
	@Override
	public void onInitRenderLater$softQuotaUnit(Event event) {
		if(this.cacheEntry != null){
			setSoftQuotaValue(this.cacheEntry.getSoftQuotaValue());
		}
	}
	@Override
	public void onInitRenderLater$hardQuotaUnit(Event event) {
		if(this.cacheEntry != null){
			setHardQuotaValue(this.cacheEntry.getHardQuotaValue());
		}
	}
	
	/**
	 * NONE maps to item "NONE", BLOWFISH to "BLOWFISH" and AES_256 to "XTS_AES_256". Each match
	 * posts onSelect so dependent handlers run. Any other value, including null, throws
	 * IllegalArgumentException.
	 */
	public void setEncryptionType(DiskSafe.EncryptionType encryptionType){
		for(Comboitem item : this.encryptionType.getItems())
		{
			if(item.getValue().equals("NONE") && encryptionType == DiskSafe.EncryptionType.NONE){
				this.encryptionType.setSelectedItem(item);
				Events.postEvent(new Event("onSelect",this.encryptionType,null));
				return;
			}
			
			if(item.getValue().equals("BLOWFISH") && encryptionType == DiskSafe.EncryptionType.BLOWFISH){
				this.encryptionType.setSelectedItem(item);
				Events.postEvent(new Event("onSelect",this.encryptionType,null));
				return;
			}
			
			if(item.getValue().equals("XTS_AES_256") && encryptionType == DiskSafe.EncryptionType.AES_256){
				this.encryptionType.setSelectedItem(item);
				Events.postEvent(new Event("onSelect",this.encryptionType,null));
				return;
			}
		}
		throw new IllegalArgumentException("Invalid encryption type");
	};
	
	
	
	
    /**
     * A non-null volume checks the assign-to-volume box even when no combo item matches. A null
     * volume changes nothing, and the box is not unchecked.
     */
    public void setVolume(Volume volume)
    {
    	if( volume != null){
	    	assignToVolumeCheckbox.setChecked(true);
	    	if(this.volume != null && this.volume.getItems()!= null ){
				for(Comboitem item : this.volume.getItems())
				{
					if(item.getValue() != null && item.getValue().equals(volume))
					{
						this.volume.setSelectedItem(item);
						return;
					}
				}
			}
    	}
    }
    /**
     * The unmounted-devices row is shown only for Windows agents, so agent must be non-null. When
     * the combobox has no items yet, only selectedAgent is updated.
     */
    public void setAgent(Agent agent){
    	selectedAgent = agent;
		if(this.agent != null && this.agent.getItems()!= null ){
			for(Comboitem item : this.agent.getItems())
			{
				if(item.getValue() != null && item.getValue().equals(agent))
				{
					this.agent.setSelectedItem(item);
					break;
				}
			}
		}
		backupUnmountedDevicesRow.setVisible( agent.getAgentOSType() == OSType.WINDOWS );
	}

/**
 * Shows the compression level row only for ZLIB. No match throws IllegalArgumentException and
 * leaves the row as it was.
 */
public void setCompressionType(String compressionType)
{
	for(Comboitem item :this.compressionType.getItems())
	{
		if(item.getValue().equals(compressionType))
		{
			this.compressionType.setSelectedItem(item);
			compLevelRow.setVisible( compressionType.equals(DiskSafe.CompressionType.ZLIB.toString()));
			return;
		}
	}
	throw new IllegalArgumentException("Invalid compression type");
}

/**
 * Items hold levels as strings, so the Integer is compared by its string form: 6 matches the item
 * "6". The level must be non-null, and no match throws.
 */
public void setCompressionLevel(Integer compressionLevel)
{
	for(Comboitem item : this.compressionLevel.getItems())
	{
		if(item.getValue().equals(compressionLevel.toString()))
		{
			this.compressionLevel.setSelectedItem(item);
			return;
		}
	}
	throw new IllegalArgumentException("Invalid compression level");
}

	public void setAutoAddDevices(Boolean autoAddDevices){
		this.autoAddDevices.setChecked(autoAddDevices);
	}
	public void setBackupPartitionTables(Boolean backupPartitionTables){
		this.backupPartitionTables.setChecked(backupPartitionTables);
	}
	public void setBackupUnmountedDevice(Boolean backupUnmountedDevices){
		this.backupUnmountedDevices.setChecked(backupUnmountedDevices);
	}
	protected void toggleEditButtonState() {
		if (description.isValid()) {
			editButton.setDisabled(false);
		} else {
			editButton.setDisabled(true);
		}
	}

	/**
	 * With no cached entry the create form's default handling runs; otherwise the saved quota type
	 * is selected.
	 */
	@Override
	public void onInitRenderLater$quotaTypeCombobox(Event event) {
		if(this.diskSafeCacheEntry == null){
			super.onInitRenderLater$quotaTypeCombobox(event);
		}else {
			this.setQuotaType(this.diskSafeCacheEntry.getQuotaType());
		}
	}
	@Override
	public void onInitRenderLater$frequencyTypeCombobox(Event event) {
		if(this.diskSafeCacheEntry == null){
			super.onInitRenderLater$frequencyTypeCombobox(event);
		}else {
			this.setReplicationFrequencyLimit(this.diskSafeCacheEntry.getReplicationFrequencyLimitString());
		}
	}
	
	@Override
	public void onInitRenderLater$agent(Event e) {
		this.setAgent(this.selectedAgent);
	}

	@Override
	public void validate()
	{
		// getValue() runs the textbox constraint check
		description.getValue();
		
		validateAgent();
	}
	
	/**
	 * validate throws before the post when the description or agent is invalid, so no edit event
	 * is raised for a bad form. The event goes to the parent, or to this window when it has no
	 * parent, and the window stays open.
	 */
	public void onClick$editButton(Event event)
	{
		validate();
		Events.postEvent("onDiskSafeEdit", this.getParent() != null ? this.getParent() : this, null);
	}
}
