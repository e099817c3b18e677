/*
 * Window offering the CDPs that can be chosen. afterCompose wires fields and forwards, then fills
 * the bound model from getAllAvailableCDPs, which matches the facade's CDP list against the cache.
 * Picking an entry validates the choice and enables the select button only if the CDP can still be
 * fetched by id. getCDP returns that re-fetched object to callers.
 */
package com.dalralin.control.web.disksafe;

import com.dalralin.control.cache.CDPCache;
import com.dalralin.control.cache.CDPCachePOJO;
import com.dalralin.control.cache.Status;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.facade.CDPFacade;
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

public class SelectCdpWindow extends GenericAbstractWindow  implements AfterCompose
{
	static final long serialVersionUID = 1L;
	
	//Bindings
	protected Combobox cdps;
	protected ListModelList cdpsModel = new BindingListModelList(new ArrayList<CDP>(), true);
	//UI
    protected Button selectButton;
	
	public SelectCdpWindow()
	{
		super();
	}
	
	public void afterCompose()
	{
		Components.wireVariables(this, this);
		Components.addForwards(this,this);
		cdpsModel.addAll( getAllAvailableCDPs() );
	}
	/**
	 * A CDP is kept only when a cache entry with the same id is enabled and has status OK, so CDPs
	 * with no cache entry are left out. The nested scan makes one pass over the cache for each
	 * CDP.
	 */
	public List<CDP> getAllAvailableCDPs()
	{		
		List<CDP> cdps = CDPFacade.getAllCDPs();
		ArrayList<CDPCachePOJO> cachedCDPs = CDPCache.readAll();
		ArrayList<CDP> availableCdps = new ArrayList<CDP>();
		for(int i=0; i < cdps.size(); i++)
        {
			CDP aCDP = cdps.get(i);
			for(int j = 0; j < cachedCDPs.size(); j++)
			{
				CDPCachePOJO cacheCDP = cachedCDPs.get(j);
				if(cacheCDP.getId().equals(aCDP.getId()))
				{
					if( cacheCDP.isEnabled() && cacheCDP.getStatus() == Status.OK ){
						availableCdps.add(aCDP);
					}
				}
			}
        }
		return availableCdps;
	}
	
	/**
	 * Returns null when the combobox is not wired or nothing is selected; otherwise the CDP is
	 * looked up again by the selected item's id instead of being returned from the model.
	 */
	public CDP getCDP()
	{
		CDP result = null;
		if(cdps!=null)
		{
		  	if( cdps.getSelectedItem() != null ){
		  		CDP aCdp = (CDP)cdps.getSelectedItem().getValue();
		  		result = CDPFacade.getCDPById(aCdp.getId());
		  	}
			
		}
		else
		{
			return null;
		}
		return result;
	}
	
	public ListModel getCdpsModel()
	{
		return cdpsModel;
	}
	
	public List<CDP> getCdps()
	{
		return cdpsModel.getInnerList();
	}
    /**
     * Throws WrongValueException on the combobox, carrying the invalid-CDP message, when there is
     * no selected item or the item holds no CDP.
     */
    protected void validateCDP()
    {
    	Comboitem comboitem = cdps.getSelectedItem();
    	if( comboitem == null ){
    		throw new WrongValueException(cdps, ELFunctions.getMessage("Messages.UI.invalid-cdp"));
    	}
    	CDP cdp = (CDP)comboitem.getValue();
    	if( cdp == null ){
    		throw new WrongValueException(cdps, ELFunctions.getMessage("Messages.UI.invalid-cdp"));
    	}
    }

	/**
	 * validateCDP throws first on an empty selection, so the button logic below runs only when a
	 * CDP is chosen. The button stays disabled if the facade no longer returns a CDP for that id.
	 */
	public void onSelect$cdps(Event evt)
	{
		validateCDP();
    	Comboitem comboitem = cdps.getSelectedItem();
    	CDP cdp = null;
    	if( comboitem != null ){
    		cdp = (CDP)comboitem.getValue();
    	}
		if( cdp != null ){
			cdp = CDPFacade.getCDPById( cdp.getId() );
		}
		if ( cdp != null ){
			selectButton.setDisabled(false);
		}else{
			selectButton.setDisabled(true);
		}
	}

	public void onClick$cancelButton(Event event)
	{
		this.detach();
	}
}
