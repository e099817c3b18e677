/*
 * Represents a storage disk, identified by its path, that counts as a quota-limited resource with
 * a size limit. Usage and limit are loaded through the storage disk peer client, and usage changes
 * go through the same client. Utilization and limit strings treat an unlimited quota specially.
 * The native volume for the path is looked up on first use and cached in a transient field. Disk
 * details can also be asked of a worker server.
 */
package com.dalralin.backup.server.om;

import com.dalralin.backup.server.cluster.client.WorkerServerClient;
import com.dalralin.backup.server.filelayer.quota.LimitedResource;
import com.dalralin.backup.server.filelayer.quota.Quota;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.util.DiskUtil;
import com.dalralin.backup.server.util.NativeDiskInfo;
import com.dalralin.nat.NativeDisk;
import com.dalralin.nat.NativeException;
import com.dalralin.nat.VolumeNotFoundException;
import com.dalralin.util.ServerException;
import com.dalralin.util.uuid.UUID;
import com.dalralin.util.web.util.Option;

import org.apache.commons.lang.StringEscapeUtils;

public class StorageDisk extends BaseStorageDisk implements Option,LimitedResource{
	
	private static final long serialVersionUID = 1L;
	
	protected StorageDisk(UUID storageDiskID){
		super(storageDiskID);
	}
	
	public StorageDisk(String path){
		super(path);
	}
	
	public StorageDisk(String path,Quota limit){
		super(path,limit);
	}
	
	public String getDiskUsageString(){
		return Quota.getFriendlyDiskString(diskUsage);
	}
	
	public String getLimitString(){
		// An unlimited quota shows a fixed label instead of a size.
		return (limit.isUnlimited()) ? strings[0] : limit.getFriendlyDiskString();
	}
	
	public String getUtilizationString(){
		DiskUtil util = new DiskUtil();
		return (limit.isUnlimited()) ? strings[2] : util.getUtilizationString(limit.getQuota(),diskUsage);
	}
	
	public double getUtilization(){
		DiskUtil util = new DiskUtil();
		// Returns -1 for an unlimited quota, where no ratio exists.
		return (limit.isUnlimited()) ? -1 : util.getUtilization(limit.getQuota(),diskUsage);		
	}
	
	public String getEscapedPath(){
		// Escapes the path for use inside a JavaScript string literal, for example backslashes in
		// Windows paths.
		return StringEscapeUtils.escapeJavaScript(this.path);
	}
	
	@Override
	public String getValue() {
		return storageDiskID.toString();
	}
	
	@Override
	public String getLabel() {
		return path;
	}
   
	@Override
	public Quota getQuota() {
		return getLimit();				
	}
	
	@Override
	public long getUsage() {
		return getDiskUsage();
	}

	@Override
	public void loadUsageAndQuota() throws ServerException {
		StorageDisk disk = PeerClientFactory.getPeerClientFactory()
				.getStorageDiskPeerClient().doLoadUsageAndQuota(this);
			// Unlike Set, both usage and the limit are copied from the loaded record.
			this.setDiskUsage(disk.getDiskUsage());
			this.setLimit(disk.getLimit());
	}

	@Override
	public void updateUsage(long usageDelta) throws ServerException {
		// A zero delta makes no remote call. The local usage changes only after the remote call
		// returns.
		if(usageDelta != 0L){
			PeerClientFactory.getPeerClientFactory()
				.getStorageDiskPeerClient().doChangeUsage(this, usageDelta);
			 this.setDiskUsage(diskUsage + usageDelta);
		}
	}

	public static final String LIMITED_RESOURCE_TYPE = decode("");
	@Override
	public String getType() {
		return LIMITED_RESOURCE_TYPE;
	}

	@Override
	public Object getIdentifier() {
		return this.getPath();
	}

	@Override
	public String getFriendlyName() {
		// The type label, then a separator from the strings table, then the path.
		return getType() + strings[1] + this.getPath() + "";
	}

	@Override
	public boolean equals(Object obj){
		if(obj == null){
			return false;
		}
		if(!(obj instanceof StorageDisk)){
			return false;
		}
		StorageDisk disk = (StorageDisk) obj;
		// Only the path decides equality, matching hashCode and getIdentifier.
		if(!this.getPath().equals(disk.getPath())){
			return false;
		}
		return true;
	}
	
	@Override
	public int hashCode(){
		return this.getPath().hashCode();
	}

	/**
	 * Transient, so it is not serialized. After deserialization it is null and getNativeDisk looks
	 * it up again.
	 */
	private transient NativeDisk vol;
	
	public NativeDisk getNativeDisk() throws OMException{
		if(vol == null){
			try {
				// Resolved at most once per instance; both lookup failures are wrapped in
				// OMException.
				vol = NativeDisk.getVolume(this.getPath());
			} catch (NativeException e) {
				throw new OMException(e);
			} catch (VolumeNotFoundException e) {
				throw new OMException(e);
			}
		}
		return vol;
	}
	
	
	public NativeDiskInfo getNativeDiskInfo(WorkerServerClient workerServerClient){
		try{
			// Any exception from the worker gives a newly built NativeDiskInfo instead of an
			// error.
			return workerServerClient.getNativeDiskInfo(getPath());	
		} catch (Exception e) {
			return new NativeDiskInfo();
		}
	}
	
	public long getFreeSpace() throws OMException {
		// Reads free bytes from the locally resolved volume, not from a worker server.
		return this.getNativeDisk().getFreeBytes();
	}

	// Strings are stored XOR-obfuscated with a repeating five-value key.
	private static String decode(String encoded){
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++){
			int key;
			switch(i % 5){
			case 0:
				key = 82;
				break;
			case 1:
				key = 57;
				break;
			case 2:
				key = 35;
				break;
			case 3:
				key = 55;
				break;
			default:
				key = 79;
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
