/*
 * Base for detail windows that switch between being embedded in a layout and floating as a
 * highlighted popup. onMaximize pops an embedded window out with a border and window controls.
 * onMinimize returns a floating window to embedded mode, but only when its parent is a Center
 * region. Subclasses supply the popup width and height used by doHighlighted(BaseDetailWindow).
 */
package com.dalralin.control.web.component;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Center;

public abstract class BaseDetailWindow extends GenericAbstractWindow implements AfterCompose {

    static final long serialVersionUID = 1L;

    public void onMaximize(Event evt) {
        if (getMode().equals("embedded")) {

            setSizable(true);
            setClosable(true);
            setMinimizable(true);
            setBorder("normal");
            doHighlighted();
            // Maximize is turned off once the window floats; minimize returns it to its place.
            setMaximizable(false);
        }
    }

    public void onMinimize(Event evt) {
        // The Center check keeps a window that is not inside a layout region from being embedded.
        if (!getMode().equals("embedded") && getParent() instanceof Center) {
            setSizable(false);
            setClosable(false);
            setMinimizable(false);
            setMaximizable(true);
            setBorder("none");
            doEmbedded();
        }
    }

    protected abstract Integer getModalWidth();

    protected abstract Integer getModalHeight();

    protected void doHighlighted(BaseDetailWindow detailWindow) {
        detailWindow.setClosable(true);
        detailWindow.setSizable(true);
        detailWindow.setMaximizable(true);
        detailWindow.setMaximized(false);
        // Sizes come from the subclass, for example 800 and 600 give "800px" and "600px".
        detailWindow.setWidth(detailWindow.getModalWidth() + "px");
        detailWindow.setHeight(detailWindow.getModalHeight() + "px");
        detailWindow.setBorder("normal");
        detailWindow.doHighlighted();
    }
}
