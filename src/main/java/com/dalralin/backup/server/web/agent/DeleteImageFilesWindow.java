/*
 * A small confirmation dialog whose Yes and No buttons both just close it. afterCompose wires the
 * page's components and event forwards by name convention, then binds messageLabel and loads the
 * bindings. setMessage finds the "messageLabel" component at call time and sets its text only if
 * it exists. setImageFileDetail only stores the given image file detail on the window.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.backup.server.facade.VirtualizationFacade;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import org.apache.log4j.Logger;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Label;

public class DeleteImageFilesWindow extends GenericAbstractWindow implements AfterCompose {

    static final long serialVersionUID = 1L;
    static final Logger debug = Logger.getLogger(DeleteImageFilesWindow.class);

    public static final String IMAGE_FILE_KEY = "imageFile";

    public static final String ZUL_URI = "/Agent/delete-image-files.zul";

    protected AnnotateDataBinder binder;
    /**
     * Starts as a standalone Label; wireVariables can swap in the page's component with the same
     * id.
     */
    protected Label messageLabel = new Label();
    protected VirtualizationFacade.ImageFileDetailExt imageFileDetail;


    public void afterCompose() {
        ConventionWires.wireVariables(this, this);
        ConventionWires.addForwards(this, this);
        binder = new AnnotateDataBinder(this);
        binder.bindBean("messageLabel", messageLabel);
        binder.loadAll();
    }

    public void onClick$yesButton(Event evt) {
		detach();
    }

    public void onClick$noButton(Event evt) {
        detach();
    }

    public void setMessage(String msg){
        // Looked up by id on each call rather than through the field, so a missing component is
        // skipped instead of failing.
        Label text = (Label) getAttributeOrFellow("messageLabel", true);
        if(text != null){
            text.setValue(msg);
        }
    }

    public void setImageFileDetail(VirtualizationFacade.ImageFileDetailExt imageFl){
    	this.imageFileDetail = imageFl;
    }

}
