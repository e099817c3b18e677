/*
 * A ZK window that fills a bindable list model from ExampleDataProvider once its children are
 * composed, then loads the data binder. Its edit button handler takes the ExampleObject bound to
 * the clicked row, builds a CDP login URL for that object's server and opens it in a new browser
 * window.
 */
package com.dalralin.control.web.example;

import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.web.WebUtil;

import java.util.ArrayList;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Window;

public class ExampleListWindow extends Window implements AfterCompose {
	
	static final long serialVersionUID = 1L;
	
    protected AnnotateDataBinder binder;
    
    /**
     * This one model instance lasts as long as the window. refreshListData clears and refills it
     * in place, so components bound to it keep the same object.
     */
    protected ListModelList listModel = new BindingListModelList(new ArrayList(), false);
    
    public ExampleListWindow() {
        super();
    }
    
    public void afterCompose() {
        Components.wireVariables(this, this);
        Components.addForwards(this, this);
        binder = new AnnotateDataBinder(this);
        // The list is filled before loadAll, so the binder's first load already sees the data.
        refreshListData();
        binder.loadAll();
    }

    public ListModelList getListModel() {
    	return listModel;
    }
    protected void refreshListData() {
        listModel.clear();
        listModel.addAll(ExampleDataProvider.getInstance().getListData());
    }

    /**
     * The name follows ZK's onClick$component convention, which Components.addForwards uses to
     * route editButton clicks here.
     */
    public void onClick$editButton(Event event) {
      ExampleObject obj = (ExampleObject)WebUtil.getRowBindingData(event);

      CDP cdp  = obj.getCdpServer();
      String cdpURL = WebUtil.buildCDPLoginURL(cdp);
      System.out.println(cdpURL);
      // The "_blank" target opens the URL in a new browser window instead of replacing the current
      // page.
      Executions.getCurrent().sendRedirect(cdpURL, "_blank");
      System.out.println("sendRedirect called");

    }

}
