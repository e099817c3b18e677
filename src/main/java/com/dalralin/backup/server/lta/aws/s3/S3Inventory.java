package com.dalralin.backup.server.lta.aws.s3;

import com.amazonaws.AmazonClientException;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ListObjectsRequest;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.dalralin.backup.server.lta.ArchivedFile;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <b>S3Inventory</b>
 */
public class S3Inventory
{
	/**
	 * Holds one listed object: its key as archive ID, last-modified time, size and ETag.
	 */
	public static class S3InventoryItem{
		private String archiveId;
		private Date creationDate;
		private Long size;
		private String md5hex;
		/**
		 * @return the archiveId
		 */
		public String getArchiveId()
		{
			return archiveId;
		}
		/**
		 * @param archiveId the archiveId to set
		 */
		public void setArchiveId(String archiveId)
		{
			this.archiveId = archiveId;
		}
		/**
		 * @return the creationDate
		 */
		public Date getCreationDate()
		{
			return creationDate;
		}
		/**
		 * @param creationDate the creationDate to set
		 */
		public void setCreationDate(Date creationDate)
		{
			this.creationDate = creationDate;
		}
		/**
		 * @return the size
		 */
		public Long getSize()
		{
			return size;
		}
		/**
		 * @param size the size to set
		 */
		public void setSize(Long size)
		{
			this.size = size;
		}
		/**
		 * @return the md5hex
		 */
		public String getMD5hex()
		{
			return md5hex;
		}
		/**
		 * @param md5hex the md5hex to set
		 */
		public void setMD5hex(String md5hex)
		{
			this.md5hex = md5hex;
		}
		/**
		 * {@inheritDoc}
		 */
		@Override
		public String toString()
		{
			final StringBuilder sbuff = new StringBuilder();
			sbuff.append("{");
			sbuff.append("ArchiveId:").append(archiveId).append(",");
			sbuff.append("CreationDate:").append(creationDate).append(",");
			sbuff.append("Size:").append(size).append(",");
			sbuff.append("MD5hex:").append(md5hex);
			sbuff.append("}");
			return sbuff.toString();
		}
	}

	/** Amazon S3 vault ARN */
	private String vaultARN;

	/** Date when the inventory was last updated */	
	private Date inventoryDate;

	/** Local cache of the archive list received from Amazon S3 */
	private final List<S3InventoryItem> archiveList = new ArrayList<S3InventoryItem>();

	/**
	 * @return the vaultARN
	 */
	public String getVaultARN()
	{
		return vaultARN;
	}

	/**
	 * @param vaultARN the vaultARN to set
	 */
	public void setVaultARN(String vaultARN)
	{
		this.vaultARN = vaultARN;
	}

	/**
	 * @return the inventoryDate
	 */
	public Date getInventoryDate()
	{
		return inventoryDate;
	}

	/**
	 * @param inventoryDate the inventoryDate to set
	 */
	public void setInventoryDate(Date inventoryDate)
	{
		this.inventoryDate = inventoryDate;
	}

	/**
	 * @return the archiveList
	 */
	public List<S3InventoryItem> getArchiveList()
	{
		// Returns the live list, not a copy. populateArchives clears and refills it in place.
		return archiveList;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString()
	{
		StringBuilder sbuff = new StringBuilder();
		sbuff.append(getClass().getSimpleName()).append("{");
		sbuff.append("VaultARN:").append(vaultARN).append(",");
		sbuff.append("InventoryDate:").append(inventoryDate).append(",");
		sbuff.append("ArchiveList:[");
		for(int i=0; i < archiveList.size(); i++){
			// Separates items with commas, with none after the last.
			sbuff.append(archiveList.get(i)).append( (i+1 < archiveList.size()) ? "," : "");
		}
		sbuff.append("]}");
		return sbuff.toString();
	}
	
	/**
	 * @return the list of files stored on s3 storage servers but translated
	 * 		into <code>ArchivedFile</code> objects for easy population
	 */
	public List<ArchivedFile> getArchivedFiles() {
		List<ArchivedFile> list = new ArrayList<ArchivedFile>();
	
		// Iterate through each archive, only including matches
		for(S3InventoryItem inventoryItem : getArchiveList()){
			// Only keys matching the archive pattern are returned. The key is passed as both of
			// the first two arguments, and the date as epoch milliseconds.
			if(ArchivedFile.matchesArchivePattern(inventoryItem.getArchiveId())){
				ArchivedFile file = new ArchivedFile(inventoryItem.getArchiveId(), inventoryItem.getArchiveId(),Long.valueOf(inventoryItem.getCreationDate().getTime()),
					inventoryItem.getSize());

				list.add(file);
			}		
		}
	
		return list;
	}
	
	/**
	 * Populates the archive list of this S3 inventory instance
	 * @param client the amazon s3 client used to connect to the storage server
	 * @param container contains configuration settings
	 * @return self
	 * @throws S3Exception if anything occurred that disrupted the refresh process
	 */
	public S3Inventory populateArchives(AmazonS3Client client, S3Container container) throws S3Exception
	{
		// Clear the existing archive list
		archiveList.clear();

		// The list is cleared before listing, so a failed listing leaves it empty rather than
		// holding earlier results.
		try {		
			
		// Create the list objects request
		ListObjectsRequest request = new ListObjectsRequest().withBucketName(container.getBucket());
		for(S3ObjectSummary summary : client.listObjects(request).getObjectSummaries()){
				S3InventoryItem comp = new S3InventoryItem();
				comp.setArchiveId(summary.getKey());
				comp.setCreationDate(summary.getLastModified());
				comp.setMD5hex(summary.getETag());
				comp.setSize(summary.getSize());
				archiveList.add(comp);
			}
			
			return this;
		} catch(AmazonClientException ex){
			// Client errors are wrapped, with the SDK's message passed as the parameter of a
			// generic message key.
			throw new S3Exception(ex, "Messages.Main.non-i18n-msg", ex.getLocalizedMessage());
		}

	}

}
