/*
 * Shows license details through a ZK data binder and keeps them current. afterCompose wires child
 * variables and event forwards, loads the spec from LicenseFacade and binds it. It then subscribes
 * to the application-scoped licensing queue, so each onLicenseInfoUpdated event rebinds the window
 * to the spec carried as event data. Both button handlers post setup events unless denyDemoUser
 * stops them.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.LicenseInfoSpec;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class LicenseInfoWindow extends GenericAbstractWindow implements AfterCompose {

	static final long serialVersionUID = 1L;

	protected AnnotateDataBinder binder;
	protected LicenseInfoWindow local;

	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this,this);
		ConventionWires.addForwards(this, this);
		local = this;
		
		LicenseFacade licensingFacade = LicenseFacade.make();
		LicenseInfoSpec spec = licensingFacade.getLicenseInfoSpec();
		updateLicenseInfo(spec);
		
		//Self subscribe to the global event queue
		addGlobalEventQueueListener("licensingEventQueue", "application", new EventListener<Event>() {
			@Override
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if (eventName.equals("onLicenseInfoUpdated")) {
					updateLicenseInfo((LicenseInfoSpec) event.getData());
				}
			}
		});
	}
	public void onClick$activationButton(Event event) {
		if(denyDemoUser()) return;
		// Posted with no target component and Boolean.FALSE as its data.
		Events.postEvent(new Event("onActivationSetup", null, Boolean.FALSE));
	}
	public void onClick$returnLicenseButton(Event event) {
		if(denyDemoUser()) return;
		Events.postEvent(new Event("onReturnLicenseSetup", null));
	}
	protected void updateLicenseInfo(LicenseInfoSpec spec) {
		AnnotateDataBinder dataBinder = getBinder();
		// Binding the new object under the name spec and calling loadAll refreshes every bound
		// field from it.
		dataBinder.bindBean("spec", spec);
		dataBinder.loadAll();
	}
	protected AnnotateDataBinder getBinder() {
		if(binder == null) {
			// An existing binder attribute or fellow is reused, so bindings already declared on
			// the page stay in effect. A new binder is created only when none is found, and the
			// field caches the result for later calls.
			binder = (AnnotateDataBinder) getAttributeOrFellow("binder", false);
			if(binder == null) {
				binder = new AnnotateDataBinder(this);
			}
		}
		return binder;
	}
}
