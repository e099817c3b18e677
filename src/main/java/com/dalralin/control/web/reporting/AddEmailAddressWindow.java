/*
 * Small dialog for entering one email address. Both the add button and Enter in the textbox run
 * the same validate-then-submit path, which posts the address to the parent window and closes this
 * dialog.
 */
package com.dalralin.control.web.reporting;

import com.dalralin.control.web.component.GenericAbstractListWindow;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Textbox;

public class AddEmailAddressWindow extends GenericAbstractListWindow implements
        AfterCompose {
    static final long serialVersionUID = 1L;
    
    /**
     * Filled by wireVariables from the component with the same id.
     */
    protected Textbox emailAddressTextbox;
    
    public void afterCompose() {
        Components.wireVariables(this,this);
        Components.addForwards(this, this);
    }
    
    public void onClick$addButton(Event event) {
        validateAndSubmit();
    }
    
    public void onOK$emailAddressTextbox(Event event) {
        validateAndSubmit();
    }
    
    protected void validateAndSubmit() {
        validateEmailAddress(); //will throw exception if invalid
        // The address goes to the parent as the data of an onAddEmailAddress event, so the parent
        // window handles it.
        Events.postEvent("onAddEmailAddress",getParent(),emailAddressTextbox.getValue());
        // Only reached when validation passed; on a bad address the exception stops here and the
        // dialog stays open for correction.
        detach();
    }
    
    public void onClick$cancelButton(Event event) {
        detach();
    }
    
    protected void validateEmailAddress() {
        // getValue() enforces the textbox constraint
        emailAddressTextbox.getValue();
    }
}
