/*
 * Extends the ZK listbox with an autoScroll flag that is sent to the client and a pass-through for
 * paging autohide. It also has helpers that find the sorted column from its header's sort
 * direction, sort by that column again, or reset the other headers.
 */
package com.dalralin.control.web.component.zul.sel;

import com.dalralin.control.web.WebUtil;

import java.io.IOException;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.sys.ContentRenderer;
import org.zkoss.zul.Listhead;
import org.zkoss.zul.Listheader;

@SuppressWarnings("all")
public class Listbox extends org.zkoss.zul.Listbox {
	static final long serialVersionUID = 1L;
	protected boolean _autoScroll = true;
	
	public boolean getAutoScroll(){
		return _autoScroll;
	}
	
	public void setAutoScroll(boolean autoScroll ){
		if(_autoScroll != autoScroll){
			_autoScroll = autoScroll;
			// smartUpdate pushes the change to a listbox the client has already rendered; the
			// equality check skips a client update when the value is unchanged.
			smartUpdate("autoScroll", _autoScroll);
		}
		
	}
	
	public boolean isAutohide(){
		return this.getPagingChild().isAutohide();
	}
	public void setAutohide(boolean autohide){
		this.getPagingChild().setAutohide(autohide);
	}
	
	public boolean isSorted(){
		return getSortedHeader() != null;
	}
	
	public void sort(){
			Listheader hdr = getSortedHeader();
			if(hdr != null ){
				// Any direction other than "ascending", such as "descending", sorts descending.
				boolean asc = hdr.getSortDirection().equals("ascending") ;
				 hdr.sort(asc);
			}
	}
	
	public Listheader getSortedHeader(){
		Listhead listhead = this.getListhead();
		for (Component c : WebUtil.getChildrenByClass(listhead, Listheader.class)){
			Listheader hdr = (Listheader) c ;
			// Returns the first header in child order whose direction is not "natural", or null
			// when no header is sorted.
			if( ! hdr.getSortDirection().equals("natural") ){
				return hdr;
			}
		}
		return null;
	}
	
	public void setSortedHeader(Listheader sortBy){
		Listhead listhead = this.getListhead();
		for (Component c : WebUtil.getChildrenByClass(listhead, Listheader.class)){
			Listheader hdr = (Listheader) c ;
			// Every other header is reset to "natural", but sortBy keeps its current direction, so
			// this call does not sort anything itself.
			if( ! hdr.equals(sortBy) ){
				hdr.setSortDirection("natural");
			}
		}
	}
	
	@Override
	protected void renderProperties(ContentRenderer renderer)
	throws IOException {
		super.renderProperties(renderer);
		
		// Only false is rendered, matching the field's true default, so a listbox that never
		// turned the flag off sends nothing.
		if (!_autoScroll)
			renderer.render("autoScroll", false);

	}
	
	
	
}
