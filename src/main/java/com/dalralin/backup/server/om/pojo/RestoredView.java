package com.dalralin.backup.server.om.pojo;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Identity is the id alone (database and view name). schema, savedViewName, successful, alert and
 * errorLogMessages are ignored by equals and hashCode.
 */
public class RestoredView implements IPOJO<com.dalralin.backup.server.om.entity.RestoredView, com.dalralin.backup.server.om.entity.RestoredViewPK, RestoredViewPK> {

	static final long serialVersionUID = 1L;

	protected RestoredViewPK id;

	protected String schema;

	protected String savedViewName;
	
	/**
	 * Starts null, unlike RestoredTable where it defaults to false. Unboxing it before it is set
	 * throws NullPointerException.
	 */
	protected Boolean successful;
	
	/**
	 * Both fields are public as well as having accessors. errorLogMessages starts empty and
	 * non-null, but its setter accepts null.
	 */
	public TaskAlert alert;
	public Collection<TaskLogMessage> errorLogMessages = new ArrayList<TaskLogMessage>();

	/**
	 * Chains to the three-argument constructor, so id is always non-null, here with a null
	 * database and a null view name.
	 */
	public RestoredView() {
		this( null );
	}
	
	public RestoredView( String viewName ) {
		this( null, viewName, null );
	}

	/**
	 * This overload and the (RestoredDatabase, String) one make a bare null first argument
	 * ambiguous at compile time. Cast the null to pick one.
	 */
	public RestoredView( String viewName, String schema ) {
		this( null, viewName, schema );
	}

	/**
	 * Leaves schema null.
	 */
	public RestoredView( RestoredDatabase restoredDatabase, String viewName ) {
		this.id = new RestoredViewPK( restoredDatabase, viewName );
	}

	public RestoredView( RestoredDatabase restoredDatabase, String viewName, String schema ) {
		this.id = new RestoredViewPK( restoredDatabase, viewName );
		this.schema = schema;
	}

	/**
	 * @return the id
	 */
	@Override
	public RestoredViewPK getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId( RestoredViewPK id ) {
		this.id = id;
	}

	/**
	 * @return the restoredDatabase
	 */
	public RestoredDatabase getRestoredDatabase() {
		return id.getRestoredDatabase();
	}

	/**
	 * @param restoredDatabase
	 *            the restoredDatabase to set
	 */
	public void setRestoredDatabase( RestoredDatabase restoredDatabase ) {
		id.setRestoredDatabase( restoredDatabase );
	}

	/**
	 * @return the viewName
	 */
	public String getViewName() {
		return id.getViewName();
	}

	/**
	 * @param viewName
	 *            the viewName to set
	 */
	public void setViewName( String viewName ) {
		id.setViewName( viewName );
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
	 * @return the savedViewName
	 */
	public String getSavedViewName() {
		return savedViewName;
	}

	/**
	 * @param savedViewName the savedViewName to set
	 */
	public void setSavedViewName(String savedViewName) {
		this.savedViewName = savedViewName;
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
	public void setAlert(TaskAlert alert) {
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

		RestoredView restoredView = ( RestoredView ) obj;
		EqualsBuilder equalsBuilder = new EqualsBuilder();
		equalsBuilder.append( this.id, restoredView.id );
		return equalsBuilder.isEquals();
	}
	
	@Override
	public int hashCode() {
		HashCodeBuilder hashCodeBuilder = new HashCodeBuilder( 17, 37 );
		hashCodeBuilder.append( this.id );
		return hashCodeBuilder.toHashCode();
	}
}
