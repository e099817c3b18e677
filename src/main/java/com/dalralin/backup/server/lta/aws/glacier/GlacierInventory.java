/*
 * Holds a Glacier vault inventory that Jackson parses from JSON in fromInputStream, where
 * AWSNamingStrategy governs how the JSON property names are matched to these bean properties. The
 * vault identifier and inventory date sit at the top level, and each archive becomes a
 * GlacierInventoryItem in archiveList. getArchivedFiles turns those items into ArchivedFile
 * objects, keeping only the ones whose description matches the ArchivedFile pattern.
 */
package com.dalralin.backup.server.lta.aws.glacier;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalralin.backup.server.lta.ArchivedFile;
import com.dalralin.backup.server.lta.aws.AWSNamingStrategy;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GlacierInventory {
	private String vaultARN;
	private Date inventoryDate;
	/**
	 * Filled by Jackson in the order the archives appear in the JSON.
	 */
	private List<GlacierInventoryItem> archiveList;

	/**
	 * One archive record from the inventory; Jackson fills it through its setters.
	 */
	public static class GlacierInventoryItem {
		private String archiveId;
		private String archiveDescription;
		private Date creationDate;
		private Long size;
		private String sha256TreeHash;

		public String getArchiveId() {
			return archiveId;
		}

		public void setArchiveId(String archiveId) {
			this.archiveId = archiveId;
		}

		public String getArchiveDescription() {
			return archiveDescription;
		}

		public void setArchiveDescription(String archiveDescription) {
			this.archiveDescription = archiveDescription;
		}

		public Date getCreationDate() {
			return creationDate;
		}

		public void setCreationDate(Date creationDate) {
			this.creationDate = creationDate;
		}

		public Long getSize() {
			return size;
		}

		public void setSize(Long size) {
			this.size = size;
		}

		public String getSHA256TreeHash() {
			return sha256TreeHash;
		}

		public void setSHA256TreeHash(String sha256TreeHash) {
			this.sha256TreeHash = sha256TreeHash;
		}

		/**
		 * StringBuilder writes any unset field as "null", so a partly filled item still prints.
		 */
		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("{");
			builder.append("ArchiveId:").append(archiveId).append(",");
			builder.append("ArchiveDescription:").append(archiveDescription).append(",");
			builder.append("CreationDate:").append(creationDate).append(",");
			builder.append("Size:").append(size).append(",");
			builder.append("SHA256TreeHash:").append(sha256TreeHash);
			builder.append("}");
			return builder.toString();
		}
	}

	public String getVaultARN() {
		return vaultARN;
	}

	public void setVaultARN(String vaultARN) {
		this.vaultARN = vaultARN;
	}

	public Date getInventoryDate() {
		return inventoryDate;
	}

	public void setInventoryDate(Date inventoryDate) {
		this.inventoryDate = inventoryDate;
	}

	public List<GlacierInventoryItem> getArchiveList() {
		return archiveList;
	}

	public void setArchiveList(List<GlacierInventoryItem> archiveList) {
		this.archiveList = archiveList;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(getClass().getSimpleName()).append("{");
		builder.append("VaultARN:").append(vaultARN).append(",");
		builder.append("InventoryDate:").append(inventoryDate).append(",");
		builder.append("ArchiveList:[");
		// A comma goes between items but not after the last, so three items print as "a,b,c".
		for (int i = 0; i < archiveList.size(); i++) {
			builder.append(archiveList.get(i)).append(((i + 1) < archiveList.size()) ? "," : "");
		}
		builder.append("]}");
		return builder.toString();
	}

	/**
	 * The description is used both to filter and as a constructor argument, and the creation date
	 * becomes epoch milliseconds. The result is a new list, empty when no description matches.
	 */
	public List<ArchivedFile> getArchivedFiles() {
		List<ArchivedFile> result = new ArrayList<ArchivedFile>();
		for (GlacierInventoryItem item : getArchiveList()) {
			if (ArchivedFile.matchesArchivePattern(item.getArchiveDescription())) {
				result.add(new ArchivedFile(item.getArchiveId(), item.getArchiveDescription(), item.getCreationDate().getTime(), item.getSize()));
			}
		}
		return result;
	}

	public static GlacierInventory fromInputStream(InputStream is) throws IOException {
		// A new mapper is built on each call, so no mapper state is shared between parses.
		ObjectMapper mapper = new ObjectMapper();
		mapper.setPropertyNamingStrategy(new AWSNamingStrategy());
		return mapper.readValue(is, GlacierInventory.class);
	}
}
