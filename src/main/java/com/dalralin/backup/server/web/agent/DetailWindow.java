/*
 * Detail window for an agent. setAgent collects cache entries for the agent's disk safes whose
 * volumes the current user may access, then binds the agent. When at least one is visible, the
 * first becomes the agent's selected disk safe, and its policy is fetched and attached. All
 * bindings then reload. afterCompose only wires components and forwards by naming convention.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.backup.server.cache.DiskSafeCache;
import com.dalralin.backup.server.cache.DiskSafeCacheEntry;
import com.dalralin.backup.server.facade.PolicyException;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.policy.Policy;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.List;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class DetailWindow extends BaseDetailWindow{

	private static final long serialVersionUID = 1L;
	private static final Logger logger = LoggerFactory.getLogger(DetailWindow.class);
	static final Integer MODAL_HEIGHT = 450;
	static final Integer MODAL_WIDTH = 650;

	
	protected AnnotateDataBinder binder;

	protected DetailWindow local;

	/**
	 * Only disk safes on volumes the user has permission for are listed, so the first entry used
	 * below is the first visible one in the agent's collection order.
	 */
	public void setAgent(Controller.SelectableAgent agent) {
		User currentUser = SessionUtil.getCurrentUser();
		List<com.dalralin.backup.server.web.disksafe.Controller.SelectableDiskSafeCacheEntry> cacheEntries = new ArrayList<com.dalralin.backup.server.web.disksafe.Controller.SelectableDiskSafeCacheEntry>();
		for (DiskSafePointer diskSafePointer : agent.getDiskSafePointerCollection()) {
			if (UserFacade.make().userHasVolumePermission(currentUser, diskSafePointer.getVolume())) {
				DiskSafeCacheEntry dsce = (DiskSafeCacheEntry) DiskSafeCache.getInstance().getCacheEntry(diskSafePointer);
				cacheEntries.add(new com.dalralin.backup.server.web.disksafe.Controller.SelectableDiskSafeCacheEntry(dsce));
			}
		}
		// Created on the first call and reused, so repeated setAgent calls rebind the same binder.
		if(binder == null)
			binder = new AnnotateDataBinder(this);
		
		binder.bindBean("agent", agent);

		// With no visible disk safes the agent's selected disk safe and policy are left unchanged.
		if(cacheEntries != null && !cacheEntries.isEmpty()){
			agent.setSdsc(cacheEntries.get(0));
			if(cacheEntries.get(0) !=null) {
				DiskSafePointer diskSafePointer = cacheEntries.get(0).getDiskSafePointer();
				try {
					Policy policy = PolicyFacade.getInstance().fetchPolicy(diskSafePointer);
					if(policy != null)
						agent.setPolicy(new com.dalralin.backup.server.web.policy.Controller.SelectablePolicy(diskSafePointer, policy));
					
				} catch (PolicyException ex) {
					// A policy fetch failure is only logged; the agent is still shown without a
					// policy.
					logger.error(ex, ex.getMsgKey(), ex.getVarArgs());
				}
			}
		}

		binder.loadAll();
	}

	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
	}

	@Override
	public Integer getModalHeight() {
		// Both modal size getters return null rather than a fixed size.
		return null;
	}
	
	@Override
	public Integer getModalWidth(){
		return null;
	}
}
