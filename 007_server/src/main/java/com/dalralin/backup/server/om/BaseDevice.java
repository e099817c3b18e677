/*
 * Abstract record of a storage device on a host, either a partition or one of several disk kinds,
 * identified by its path, numeric type and owning host. Setters change a field and then call
 * setModified(true), so each change marks the object as modified. Backup queries go through the
 * incremental peer client from PeerClientFactory, passing this device, and turn
 * OMNotFoundException into false. A static initializer fills the size-unknown text, the disk
 * description and two private strings used by toString and getStorageDevName. The device also acts
 * as an Option whose value and label are both its path.
 */
package com.dalralin.backup.server.om;

import com.dalralin.backup.server.filelayer.quota.Quota;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.util.web.util.Option;

import org.apache.regexp.RE;
import org.apache.commons.lang.StringEscapeUtils;

public abstract class BaseDevice extends BaseObject implements Option {

	private static final long serialVersionUID = 1L;
	/**
	 * Bit 0 of flags, read by isEnabled and written by setEnabled.
	 */
	public static final int ENABLED =  1 << 0;
	/**
	 * Sentinel for size; getFriendlySize returns PARTITION_SIZE_UNKNOWN_STRING for it instead of
	 * formatting -1.
	 */
	public static final int DEVICE_SIZE_UNKNOWN = -1;
	public static final String DISK_DESCRIPTION ;
	/**
	 * Device type codes: 1 is a partition, and 2 through 6 are the kinds isValidDisk accepts as
	 * disks.
	 */
	public static final int PARTITION_TYPE = 1;
	public static final int DISK_TYPE = 2;
	public static final int DISK_TYPE_MD = 3;
	public static final int DISK_TYPE_LVM = 4;
	public static final int DISK_TYPE_LOOP = 5;
	public static final int DISK_TYPE_LDM = 6;
	public static final String PARTITION_SIZE_UNKNOWN_STRING ;
	
	protected String devicePath;
	protected int deviceType;
	protected Host host;
	protected int flags;
	protected long size;
	
	/**
	 * Leaves host null, and the public constructors assign it afterwards; toString, equals and
	 * hashCode call methods on host. A new device starts enabled with unknown size, and setEnabled
	 * here already calls setModified(true).
	 */
	protected BaseDevice(String devicePath, int deviceType){
		this.devicePath = devicePath;
		this.deviceType = deviceType;
		this.setEnabled(true);
		this.size = DEVICE_SIZE_UNKNOWN ;
	}
	
	public BaseDevice(String devicePath, Host host, int deviceType){
		this(devicePath, deviceType);
		this.host = host;
	}
	public BaseDevice(String devicePath, Host host, int deviceType, boolean enabled){
		// Runs the base constructor first, so the enabled value passed in replaces its default of
		// true.
		this(devicePath, deviceType);
		this.host = host;
		this.setEnabled(enabled);
	}
	
	@Override
	protected abstract Peer getPeer();
	
