/*
 * A ZK window carrying one selected policy entry and an id, both set from outside through setters;
 * once composed, its fellows' events are forwarded, and a click on cancelButton detaches it.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.policy.Controller.SelectableDPPInfo;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;

public class SelectedPolicyWindow extends GenericAbstractWindow implements
		AfterCompose
{
	static final long serialVersionUID = 1L;

	/**
	 * Stays null until setSelectedid is called.
	 */
	private UUID selectedid = null;

	protected SelectableDPPInfo dppInfo;

	/**
	 * The onClick$cancelButton handler below only receives clicks once this has set up the
	 * forwarding.
	 */
	public void afterCompose()
	{
		Components.wireVariables(this,this);
		Components.addForwards(this,this);
	}

	public UUID getSelectedid()
	{
		return this.selectedid;
	}

	public void setSelectedid(UUID selectedid)
	{
		this.selectedid = selectedid;
	}

	public SelectableDPPInfo getDPPInfo()
	{
		return this.dppInfo;
	}

	public void setDPPInfo(SelectableDPPInfo dppInfo)
	{
		this.dppInfo = dppInfo;
	}

	public void onClick$cancelButton(Event event)
	{
		this.detach();
	}
}
