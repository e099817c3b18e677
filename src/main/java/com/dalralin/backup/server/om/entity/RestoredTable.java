/*
 * JPA entity recording one table restored into a database during a restore run: its schema text,
 * restored and total row counts, a success flag, an optional alert and its error log messages. Its
 * identity is the embedded RestoredTablePK, built from the owning RestoredDatabase and the table
 * name. The database and table-name accessors read and write through that key, so id must be
 * non-null when they are called. equals and hashCode look only at the key, so two instances for
 * the same database and table name are equal whatever their counts or status.
 */
package com.dalralin.backup.server.om.entity;

import java.util.ArrayList;
import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Entity
@Table(name = "RESTOREDTABLE")
public class RestoredTable implements BaseEntity<RestoredTablePK>
{
	final static long serialVersionUID = 1L;

	@EmbeddedId
	protected RestoredTablePK id;
	/**
	 * Stored as a LOB whose column DDL is declared NOT NULL.
	 */
	@Lob
	@Column(name = "TABLESCHEMA",  columnDefinition="CLOB(2147483647) NOT NULL DEFAULT ''")
	protected String schema;
	/**
	 * Starts at zero rather than null so incrementRestoredRowCount can add to it straight away.
	 */
	@Column(name = "RESTOREDROWCOUNT")
	public Long restoredRowCount = 0L;

	@Column(name = "TOTALROWCOUNT")
	public Long totalRowCount = 0L;

	/**
	 * Defaults to true, so a table counts as successful until something sets it to false.
	 */
	@Column(name = "SUCCESSFUL")
	public Boolean successful = true;

	/**
	 * Resolved through the RESTOREDTABLE_TASKALERT link table, which pairs this table's four key
	 * columns with the alert's id and its two execution-context id halves. NotFound IGNORE makes a
	 * link to a missing alert load as null instead of failing.
	 */
	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinTable(
			name = "RESTOREDTABLE_TASKALERT",
			joinColumns = { @JoinColumn(name = "RESTOREDTABLE_TASKEXECUTIONCONTEXTIDLEAST", referencedColumnName = "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST"),
					@JoinColumn(name = "RESTOREDTABLE_TASKEXECUTIONCONTEXTIDMOST", referencedColumnName = "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST"),
					@JoinColumn(name = "DATABASENAME", referencedColumnName = "RESTOREDDATABASE_DATABASENAME"),
					@JoinColumn(name = "TABLENAME", referencedColumnName = "TABLENAME")},
			inverseJoinColumns = { @JoinColumn(name = "TASKALERTID", referencedColumnName = "ID", insertable = false, updatable = false),
					@JoinColumn(name = "TASKALERT_TASKEXECUTIONCONTEXTIDLEAST", referencedColumnName = "TASKEXECUTIONCONTEXTIDLEAST", insertable = false, updatable = false),
					@JoinColumn(name = "TASKALERT_TASKEXECUTIONCONTEXTIDMOST", referencedColumnName = "TASKEXECUTIONCONTEXTIDMOST", insertable = false, updatable = false)
			})
	protected TaskAlert alert = null;

	/**
	 * Linked through RESTOREDTABLE_TASKLOGMESSAGE on the same four key columns, against each
	 * message's id and execution-context halves; links to missing messages are skipped. The field
	 * starts as an empty ArrayList so callers can add to it without a null check.
	 */
	@OneToMany
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinTable(
			name = "RESTOREDTABLE_TASKLOGMESSAGE",
			joinColumns = {
					@JoinColumn(name = "RESTOREDTABLE_TASKEXECUTIONCONTEXTIDLEAST", referencedColumnName = "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST", insertable = false, updatable = false, nullable = false),
					@JoinColumn(name = "RESTOREDTABLE_TASKEXECUTIONCONTEXTIDMOST", referencedColumnName = "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST", insertable = false, updatable = false, nullable = false),
					@JoinColumn(name = "DATABASENAME", referencedColumnName = "RESTOREDDATABASE_DATABASENAME", insertable = false, updatable = false, nullable = false),
					@JoinColumn(name = "TABLENAME", referencedColumnName = "TABLENAME", insertable = false, updatable = false, nullable = false)},
			inverseJoinColumns = { @JoinColumn(name = "TASKLOGMESSAGEID", referencedColumnName = "ID", insertable = false, updatable = false, nullable = false),
					@JoinColumn(name = "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST", referencedColumnName = "TASKEXECUTIONCONTEXTIDLEAST", insertable = false, updatable = false, nullable = false),
					@JoinColumn(name = "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST", referencedColumnName = "TASKEXECUTIONCONTEXTIDMOST", insertable = false, updatable = false, nullable = false)
			})
	protected Collection<TaskLogMessage> errorLogMessages = new ArrayList<TaskLogMessage>();

