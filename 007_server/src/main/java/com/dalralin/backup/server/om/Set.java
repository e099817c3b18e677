/*
 * Represents a backup set that belongs to a host and counts as a quota-limited resource. Disk
 * usage is loaded from, and changed through, the set peer client, and the local field is kept in
 * step after each remote change. Free-space defaults come from the control server, with fixed
 * fallbacks if that call fails. Identity is the pair of set ID and host, used by equals and
 * hashCode alike. Other helpers build display strings and report encryption and compression flags.
 */
package com.dalralin.backup.server.om;

import com.dalralin.backup.server.cluster.client.ControlServerClientFactory;
import com.dalralin.backup.server.filelayer.quota.LimitedResource;
import com.dalralin.backup.server.filelayer.quota.Quota;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.util.DateFormats;
import com.dalralin.util.ServerException;
import com.dalralin.util.web.util.Option;

public class Set extends BaseSet implements Option,LimitedResource {
	private static final long serialVersionUID = 1L;
	public static final String SET_LABEL = decode("");
	public static final String LIMITED_RESOURCE_TYPE = decode("");
	public static final String ENCRYPTION_TYPE_NONE_STRING = decode("");
	public static final String DISK_USAGE_UNKNOWN_STRING = decode("");
	public static final String ENCRYPTION_TYPE_BLOWFISH_STRING = decode("");
	
	/**
	 * A ServerException falls back to 0.0.
	 */
	public static double getMinMaxFreeSpace(){
		try {
			return ControlServerClientFactory.getControlServerClient().getMinMaxFreeSpace();
		} catch (ServerException e) {
			return 0.0D;
		}
	}
	
	/**
	 * A ServerException falls back to 0.05.
	 */
	public static double getDefaultMaxFreeSpace(){
		try {
			return ControlServerClientFactory.getControlServerClient().getDefaultMaxFreeSpace();
		}
		catch(ServerException e){
			return 0.05D;
		}
	}
	
	public Set(Host host, int setID, int compressionLevel,int encryptionType,int basisCount){
		super(host,setID,compressionLevel,encryptionType,basisCount);
	}
	

	
	protected Set(long setID){
		super(setID);
		this.init();
	}

	private void init(){

	}

	public boolean isUnlimitedFreeSpace(){
		// A maxFreeSpace of exactly -1.0 means no limit.
		return (this.maxFreeSpace == -1.0);
	}
	public boolean isTheActiveSet(){
		// True only when this set's ID is the one the owning host marks as active.
		if(this.host.getActiveSetID() == this.setID)
			return true;
		
		return false;
	}
	public int getIncrementalCount() throws OMException{
		int totalIncrementalCount = 0;
		try{
			// Only the total record count of the result is used. OMNotFoundException leaves the
			// count at 0.
			totalIncrementalCount = PeerClientFactory.getPeerClientFactory()
								.getIncrementalPeerClient().doGetAllSet(this,0,1).getTotalRecordsAvailable();
		}
		catch(OMNotFoundException e){
			//DO NOTHING
		}
		return totalIncrementalCount ;
	}
	public String getDiskUsageString(){
		// A diskUsage of -1 marks usage as unknown, and the fixed unknown label is returned.
		if(diskUsage != -1){
			return Quota.getFriendlyDiskString(diskUsage);
		}
		else{
			return DISK_USAGE_UNKNOWN_STRING;
		}
	}
	
	public String getEncryptionTypeString(){
		// Only type 1 gets the Blowfish label; every other value gets the none label.
		if(this.encryptionType == 1){
			return ENCRYPTION_TYPE_BLOWFISH_STRING;
		}
		else{
			return ENCRYPTION_TYPE_NONE_STRING;
		}
	}
	
	public boolean isUsingEncryption(){
		return (encryptionType != 0);
	}
	
	public boolean isUsingCompression(){
		return (compressionType != 0);
	}
	
	@Override
	public String getValue() {
		return Long.toString(setID);
	}
	
	@Override
	public String getLabel() {
		// Combines the resource type label with the set ID, so set 7 gives the label followed by
		// "7".
		return LIMITED_RESOURCE_TYPE + Long.toString(setID);
	}

	@Override
	public boolean equals(Object obj){
		if(obj == null){
			return false;
		}
		if(!(obj instanceof Set)){
			return false;
		}
		Set setObj = (Set) obj;
		if(setObj.getSetID() != this.getSetID()){
			return false;
		}
		// Sets with the same ID on different hosts are not equal.
		if(!this.getHost().equals(setObj.getHost())){
			return false;
		}
		return true;
	}
	
	@Override
	public int hashCode(){
		// Adds the set ID to the host's hash and hashes the resulting Long. Equal sets share both
		// inputs, so they always get the same hash.
		return new Long(this.getSetID() + this.getHost().hashCode()).hashCode();
	}

	@Override
	public long getUsage() {
		return this.getDiskUsage();
	}

	@Override
	public Quota getQuota() {
		// Each call returns a new Quota of -1.
		return new Quota(-1L);
	}

	@Override
	public void loadUsageAndQuota() throws ServerException {
		Set set = PeerClientFactory.getPeerClientFactory()
											.getSetPeerClient().doLoadUsageAndQuota(this);
		// Only usage is copied from the loaded record; the quota is not stored.
		this.setDiskUsage(set.getDiskUsage());
	}

	@Override
	public void updateUsage(long usageDelta) throws ServerException {
		// A delta of zero makes no remote call. For a nonzero delta the remote change runs first,
		// so if it throws, the local usage is left unchanged.
		if(usageDelta != 0){
			PeerClientFactory.getPeerClientFactory()
				.getSetPeerClient().doChangeUsage(this, usageDelta);
			 this.setDiskUsage(diskUsage + usageDelta);
		}
	}

	@Override
	public String getType() {
		return LIMITED_RESOURCE_TYPE;
	}

	@Override
	public Object getIdentifier() {
		// Joins the set ID and host ID with a space, as in "7 " followed by the host ID.
		return this.getSetID() + " " + this.getHost().getHostID().toString();
	}

	@Override
	public String getFriendlyName() {
		return strings[1] + host.getHostName() + strings[0]  + LIMITED_RESOURCE_TYPE + strings[2] + getSetID() + "";
	}
	public Object[] toArray(){
		// Values in a fixed order, ending with the creation time formatted by the shared date
		// format.
		return new Object[]{
				setID,
				host.getHostID().toString(),
				compressionLevel,
				encryptionType,
				diskUsage,
				DateFormats.getDateFormat().format(timeSetCreated)
		};
	}

	// Strings are stored XOR-obfuscated with a repeating five-value key.
	private static String decode(String encoded){
		// Same per-index XOR scheme as in the other classes, using this class's own five keys.
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++){
			int key;
			switch(i % 5){
			case 0:
				key = 32;
				break;
			case 1:
				key = 47;
				break;
			case 2:
				key = 2;
				break;
			case 3:
				key = 116;
				break;
			default:
				key = 88;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static final String[] strings = {
		decode(""),
		decode(""),
		decode("")
     };	
}
