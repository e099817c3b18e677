/*
 * Turns the restore-task form of the web interface into a RestoreTask, and a stored RestoreTask
 * back into form parameters and template data. validateTask reads each option from the request
 * into fields, recording problems in the inherited error list, and getTask builds the task once
 * and then applies those fields to it. The device list is a set of entries, each parsed with
 * BrowseKey, and each entry is sorted into disks or partitions by looking its device up through
 * the peer clients. A lenient parser serves template display and a strict one that throws on the
 * first error serves task building. The inherited flowFlag, when set, stops either parser after
 * the first entry.
 */
package com.dalralin.backup.server.web.util.taskutil;

import com.dalralin.backup.server.om.BaseDevice;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.Set;
import com.dalralin.backup.server.om.User;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.RestoreTask;
import com.dalralin.backup.server.task.Task;
import com.dalralin.backup.server.task.util.RestoreDevices;
import com.dalralin.backup.server.web.screen.BackupScreenActions;
import com.dalralin.backup.server.web.WebRequest;
import com.dalralin.backup.server.web.browser.BrowseKey;
import com.dalralin.backup.server.web.util.FormUtil;
import com.dalralin.util.uuid.UUID;
import com.dalralin.util.uuid.UUIDFormatException;
import com.dalralin.util.web.WebDisplayErrorException;
import com.dalralin.util.web.WebException;
import com.dalralin.util.web.util.SelectBox;
import com.dalralin.util.web.util.SelectOption;

