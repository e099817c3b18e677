/*
 * Lets the user pick the CDP a new volume will go on. afterCompose fills the combobox model once
 * with the CDPs that are usable: the cache reports them enabled with status OK, and their features
 * include volumes. Picking an entry validates it and enables the select button only when the
 * facade can load that CDP by id. getCDP hands callers a freshly loaded copy of the selection.
 */
package com.dalralin.control.web.volume;

import com.dalralin.control.cache.CDPCache;
import com.dalralin.control.cache.CDPCachePOJO;
import com.dalralin.control.cache.Status;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.facade.CDPProductFeatures;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.component.GenericAbstractWindow;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;

public class SelectCdpWindow extends GenericAbstractWindow implements AfterCompose {
    static final long serialVersionUID = 1L;
    protected Combobox cdps;
    protected Button selectButton;
    /**
     * Backs the combobox; filled once in afterCompose and exposed through getCdpsModel and
     * getCdps.
     */
    protected ListModelList cdpsModel = new BindingListModelList(new ArrayList(), true);

    @Override
    public void afterCompose() {
        Components.wireVariables(this, this);
        Components.addForwards(this, this);
        cdpsModel.addAll(getAllAvailableCDPs());
    }

    /**
     * Matches each CDP to cache entries by id. A CDP with no cache entry is left out, and a CDP is
     * added once for each cache entry with its id.
     */
    public List<CDP> getAllAvailableCDPs() {
        List<CDP> cdps = CDPFacade.getAllCDPs();

        //Check cached CDP state, CDPs that aren't enabled and OK aren't available to put volumes on
        ArrayList<CDPCachePOJO> cachedCDPs = CDPCache.readAll();

        ArrayList<CDP> availableCdps = new ArrayList<CDP>();

        for (int i = 0; i < cdps.size(); i++) {
            CDP aCDP = cdps.get(i);

            for (int j = 0; j < cachedCDPs.size(); j++) {
                CDPCachePOJO cacheCDP = cachedCDPs.get(j);

                if (cacheCDP.getId().equals(aCDP.getId())) {
                    if (cacheCDP.isEnabled() && cacheCDP.getStatus() == Status.OK) {
                        // Null features, meaning none are known, also exclude the CDP.
                        CDPProductFeatures features = CDPCache.getCDPProductFeatures(aCDP.getId());
                        if ((features != null) && (features.isFeatureEnabled(CDPProductFeatures.CDPProductFeature.VOLUMES))) {
                            availableCdps.add(aCDP);
                        }
                    }
                }
            }
        }
        return availableCdps;
    }

    /**
     * Returns null when the combobox is not wired or nothing is selected. Otherwise it reloads the
     * CDP by id, so the caller gets current data instead of the object held in the model.
     */
    public CDP getCDP() {
        CDP result = null;
        if (cdps != null) {
            if (cdps.getSelectedItem() != null) {
                CDP aCdp = (CDP) cdps.getSelectedItem().getValue();
                result = CDPFacade.getCDPById(aCdp.getId());
            }
            return result;
        }
        return null;
    }

    public ListModel getCdpsModel() {
        return cdpsModel;
    }

    /**
     * Returns the model's backing list.
     */
    public List<CDP> getCdps() {
        return cdpsModel.getInnerList();
    }

    /**
     * The exception is tied to the combobox, so ZK shows the message beside it.
     */
    protected void validateCDP() {
        Comboitem comboitem = cdps.getSelectedItem();
        if (comboitem == null) {
            throw new WrongValueException(cdps, ELFunctions.getMessage("Messages.UI.invalid-cdp"));
        }
        CDP cdp = (CDP) comboitem.getValue();
        if (cdp == null) {
            throw new WrongValueException(cdps, ELFunctions.getMessage("Messages.UI.invalid-cdp"));
        }

    }

    /**
     * If validation throws, the button keeps its previous state; otherwise it is enabled only when
     * the facade still returns the chosen CDP.
     */
    public void onSelect$cdps(Event evt) {
        validateCDP();
        Comboitem comboitem = cdps.getSelectedItem();
        CDP cdp = (CDP) (comboitem != null ? comboitem.getValue() : null);
        cdp = cdp != null ? CDPFacade.getCDPById(cdp.getId()) : null;

        if (cdp != null) {
            selectButton.setDisabled(false);
        } else {
            selectButton.setDisabled(true);
        }
    }

    public void onClick$cancelButton(Event event) {
        detach();
    }
}
