/*
 * ZK Vbox that shows one control panel user's recovery point data through annotation data binding.
 * afterCompose wires child components and event forwards by naming convention and builds the
 * binder. setUserData uses that binder, so it works only after composition.
 */
package com.dalralin.backup.server.web.controlpanel;

import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserData;

import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Vbox;

public class RecoveryPointDetailVbox extends Vbox implements AfterCompose {
    static final long serialVersionUID = 1L;
    
    protected AnnotateDataBinder binder;
    
    protected MetadataControlPanelInstanceUserData userData;


    @Override
    public void afterCompose(){
        ConventionWires.wireVariables(this, this);
        ConventionWires.addForwards(this, this);
        binder = new AnnotateDataBinder(this);
        binder.loadAll();
    }
    
    public MetadataControlPanelInstanceUserData getUserData() {
        return userData;
    }

    public void setUserData(MetadataControlPanelInstanceUserData userData) {
        this.userData = userData;
        // Registers the bean under the name "userData" so binding annotations using that name see
        // the new object; loadAll then refreshes them.
        binder.bindBean("userData", userData);
        binder.loadAll();
    }
    
    
}
