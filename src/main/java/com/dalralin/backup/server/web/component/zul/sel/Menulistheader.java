/*
 * Listheader with five client-side display flags, each pushed to the browser by its setter only on
 * change. The three show flags are also rendered on every initial render, while byvalue and
 * ignorecase reach the client only through later setter updates. Visibility changes made in the
 * browser are accepted back into the server component.
 */
package com.dalralin.backup.server.web.component.zul.sel;

import java.io.IOException;

import org.zkoss.zk.ui.sys.ContentRenderer;
import org.zkoss.zul.Listheader;

public class Menulistheader extends Listheader {
	static final long serialVersionUID = 1L;
	private boolean _byvalue = false;
	private boolean _ignorecase = false;
	private boolean _showlabel = true;
	private boolean _showmenu = true;
	private boolean _showinmenu = true;

	public Menulistheader(){
		// Fixes the style class to the stock listheader one.
		_zclass = "z-listheader";
		
	}
	
	public boolean isByvalue()
	{
		return _byvalue;
	}
	public void setByvalue(boolean byvalue) {
		if(_byvalue != byvalue)
		{
			_byvalue = byvalue; 
		    smartUpdate("byvalue", _byvalue); 
		}
	}
	
	public boolean isIgnorecase()
	{
		return _ignorecase;
	}
	public void setIgnorecase(boolean ignorecase) {
		if(_ignorecase != ignorecase)
		{
			_ignorecase = ignorecase; 
		    smartUpdate("ignorecase", _ignorecase); 
		}
	}
	
	public boolean isShowlabel()
	{
		return _showlabel;
	}
	public void setShowlabel(boolean showlabel) {
		if(_showlabel != showlabel)
		{
			_showlabel = showlabel; 
		    smartUpdate("showlabel", _showlabel); 
		}
	}
	
	public boolean isShowmenu()
	{
		return _showmenu;
	}
	public void setShowmenu(boolean showmenu) {
		if(_showmenu != showmenu)
		{
			_showmenu = showmenu; 
		    smartUpdate("showmenu", showmenu); 
		}
	}
	
	public boolean isShowinmenu()
	{
		return _showinmenu;
	}
	public void setShowinmenu(boolean showinmenu) {
		if(_showinmenu != showinmenu)
		{
			_showinmenu = showinmenu; 
		    smartUpdate("showinmenu", showinmenu); 
		}
	}
	
	protected void renderProperties(ContentRenderer renderer) throws IOException{
		super.renderProperties(renderer);
		// Rendered unconditionally, so the client receives these flags even at their default
		// values.
		renderer.render("showlabel", _showlabel);
		renderer.render("showmenu", _showmenu);
		renderer.render("showinmenu", _showinmenu);
	}
	
	/**
	 * Accepts a "visible" change from the client by casting the value to Boolean and applying it
	 * through setVisible. All other property names go to the superclass handling.
	 */
	protected void updateByClient(String name, Object value){

		if("visible".equals(name)) 
			setVisible((Boolean)value);
		else
			super.updateByClient(name, value);
	}
	
	
	
}
