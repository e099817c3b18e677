/*
 * Shows a dialog for entering a product key and activating it. afterCompose wires the fields,
 * loads the bindings and uses the license state to decide whether the key can be edited, whether
 * cancel shows and which key is filled in. OK sends the key and server description to
 * LicenseFacade; a successful OK or a cancel posts onActivationComplete for the caller to handle.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.LicenseException;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.util.misc.UIInsulator;

import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Button;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Textbox;

public class CloudActivationWindow extends GenericAbstractWindow
    implements AfterCompose {
  
    private static final long serialVersionUID = 1L;
    private Textbox productKey;
    private Textbox serverDescription;
    protected AnnotateDataBinder binder;
    protected Button cancelButton;
    
    
    /**
     * Sets up the dialog
     */
    public void afterCompose() {
        // The fields below stay null until these calls fill them from page components of matching
        // names and route onClick$ handlers.
        ConventionWires.wireVariables(this, this);
        ConventionWires.addForwards(this, this);
        if (this.binder == null)
            this.binder = new AnnotateDataBinder(this);
        this.binder.loadAll();
        // A licensed install that is neither trial nor expired shows its key read-only with cancel
        // available. A trial or expired install hides cancel, so the dialog can only be left by
        // activating.
        if(UIInsulator.getInstance().isTrial() == false && UIInsulator.getInstance().isExpired() == false) {
            productKey.setReadonly(true);
        } else {
            cancelButton.setVisible(false);
        }
        // Outside the BigSky build both branches above are overridden: the key becomes editable
        // and cancel shows.
        if(LicenseFacade.make().isBigSkyBuild() == false) {
        	productKey.setReadonly(false);
        	cancelButton.setVisible(true);
        }
        // The current key is filled in only when cancel is visible. For example, a trial BigSky
        // build hides cancel and so shows this fixed default.
        String licenseKey = "00000000-0000-0000-0000-00000000000";
        if(cancelButton.isVisible() == true) {
        	licenseKey = UIInsulator.getInstance().getLicenseKey();
        }
        this.productKey.setText(licenseKey);
        this.serverDescription.setText(ServerFacade.getLocalHostIP());
    }
    
    
    
    /**
     * Registers and activates the product, then reports success
     * @param event
     */
    public void onClick$okButton(Event event) {
        try {
            LicenseFacade.make().registerAndActivateProduct(SessionUtil.buildActivitySource(), productKey.getText(), serverDescription.getText());
            Clients.clearBusy();
            try {
                Messagebox.show(
                    ELFunctions.getMessage("Messages.UI.activation-was-successful"), 
                    ELFunctions.getLabel("Labels.UI.success"), 
                    Messagebox.OK, 
                    Messagebox.NONE
                );
            } catch (UiException e) {
                // A failed message box is only printed, so the completion event below is still
                // posted.
                e.printStackTrace();
            }
            Events.postEvent(new Event("onActivationComplete", null, null));
        } catch (LicenseException e) {
            // On a license failure no completion event is posted, so the dialog stays open for
            // another try.
            WebUtil.showErrorBox(e, "Messages.UI.activation-failed");
        }
    }




    /**
     * Cancel display
     * @param event
     */
    public void onClick$cancelButton(Event event) {
        // Posts the same event as a successful activation, without registering anything.
        Events.postEvent(new Event("onActivationComplete", null, null));
    }
  
  
   


}
