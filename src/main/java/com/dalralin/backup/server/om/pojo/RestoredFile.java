/*
 * Result record for one file-system entry restored during a task: its name, an optional alternate
 * location, an inode type, a success flag and an optional error message key with parameters.
 * Identity is a RestoredFilePK holding the task execution context and a numeric index, and equals
 * and hashCode use only that key. Every public constructor ends in the three-argument form, which
 * builds the key without an index. The overloads that take an index set it on the key afterwards.
 */
package com.dalralin.backup.server.om.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class RestoredFile implements IPOJO<com.dalralin.backup.server.om.entity.RestoredFile, com.dalralin.backup.server.om.entity.RestoredFilePK, RestoredFilePK> {

	static final long serialVersionUID = 1L;

	protected RestoredFilePK id;

	protected String name;

	protected String alternateLocation;

	protected Integer inodeType;

	/**
	 * Defaults to true, so a record built without an explicit flag counts as successful.
	 */
	protected Boolean successful = true;

	protected String errorMsgKey;

	protected ArrayList<Serializable> errorMsgParams = new ArrayList<Serializable>();

	/**
	 * Private, so every record is built through a public constructor that creates the key.
	 */
	private RestoredFile() {
		super();
	}

	public RestoredFile(TaskExecutionContext taskExecutionContext, String name, Integer inodeType) {
		this();
		this.id = new RestoredFilePK(taskExecutionContext);
		this.name = name;
		this.inodeType = inodeType;
	}

	public RestoredFile(TaskExecutionContext taskExecutionContext, Long index, String name, Integer inodeType) {
		this(taskExecutionContext, name, inodeType);
		// The index is set after delegation because the delegated constructor creates the key
		// without one.
		this.id.setIndex(index);
	}

	public RestoredFile(TaskExecutionContext taskExecutionContext, String name, Integer inodeType, Boolean successful) {
		this(taskExecutionContext, name, inodeType);
		this.successful = successful;
	}

	public RestoredFile(TaskExecutionContext taskExecutionContext, Long index, String name, Integer inodeType, Boolean successful) {
		this(taskExecutionContext, name, inodeType, successful);
		this.id.setIndex(index);
	}

	public RestoredFile(TaskExecutionContext taskExecutionContext, String name, Integer inodeType, Boolean successful, String errorMsgKey, Serializable... errorMsgParams) {
		this(taskExecutionContext, name, inodeType, successful);
		this.errorMsgKey = errorMsgKey;

		// A null varargs array is skipped, leaving the parameter list empty. Otherwise each
		// parameter is appended in order, so a call passing "a", 5 stores ["a", 5].
		if (errorMsgParams != null) {
			for (Serializable param : errorMsgParams) {
				this.errorMsgParams.add(param);
			}
		}
	}

	public RestoredFile(TaskExecutionContext taskExecutionContext, Long index, String name, Integer inodeType, Boolean successful, String errorMsgKey, Serializable... errorMsgParams) {
		this(taskExecutionContext, name, inodeType, successful, errorMsgKey, errorMsgParams);
		this.id.setIndex(index);
	}

	/**
	 * Overload with an alternate location. It is told apart from the overload above by the extra
	 * String that comes before inodeType.
	 */
	public RestoredFile(TaskExecutionContext taskExecutionContext, String name, String alternateLocation, Integer inodeType, Boolean successful, String errorMsgKey, Serializable... errorMsgParams) {
		this(taskExecutionContext, name, inodeType, successful, errorMsgKey, errorMsgParams);
		this.alternateLocation = alternateLocation;
	}

	public RestoredFile(TaskExecutionContext taskExecutionContext, Long index, String name, String alternateLocation, Integer inodeType, Boolean successful, String errorMsgKey, Serializable... errorMsgParams) {
		this(taskExecutionContext, name, alternateLocation, inodeType, successful, errorMsgKey, errorMsgParams);
		this.id.setIndex(index);
	}

	@Override
	public RestoredFilePK getId() {
		return this.id;
	}

	public void setId(RestoredFilePK id) {
		this.id = id;
	}

	public Long getIndex() {
		return this.id.getIndex();
	}

	public void setIndex(Long index) {
		this.id.setIndex(index);
	}

	public TaskExecutionContext getTaskExecutionContext() {
		return this.id.getTaskExecutionContext();
	}

	public void setTaskExecutionContext(TaskExecutionContext context) {
		this.id.setTaskExecutionContext(context);
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlternateLocation() {
		return this.alternateLocation;
	}

	public void setAlternateLocation(String alternateLocation) {
		this.alternateLocation = alternateLocation;
	}

	public Integer getInodeType() {
		return this.inodeType;
	}

	public void setInodeType(Integer inodeType) {
		this.inodeType = inodeType;
	}

	public Boolean getSuccessful() {
		return this.successful;
	}

	public void setSuccessful(Boolean successful) {
		this.successful = successful;
	}

	public String getErrorMsgKey() {
		return this.errorMsgKey;
	}

	public void setErrorMsgKey(String errorMsgKey) {
		this.errorMsgKey = errorMsgKey;
	}

	public ArrayList<Serializable> getErrorMsgParams() {
		return this.errorMsgParams;
	}

	public void setErrorMsgParams(ArrayList<Serializable> errorMsgParams) {
		this.errorMsgParams = errorMsgParams;
	}

	/**
	 * Returns true whenever a message key is set, regardless of the success flag or the parameter
	 * list.
	 */
	public Boolean hasErrorMsg() {
		return (this.errorMsgKey != null);
	}

	/**
	 * Returns the alternate location when one is set, otherwise the original name. An empty string
	 * still counts as set.
	 */
	public String getRestoreTarget() {

		if (this.alternateLocation != null) {
			return this.alternateLocation;
		}

		return this.name;

	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the key is hashed, so two records with equal context and index are equal even if
		// their names differ. With a null id the result is 31.
		result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		RestoredFile other = (RestoredFile) obj;
		if (this.id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!this.id.equals(other.id)) {
			return false;
		}
		return true;
	}
}