	/**
	 * No-argument constructor; it still builds a key, with a null database and a null table name.
	 */
	public RestoredTable()
	{
		this(null);
	}

	public RestoredTable(String tableName)
	{
		this(null, tableName);
	}

	/**
	 * Every constructor ends here, so id is never null right after construction.
	 */
	public RestoredTable(RestoredDatabase restoredDatabase, String tableName)
	{
		id = new RestoredTablePK(restoredDatabase, tableName);
	}

	public RestoredTablePK getId()
	{
		return id;
	}

	public void setId(RestoredTablePK id)
	{
		this.id = id;
	}

	/**
	 * Delegates to the key, so it throws NullPointerException if setId(null) was called.
	 */
	public RestoredDatabase getRestoredDatabase()
	{
		return id.getRestoredDatabase();
	}

	public void setRestoredDatabase(RestoredDatabase restoredDatabase)
	{
		id.setRestoredDatabase(restoredDatabase);
	}

	public String getTableName()
	{
		return id.getTableName();
	}

	public void setTableName(String tableName)
	{
		id.setTableName(tableName);
	}

	public String getSchema()
	{
		return schema;
	}

	public void setSchema(String schema)
	{
		this.schema = schema;
	}

	public Long getRestoredRowCount()
	{
		return this.restoredRowCount;
	}

	public void setRestoredRowCount(Long restoredRowCount)
	{
		this.restoredRowCount = restoredRowCount;
	}

	/**
	 * Adds to the running total through unboxing, e.g. a count of 100 followed by
	 * incrementRestoredRowCount(50) gives 150; a null argument or a null current count throws
	 * NullPointerException.
	 */
	public void incrementRestoredRowCount(Long restoredRowCount)
	{
		this.restoredRowCount += restoredRowCount;
	}

	public Long getTotalRowCount()
	{
		return this.totalRowCount;
	}

	public void setTotalRowCount(Long totalRowCount)
	{
		this.totalRowCount = totalRowCount;
	}

	public TaskAlert getAlert()
	{
		return alert;
	}

	public void setAlert(TaskAlert alert)
	{
		this.alert = alert;
	}

	public Collection<TaskLogMessage> getErrorLogMessages()
	{
		return errorLogMessages;
	}

	public void setErrorLogMessages(Collection<TaskLogMessage> errorLogMessages)
	{
		this.errorLogMessages = errorLogMessages;
	}

	public Boolean getSuccessful()
	{
		return successful;
	}

	public void setSuccessful(Boolean successful)
	{
		this.successful = successful;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (obj == this)
		{
			return true;
		}
		// An exact class match rather than instanceof, so a subclass instance never equals a
		// RestoredTable even when the keys match.
		if (obj.getClass() != getClass())
		{
			return false;
		}
		RestoredTable rhs = (RestoredTable) obj;
		return new EqualsBuilder().append(this.id, rhs.id).isEquals();
	}

	@Override
	public int hashCode()
	{
		// Hashes only id, matching equals, so equal entities land in the same hash bucket.
		return new HashCodeBuilder(17, 37).append(this.id).toHashCode();
	}
}
