/*
 * Provides the frame for wizard windows: clickable links stacked in a sidebar Vbox, with one Panel
 * per step in the Center region. activate() highlights a single link, hides every panel but the
 * chosen one, and enables or disables Back and Next. Which step is current is not stored anywhere;
 * getActivePanel() reads it back as the first visible panel, so subclasses must switch steps only
 * through activate(). Subclasses define the step order, validation and submission, and the summary
 * step and submit both run validate() first.
 */
package com.dalralin.backup.server.web.component;

import com.dalralin.backup.server.web.WebUtil;

import java.util.List;

import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.A;
import org.zkoss.zul.Button;
import org.zkoss.zul.Center;
import org.zkoss.zul.Panel;
import org.zkoss.zul.Vbox;

public abstract class AbstractWizardWindow extends GenericAbstractWindow 
implements AfterCompose {
	static final long serialVersionUID = 1L;
	protected static final String NEUTRAL_SCLASS = "r1-wizard-listitem";
	/**
	 * Appended to a link's sclass to mark it active and removed again by clearActiveListItem,
	 * which strips it with replaceAll. The string contains no regex metacharacters, so it matches
	 * literally.
	 */
	protected static final String ACTIVE_SCLASS = "r1-bold r1-black";
	/**
	 * These two values are icon style classes for the chevron, gray when neutral and black when
	 * active, not image URLs.
	 */
	protected static final String NEUTRAL_IMAGE_URL = "r1-light-gray z-icon-chevron-right";
	protected static final String ACTIVE_IMAGE_URL = "r1-black z-icon-chevron-right";

	
	protected Center center;
	protected Vbox wizardListItemsVbox;
		
	protected A introductionListItem;
	protected A summaryListItem;
	
	protected Panel introductionPanel;
	protected Panel summaryPanel;
	
	protected Button backButton;
	protected Button nextButton;
	
	protected Button submitButton;
	
	
	/**
	 * Pairs a sidebar link with its panel, so a step can be returned and activated as one value.
	 * Two instances are equal only when both the link and the panel are equal, and hashCode
	 * multiplies both parts' hashes in.
	 */
	public static class StepComponents {
		protected A listItem;
		protected Panel panel;
		
		public StepComponents(A listItem, Panel panel) {
			this.listItem = listItem;
			this.panel = panel;
		}
		
		public A getListItem() {
			return listItem;
		}
		public Panel getPanel() {
			return panel;
		}
		
		@Override
		public boolean equals(Object obj) {
			if(obj == null) {
				return false;
			}
			if(!(obj instanceof StepComponents)) {
				return false;
			}
			
			StepComponents o = (StepComponents)obj;
			
			return this.listItem.equals(o.listItem) && this.panel.equals(o.panel);
		}
		
		@Override
		public int hashCode() {
			int c = 37;
			int i = 17;
			i = i * c * listItem.hashCode();
			i = i * c * panel.hashCode();
			return i;
		}
	}
	
	@Override
	public void afterCompose() {
		// Forces injection of the zul component references
		ConventionWires.wireVariables(this,this);
		
		ConventionWires.addForwards(this, this);
	}
	
	public void onClick$backButton(Event event) {
		StepComponents prevStep = getPrevStep();
		if(prevStep != null) {
			activate(prevStep);
		}
	}
	
	public void onClick$nextButton(Event event) {
		StepComponents nextStep = getNextStep();
		if(nextStep != null) {
			activate(nextStep);
		}		
	}
	
	public void onNext(Event event) {
		StepComponents nextStep = getNextStep();
		if(nextStep != null) {
			activate(nextStep);
		}		
	}
	
	/**
	 * validate() throws when anything is invalid, so submit() runs only after a clean pass.
	 */
	public void onClick$submitButton(Event event) {
		
		// validate one last time.
		validate();
		
		submit();
	}
	
	
	public void onClick$cancelButton(Event event) {
		detach();
	}

	
	public void onClick$introductionListItem(Event event) {
		activate(introductionListItem, introductionPanel);
	}
	
	public void onClick$summaryListItem(Event event) {
		// Validates first, so the summary opens only when the whole wizard is valid. A subclass
		// can show the failing step before throwing.
		validate();
		activate(summaryListItem, summaryPanel);
	}
	
	
	/**
	 * Removes the active marker and resets the icon on every A child of the sidebar. The replaced
	 * text can leave a stray space, which CSS ignores.
	 */
	protected void clearActiveListItem() {
		List<A> listItems = WebUtil.getChildrenByClass(wizardListItemsVbox, A.class);
		for(A a : listItems) {
			String sclass = a.getSclass();
			sclass = sclass.replaceAll(ACTIVE_SCLASS, "");
			a.setSclass(sclass);

			a.setIconSclass(NEUTRAL_IMAGE_URL);
		}
	}
	
	protected void hideAllCenterPanels() {
		List<Panel> panels = WebUtil.getChildrenByClass(center, Panel.class);
		for(Panel p : panels) {
			p.setVisible(false);
		}
	}
	
	protected void activate(StepComponents step) {
		activate(step.getListItem(), step.getPanel());
	}
	
	/**
	 * Clears every link and panel before marking the new one, so exactly one step stays
	 * highlighted and visible. The indexOf check keeps repeated activations from appending the
	 * active class twice. Back is disabled on the introduction and Next on the summary.
	 */
	protected void activate(A listItem, Panel panel) {
		clearActiveListItem();
		hideAllCenterPanels();
		
		String sclass = listItem.getSclass();
		if(sclass.indexOf(ACTIVE_SCLASS) == -1) {
			sclass = sclass + " " +ACTIVE_SCLASS;
		}
		
		listItem.setSclass(sclass);
		listItem.setIconSclass(ACTIVE_IMAGE_URL);
		
		panel.setVisible(true);
		
		this.backButton.setDisabled(!canGoBack(panel));
		this.nextButton.setDisabled(!canGoForward(panel));
	}
	
	protected boolean canGoBack(Panel panel) {
		return !introductionPanel.equals(panel);
	}
	
	protected boolean canGoForward(Panel panel) {
		return !summaryPanel.equals(panel);
	}
	
	
	/**
	 * Returns the first visible panel in center, or null if none is visible. This depends on
	 * activate() leaving exactly one panel shown.
	 */
	protected Panel getActivePanel() {
		List<Panel> panels = WebUtil.getChildrenByClass(center, Panel.class);
		for(Panel p : panels) {
			if(p.isVisible()) {
				return p;
			}
		}
		return null;
	}
	
	protected abstract StepComponents getNextStep();
	protected abstract StepComponents getPrevStep();
	
	protected abstract void validate() throws WrongValuesException;
	
	protected abstract void submit();
}