import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class RestoreTaskUtil extends TaskUtil {
	protected RestoreTask task;
	protected String passphrase;
	/**
	 * Holds two Vectors of RestoreDevices, disks at index 0 and partitions at index 1, as returned
	 * by the parse methods.
	 */
	protected Vector devices;
	protected RestoreDevices restoreDev;
	/**
	 * Set only by validateDeviceIncrementalList; getTask parses it when it builds a new task, so
	 * that validation must have run first.
	 */
	protected String deviceIncrementalList;
	 boolean useAlternateHost;
	 UUID  alternateHostID;
	 String alternateHostName;
	 boolean checkFS;
	 boolean resizeFS;
	 boolean rebootHost;
	 boolean makeSwaps;
	
	public static final String DEVICE_STRING_DELIM = "";
	private static Logger logger = Logger.getLogger(RestoreTaskUtil.class.getName());
	
	/**
	 * Holds the request parameter names, template keys and messages that the rest of the class
	 * looks up by index.
	 */
	private static final String[] STRINGS;
	
	protected RestoreTaskUtil(String context, User user, Host host, BackupScreenActions backupScreenActions, WebRequest params) {
		super(context, user, host, backupScreenActions, params);
	}
	@Override
	public void validateTask(boolean fromImmediate) throws WebException, WebDisplayErrorException {
		// validateUseAlternateHost must run before validateAlternateHost, because the latter reads
		// the flag the former stores.
		validateSet(false);
		validateUseAlternateHost();
		validateAlternateHost();
		validateCheckFS();
		validateResizeFS();
		validateRebootHost();
		validateMakeSwaps();
		// validatePassphrase depends on the set that loadSet loads. If loading fails, the
		// exception is swallowed and the passphrase check is skipped rather than aborting the
		// whole validation.
		try {
			loadSet();
			validatePassphrase();			
		} catch (WebDisplayErrorException e) {
			// errors while loading the set are ignored here
		}
		// The device list is only required for immediate runs.
		if(fromImmediate){
			validateDeviceIncrementalList();
		}
	}
	
	protected void validateCheckFS() {
		checkFS = this.params.getBoolean((STRINGS[15]));
		if(checkFS){
			// Asking for a check is only an error when this host's type does not support it; an
			// unchecked box is never an error.
			if( !this.host.isCheckableFS())
				this.errors.addError((STRINGS[15]), (STRINGS[37])+this.host.getHostTypeLabel()+(STRINGS[8]));
		}
	}

	protected void validateResizeFS() {
		resizeFS = this.params.getBoolean((STRINGS[13]));
		if(resizeFS){
			if( !this.host.isResizableFS())
				this.errors.addError((STRINGS[13]), (STRINGS[18])+this.host.getHostTypeLabel()+(STRINGS[8]));
		}		
	}
	
	protected void validateUseAlternateHost() {
		useAlternateHost = params.getBoolean((STRINGS[14]));
	}
	
	protected void validateRebootHost() {
		rebootHost = this.params.getBoolean((STRINGS[12]));
		if(rebootHost){
			if( !this.host.isRebootable())
				this.errors.addError((STRINGS[12]), (STRINGS[28])+this.host.getHostTypeLabel()+(STRINGS[8]));
		}		
	}	
	
	protected void validateMakeSwaps() {
		makeSwaps = this.params.getBoolean((STRINGS[7]));
		if(makeSwaps){
			if( !this.host.isMakeSwapable())
				this.errors.addError((STRINGS[7]), (STRINGS[9])+this.host.getHostTypeLabel()+(STRINGS[8]));
		}
	}	

	/**
	 * Either a host ID or a host name identifies the alternate host. A well-formed ID wins: it is
	 * checked for the task's required permissions on that host, and the method returns without
	 * reading the name further. A malformed ID records an error, and falls through to the name
	 * check only when flowFlag is set.
	 */
	protected void validateAlternateHost() {
		if( !useAlternateHost)
			return;

		String idTemp = this.params.getString((STRINGS[16]), null);
		alternateHostName = this.params.getString((STRINGS[11]), null);


		if(idTemp != null && idTemp.trim().length() > 0){
			try {
				alternateHostID = new UUID(idTemp);
				if ( !user.hasAnyOfThesePermissionsOnHost(alternateHostID, getRequiredPermissions()))
					this.errors.addError((STRINGS[30]),(STRINGS[32]));
				return;
			} catch (UUIDFormatException e) {
				this.errors.addError((STRINGS[30]),(STRINGS[31]));
				if( !flowFlag)
				return;					
			}
		} 
		// Reached only when no usable ID was given, so a non-blank name is then mandatory.
		if( alternateHostName == null || alternateHostName.trim().length() == 0){
			this.errors.addError((STRINGS[30]),(STRINGS[29]));
			if( !flowFlag)
			return;
		}
		alternateHostName =alternateHostName.trim();
	}	
	
	protected void validateDeviceIncrementalList() {		
		deviceIncrementalList = this.getDeviceIncrementalList();
		if(deviceIncrementalList == null)
			this.errors.addError((STRINGS[5]),(STRINGS[6]));
		if(logger.isDebugEnabled()){
			if( deviceIncrementalList != null )
				logger.debug((STRINGS[3])+deviceIncrementalList+(STRINGS[4]));
		}		
	}
	
	/**
	 * Read from the request data rather than from params, unlike the other options.
	 */
	protected String getDeviceIncrementalList(){
		return  this.data.getRequestData().getString((STRINGS[5]));
	}

	
	protected void validatePassphrase(){
		if( this.set == null)
			return;		
		if( this.set.isUsingEncryption() ){
			this.passphrase = this.params.getString((STRINGS[40]), null);
			if( this.passphrase == null || this.passphrase.trim().length() < 1)
				this.errors.addError((STRINGS[40]), (STRINGS[41]));
		}
	}

	protected void loadRestoreDevices() throws WebException, WebDisplayErrorException {
		this.devices = this.parseDeviceIncrementalList( this.set, this.deviceIncrementalList);		
	}	
	
	@Override
	public Task getTask() throws WebException, WebDisplayErrorException{
		// The task is built only once and then cached. Later calls, or a task injected through
		// setTask, skip parsing and only have the option fields re-applied below.
		if( task == null){
			loadSet();
			loadRestoreDevices();
			task = new RestoreTask(this.set.getSetID(), (Vector)this.devices.get(0), (Vector)this.devices.get(1) );
		}
		
		if(task.getRestoreDisks() != null)
		{
			//If we're restoring a disk we can't resize the file system
			if(!task.getRestoreDisks().isEmpty() && this.resizeFS)
			{
				this.errors.addError((STRINGS[13]), (STRINGS[27]));				
			}
		}		
		task.setToSameHost( !useAlternateHost);
		if(useAlternateHost){
			task.setAltHostID(alternateHostID);
			task.setAltHostName(alternateHostName);						
		}
		task.setCheckFS(checkFS);
		task.setResizeFS(resizeFS);
		task.setPassphrase(this.passphrase);
		task.setRebootHost(this.rebootHost);
		task.setMakeSwaps(this.makeSwaps);
		return task;
	}
	@Override
	public void setTask(Task task){
		this.task = (RestoreTask)task;
	}	
	
	/**
	 * Reverses getTask so a saved task can be shown again in the form. The device lists go into
	 * template data, and the options go back into params under the same names the validate methods
	 * read.
	 */
	@Override
	public void putTaskOptionsForTask(Task task) throws WebException{
		RestoreTask restoreTask = (RestoreTask)task;
		this.data.getTemplateData().put((STRINGS[2]), restoreTask.getRestoreDisks());
		this.data.getTemplateData().put((STRINGS[0]), restoreTask.getRestorePartitions());
		params.setString((STRINGS[1]), restoreTask.getSetID()+ "");
		putEncryption(restoreTask.getSetID());
		// The form's use-alternate flag is the negation of the task's same-host flag.
		params.setString((STRINGS[14]),  (restoreTask.isToSameHost()==false)+ "");
		if( restoreTask.getAltHostID() != null)
			params.setString((STRINGS[16]), restoreTask.getAltHostID().toString());
		// When a host name is stored, the ID parameter is blanked, so on resubmission
		// validateAlternateHost takes the name path instead of the ID path.
		if( restoreTask.getAltHostName() != null ){
			params.setString((STRINGS[16]), "");
			params.setString((STRINGS[11]), restoreTask.getAltHostName());
		}		
		params.setString((STRINGS[15]),  restoreTask.isCheckFS()+"");
		params.setString((STRINGS[13]),  restoreTask.isResizeFS()+"");
		params.setString((STRINGS[12]),  restoreTask.isRebootHost()+"");			
		params.setString((STRINGS[7]),  restoreTask.isMakeSwaps()+"");		
	}	
	
	@Override
	public void initTemplateForTask() throws WebException{
		// A value of -1 means no set ID was posted, so the encryption flags are skipped.
		long setID = params.getLong((STRINGS[1]), -1);
		if(setID != -1){
			putEncryption(setID);
		}
		String  temp = getDeviceIncrementalList();
		if(temp != null){
			// The lenient parser is used here, so bad entries only add errors and the template
			// still gets whatever could be classified.
			Vector devs = parseDeviceIncrementalList(temp);
			if(devs != null){
				this.data.getTemplateData().put((STRINGS[2]), devs.get(0));
				this.data.getTemplateData().put((STRINGS[0]), devs.get(1));
			}
		}
		
		putHostSelectBox();
	}

	/**
	 * Super users are offered every host, and other users only hosts linked to their user ID. The
	 * current host is removed so it cannot be picked as its own alternate. A blank first option is
	 * preselected, which leaves the ID parameter empty unless the user chooses a host. A not-found
	 * result leaves the template without a box.
	 */
	protected void putHostSelectBox() throws WebException {
		try {
			Collection hosts = null;
			if( user.isSuperUser()){
				hosts = PeerClientFactory.getPeerClientFactory().getHostPeerClient().doGetAllOrderByHostName(0, Integer.MAX_VALUE);
			}else{
				hosts = PeerClientFactory.getPeerClientFactory().getHostPeerClient().doGetAllByUser(user.getUserID(), 0, Integer.MAX_VALUE);
			}

			hosts.remove(host);
			SelectBox box = FormUtil.makeSelectBox(data, hosts, (STRINGS[16]));		

			box.add(0, new SelectOption("", (STRINGS[19])));
			box.setSelected("");
			this.data.getTemplateData().put((STRINGS[21]), box);
		} catch (OMException e) {
			throw new WebException((STRINGS[20]),e);
		} catch (OMNotFoundException e) {
			//not found, no host selection box
		}
	}	
	
	/**
	 * When the set uses encryption, it stores the same marker value under two template keys. A
	 * not-found set leaves the template unchanged, while a lookup failure becomes a WebException.
	 */
	private void putEncryption(long setID) throws WebException{
		Set set;
		try {
			set = PeerClientFactory.getPeerClientFactory().getSetPeerClient().doGetByPK(setID, host);
			if( set.isUsingEncryption()){
				this.data.getTemplateData().put((STRINGS[33]), (STRINGS[35]));
				this.data.getTemplateData().put((STRINGS[36]), (STRINGS[35]));
			}
		} catch (OMException e) {
			throw new WebException((STRINGS[34]) + host.getHostName()+"");
		} catch (OMNotFoundException e) {
			
		}
	}
	
	/**
	 * The one device string serves as both source and target, and a NumberFormatException from the
	 * key's getters becomes a WebException.
	 */
	protected RestoreDevices parseDeviceIncrementalString(String devInc) throws WebException {
		BrowseKey key = null;
		key = BrowseKey.parse(devInc);
		try {
			String dev = key.getDevice();
			long incID = key.getIncrementalID();
			return new RestoreDevices(dev, dev, incID);
		} catch (NumberFormatException e) {
			throw new WebException((STRINGS[17]));
		}
	}
	
	/**
	 * Lenient version: a duplicate or unknown device records an error and parsing continues. An
	 * unknown device is not classified, and a duplicate is still added. For example, with flowFlag
	 * unset and entries P (a partition) and D (a disk), the result is [[D], [P]]. With flowFlag
	 * set, only P is processed: the partition branch falls through to the break, giving [[], [P]].
	 */
	protected Vector parseDeviceIncrementalList(String devIncList) throws WebException{
		boolean status = flowFlag;
		Vector parsed = new Vector(2);
		Vector parts = new Vector();
		Vector disks = new Vector();
		RestoreDevices restoreDev = null;
		String dev = null;
		long incID;
		BaseDevice baseDevice = null;		
		HashMap devIncMap = new HashMap();		
		String splitDevsInc[]= getDeviceIncrementalStrings(devIncList);
		for (int i = 0; i <splitDevsInc.length; i++) {
			restoreDev = parseDeviceIncrementalString(splitDevsInc[i]);
			dev = restoreDev.getFromDev();
			incID= restoreDev.getIncrementalID();
			if( devIncMap.containsKey( dev) )
				this.errors.addError((STRINGS[5]), (STRINGS[25]));
			baseDevice = null;
			try {
				baseDevice = PeerClientFactory.getPeerClientFactory().getBaseDevicePeerClient().doGetBaseDeviceByPK(dev, host);
			} catch (OMException e) {
				throw new WebException((STRINGS[26]));
			} catch (OMNotFoundException e) {
				this.errors.addError((STRINGS[5]), (STRINGS[23])+dev );
			}
			devIncMap.put(dev, new Long(incID));
			if( baseDevice != null){
				if(baseDevice.isPartition()){
					parts.add(restoreDev);
					if(!status)
					continue;
				}
				if(baseDevice.isDisk()){
					disks.add(restoreDev);
				}				
			}
			if(status)
				break;
		}
		parsed.add(0, disks);
		parsed.add(1, parts);
		return parsed;		
	}
	

	
	/**
	 * Also rejects an entry whose key belongs to another set, recording the error before throwing
	 * WebDisplayErrorException.
	 */
	protected RestoreDevices parseDeviceIncrementalString(long setID, String devInc) throws WebException, WebDisplayErrorException{
		BrowseKey key = null;
		key = BrowseKey.parse(devInc);
		if( setID != key.getSetID() ){
			this.errors.addError((STRINGS[39]), (STRINGS[38]));
			throw new WebDisplayErrorException();
		}
		try {
			String dev = key.getDevice();
			long incID = key.getIncrementalID();
			return new RestoreDevices(dev, dev, incID);
		} catch (NumberFormatException e) {
			throw new WebException((STRINGS[17]));
		}
	}
	
	/**
	 * Strict version used by getTask. It throws WebDisplayErrorException at the first duplicate
	 * device, unknown device, or incremental that does not exist for this set and device, so a
	 * returned result has every entry checked. Lookup failures become WebException. Sorting and
	 * the flowFlag behaviour match the lenient version.
	 */
	protected Vector parseDeviceIncrementalList(Set set, String devIncList) throws WebException, WebDisplayErrorException{
		boolean status = flowFlag;
		Vector parsed = new Vector(2);
		Vector parts = new Vector();
		Vector disks = new Vector();
		RestoreDevices restoreDev = null;
		String dev = null;
		long incID;
		BaseDevice baseDevice = null;
		HashMap devIncMap = new HashMap();		
		String splitDevsInc[]= getDeviceIncrementalStrings(devIncList);
		for (int i = 0; i <splitDevsInc.length; i++) {
			restoreDev = parseDeviceIncrementalString(set.getSetID(), splitDevsInc[i]);
			dev = restoreDev.getFromDev();
			incID= restoreDev.getIncrementalID();
			if( devIncMap.containsKey( dev) ){
				this.errors.addError((STRINGS[5]), (STRINGS[25]));
				throw new WebDisplayErrorException();
			}
			try {
				baseDevice = PeerClientFactory.getPeerClientFactory().getBaseDevicePeerClient().doGetBaseDeviceByPK(dev, host);
			} catch (OMException e) {
				throw new WebException((STRINGS[26]));
			} catch (OMNotFoundException e) {
				this.errors.addError((STRINGS[5]), (STRINGS[23])+dev );
				throw new WebDisplayErrorException();
			}
			
			try {
				PeerClientFactory.getPeerClientFactory().getIncrementalPeerClient().doGetByPK( incID, set, baseDevice);
			} catch (OMException e) {
				throw new WebException((STRINGS[24]));
			} catch (OMNotFoundException e) {
				this.errors.addError((STRINGS[5]), (STRINGS[22])+incID );
				throw new WebDisplayErrorException();
			}

			// Recorded only after both lookups succeed, so the duplicate check compares against
			// entries that have already been accepted.
			devIncMap.put(dev, new Long(incID));
			if(baseDevice.isPartition()){
				parts.add(restoreDev);
				if(!status)
				continue;
			}
			// A device that is neither a partition nor a disk passes validation but lands in
			// neither list.
			if(baseDevice.isDisk()){
				disks.add(restoreDev);
			}
			if(status)
				break;
		}
		parsed.add(0, disks);
		parsed.add(1, parts);
		return parsed;			
	}	
	
	protected String[] getDeviceIncrementalStrings(String devIncList){
		return StringUtils.split(devIncList, DEVICE_STRING_DELIM);
	}
	@Override
	public String getTaskOptionTemplateName(){
		return (STRINGS[10]);
	}
	/**
	 * No extra feasibility check is made for restores.
	 */
	@Override
	public void validateTaskIsPossible(){
		
	}
	
	@Override
	protected int[] getRequiredPermissions() {
		// Also used by validateAlternateHost to check the user's permissions on the alternate
		// host.
		return RestoreTask.REQUIRED_PERMISSIONS;
	}
	@Override
	protected boolean isDefaultSave() {
		// Restore tasks are not saved by default.
		return false;
	}
	
	
	static{
		String[] decoded = new String[42];
		for (int i = 0; i < decoded.length; i++) {
			decoded[i] = decode("");
		}
		STRINGS = decoded;
	}

	/**
	 * XOR-decodes an obfuscated string literal with a five-byte repeating key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			chars[i] ^= (char)(i%5==0?0x37:i%5==1?0x06:i%5==2?0x66:i%5==3?0x0d:0x59);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
