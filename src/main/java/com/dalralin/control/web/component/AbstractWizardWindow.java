/*
 * Base for multi-step wizard dialogs. Each step is a link in the side list paired with a panel in
 * the center region. activate resets every link and hides every panel, then marks the chosen link,
 * shows its panel, and enables Back and Next from that panel's position. Subclasses define step
 * order through getNextStep and getPrevStep, and supply validate and submit. Submitting and
 * jumping to the summary both call validate first, so invalid input throws and blocks the move.
 */
package com.dalralin.control.web.component;

import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;

import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.A;
import org.zkoss.zul.Button;
import org.zkoss.zul.Center;
import org.zkoss.zul.Panel;
import org.zkoss.zul.Vbox;

public abstract class AbstractWizardWindow extends GenericAbstractWindow implements AfterCompose {

    static final long serialVersionUID = 1L;
    /**
     * The active class is added to the chosen link and removed from all the others.
     */
    protected static final String NEUTRAL_SCLASS = "r1-wizard-listitem";
    protected static final String ACTIVE_SCLASS = "r1-wizard-listitem-active";
    protected static final String NEUTRAL_IMAGE_URL = ELFunctions.getImageURL("bullet-grey", "small");
    protected static final String ACTIVE_IMAGE_URL = ELFunctions.getImageURL("bullet-blue", "small");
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
     * Pairs a step's side-list link with its center panel. Equality uses both members, so two
     * instances built from the same link and panel compare equal.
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
            if (obj == null) {
                return false;
            }
            if (!(obj instanceof StepComponents)) {
                return false;
            }
            StepComponents other = (StepComponents) obj;
            return listItem.equals(other.listItem) && panel.equals(other.panel);
        }

        @Override
        public int hashCode() {
            int prime = 37;
            int result = 17;
            // Combines the parts by multiplication, so a zero hash from either part makes the
            // result zero. It stays consistent with equals because both use the same two fields.
            result = result * prime * listItem.hashCode();
            result = result * prime * panel.hashCode();
            return result;
        }
    }

    @Override
    public void afterCompose() {
        Components.wireVariables(this, this);
        Components.addForwards(this, this);
    }

    public void onClick$backButton(Event event) {
        StepComponents prevStep = getPrevStep();
        if (prevStep != null) {
            activate(prevStep);
        }
    }

    public void onClick$nextButton(Event event) {
        StepComponents nextStep = getNextStep();
        if (nextStep != null) {
            activate(nextStep);
        }
    }

    /**
     * Does the same as the Next button for an onNext event posted to this window.
     */
    public void onNext(Event event) {
        StepComponents nextStep = getNextStep();
        if (nextStep != null) {
            activate(nextStep);
        }
    }

    public void onClick$submitButton(Event event) {
        // validate throws WrongValuesException on bad input, so submit runs only when validation
        // passes.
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
        // The summary can be reached only with valid data; the introduction link needs no check.
        validate();
        activate(summaryListItem, summaryPanel);
    }

    protected void clearActiveListItem() {
        List<A> listItems = WebUtil.getChildrenByClass(wizardListItemsVbox, A.class);
        for (A a : listItems) {
            String sclass = a.getSclass();
            // Removes only the active class and keeps any other classes on the link.
            sclass = sclass.replaceAll(ACTIVE_SCLASS, "");
            a.setSclass(sclass);
            a.setImage(NEUTRAL_IMAGE_URL);
        }
    }

    protected void hideAllCenterPanels() {
        List<Panel> panels = WebUtil.getChildrenByClass(center, Panel.class);
        for (Panel p : panels) {
            p.setVisible(false);
        }
    }

    protected void activate(StepComponents step) {
        activate(step.getListItem(), step.getPanel());
    }

    /**
     * The order matters: everything is cleared and hidden first, so only the chosen pair ends up
     * marked, whichever step was active before.
     */
    protected void activate(A listItem, Panel panel) {
        clearActiveListItem();
        hideAllCenterPanels();

        String sclass = listItem.getSclass();
        if (sclass.indexOf(ACTIVE_SCLASS) == -1) {
            sclass += " " + ACTIVE_SCLASS;
        }
        listItem.setSclass(sclass);
        listItem.setImage(ACTIVE_IMAGE_URL);
        panel.setVisible(true);

        // By default Back is disabled on the introduction and Next on the summary; overriding
        // canGoBack or canGoForward changes this.
        backButton.setDisabled(!canGoBack(panel));
        nextButton.setDisabled(!canGoForward(panel));
    }

    protected boolean canGoBack(Panel panel) {
        return !introductionPanel.equals(panel);
    }

    protected boolean canGoForward(Panel panel) {
        return !summaryPanel.equals(panel);
    }

    /**
     * Returns the first visible panel in the center, or null if none is visible.
     */
    protected Panel getActivePanel() {
        List<Panel> panels = WebUtil.getChildrenByClass(center, Panel.class);
        for (Panel p : panels) {
            if (p.isVisible()) {
                return p;
            }
        }
        return null;
    }

    /**
     * A null step makes the Back and Next handlers do nothing, leaving the current step shown.
     */
    protected abstract StepComponents getNextStep();

    protected abstract StepComponents getPrevStep();

    protected abstract void validate() throws WrongValuesException;

    protected abstract void submit();
}
