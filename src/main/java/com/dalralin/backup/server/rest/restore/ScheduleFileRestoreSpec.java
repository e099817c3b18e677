/*
 * Carries a scheduled file restore request through JAXB, under the root element
 * scheduleFileRestoreSpec, with its fields mapped directly. String fields start as "" and
 * overwriteExisting as false, so omitted elements read as empty values, while childTokens starts
 * as null. RestoreUtil validates these fields and builds a FileRestoreSpec from them. toString
 * gives a log form that hides the passphrase.
 */
package com.dalralin.backup.server.rest.restore;

import com.dalralin.backup.server.archive.ArchiveFileType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="scheduleFileRestoreSpec")
@XmlAccessorType(XmlAccessType.FIELD)
public class ScheduleFileRestoreSpec {

	/**
	 * Each constant carries a lowercase key used in requests. fromString matches against these
	 * keys, not the constant names, but because it ignores case "ORIGINAL" also matches.
	 */
	public static enum RestoreMethod {
		ORIGINAL("original"),
		ALTERNATE("alternate"),
		DOWNLOAD("download");

		private final String key;

		private RestoreMethod(String key)
		{
			this.key = key;
		}

		public String getKey()
		{
			return this.key;
		}

		/**
		 * A null or unmatched input returns null, since equalsIgnoreCase(null) is false for every
		 * key.
		 */
		public static RestoreMethod fromString(String in)
		{
			for (RestoreMethod element : values()) {
				if (element.getKey().equalsIgnoreCase(in))
				{
					return element;
				}
			}
			return null;
		}
	}

	protected String basePath = "";
	protected String restoreMethod = "";
	protected String saveAsName = "";
	protected String saveAsFormat = "";

	protected Boolean overwriteExisting = Boolean.valueOf(false);

	protected String restoreToMachineId = "";
	protected String restoreToPath = "";

	/**
	 * Stays null until set, and validation refuses a null or empty array.
	 */
	protected String[] childTokens;

	protected String passphrase = "";

	public String getBasePath()
	{
		return this.basePath;
	}

	public void setBasePath(String basePath)
	{
		this.basePath = basePath;
	}

	public String getRestoreMethod()
	{
		return this.restoreMethod;
	}

	public void setRestoreMethod(String restoreMethod)
	{
		this.restoreMethod = restoreMethod;
	}

	public String getSaveAsName()
	{
		return this.saveAsName;
	}

	public void setSaveAsName(String saveAsName)
	{
		this.saveAsName = saveAsName;
	}

	public String getSaveAsFormat()
	{
		return this.saveAsFormat;
	}

	public void setSaveAsFormat(String saveAsFormat)
	{
		this.saveAsFormat = saveAsFormat;
	}

	public Boolean getOverwriteExisting()
	{
		return this.overwriteExisting;
	}

	public void setOverwriteExisting(Boolean overwriteExisting)
	{
		this.overwriteExisting = overwriteExisting;
	}

	public String getRestoreToMachineId()
	{
		return this.restoreToMachineId;
	}

	public void setRestoreToMachineId(String restoreToMachineId)
	{
		this.restoreToMachineId = restoreToMachineId;
	}

	public String getRestoreToPath()
	{
		return this.restoreToPath;
	}

	public void setRestoreToPath(String restoreToPath)
	{
		this.restoreToPath = restoreToPath;
	}

	public String[] getChildTokens()
	{
		return this.childTokens;
	}

	public void setChildTokens(String[] childTokens)
	{
		this.childTokens = childTokens;
	}

	public String getPassphrase()
	{
		return this.passphrase;
	}

	public void setPassphrase(String passphrase)
	{
		this.passphrase = passphrase;
	}

	/**
	 * True only when there is exactly one token and ArchiveFileType.fromString does not recognize
	 * the format; two tokens give false whatever the format.
	 */
	protected Boolean validateSingleFile()
	{
		return Boolean.valueOf((this.childTokens != null) && (this.childTokens.length == 1) && (ArchiveFileType.fromString(this.saveAsFormat) == null));
	}

	@Override
	public String toString()
	{
		// Null or empty fields are skipped, and each field after basePath starts with a comma. For
		// example, basePath "/data", method "original", overwrite false and tokens {"a","b"} give
		// "ScheduleFileRestoreSpec
		// [basePath:/data,restoreMethod:original,overwriteExisting:false,childTokens{a,b}]".
		StringBuilder sb = new StringBuilder();

		sb.append(getClass().getSimpleName());
		sb.append(" [");

		if ((this.basePath != null) && (!this.basePath.isEmpty()))
		{
			sb.append("basePath:");
			sb.append(this.basePath);
		}
		if ((this.restoreMethod != null) && (!this.restoreMethod.isEmpty()))
		{
			sb.append(",restoreMethod:");
			sb.append(this.restoreMethod);
		}
		if ((this.saveAsName != null) && (!this.saveAsName.isEmpty()))
		{
			sb.append(",saveAsName:");
			sb.append(this.saveAsName);
		}
		if ((this.saveAsFormat != null) && (!this.saveAsFormat.isEmpty()))
		{
			sb.append(",saveAsFormat:");
			sb.append(this.saveAsFormat);
		}
		if (this.overwriteExisting != null)
		{
			sb.append(",overwriteExisting:");
			sb.append(this.overwriteExisting);
		}
		if ((this.restoreToMachineId != null) && (!this.restoreToMachineId.isEmpty()))
		{
			sb.append(",restoreToMachineId:");
			sb.append(this.restoreToMachineId);
		}
		if ((this.restoreToPath != null) && (!this.restoreToPath.isEmpty()))
		{
			sb.append(",restoreToPath:");
			sb.append(this.restoreToPath);
		}
		if (this.childTokens != null)
		{
			sb.append(",childTokens{");
			for (int i = 0; i < this.childTokens.length; i++) {
				if (i > 0)
				{
					sb.append(",");
				}
				sb.append(this.childTokens[i]);
			}
			sb.append("}");
		}
		// Only the presence of a passphrase is written, never its value.
		if ((this.passphrase != null) && (!this.passphrase.isEmpty()))
		{
			sb.append(",passphrase:true");
		}

		sb.append("]");

		return sb.toString();
	}
}
