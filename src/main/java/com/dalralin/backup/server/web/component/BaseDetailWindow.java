/*
 * Gives a detail window that switches between sitting embedded in a layout and floating as a
 * highlighted, resizable dialog. Maximize pops an embedded window out, and Minimize puts it back
 * only when it is not embedded and its parent is a Center region. It also holds the user's session
 * settings and requires subclasses to give a modal size.
 */
package com.dalralin.backup.server.web.component;

import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.session.UserSessionSettings;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Center;

abstract public class BaseDetailWindow extends GenericAbstractWindow 
implements AfterCompose {
	static final long serialVersionUID = 1L;
		
	protected UserSessionSettings userSessionSettings;
	
	public UserSessionSettings getUserSessionSettings() {
		return userSessionSettings;
	}
	public void setUserSessionSettings(UserSessionSettings userSessionSettings) {
		this.userSessionSettings = userSessionSettings;
	}
	
	public abstract Integer getModalHeight();
	public abstract Integer getModalWidth();
	
	public void onMaximize(Event event) {
		if(getMode().equals("embedded")) {
			setSizable(true);
			setClosable(true);
			setMinimizable(true);
			setBorder("normal");		
			doHighlighted();
			
			// Maximize is turned off once floating, so only Minimize returns it to embedded mode.
			setMaximizable(false);
		}
	}

	public void onMinimize(Event event) {
		// Re-embedding needs a Center parent to fill. Under any other parent the window stays
		// floating.
		if(!getMode().equals("embedded") && (getParent() instanceof Center)) {

			setSizable(false);
			setClosable(false);
			setMinimizable(false);
			setMaximizable(true);
			setBorder("none");
			doEmbedded();
		}
	}
	
	protected void doHighlighted(BaseDetailWindow detailWindow) {
		WebUtil.doHighlighted(detailWindow);
	}
	
	
	
}
