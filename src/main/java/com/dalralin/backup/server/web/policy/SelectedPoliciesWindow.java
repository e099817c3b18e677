/*
 * A ZK window holding its own copy of a list of selectable policy entries; once composed, its
 * fellow components' events are forwarded, so a click on cancelButton closes it.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.web.policy.Controller.SelectableDPPInfo;

import java.util.LinkedList;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Window;

public class SelectedPoliciesWindow extends Window implements
		AfterCompose
{
	static final long serialVersionUID = 1L;

	protected LinkedList<SelectableDPPInfo> policies;

	public LinkedList<SelectableDPPInfo> getPolicies()
	{
		return this.policies;
	}

	public void setPolicies(List<SelectableDPPInfo> policies)
	{
		// Copying keeps later changes to the caller's list out of this window; a null argument
		// throws.
		this.policies = new LinkedList<SelectableDPPInfo>(policies);
	}

	public void afterCompose()
	{
		Components.wireVariables(this,this);
		Components.addForwards(this,this);
	}

	public void onClick$cancelButton(Event event)
	{
		detach();
	}
}
