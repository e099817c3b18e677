package com.dalralin.control.web.disksafe;

import com.dalralin.control.cache.CDPCache;
import com.dalralin.control.cache.CDPCachePOJO;
import com.dalralin.control.cache.Status;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.component.GenericAbstractWindow;
import com.dalralin.control.web.session.SessionUtil;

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

/**
 * Dialog for picking one of the CDPs the current user may use right now; the chosen event name is
 * kept for the owner.
 */
public class SelectCdpWindow extends GenericAbstractWindow implements AfterCompose {

  /**
   * Serial version UID.
   */
  static final long serialVersionUID = 1L;

  /**
   * A combobox filled with the CDPs available to the user.
   */
  protected Combobox cdps;

  /**
   * The underlying model for the CDPs combobox.
   */
  protected ListModelList<CDP> cdpsModel = new BindingListModelList<CDP>(new ArrayList<CDP>(), true);

  /**
   * The select button.
   */
  protected Button selectButton;

  /**
   * The name of the event to echo back to the owner.
   */
  private String eventToEcho;

  @Override
  public void afterCompose() {
    Components.wireVariables(this, this);
    Components.addForwards(this, this);
    // The model is filled once, when the window is composed, and is not refreshed afterwards.
    cdpsModel.addAll(getAllAvailableCDPs());
  }

  /**
   * Obtains a list of CDP instances available to the current user at this moment, i.e. enabled
   * and with an OK status in the cache.
   * 
   * @return The list of CDP instances available to the current user at this instance.
   */
  public List<CDP> getAllAvailableCDPs() {
    // A CDP is kept only if a cache entry with its id is enabled with OK status. It is added once
    // per such entry, and CDPs with no cache entry are left out.
    List<CDP> cdps = CDPFacade.getByUser(SessionUtil.getCurrentUser());
    ArrayList<CDPCachePOJO> cachedCDPs = CDPCache.readAll();
    ArrayList<CDP> availableCdps = new ArrayList<CDP>();
    for (CDP live : cdps) {
      for (CDPCachePOJO cached : cachedCDPs) {
        if (cached.getId().equals(live.getId()) && cached.isEnabled() && Status.OK.equals(cached.getStatus())) {
          availableCdps.add(live);
        }
      }
    }
    return availableCdps;
  }

  /**
   * Obtains the selected CDP.
   * 
   * @return The selected CDP, or null.
   */
  public CDP getCDP() {
    CDP result = null;
    if (cdps != null) {
      if (cdps.getSelectedItem() != null) {
        if (cdps.getSelectedItem().getValue() != null) {
          CDP aCdp = (CDP) cdps.getSelectedItem().getValue();
          // The CDP is fetched again by id so the caller gets current data, or null if it is gone.
          result = CDPFacade.getCDPById(aCdp.getId());
        }
      }
    }
    return result;
  }

  /**
   * Obtains the model of CDPs for the CDP combobox.
   * 
   * @return The CDP model instance.
   */
  public ListModel<CDP> getCdpsModel() {
    return cdpsModel;
  }

  /**
   * Obtains the list of CDPs assigned to the binding model.
   * 
   * @return The list of CDPs.
   */
  public List<CDP> getCdps() {
    return cdpsModel.getInnerList();
  }

  /**
   * Validates the selected CDP in cdps.
   * 
   * @throws WrongValueException
   */
  protected void validateCDP() {
    Comboitem comboitem = this.cdps.getSelectedItem();
    if (comboitem == null) {
      throw new WrongValueException(this.cdps, ELFunctions.getMessage("Messages.UI.invalid-cdp"));
    }
    CDP cdp = (CDP) comboitem.getValue();
    if (cdp == null) {
      throw new WrongValueException(this.cdps, ELFunctions.getMessage("Messages.UI.invalid-cdp"));
    }
  }

  public void onSelect$cdps(Event evt) {
    // An invalid selection throws here, leaving the button state as it was.
    validateCDP();
    Comboitem comboitem = this.cdps.getSelectedItem();
    CDP cdp = null;
    if (comboitem != null) {
      cdp = (CDP) comboitem.getValue();
    }
    if (cdp != null) {
      // The button is enabled only if the CDP still exists when it is looked up again by id.
      cdp = CDPFacade.getCDPById(cdp.getId());
    }
    if (cdp != null) {
      selectButton.setDisabled(false);
    } else {
      selectButton.setDisabled(true);
    }
  }

  public void onClick$cancelButton(Event event) {
    detach();
  }

  /**
   * @param value the eventToEcho to set
   */
  public void setEventToEcho(String value) {
    // Only stored here; this class never posts it.
    this.eventToEcho = value;
  }

  /**
   * @return the eventToEcho
   */
  public String getEventToEcho() {
    return this.eventToEcho;
  }

}