	@Override
	public String toString(){
		// Starts with slot 1 of the prepared strings, then adds path, host ID and type; the empty
		// appends add nothing.
		StringBuffer sb = new StringBuffer(decodedStrings[1]);
		sb.append( this.devicePath )
		
		.append("")
		.append( this.host.getHostID().toString() )
		.append("")
		.append( this.deviceType );
		
		return sb.toString();
	}
	
	

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
		this.setModified(true);
	}

	public Host getHost() {
		return host;
	}

	protected void setHost(Host host) {
		this.host = host;
		this.setModified(true);	
	}

	public String getDevicePath() {
		return devicePath;
	}

	public void setDevicePath(String devicePath) {
		this.devicePath = devicePath;
		this.setModified(true);	
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
		this.setModified(true);	
	}

	public boolean isEnabled(){
		return Util.getBits(this.flags, BaseDevice.ENABLED);
	}
	
	public void setEnabled(boolean enabled){
		this.flags = Util.setBits(this.flags, enabled, BaseDevice.ENABLED);
		this.setModified(true);
	}
	
	public int getFlags() {
		return flags;
	}

	/**
	 * Replaces every bit at once, the ENABLED bit included, so this can also change isEnabled.
	 */
	public void setFlags(int flags) {
		this.flags = flags;
		this.setModified(true);
	}

	@Override
	public String getValue(){
		return this.devicePath;
	}
	
	@Override
	public String getLabel(){
		return this.devicePath;
	}
	
	@Override
	public boolean equals(Object obj){
		if(obj == null){
			return false;
		}
		
		if(obj instanceof BaseDevice == false){
			return false;
		}
		
		BaseDevice dev = (BaseDevice) obj;
		
		if(this.getDeviceType() != dev.getDeviceType()){
			return false;
		}
		
		if(this.getDevicePath().equals(dev.getDevicePath()) == false){
			return false;
		}
		
		if(this.getHost().equals(dev.getHost()) == false){
			return false;
		}
		
		return true;
	} 
	
	@Override
	public int hashCode(){
		// Joins type, path and host hash into one string and hashes that, so it uses the same
		// three fields as equals and equal devices hash alike. For example, type 2, path /dev/sda
		// and host hash 42 give the string 2/dev/sda42.
		StringBuffer sb = new StringBuffer();
		sb.append( this.getDeviceType() )
		.append( this.getDevicePath() )
		.append( this.getHost().hashCode() );
		return new String(sb.toString()).hashCode();
	}
	public Incremental getLastIncrementalForSet(Set set) throws OMException, OMNotFoundException{
		// OMNotFoundException from the client propagates to the caller unchanged.
		return PeerClientFactory.getPeerClientFactory().getIncrementalPeerClient().doGetLastSetBaseDevice(set, this);
	}
	public boolean isPartition(){
		return this.deviceType == BaseDevice.PARTITION_TYPE;
	}
	
	public String getFriendlySize(){
		if(this.size == BaseDevice.DEVICE_SIZE_UNKNOWN ){
			return BaseDevice.PARTITION_SIZE_UNKNOWN_STRING;
		}
		return Quota.getFriendlyString(this.size);
	}
	
	public String getStorageDevName(){
		return getStorageDevName(this.getDevicePath()) ;
	}

	/*
	 * Removes every match of the invalid-character pattern from the given path.
	 */
	public static String getStorageDevName(String devicePath) {
		// Compiles the pattern in decodedStrings[0] on every call. Each match is replaced with
		// INVALID_FILE_CHARACTER_SUB, which the static block sets to the empty string.
		return new RE( decodedStrings[0], RE.MATCH_NORMAL )
		.subst( devicePath, BaseDevice.INVALID_FILE_CHARACTER_SUB );
	}
	
	public String getJSEscapedDevicePath(){
		// Uses Commons Lang to escape the path for use inside a JavaScript string literal.
		return StringEscapeUtils.escapeJavaScript(this.getDevicePath());
	}
	
	private static String INVALID_FILE_CHARACTER_SUB;
	private static final String[] decodedStrings;
	static {
		// Runs a small state machine, with the key picked by _p % 5. State 1 stores the
		// size-unknown text, state 2 the disk description, state -1 (the default branch) the
		// pattern in slot 0, and state 0 the toString prefix in slot 1 before leaving the loop.
		// Each branch resets _strings before the next pass. Results are held in locals and
		// assigned to the final fields only after the loop, because each final static must be set
		// exactly once.
		String[] tempDecodedStrings = new String[2];
		String partitionSizeUnknown = null;
		String diskDescription = null;
		String _strings = "";
        int _state = 1;
        decode: while(true) {
            char[] chars = _strings.toCharArray();
            int length = chars.length;
            int _p = 0;
            // each character is XOR-ed with a repeating five-value key
            do {
                char ch = chars[_p];
                int cw = 0;
                switch (_p % 5) {
                    case 1:
                        cw = 3;
                        break;
                    case 2:
                        cw = 34;
                        break;
                    case 3:
                        cw = 5;
                        break;
                    case 0:
                        cw = 116;
                        break;
                    default:
                        cw = 74;
                }
                chars[_p] = (char) (ch ^ cw);
                _p += 1;
            } while (_p < length);
            String decoded = new String(chars).intern();
            switch (_state) {
                case 0 : 
                    tempDecodedStrings[1] = decoded;
                    break decode;
                case 1 : 
                    partitionSizeUnknown = decoded;
                    _strings = "";
                    _state = 2;
                    continue decode;
                case 2 : 
                    diskDescription = decoded;
                    _strings = "";
                    _state = -1;
                    continue decode;
                default : 
                    tempDecodedStrings[0] = decoded;
                    _strings = "";
                    _state = 0;
                    continue decode;
            }
        }
        PARTITION_SIZE_UNKNOWN_STRING = partitionSizeUnknown;
        DISK_DESCRIPTION = diskDescription;
        decodedStrings = tempDecodedStrings;
        INVALID_FILE_CHARACTER_SUB = "";
        
	}
	/**
	 * Returns true only for the five disk codes 2 to 6; PARTITION_TYPE and any unknown code give
	 * false.
	 */
	public static boolean isValidDisk(int deviceType) {
		switch(deviceType){
		case BaseDevice.DISK_TYPE:
			return true;
		case BaseDevice.DISK_TYPE_LDM:
			return true;
		case BaseDevice.DISK_TYPE_LVM:
			return true;
		case BaseDevice.DISK_TYPE_MD:
			return true;
		case BaseDevice.DISK_TYPE_LOOP:
			return true;
		}
		return false;
	}
	public boolean isDisk(){
		return BaseDevice.isValidDisk(this.deviceType);
	}
	
	public boolean hasBackupsInAnySet() throws OMException{
		boolean state = false;
		try {
			// The result is ignored. A normal return means true, OMNotFoundException means false,
			// and any other OMException propagates.
			PeerClientFactory.getPeerClientFactory().getIncrementalPeerClient().doGetAllByBaseDevice(this,0,1);
			state = true;
		} catch (OMNotFoundException e) {
			state = false;
		}
		return state;
	}
	
	public boolean hasBackupsInSet(Set set) throws OMException{
		boolean state = false;
		try {
			// Same pattern as hasBackupsInAnySet, but limited to the given set.
			PeerClientFactory.getPeerClientFactory().getIncrementalPeerClient().doGetAllSetBaseDevice(set,this,0,1);
			state = true;
		} catch (OMNotFoundException e) {
			state = false;
		}
		return state;
	}
	
	public boolean hasFinishedBackupsInSet(Set set) throws OMException{
		boolean state = false;
		try {
			// True when the client finds a last finished incremental for this device in the set.
			PeerClientFactory.getPeerClientFactory().getIncrementalPeerClient().doGetLastFinishedSetBaseDevice(set,this);
			state = true;
		} catch (OMNotFoundException e) {
			state= false;
		}
		return state;
	}
	
	public String getDescription(){
		// Every device returns the same DISK_DESCRIPTION text, partitions included, unless a
		// subclass overrides this method.
		return BaseDevice.DISK_DESCRIPTION;
	}
	
	
}
