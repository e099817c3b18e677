/*
 * Extends the ZK Listbox with an autoScroll flag for the client, paging auto-hide passthroughs,
 * and helpers that locate and reapply the current column sort. Sorting state lives only in each
 * Listheader's sort direction. A header counts as sorted when its direction is anything other than
 * "natural".
 */
package com.dalralin.backup.server.web.component.zul.sel;

import com.dalralin.backup.server.web.WebUtil;

import java.io.IOException;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.sys.ContentRenderer;
import org.zkoss.zul.Listhead;
import org.zkoss.zul.Listheader;

public class Listbox extends org.zkoss.zul.Listbox {

	static final long serialVersionUID = 1L;
	
	/**
	 * Defaults to true, and renderProperties sends it only when false, so in the default case the
	 * client keeps its own setting.
	 */
	protected boolean _autoScroll   = true;

	
	public boolean getAutoScroll() {
		return _autoScroll;
	}
	public void setAutoScroll(boolean autoScroll) {
		if (_autoScroll != autoScroll) {
			_autoScroll = autoScroll;
			smartUpdate("autoScroll", _autoScroll);
		}
	}

	public boolean isAutohide() {
		return getPagingChild().isAutohide() ;
	}

	public void setAutohide(boolean autohide) {
		getPagingChild().setAutohide(autohide);
	}
	
	public boolean isSorted(){
		return getSortedHeader()!=null;
	}
	
	/**
	 * Reapplies the current sort, for example after items change. The direction "ascending" passes
	 * true and any other non-natural direction passes false.
	 */
	public void sort(){
		Listheader hdr = getSortedHeader();
		if(hdr!=null){
			boolean asc = hdr.getSortDirection().equals("ascending");
			hdr.sort(asc);
		}
	}

	
	/**
	 * Returns the first header, in child order, whose direction is not "natural", or null if every
	 * header is natural.
	 */
	public Listheader getSortedHeader(){
		Listhead listhead = getListhead();
		for(Component c : WebUtil.getChildrenByClass(listhead, Listheader.class)){
			Listheader hdr = (Listheader)c;
			if(!hdr.getSortDirection().equals("natural")){
				return hdr;
			}
		}
		return null;
	}
	
	/**
	 * Resets every header except sortBy to "natural". sortBy's own direction is left as it is, so
	 * the caller sets it separately.
	 */
	public void setSortedHeader(Listheader sortBy){
		Listhead listhead = getListhead();
		for(Component c : WebUtil.getChildrenByClass(listhead, Listheader.class)){
			Listheader hdr = (Listheader)c;
			if(!hdr.equals(sortBy)){
				hdr.setSortDirection("natural");
			}
		}
	}
	
	protected void renderProperties(ContentRenderer renderer) throws IOException{
		super.renderProperties(renderer);
		if(!_autoScroll) {
			renderer.render("autoScroll", false);
		}
		
	}	
	
}
