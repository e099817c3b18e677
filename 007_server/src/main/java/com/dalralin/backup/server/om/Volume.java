/*
 * Adds behaviour to a stored volume record: per-OS host limits and counts, add-on limits, disk
 * usage and quota text, schedule-frequency rules, and usage accounting through the Rb interface.
 * Limits use -1 to mean unlimited. OS types are the ints 0 and 1, which getMaxHosts and
 * getHostCount route to the matching limit or count. Host counts, usage loads and usage changes go
 * to the host or volume peer clients from PeerClientFactory, so those getters make a remote call
 * on every use. Display and log text is read from decodedStrings, which the static initializer
 * fills once.
 */
package com.dalralin.backup.server.om;

import com.dalralin.backup.server.filelayer.quota.Quota;
import com.dalralin.backup.server.filelayer.quota.Rb;
import com.dalralin.backup.server.keycheck.client.KeyCheckClientFactory;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.util.DiskUtil;
import com.dalralin.util.ServerException;
import com.dalralin.util.key.KeyException;
import com.dalralin.util.uuid.UUID;
import com.dalralin.util.web.util.Option;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class Volume extends BaseVolume implements Option, Rb {

	private static final long serialVersionUID = 1L;
	
	private static Logger logger;
	
	public static final int MIN_VOLUME_NAME_LENGTH = 3;
	
	public static final String LIMITED_RESOURCE_TYPE;
	
	/**
	 * Task types that isScheduleFrequencyRestrictedForTaskType checks; any type not listed is
	 * never limited by frequency.
	 */
	private static final String[] TASKS_TYPES_RESTRICTED_BY_SCHEDULE_FREQUENCY;

	protected Volume( UUID volumeID ){
		super(volumeID);
	}
	
	public Volume( StoragePool pool, String name ) {
		super(pool, name);
	}
	
	public Volume( StoragePool pool, String name, Quota quota) {
		super(pool, name, quota);
	}
	
	/**
	 * A type is full once the remote host count reaches its limit, and an unlimited (-1) limit is
	 * never full. Any osType other than 0 or 1 gets limit 0 from getMaxHosts, so it counts as full
	 * even with zero hosts.
	 */
	public boolean isFull(int osType){
		if( isMaxHostsUnlimited(osType) ){
			return false;
		}else{
			if( getHostCount(osType) >= getMaxHosts(osType) ){
				return true;
			}else{
				return false;
			}
		}
	}
	
	/**
	 * Full only when both the Linux (0) and Windows (1) limits are reached; if either type has
	 * room, the volume is not full.
	 */
	public boolean isFull(){
		if( isFull(0) && isFull(1) ){
			return true;
		}else{
			return false;
		}
	}
	
	public int getMaxHosts(int osType){
		switch (osType) {
		case 0:
			return getMaxLinuxTypeHosts();
		case 1:
			return getMaxWindowsTypeHosts();
		default:
			return 0;
		}
	}
	
	public boolean isMaxHostsUnlimited(int osType){
		return getMaxHosts(osType) == -1;
	}
	
	public boolean isMaxLinuxHostsUnlimited(){
		return isMaxHostsUnlimited(0);
	}
	
	public boolean isMaxWindowsHostsUnlimited(){
		return isMaxHostsUnlimited(1);
	}
	
	public boolean isMaxCdpForMySqlAddonsUnlimited(){
		return getMaxCdpForMySqlAddons() == -1;
	}
	
	public boolean isMaxArchivingAddonsUnlimited(){
		return getMaxArchivingAddons() == -1;
	}
	
	/**
	 * Asks the host peer client how many hosts of this OS type belong to the volume. An
	 * OMException is logged only at debug level and yields 0, so a failed count looks like an
	 * empty volume to isFull.
	 */
	public int getHostCount(int osType){
		int count = 0;
		try {
			count = PeerClientFactory
					.getPeerClientFactory()
					.getHostPeerClient()
					.doCountHostsByVolumeAndType(this, osType);
		} catch (OMException e) {
			if(logger.isDebugEnabled()){
				logger.debug(decodedStrings[11], e);
			}
		}
		return count;
	}
	
	public int getLinuxHostCount(){
		return getHostCount(0);
	}
	
	public int getWindowsHostCount(){		
		return getHostCount(1);
	}
	
	public int getCdpForMySqlAddonsCount(){
		int count = 0;
		try {
			// Counts the hosts on this volume that match flag value 64. A failure returns 0 and is
			// logged at fatal level, and also at debug level when that level is on.
			count = PeerClientFactory
					.getPeerClientFactory()
						.getHostPeerClient()
							.doCountHostsByVolumeAndFlags(this, 64);
		} catch (OMException e) {
			if(logger.isDebugEnabled()){
				logger.debug(decodedStrings[11], e);
			}
			logger.fatal(decodedStrings[12],e);
		}
		return count;
	}
	
	public int getArchivingAddonsCount(){
		int count = 0;
		try{
			// Same counting and failure handling as the method above, but with flag value 128.
			count = PeerClientFactory
					.getPeerClientFactory()
						.getHostPeerClient()
							.doCountHostsByVolumeAndFlags(this, 128);
		} catch (OMException e) {
			if(logger.isDebugEnabled()){
				logger.debug(decodedStrings[11], e);
			}
			logger.fatal(decodedStrings[12],e);
		}
		return count;
	}
	
	public String getDiskUsageString(){
		return Quota.getFriendlyDiskString(diskUsage);
	}
	
	public String getQuotaString(){
		// An unlimited quota shows the same shared label that is used for unlimited host and
		// add-on limits.
		if( quota.isUnlimited() ){
			return decodedStrings[0];
		}else{
			return quota.getFriendlyDiskString();
		}
	}
	
	public String getUtilizationString(){
		DiskUtil d = new DiskUtil();
		if( quota.isUnlimited() ){
			return decodedStrings[13];
		}else{
			return d.getUtilizationString(quota.getQuota(), diskUsage);
		}
	}
	
	public String getMaxHostsString(int osType){
		int max =  getMaxHosts(osType);
		if( max == -1 ){
			return decodedStrings[0];
		}else{
			return Integer.toString(max);
		}
	}
	
	public String getMaxLinuxHostsString(){
		return getMaxHostsString(0);
	}
	
	public String getMaxWindowsHostsString(){
		return getMaxHostsString(1);
	}
	
	public String getMaxCdpForMySqlAddonsString(){
		if( isMaxCdpForMySqlAddonsUnlimited() ){
			return decodedStrings[0];
		}else{
			return Integer.toString(maxCdpForMySqlAddons);
		}
	}
	
	public String getMaxArchivingAddonsString(){
		if( isMaxArchivingAddonsUnlimited() ){
			return decodedStrings[0];
		}else{
			return Integer.toString(maxArchivingAddons);
		}
	}
	
	/**
	 * Returns -1 for an unlimited quota so callers can tell it apart from a computed value.
	 * Otherwise DiskUtil computes the value from the quota size and diskUsage.
	 */
	public double getUtilization(){
		DiskUtil d = new DiskUtil();
		if( quota.isUnlimited() ){
			return -1D;
		}else{
			return d.getUtilization(quota.getQuota(), this.diskUsage);
		}
	}
	
	/**
	 * Identity rests on the volume ID alone. Two volumes with null IDs are equal, and a null ID
	 * never equals a set one. When debug logging is on, each call logs both objects and the
	 * result.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if( obj == null ){
			result = false;
		}else{
			if( !(obj instanceof Volume) ){
				result = false;
			}else{
				Volume toBeTested = (Volume)obj;
				if( this.getVolumeID() == null ){
					if( toBeTested.getVolumeID() == null ){
						result = true;
					}else{
						result = false;
					}
				}else{
					if( this.getVolumeID().equals(toBeTested.getVolumeID()) ){
						result = true;
					}
				}
			}
		}
		if( logger.isDebugEnabled() ){
			logger.debug(decodedStrings[9] + obj + decodedStrings[8] + this + decodedStrings[10] + result);
		}
		return result;
	}
	/**
	 * Consistent with equals: 0 for a null ID, otherwise the ID's own hash.
	 */
	@Override
	public int hashCode() {
		if( volumeID == null ){
			return 0;
		}else{
			return volumeID.hashCode();
		}
	}
	/**
	 * Requires a non-null volume ID, since it is dereferenced.
	 */
	@Override
	public String getValue() {
		return volumeID.toString();
	}
	@Override
	public String getLabel() {
		return volumeName;
	}
	@Override
	public long getUsage() {
		return getDiskUsage();
	}

	@Override
	public void loadUsageAndQuota() throws ServerException{
		// Fetches a fresh copy of this volume from the volume peer client and copies only its
		// usage and quota into this object; other fields keep their values. If the call throws
		// ServerException, neither field changes.
		Volume updatedVolume = PeerClientFactory.getPeerClientFactory().getVolumePeerClient().doLoadUsageAndQuota(this);
		setDiskUsage(updatedVolume.getDiskUsage());
		setQuota(updatedVolume.getQuota());
		
	}
	
	@Override
	public void updateUsage(long incDiskUsage) throws ServerException {
		// A zero change skips the remote call. The remote change runs first, so if it throws, the
		// local diskUsage is not adjusted. Example: usage 500 with increment -200 becomes 300 only
		// after the peer call returns.
		if( incDiskUsage != 0L ){
			PeerClientFactory.getPeerClientFactory().getVolumePeerClient().doChangeUsage(this, incDiskUsage);
			setDiskUsage(diskUsage + incDiskUsage); // update the value here..
		}
	
	}
	
	@Override
	public String getType() {
		return LIMITED_RESOURCE_TYPE;
	}
	
	@Override
	public Object getIdentifier() {
		return getVolumeID();
	}
	
	@Override
	public String getFriendlyName() {
		return getType() + decodedStrings[1] + getVolumeName() + "";
	}
	
	/**
	 * True only when the volume's own flag is on and the key check reports module 3974883049L
	 * enabled. The key check is not called when the flag is off, and its KeyException propagates
	 * to the caller.
	 */
	public boolean getAdjustedValueForControlPanelModuleEnabled() throws KeyException{
		boolean cpModuleEnabled = false;
		if( isControlPanelModuleEnabled() ){
			boolean isKeyEnabled = KeyCheckClientFactory.getKeyCheckClient().isModuleEnabled( 3974883049L );
			if( isKeyEnabled ){
				cpModuleEnabled = true;
			}
		}
		return cpModuleEnabled;
		
	}
	
	public boolean isScheduleAllowed( ScheduledTask task ) {
		return isScheduleAllowed( task.getTaskType(), task.getRecurrenceType() );
	}
	
	/**
	 * Only task types in the restricted list are checked against the frequency rules; every other
	 * type is allowed at any frequency.
	 */
	public boolean isScheduleAllowed( String taskType, int frequency ) {
		boolean isAllowed = true; 
				
		if ( isScheduleFrequencyRestrictedForTaskType( taskType )
				&& !isScheduleFrequencyAllowed( frequency ) ) {
			isAllowed = false;
		}
		
		return isAllowed;
	}
	
	public boolean isScheduleFrequencyRestrictedForTaskType( String taskType ) {
		for ( String TASK_TYPE : TASKS_TYPES_RESTRICTED_BY_SCHEDULE_FREQUENCY ) {
			if ( TASK_TYPE.equals( taskType ) ) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Maps recurrence codes 1 to 5 to the volume's per-frequency switches. Code 7 is always
	 * accepted and any other code is rejected. Example: frequency 3 returns allowDailyFrequency().
	 */
	public boolean isScheduleFrequencyAllowed( int frequency ) {
		boolean isAllowed = false;
		
		switch ( frequency ) {
			case 1: isAllowed = allowMinutelyFrequency();
				break;
			case 2: isAllowed = allowHourlyFrequency();
				break;
			case 3: isAllowed = allowDailyFrequency();
				break;
			case 4: isAllowed = allowWeeklyFrequency();
				break;
			case 5: isAllowed = allowMonthlyFrequency();
				break;
			case 7: isAllowed = true;
				break;
		}
		
		return isAllowed;
	}
	
	/**
	 * Collects the allowed codes in ascending order from 1 to 5. Code 7 is never listed, even
	 * though isScheduleFrequencyAllowed accepts it. With only daily and weekly allowed, the result
	 * is {3, 4}.
	 */
	public int[] getAllowedScheduleFrequenciesAsArray() {
		ArrayList<Integer> allowedTimes = new ArrayList<Integer>();
		
		if ( allowMinutelyFrequency() ) {
			allowedTimes.add( 1 );
		}
		
		if ( allowHourlyFrequency() ) {
			allowedTimes.add( 2 );
		}
		
		if ( allowDailyFrequency() ) {
			allowedTimes.add( 3 );
		}
		
		if ( allowWeeklyFrequency() ) {
			allowedTimes.add( 4 );
		}
		
		if ( allowMonthlyFrequency() ) {
			allowedTimes.add( 5 );
		}
		
		// Unboxes each Integer through the Object array into a primitive array of the same length.
		Object[] tempList = allowedTimes.toArray();
		int[] allowedTimesAsArray = new int[tempList.length]; 
		
		for ( int i = 0; i < allowedTimesAsArray.length; i++ ) {
			allowedTimesAsArray[i] = (Integer)tempList[i];
		}
		
		return allowedTimesAsArray;
	}
	
	/**
	 * Appends one label for each allowed frequency, in the same order as the array version, and
	 * then cuts off the tail.
	 */
	public String getAllowedScheduleFrequenciesAsString() {
		StringBuffer allowedTimesAsString = new StringBuffer();
		
		if ( allowMinutelyFrequency() ) {
			allowedTimesAsString.append( decodedStrings[4] );
		}
		
		if ( allowHourlyFrequency() ) {
			allowedTimesAsString.append( decodedStrings[2] );
		}
		
		if ( allowDailyFrequency() ) {
			allowedTimesAsString.append( decodedStrings[3] );
		}
		
		if ( allowWeeklyFrequency() ) {
			allowedTimesAsString.append( decodedStrings[7] );
		}
		
		if ( allowMonthlyFrequency() ) {
			allowedTimesAsString.append( decodedStrings[5] );
		}
		
		// Trim everything from one character before the last separator
		int commaIndex = allowedTimesAsString.lastIndexOf( decodedStrings[6] );
		// Example: a separator at index 10 gives a start of 9, so everything from index 9 to the
		// end is removed. With no separator, lastIndexOf gives -1, which becomes -2 and is clamped
		// to 0, so the whole buffer is cleared.
		commaIndex--;
		if (commaIndex < 0){
			commaIndex = 0;
		}
		allowedTimesAsString.delete( commaIndex, allowedTimesAsString.length() );
		
		return allowedTimesAsString.toString();
	}
	
	public String getAllowedScheduleFrequenciesAsShortString() {
		StringBuffer allowedTimesAsShortString = new StringBuffer();
		
		boolean allowMinutelyFrequency = allowMinutelyFrequency();
		if( allowMinutelyFrequency ){
			allowedTimesAsShortString.append( "" );
		}else{
			allowedTimesAsShortString.append( "" );
		}
		
		boolean allowHourlyFrequency = allowHourlyFrequency();
		if( allowHourlyFrequency ){
			allowedTimesAsShortString.append( "" );
		}else{
			allowedTimesAsShortString.append( "" );
		}
		
		boolean allowDailyFrequency = allowDailyFrequency();
		if( allowDailyFrequency ){
			allowedTimesAsShortString.append( "" );
		}else{
			allowedTimesAsShortString.append( "" );
		}
		
		boolean allowWeeklyFrequency = allowWeeklyFrequency();
		if( allowWeeklyFrequency ){
			allowedTimesAsShortString.append( "" );
		}else{
			allowedTimesAsShortString.append( "" );
		}
		
		boolean allowMonthlyFrequency = allowMonthlyFrequency();
		if( allowMonthlyFrequency ){
			allowedTimesAsShortString.append( "" );
		}else{
			allowedTimesAsShortString.append( "" );
		}
		
		return allowedTimesAsShortString.toString();
	}
	
	/**
	 * Passes false and mask 62 to Util.setBits on flags, then marks this object modified.
	 */
	protected void enableAllScheduleFrequencies() {
		Util.setBits(flags, false, 62);
		setModified(true);
	}
	
	/**
	 * Flattens the volume into eight values: IDs as strings, limits and usage boxed, and -1 when
	 * there is no quota. The volume ID and storage pool must be set, because both are
	 * dereferenced.
	 */
	public Object[] toArray(){
		  return  new Object[] { 
				  this.getVolumeID().toString(), 
				  this.getVolumeName(), 
				  this.getStoragePool().getStoragePoolID().toString(),
				  new Integer(this.getMaxLinuxTypeHosts()),
				  new Integer(this.getMaxWindowsTypeHosts()),
				  new Boolean(this.isControlPanelModuleEnabled()),
				  this.getQuota() == null ? new Long(-1L) : new Long(this.getQuota().getQuota()),
				  new Long(this.getDiskUsage())
				  
		  };
	  }
	
	private static final String[] decodedStrings;
	
	  static {
	    // Fills the resource type, the fourteen display and log strings, and the three restricted
	    // task types. Each one passes through xorToChars and then decodeString, and the logger is
	    // created here too.
	    LIMITED_RESOURCE_TYPE = decodeString(xorToChars(""));
	    String[] toDecodeStrings = new String[14];
	    toDecodeStrings[0] = decodeString(xorToChars(""));
	    toDecodeStrings[1] = decodeString(xorToChars(""));
	    toDecodeStrings[2] = decodeString(xorToChars(""));
	    toDecodeStrings[3] = decodeString(xorToChars(""));
	    toDecodeStrings[4] = decodeString(xorToChars(""));
	    toDecodeStrings[5] = decodeString(xorToChars(""));
	    toDecodeStrings[6] = decodeString(xorToChars(""));
	    toDecodeStrings[7] = decodeString(xorToChars(""));
	    toDecodeStrings[8] = decodeString(xorToChars(""));
	    toDecodeStrings[9] = decodeString(xorToChars(""));
	    toDecodeStrings[10] = decodeString(xorToChars(""));
	    toDecodeStrings[11] = decodeString(xorToChars(""));
	    toDecodeStrings[12] = decodeString(xorToChars(""));
	    toDecodeStrings[13] = decodeString(xorToChars(""));
	    decodedStrings = toDecodeStrings;
	    logger = Logger.getLogger(Volume.class.getName());
	    String[] restrictedTaskTypes = new String[3];
	    restrictedTaskTypes[0] = decodeString(xorToChars(""));
	    restrictedTaskTypes[1] = decodeString(xorToChars(""));
	    restrictedTaskTypes[2] = decodeString(xorToChars(""));
	    TASKS_TYPES_RESTRICTED_BY_SCHEDULE_FREQUENCY = restrictedTaskTypes;
	  }

	/**
	 * Returns the input's characters. Only one-character input has the 0x21 mask applied, before
	 * decodeString applies its per-position keys.
	 */
	private static char[] xorToChars(String encoded) {
	    char[] chars = encoded.toCharArray();
	    // single characters carry an extra mask
	    if (chars.length == 1) {
	      chars[0] ^= 0x21;
	    }
	    return chars;
	  }

	  private static String decodeString(char[] chars) {
	    // XORs each character with a key picked by its position modulo 5 (21, 98, 81, 62, 33).
	    // Example: index 7 gives 7 % 5 = 2, so key 81. The array is changed in place, and the
	    // resulting string is interned.
	    for (int i = 0; i < chars.length; i++) {
	      int key;
	      switch (i % 5) {
	      case 0:
	        key = 21;
	        break;
	      case 1:
	        key = 98;
	        break;
	      case 2:
	        key = 81;
	        break;
	      case 3:
	        key = 62;
	        break;
	      default:
	        key = 33;
	        break;
	      }
	      chars[i] = (char)(chars[i] ^ key);
	    }
	    return new String(chars).intern();
	  }
}
