/*
 * JPA entity recording one file handled by a restore task, keyed by the task execution context
 * plus a per-context index. The constructors chain from the simplest upward, each adding the
 * success flag, error key and parameters, or alternate location, and the overloads taking an index
 * set it last. When no index is given, beforePersist assigns one as the highest stored index for
 * that context plus one, before the row is inserted or updated. getRestoreTarget chooses the
 * alternate location over the original name, and equality uses only the key.
 */
package com.dalralin.backup.server.om.entity;

import com.dalralin.backup.server.om.facade.PersistenceContext;

import java.io.Serializable;
import java.util.ArrayList;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Query;
import javax.persistence.Table;

@Entity
@Table(name = "RESTOREDFILE", schema = "R1DERBYUSER")
@NamedQueries({ @NamedQuery(name = "restoredFileMaxIDQuery", query = "SELECT MAX(x.id.index) FROM RestoredFile AS x WHERE x.id.taskExecutionContext = :taskExecutionContext") })
public class RestoredFile implements BaseEntity<RestoredFilePK> {
	static final long serialVersionUID = 1L;

	@EmbeddedId
	protected RestoredFilePK id;

	@Column(name = "NAME", length = 32672)
	protected String name;

	@Column(name = "ALTERNATELOCATION", length = 32672)
	protected String alternateLocation;

	@Column(name = "INODETYPE")
	protected Integer inodeType;

	// Defaults to true, so constructors without a success argument record the file as successful.
	@Column(name = "SUCCESSFUL")
	protected Boolean successful = true;

	@Column(name = "ERRORMSGKEY")
	protected String errorMsgKey;

	// The whole list is persisted as one column value, limited to length 32672, not as a separate
	// table.
	@Column(name = "ERRORMSGPARAMS", length = 32672)
	protected ArrayList<Serializable> errorMsgParams = new ArrayList<Serializable>();

	// Leaves id null; public constructors always replace it, and JPA sets it when loading.
	private RestoredFile() {
	}

	public RestoredFile(TaskExecutionContext taskContext, String name,
			Integer inodeType) {
		this();
		// The key starts with only the context; its index stays null until an overload or
		// beforePersist sets it.
		this.id = new RestoredFilePK(taskContext);
		this.name = name;
		this.inodeType = inodeType;
	}

	public RestoredFile(TaskExecutionContext taskContext, Long index,
			String name, Integer inodeType) {
		this(taskContext, name, inodeType);
		id.setIndex(index);
	}

	public RestoredFile(TaskExecutionContext taskContext, String name,
			Integer inodeType, Boolean successful) {
		this(taskContext, name, inodeType);
		this.successful = successful;
	}

	public RestoredFile(TaskExecutionContext taskContext, Long index,
			String name, Integer inodeType, Boolean successful) {
		this(taskContext, name, inodeType, successful);
		id.setIndex(index);
	}

	public RestoredFile(TaskExecutionContext taskContext, String name,
			Integer inodeType, Boolean successful, String errorMsgKey,
			Serializable... errorMsgParams) {
		this(taskContext, name, inodeType, successful);
		this.errorMsgKey = errorMsgKey;
		// A null varargs array is skipped, leaving the empty list; null elements inside a non-null
		// array are still added.
		if (errorMsgParams != null) {
			for (Serializable object : errorMsgParams) {
				this.errorMsgParams.add(object);
			}
		}
	}

	public RestoredFile(TaskExecutionContext taskContext, Long index,
			String name, Integer inodeType, Boolean successful,
			String errorMsgKey, Serializable... errorMsgParams) {
		this(taskContext, name, inodeType, successful, errorMsgKey,
				errorMsgParams);
		id.setIndex(index);
	}

	public RestoredFile(TaskExecutionContext taskContext, String name,
			String alternateLocation, Integer inodeType, Boolean successful,
			String errorMsgKey, Serializable... errorMsgParams) {
		this(taskContext, name, inodeType, successful, errorMsgKey,
				errorMsgParams);
		this.alternateLocation = alternateLocation;
	}

	public RestoredFile(TaskExecutionContext taskContext, Long index,
			String name, String alternateLocation, Integer inodeType,
			Boolean successful, String errorMsgKey,
			Serializable... errorMsgParams) {
		this(taskContext, name, alternateLocation, inodeType, successful,
				errorMsgKey, errorMsgParams);
		id.setIndex(index);
	}

	public RestoredFilePK getId() {
		return this.id;
	}

	public void setId(RestoredFilePK id) {
		this.id = id;
	}

	// Delegates to the key, so this throws NullPointerException if id was set to null.
	public Long getIndex() {
		return id.getIndex();
	}

	public void setIndex(Long index) {
		id.setIndex(index);
	}

	public TaskExecutionContext getTaskExecutionContext() {
		return id.getTaskExecutionContext();
	}

	public void setTaskExecutionContext(TaskExecutionContext taskContext) {
		id.setTaskExecutionContext(taskContext);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlternateLocation() {
		return alternateLocation;
	}

	public void setAlternateLocation(String alternateLocation) {
		this.alternateLocation = alternateLocation;
	}

	public Integer getInodeType() {
		return inodeType;
	}

	public void setInodeType(Integer inodeType) {
		this.inodeType = inodeType;
	}

	public Boolean getSuccessful() {
		return successful;
	}

	public void setSuccessful(Boolean successful) {
		this.successful = successful;
	}

	public String getErrorMsgKey() {
		return errorMsgKey;
	}

	public void setErrorMsgKey(String errorMsgKey) {
		this.errorMsgKey = errorMsgKey;
	}

	public ArrayList<Serializable> getErrorMsgParams() {
		return errorMsgParams;
	}

	public void setErrorMsgParams(ArrayList<Serializable> errorMsgParams) {
		this.errorMsgParams = errorMsgParams;
	}

	// True whenever a message key is set, independent of the successful flag.
	public Boolean hasErrorMsg() {
		return errorMsgKey != null;
	}

	// For name "/data/a.txt" and alternateLocation "/tmp/a.txt" this returns "/tmp/a.txt"; with a
	// null alternate location it returns "/data/a.txt".
	public String getRestoreTarget() {
		if (alternateLocation != null) {
			return alternateLocation;
		}
		return name;
	}

	@PrePersist
	@PreUpdate
	public void beforePersist() {
		// Only a key without an index is numbered, so an index set by a constructor or setIndex is
		// never overwritten.
		if (this.id.index == null) {
			PersistenceContext pc = PersistenceContext.getPc();
			try {
				Query q = pc.getEm().createNamedQuery("restoredFileMaxIDQuery");
				q.setParameter("taskExecutionContext",
						this.id.taskExecutionContext);
				Long max = (Long) q.getSingleResult();
				// If the largest stored index for this context is 7, this row gets 8; with no rows
				// the query yields null and the row gets 1.
				this.id.index = max == null ? 1L : (max + 1L);
				// finished() runs only when the query succeeds, while close() runs in every case,
				// including when the query throws.
				pc.finished();
			} finally {
				pc.close();
			}
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null id contributes 0, giving 31; this stays consistent with equals, which also looks
		// only at id.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RestoredFile other = (RestoredFile) obj;
		// Two instances with null ids are equal; otherwise the comparison is delegated to
		// RestoredFilePK.equals.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
}
