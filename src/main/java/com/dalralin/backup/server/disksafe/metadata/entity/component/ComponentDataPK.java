/*
 * Key contract for a component: its name paired with its owning ComponentInstance.
 */
package com.dalralin.backup.server.disksafe.metadata.entity.component;

public interface ComponentDataPK {
	String getName();

	void setName(String name);
	
	ComponentInstance getComponentInstance();

	void setComponentInstance(ComponentInstance componentInstance);	
}
