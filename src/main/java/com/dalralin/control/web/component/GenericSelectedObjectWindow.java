package com.dalralin.control.web.component;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;

/**
 * Generic ZK window to provide a way to select something generically.
 *
 * The window assumes there is a submit and a cancel button.
 *
 *
 * @param <T> Type of the Object to select.
 */
public class GenericSelectedObjectWindow<T> extends GenericAbstractWindow implements AfterCompose {

    static final long serialVersionUID = 1L;
    protected T object;
    /**
     * Name of the event posted when submit is clicked. Set it before the window is used.
     */
    protected String submitEvent = "";

    @Override
    public void afterCompose() {
        Components.wireVariables(this, this);
        Components.addForwards(this, this);
    }

    public T getSelectedObject() {
        return object;
    }

    public void setSelectedObject(T object) {
        this.object = object;
    }

    public String getSubmitEvent() {
        return submitEvent;
    }

    public void setSubmitEvent(String submitEvent) {
        this.submitEvent = submitEvent;
    }

    public void onClick$cancelButton(Event event) {
        this.detach();
    }

    public void onClick$submitButton(Event event) {
        // Posts to the parent so the window's opener handles the choice and reads
        // getSelectedObject. When the window has no parent, the event goes to the window itself.
        Events.postEvent(submitEvent, getParent()!=null? getParent():this, null);
    }

}
