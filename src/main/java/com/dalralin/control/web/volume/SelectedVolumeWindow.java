/*
 * Window that holds one SelectableVolume, given by the caller through setVolume, for its
 * components to bind to. The cancel button detaches it.
 */
package com.dalralin.control.web.volume;

import com.dalralin.control.web.volume.Controller.SelectableVolume;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Window;

public class SelectedVolumeWindow extends Window implements AfterCompose {
    static final long serialVersionUID = 1L;

    protected SelectableVolume volume;

    @Override
    public void afterCompose() {
        Components.wireVariables(this, this);
        Components.addForwards(this, this);
    }

    public SelectableVolume getVolume() {
        return this.volume;
    }

    public void setVolume(SelectableVolume volume) {
        this.volume = volume;
    }

    public void onClick$cancelButton(Event event) {
        detach();
    }
}
