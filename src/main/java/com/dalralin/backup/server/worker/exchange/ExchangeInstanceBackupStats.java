/*
 * Backup statistics for an Exchange instance. They extend the generic database-instance stats with
 * an instance counter, a caption and a list of component names found. A constructor reloads these
 * values from a task execution context, and saveToTaskExecutionContext writes them back under the
 * same keys, storing the list as a String array. Equality and hashing cover the counter but not
 * the caption or the list.
 */
package com.dalralin.backup.server.worker.exchange;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.worker.db.DatabaseInstanceBackupStats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ExchangeInstanceBackupStats extends DatabaseInstanceBackupStats {

	private static final long serialVersionUID = 1L;

	/**
	 * These three keys have the same values as the string literals used when loading and saving
	 * the context.
	 */
	public static final String DI_EXCHANGE_FOUND_KEY = "ExchangeFound";
	public static final String DI_EXCHANGE_FOUND_CAPTION_KEY = "ExchangeFoundCaption";
	public static final String DI_EXCHANGE_FOUND_LIST_KEY = "ExchangeFoundList";

	/**
	 * Starts at zero and is reloaded from the context as a Long by the context-based constructor.
	 */
	protected Long exchangeInstancesFound = Long.valueOf(0);

	public static final String DI_TYPE = "Exchange";
	protected String caption;
	protected List<String> listOfComponentsFound = new ArrayList<String>();

	public ExchangeInstanceBackupStats(UUID recoveryID, String displayName) {
		super(recoveryID, displayName);
	}

	public ExchangeInstanceBackupStats(TaskExecutionContext task_ctx,
			int i_id) {
		super(task_ctx, i_id);
		// Each of the three values is read back under the key it was saved with.
		exchangeInstancesFound = (Long) TaskFacade.make().getDBIContextData(
				task_ctx, i_id, "ExchangeFound");
		caption = (String) TaskFacade.make().getDBIContextData(
				task_ctx, i_id, "ExchangeFoundCaption");
		// The list is stored as a String array, so it is read back with that type.
		String[] componentsArray = (String[]) TaskFacade.make()
				.getDBIContextData(task_ctx, i_id, "ExchangeFoundList");
		// If the array is missing or empty, the default empty list stays. Otherwise the array is
		// copied into a growable list, so addComponentToList keeps working.
		if ((componentsArray != null) && (componentsArray.length > 0))
			listOfComponentsFound = new ArrayList<String>(Arrays.asList(componentsArray));
	}

	public void increaseInstanceFound() {
		// A new Long replaces the old one, e.g. 2 becomes 3.
		exchangeInstancesFound = Long.valueOf(exchangeInstancesFound
				.longValue() + 1L);
	}

	public long getExchangeInstancesFound() {
		return exchangeInstancesFound.longValue();
	}

	public void setExchangeInstancesFound(long exchangeInstancesFound) {
		this.exchangeInstancesFound = Long.valueOf(exchangeInstancesFound);
	}

	public void setListOfComponentsFound(List<String> listOfComponentsFound) {
		// The given list is kept by reference, so later addComponentToList calls change the
		// caller's list.
		this.listOfComponentsFound = listOfComponentsFound;
	}

	public List<String> getListOfComponentsFound() {
		return listOfComponentsFound;
	}

	public void addComponentToList(String component) {
		// This needs a non-null list, which holds unless null was passed to
		// setListOfComponentsFound.
		this.listOfComponentsFound.add(component);
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCaption() {
		return caption;
	}

	@Override
	public void saveToTaskExecutionContext(TaskExecutionContext task_ctx,
			int id) throws PersistenceException {
		// A PersistenceException is rethrown unchanged.
		try {
			super.saveToTaskExecutionContext(task_ctx, id);
			TaskFacade.make().putDBIContextData(task_ctx, id, "typeId",
					"Exchange");
			TaskFacade.make().putDBIContextData(task_ctx, id, "ExchangeFound",
					this.exchangeInstancesFound);
			TaskFacade.make().putDBIContextData(task_ctx, id,
					"ExchangeFoundCaption", this.caption);

			// A null list writes nothing for this key. Otherwise, for example, two names become a
			// String array of length 2, which matches the cast in the constructor.
			if (listOfComponentsFound != null)
				TaskFacade.make().putDBIContextData(
						task_ctx,
						id,
						"ExchangeFoundList",
						this.listOfComponentsFound.toArray(new String[this.listOfComponentsFound
								.size()]));
		} catch (PersistenceException pe) {
			throw pe;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		if (o == this)
			return true;
		// Only the exact same class can be equal.
		if (o.getClass() != getClass()) {
			return false;
		}
		ExchangeInstanceBackupStats rhs = (ExchangeInstanceBackupStats) o;
		// The caption and the component list take no part in equality.
		return new EqualsBuilder()
				.appendSuper(super.equals(o))
				.append(this.taskCTXId, rhs.taskCTXId)
				.append(this.recoveryPointID, rhs.recoveryPointID)
				.append(this.instanceName, rhs.instanceName)
				.append(this.instanceID, rhs.instanceID)
				.append(this.startInstanceTimestamp, rhs.startInstanceTimestamp)
				.append(this.finishedInstanceTimestamp,
						rhs.finishedInstanceTimestamp)
				.append(this.exchangeInstancesFound, rhs.exchangeInstancesFound)
				.isEquals();
	}

	@Override
	public int hashCode() {
		// Covers the same fields as equals; HashCodeBuilder needs both seeds to be odd.
		return new HashCodeBuilder(97, 137).appendSuper(super.hashCode())
				.append(this.taskCTXId).append(this.recoveryPointID)
				.append(this.instanceName).append(this.instanceID)
				.append(this.startInstanceTimestamp)
				.append(this.finishedInstanceTimestamp)
				.append(this.exchangeInstancesFound).toHashCode();
	}
}
