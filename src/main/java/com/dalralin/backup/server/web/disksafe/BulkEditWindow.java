/*
 * Dialog that applies one set of disk safe settings to the selected cache entries. Its agent,
 * compression type and compression level combo boxes are read and set by item value. Choosing ZLIB
 * shows the compression level row, and submitting passes the selected objects on with the submit
 * event.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.web.FeatureUtil;
import com.dalralin.backup.server.web.component.GenericSelectedObjectsWindow;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.Row;

public class BulkEditWindow extends GenericSelectedObjectsWindow<Controller.SelectableDiskSafeCacheEntry> {
	static final long serialVersionUID = 1l;
	private Combobox agent;
	protected Combobox compressionType;
	protected Combobox compressionLevel;
	protected Row compLevelRow;
	
	@Override
	public void afterCompose() {
		super.afterCompose();
	
	}
	
	/**
	 * Preselects the first item so the getter has a selection from the start.
	 */
	public void onCreate$compressionType( final Event event ) {
		this.compressionType.setSelectedIndex(0);
	}
	
	public void onCreate$compressionLevel( final Event event ) {
		this.compressionLevel.setSelectedIndex(0);
	}
	
	/**
	 * Standard edition, or a page without the agent combobox, gives the default agent. Otherwise
	 * the selected agent is reloaded by id, and null is returned if nothing is selected.
	 */
	public Agent getAgent() {
		if(FeatureUtil.isStandardEdition() || this.agent == null)
			return EntityManagerFacade.getDefaultAgentPOJO();
		final Comboitem comboitem = this.agent.getSelectedItem();
		if(comboitem == null)
			return null;
		final Agent agent = (Agent) comboitem.getValue();
		if(agent == null)
			return null;
		return EntityManagerFacade.findPOJO(Agent.class, agent.getId());
	}
	
	
	public String getCompressionType() {
		return (String) this.compressionType.getSelectedItem().getValue();
	}
	
	/**
	 * Selects the item whose value equals the given string. A value with no match throws
	 * IllegalArgumentException and leaves the selection unchanged.
	 */
	public void setCompressionType(final String compressionType) {
		for (final Comboitem item : this.compressionType.getItems()) {
			if (item.getValue().equals(compressionType)) {
				this.compressionType.setSelectedItem(item);
				return;
			}
		}
		throw new IllegalArgumentException("Invalid compression type");
	}
	
	/**
	 * Returns -1 when the level combobox is absent or has no selection. Otherwise it parses the
	 * item's string value, so "6" gives 6.
	 */
	public Integer getCompressionLevel() {
		if(this.compressionLevel == null || this.compressionLevel.getSelectedItem() == null)
			return -1;
		return Integer.parseInt((String) this.compressionLevel.getSelectedItem().getValue());
	}
	
	public void setCompressionLevel(final Integer compressionLevel) {
		for (final Comboitem item : this.compressionLevel.getItems()) {
			if (item.getValue().equals(compressionLevel.toString())) {
				this.compressionLevel.setSelectedItem(item);
				return;
			}
		}
		throw new IllegalArgumentException("Invalid compression level");
	}
	
	public void onSelect$compressionType( Event event ) {
		final Comboitem comboitem = this.compressionType.getSelectedItem();
		final String value = comboitem != null ? (String)comboitem.getValue() : null;		
		if (value == null) {
			this.compLevelRow.setVisible(false);
		} else {
			this.compLevelRow.setVisible(value.equals("ZLIB"));
		}		
	}
	

	@Override
	public void onClick$submitButton ( Event event ) {	
		// Posted to the parent when there is one, otherwise to this window.
		Events.postEvent(submitEvent, getParent() != null ? getParent() : this, objects);
	}
}
