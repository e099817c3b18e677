/*
 * Detail window for a policy's retention settings. It adds an edition-dependent replication label
 * and, in Big Sky edition, shows the complex archiving groupbox in place of the simple one.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DPPInfo;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zul.Groupbox;

public class RetentionDetailWindow extends BasePolicyDetailWindow {

	private static final long serialVersionUID = 1L;

	protected Groupbox simpleArchivingDetailsGroupbox;
	protected Groupbox complexArchivingDetailsGroupbox;
	
	@Override
	public void afterCompose() {
		super.afterCompose();
		// The label is bound before loadAll so that the bound components pick up the
		// edition-specific text. Big Sky edition gets the cloud wording.
		binder.bindBean("replicationLabel", CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK)
			? ELFunctions.getLabel("Messages.replicates-to-the-cloud-after-archiving")
			: ELFunctions.getLabel("Messages.replicate-after-archiving")
		);
		binder.loadAll();
	}

	@Override
	public void setDPPInfo(DPPInfo dppInfo) {
		super.setDPPInfo(dppInfo);
		// Big Sky edition shows the complex archiving details instead of the simple ones
		if (CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK)) {
			// Visibility only ever switches toward the complex groupbox. Outside Big Sky, both
			// groupboxes keep whatever visibility they already had.
			simpleArchivingDetailsGroupbox.setVisible(false);
			complexArchivingDetailsGroupbox.setVisible(true);
		}
	}
}
