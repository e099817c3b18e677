/*
 * A ZK window that wires its child components by ID and forwards their events to its own handlers,
 * so clicking the component with ID okButton detaches the window.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;

public class NoDBWrapperWindow extends GenericAbstractWindow implements AfterCompose
{
	static final long serialVersionUID = 1;

	public void afterCompose()
	{
		// Both calls run on compose; without addForwards, onClick$okButton would never receive the
		// click.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
	}

	public void onClick$okButton(Event event)
	{
		detach();
	}

}
