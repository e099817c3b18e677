package com.dalralin.backup.server.om.pojo;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Identity is the id alone: equals and hashCode ignore schema, the row counts, successful, alert
 * and errorLogMessages. Two instances for the same database and table name are equal even if their
 * counts differ.
 */
public class RestoredTable implements IPOJO<com.dalralin.backup.server.om.entity.RestoredTable, com.dalralin.backup.server.om.entity.RestoredTablePK, RestoredTablePK>  {

	static final long serialVersionUID = 1L;
	
	protected RestoredTablePK id;
	
	protected String schema;
	
	public Long restoredRowCount = 0L;
	
	public Long totalRowCount = 0L;
	
	public Boolean successful = false;
	
	protected TaskAlert alert = null;
	
	protected Collection<TaskLogMessage> errorLogMessages = new ArrayList<TaskLogMessage>();

	/**
	 * Chains down to (null, null), so id is never null after construction. Every delegating getter
	 * and setter below dereferences id, so after setId(null) they throw NullPointerException.
	 */
	public RestoredTable() {
		this( null );
	}
	
	public RestoredTable( String name ) {
		this( null, name );
	}
	
	public RestoredTable( RestoredDatabase restoredDatabase, String tableName ) {
		this.id = new RestoredTablePK( restoredDatabase, tableName );
	}

	/**
	 * @return the id
	 */
	@Override
	public RestoredTablePK getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId( RestoredTablePK id ) {
		this.id = id;
	}
	
	public RestoredDatabase getRestoredDatabase() {
		return id.getRestoredDatabase();
	}

	public void setRestoredDatabase( RestoredDatabase restoredDatabase ) {
		id.setRestoredDatabase( restoredDatabase );
	}

	/**
	 * @return the name
	 */
	public String getTableName() {
		return id.getTableName();
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setTableName( String name ) {
		id.setTableName( name );
	}

	/**
	 * @return the schema
	 */
	public String getSchema() {
		return schema;
	}

	/**
	 * @param schema
	 *            the schema to set
	 */
	public void setSchema( String schema ) {
		this.schema = schema;
	}
	
	/**
	 * @return the restoredRowCount
	 */
	public Long getRestoredRowCount() {
		return restoredRowCount;
	}

	/**
	 * @param restoredRowCount the restoredRowCount to set
	 */
	public void setRestoredRowCount( Long restoredRowCount ) {
		this.restoredRowCount = restoredRowCount;
	}

	/**
	 * Both sides are unboxed, so a null argument or a null restoredRowCount throws
	 * NullPointerException. For example, 5 plus 3 leaves 8.
	 */
	public void incrementRestoredRowCount( Long l ) {
		this.restoredRowCount += l;
	}
	
	/**
	 * @return the totalRowCount
	 */
	public Long getTotalRowCount() {
		return totalRowCount;
	}

	/**
	 * @param totalRowCount the totalRowCount to set
	 */
	public void setTotalRowCount( Long totalRowCount ) {
		this.totalRowCount = totalRowCount;
	}

	/**
	 * @return the alert
	 */
	public TaskAlert getAlert() {
		return alert;
	}

	/**
	 * @param alert the alert to set
	 */
	public void setAlert( TaskAlert alert ) {
		this.alert = alert;
	}

	/**
	 * @return the errorLogMessages
	 */
	public Collection<TaskLogMessage> getErrorLogMessages() {
		return errorLogMessages;
	}

	/**
	 * @param errorLogMessages the errorLogMessages to set
	 */
	public void setErrorLogMessages( Collection<TaskLogMessage> errorLogMessages ) {
		this.errorLogMessages = errorLogMessages;
	}

	/**
	 * @return the successful
	 */
	public Boolean getSuccessful() {
		return successful;
	}

	/**
	 * @param successful the successful to set
	 */
	public void setSuccessful(Boolean successful) {
		this.successful = successful;
	}
	
	@Override
	public boolean equals( Object obj ) {
		if ( obj == null ) {
			return false;
		} else if ( obj == this ) {
			return true;
		} else if ( obj.getClass() != getClass() ) {
			return false;
		}

		RestoredTable table = (RestoredTable) obj;
		EqualsBuilder equalsBuilder = new EqualsBuilder();
		equalsBuilder.append( this.id, table.id );
		return equalsBuilder.isEquals();

	}

	@Override
	public int hashCode() {
		HashCodeBuilder hashCodeBuilder = new HashCodeBuilder( 17, 37 );
		hashCodeBuilder.append( this.id );
		return hashCodeBuilder.toHashCode();
	}
}
