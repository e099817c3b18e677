/*
 * Shows the license agreement text in a window and reports the user's choice by posting events on
 * the window itself. afterCompose wires components and handlers, picks one of two version messages
 * from the last accepted agreement version in server data, binds it as "versionChangeTextMessage",
 * fills the Html component with the agreement text and then loads all bindings. The accept and
 * cancel buttons post "onEulaAccepted" or "onEulaCancelled".
 */
package com.dalralin.backup.server.web;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Html;

public class EulaWindow extends GenericAbstractWindow implements AfterCompose
{

    static final long serialVersionUID = 1L;
    
    public Html eulaText;

    protected AnnotateDataBinder binder;
    
    @Override
    public void afterCompose() 
    {
        ConventionWires.wireVariables(this, this);
        ConventionWires.addForwards(this, this);
        
        String lastAcceptedEulaVersion = CDPServerFacade.make().getCDPServerData("eulaLastAccepted");
        binder = new AnnotateDataBinder(this);
        // A null or empty stored version means no earlier acceptance was recorded, so the message
        // that names only the current version is used.
        if (lastAcceptedEulaVersion != null && !lastAcceptedEulaVersion.isEmpty() )
        {
            binder.bindBean("versionChangeTextMessage",ELFunctions.getLabelWithParams("Messages.end-user-license-agreement-software-version-change-message-1", lastAcceptedEulaVersion, "6.18.6"));
        }
        else
        {
            binder.bindBean("versionChangeTextMessage",ELFunctions.getLabelWithParams("Messages.end-user-license-agreement-with-software-version", "6.18.6"));
        }
                        
        // Load EULA from storage
        eulaText.setContent(CDPServerFacade.make().getEulaText());
        // Must run after bindBean so that the bound message reaches the components.
        binder.loadAll();

    }

    public void onClick$acceptButton(Event evt)    
    {   
        // postEvent queues the event, so its handler runs after this click handler returns; the
        // window itself stays open.
        Events.postEvent("onEulaAccepted",this,null);
    }
    
    public void onClick$cancelButton(Event evt)
    {
        Events.postEvent("onEulaCancelled",this,null);
    }
    
    /**
     * @param event
     */
    @Deprecated
    public void onDoModal(Event event)
    {
        this.doModal();
    }
    
    public void onDoHighlighted(Event event)
    {
        this.doHighlighted();
    }
}
