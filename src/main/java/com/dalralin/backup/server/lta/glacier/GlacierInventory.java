/*
 * Maps the JSON inventory of a Glacier vault onto plain beans and turns its entries into
 * ArchivedFile objects. fromInputStream binds the whole stream with Jackson, using
 * GlacierNamingStrategy so that bean properties match the capitalised JSON keys, such as archiveId
 * to ArchiveId. getArchivedFiles then walks the bound item list. It keeps only items whose
 * description passes ArchivedFile.matchesArchivePattern and copies their id, description, creation
 * time and size into new ArchivedFile objects.
 */
package com.dalralin.backup.server.lta.glacier;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.cfg.MapperConfig;
import com.fasterxml.jackson.databind.introspect.AnnotatedField;
import com.fasterxml.jackson.databind.introspect.AnnotatedMethod;
import com.dalralin.backup.server.lta.ArchivedFile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GlacierInventory {
	/**
	 * One archive entry of the inventory; Jackson creates it through the no-argument constructor
	 * and fills it through the setters.
	 */
	public static class GlacierInventoryItem {
		private String archiveId;
		private String archiveDescription;
		private Date creationDate;
		private Long size;
		private String sha256TreeHash;

		public GlacierInventoryItem() {

		}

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

		/**
		 * Jackson's default naming lowercases the leading capitals of this accessor to
		 * sha256TreeHash, which convert then maps to the JSON key SHA256TreeHash.
		 */
		public String getSHA256TreeHash() {
			return sha256TreeHash;
		}

		public void setSHA256TreeHash(String sha256TreeHash) {
			this.sha256TreeHash = sha256TreeHash;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();

			sb.append("{");
			sb.append("ArchiveId:").append(archiveId).append(",");
			sb.append("ArchiveDescription:").append(archiveDescription).append(",");
			sb.append("CreationDate:").append(creationDate).append(",");
			sb.append("Size:").append(size).append(",");
			sb.append("SHA256TreeHash:").append(sha256TreeHash);
			sb.append("}");

			return sb.toString();
		}
	}

	private String vaultARN;
	private Date inventoryDate;

	private List<GlacierInventoryItem> archiveList;

	public GlacierInventory() {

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
		StringBuilder sb = new StringBuilder();

		sb.append(getClass().getSimpleName()).append("{");
		sb.append("VaultARN:").append(vaultARN).append(",");
		sb.append("InventoryDate:").append(inventoryDate).append(",");
		sb.append("ArchiveList:[");
		// Items are joined with a comma only between neighbours, so no trailing comma is written;
		// the loop reads archiveList directly and needs it to be set.
		for (int i = 0; i < archiveList.size(); i++) {
			sb.append(archiveList.get(i)).append(i + 1 < archiveList.size() ? "," : "");
		}
		sb.append("]");
		sb.append("}");

		return sb.toString();
	}

	/**
	 * Builds a new list on each call; entries whose description does not match the archive pattern
	 * are left out rather than reported.
	 */
	public List<ArchivedFile> getArchivedFiles() {
		List<ArchivedFile> files = new ArrayList<ArchivedFile>();
		for (GlacierInventoryItem item : getArchiveList()) {
			if (ArchivedFile.matchesArchivePattern(item.getArchiveDescription())) {
				// The creation date is passed on as epoch milliseconds, so every kept item must
				// carry a creation date.
				files.add(new ArchivedFile(item.getArchiveId(), item.getArchiveDescription(), item.getCreationDate().getTime(), item.getSize()));
			}
		}

		return files;
	}

	public static GlacierInventory fromInputStream(InputStream in) throws IOException {
		// A fresh mapper is built on each call so that the custom naming strategy applies only to
		// this read.
		ObjectMapper MAPPER = new ObjectMapper();
		MAPPER.setPropertyNamingStrategy(new GlacierNamingStrategy());

		return MAPPER.readValue(in, GlacierInventory.class);
	}

	/**
	 * Capitalises each field, getter and setter name the same way, so reading and writing use
	 * identical keys.
	 */
	public static class GlacierNamingStrategy extends PropertyNamingStrategy {
		private static final long serialVersionUID = 1L;

		@Override
		public String nameForField(MapperConfig<?> config, AnnotatedField field, String defaultName) {
			return convert(defaultName);
		}

		@Override
		public String nameForGetterMethod(MapperConfig<?> config, AnnotatedMethod method, String defaultName) {
			return convert(defaultName);
		}

		@Override
		public String nameForSetterMethod(MapperConfig<?> config, AnnotatedMethod method, String defaultName) {
			return convert(defaultName);
		}

		/**
		 * Example: archiveDescription becomes ArchiveDescription, and sha256TreeHash becomes
		 * SHA256TreeHash because its first three letters are upper-cased; an empty name is
		 * returned unchanged.
		 */
		public String convert(String input) {
			char[] result = input.toCharArray();

			if (result.length > 0)
				result[0] = Character.toUpperCase(result[0]);

			// The length check runs before touching indexes 1 and 2; a name of exactly sha only
			// gets its first letter raised, giving Sha.
			if (result.length > 3) {
				if (input.startsWith("sha")) {
					result[1] = Character.toUpperCase(result[1]);
					result[2] = Character.toUpperCase(result[2]);
				}
			}

			return new StringBuilder().append(result).toString();
		}
	}
}
