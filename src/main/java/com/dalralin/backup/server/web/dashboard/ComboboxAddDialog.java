/*
 * Generic dialog that lets the user pick one object from a set in a combobox and hands it to the
 * parent component. Callers fill the choices with setSelectableObjects and may set a renderer or
 * sort order. On save or Enter, the selected item's value is posted to the parent under
 * saveEventName. The flags then decide whether the dialog closes, or removes the chosen item and
 * preselects the next one.
 */
package com.dalralin.backup.server.web.dashboard;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelSet;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.ComboitemRenderer;
import org.zkoss.zul.ListModelSet;
import org.zkoss.zul.Window;

public class ComboboxAddDialog<T> extends Window implements AfterCompose{
	static final long serialVersionUID = 1;
	
	public static final String DIALOG_URL = "/Dashboard/combobox-add-dialog.zul";

	
	protected AnnotateDataBinder binder;

	/**
	 * Labels each item with toString() and stores the object itself as its value, which submit
	 * posts to the parent.
	 */
	protected class DefaultItemRenderer implements ComboitemRenderer<T>{
		public void render(Comboitem item, T data, int index) throws Exception {
			item.setLabel(data.toString());
			item.setValue(data);
		}
	}
	
	protected Combobox combobox;
	/**
	 * Backed by a HashSet, so equal objects appear once and order is unspecified until sort is
	 * called.
	 */
	protected ListModelSet<T> listModel = new BindingListModelSet<T>(new HashSet<T>(), false);
	protected String saveEventName = "onObjectAdded";
	
	protected boolean selectFirstItemOnLoad = true;
	protected boolean detachOnSave = true;
	protected boolean detachOnEmpty = true;
	protected boolean removeItemOnSave = true;
	
	public String getSaveEventName() {
		return saveEventName;
	}
	public void setSaveEventName(String saveEventName) {
		this.saveEventName = saveEventName;
	}
	public boolean isSelectFirstItemOnLoad() {
		return selectFirstItemOnLoad;
	}
	public void setSelectFirstItemOnLoad(boolean selectFirstItemOnLoad) {
		this.selectFirstItemOnLoad = selectFirstItemOnLoad;
	}
	public boolean isDetachOnSave() {
		return detachOnSave;
	}
	public void setDetachOnSave(boolean detachOnSave) {
		this.detachOnSave = detachOnSave;
	}
	public boolean isDetachOnEmpty() {
		return detachOnEmpty;
	}
	public void setDetachOnEmpty(boolean detachOnEmpty) {
		this.detachOnEmpty = detachOnEmpty;
	}
	public boolean isRemoveItemOnSave() {
		return removeItemOnSave;
	}
	public void setRemoveItemOnSave(boolean removeItemOnSave) {
		this.removeItemOnSave = removeItemOnSave;
	}

	/**
	 * Null until a caller sets one; afterCompose falls back to DefaultItemRenderer.
	 */
	protected ComboitemRenderer<?> itemRenderer;

	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		if(itemRenderer == null){
			itemRenderer = new DefaultItemRenderer();
		}
		combobox.setItemRenderer(itemRenderer);
		
		binder = new AnnotateDataBinder(this);
		binder.bindBean("listModel", listModel);
		binder.loadAll();
	}
	
	/**
	 * Runs after the combobox has rendered its items, so item 0 exists whenever the model is not
	 * empty.
	 */
	public void onInitRenderLater$combobox(Event e){
		if(selectFirstItemOnLoad && !listModel.isEmpty()){
			combobox.setSelectedItem(combobox.getItemAtIndex(0));
		}
	}
	
	public void onClick$cancelLink(Event e){
		detach();
	}
	
	public void onClick$saveButton(Event e){
		submit();
	}
	
	public void onOK$combobox(Event e){
		submit();
	}

	@SuppressWarnings("unchecked")
	public void submit(){
		Comboitem comboitem = combobox.getSelectedItem();
		if(comboitem == null){
			return;
		}
		
		Events.postEvent(saveEventName, getParent(), comboitem.getValue());
		
		if(detachOnSave == true){
			detach();
		}else if(removeItemOnSave == true){
			listModel.remove(comboitem.getValue());
			binder.loadAll();
			// Once the last item is removed, the dialog closes if detachOnEmpty is set; if items
			// remain, selecting the first is deferred.
			if(listModel.isEmpty() && detachOnEmpty){
				detach();
			}else if(listModel.isEmpty() == false){
				// echoEvent runs onSelectFirstItem in a later request, after loadAll has
				// re-rendered the items, so getItemAtIndex(0) finds the new first item.
				Events.echoEvent("onSelectFirstItem", this, null);
			}
		}
	}
	
	public void onSelectFirstItem(Event e){
		combobox.setSelectedItem(combobox.getItemAtIndex(0));
		binder.loadAll();
	}
	
	/**
	 * May be called before afterCompose: binder is then null, and the loadAll in afterCompose
	 * shows the objects.
	 */
	public void setSelectableObjects(final Set<T> objects){
		listModel.clear();
		listModel.addAll(objects);
		if(binder != null){
			binder.loadAll();
		}
	}
	
	/**
	 * Before composition the renderer is only stored and afterCompose applies it; after
	 * composition it is applied to the combobox at once.
	 */
	public void setItemRenderer(ComboitemRenderer<T> itemRenderer){
		this.itemRenderer = itemRenderer;
		if(combobox != null){
			combobox.setItemRenderer(itemRenderer);
		}
	}
	
    public void sort(Comparator<T> cmpr, boolean ascending) {
    	listModel.sort(cmpr, ascending);
    }
}
