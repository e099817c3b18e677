/*
 * Runs a ZK dialog for picking groups. It shows a paged, searchable and sortable list of groups
 * from GroupFacade. In multi-select mode it also keeps a second list of groups the user has
 * picked. Handlers change paging, sort or selection fields and then call binder.loadAll to refresh
 * the bound components. getSearchGroups runs the count and page queries and recomputes the totals.
 * afterCompose must run before setGroupsModel, which uses the binder and the wired components.
 * Results go to the parent as posted events, either the picked list or one Group, and then the
 * window detaches itself.
 */
package com.dalralin.control.web.grouppicker;

import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.facade.GroupFacade;
import com.dalralin.control.web.WebUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.CompareToBuilder;
import org.zkoss.lang.Strings;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Groupbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Listhead;
import org.zkoss.zul.Listheader;
import org.zkoss.zul.Paging;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Window;

public class PickerWindow extends Window implements AfterCompose {
	
	static final long serialVersionUID = 1L;
	
	/**
	 * Created at the end of afterCompose, so any method that calls loadAll needs afterCompose to
	 * have run first.
	 */
	protected AnnotateDataBinder binder;
	protected Textbox name;
	protected Listbox groupsListbox;
	protected Grid groupsGrid;
	/**
	 * Groups the caller wants kept out of search results on top of the picked ones; null means
	 * there are no extra exclusions.
	 */
	protected List<Group> excludedGroups = null;
	protected Paging listPager;
	protected Intbox itemsPerPage;
	protected Intbox currentPage;
	protected Intbox totalPagesBox;
	protected Button nextButton;
	protected Button previousButton;
	protected Button okButton;
	protected Button singleSelectButton;
	protected Button addGroupButton;
	protected Button findButton;
	protected Groupbox selectedGroupBox;
	protected Groupbox searchGroupBox;
	/**
	 * Page size; -1 means not yet set, and getSearchGroups then falls back to
	 * DEFAULT_ITEMS_PER_PAGE.
	 */
	protected int numGroupRecs = -1;
	/**
	 * Zero-based offset of the first row on the current page; -1 makes getSearchGroups restart at
	 * offset 0 and page 1.
	 */
	protected int startGroupRec = -1;
	/**
	 * Match count from the last search, -1 before any search has run.
	 */
	protected int totalGroups = -1;
	protected int currentPageNumber = 1;
	protected int totalPages = 1;
	protected Combobox searchType;
	protected boolean singleSelectFlag = false;
	protected boolean multiSelectFlag = false;
	/**
	 * Label of the last sorted Listheader, passed to GroupFacade.getGroups as the sort column;
	 * null until a header is sorted.
	 */
	protected String sortColumnName = null;
	
	// limits number of items displayed per page
    static final int DEFAULT_MAX_ITEMS_PER_PAGE = 25;
    /**
     * Also the floor for the page size: makeItemsPerPageSane turns any smaller value into this
     * one.
     */
    static final int DEFAULT_ITEMS_PER_PAGE = 8;
    
	/**
	 * Groups the user has picked; setGroupsModel replaces it, and getSearchGroups uses its names
	 * as exclusions.
	 */
	protected ListModelList groupsModel = new BindingListModelList(new ArrayList<Group>(), true);
	
	/**
	 * Compared with Listheader.getSortDirection in onSortEventListener.
	 */
	private String ASCENDING = "ascending";
    private String DESCENDING = "descending";
    private String NATURAL = "natural";
    /**
     * Passed negated as the last argument of GroupFacade.getGroups.
     */
    private boolean ascending = true;
    
    
    /**
     * Records the header label and sort direction, then reloads. Only "ascending" sets the flag
     * true; descending, natural or a blank direction set it false.
     */
    public void onSortEventListener(Event event){
    	Listheader lh = (Listheader)event.getTarget();

        String sortDirection = lh.getSortDirection();
        sortColumnName = lh.getLabel();
        
        

        if(ASCENDING.equals(sortDirection)){
            ascending = true;
        } else if(DESCENDING.equals(sortDirection) || NATURAL.equals(sortDirection) || Strings.isBlank(sortDirection)){
            ascending = false;
        }
        
        binder.loadAll();
    }
    
	
	public void afterCompose(){
		// Must come first, because searchType, groupsListbox and the other fields stay null until
		// wireVariables fills them from components with matching ids.
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		
		searchType.setSelectedIndex(0);
		
		Listhead listhead = groupsListbox.getListhead();
		List<Listheader> list = listhead.getChildren();
		for(Object object: list){
			if(object instanceof Listheader){
				Listheader lheader = (Listheader) object;
				// A header with neither a sort-ascending nor a sort-descending comparator gets no
				// onSort listener.
				if(lheader.getSortAscending() == null && lheader.getSortDescending() == null){
					continue;
				}
				lheader.addEventListener("onSort", new EventListener(){
					public void onEvent(Event event) {
						onSortEventListener(event);
					}
				});
			}
		}
		
		// Created last, so the first loadAll sees the wired fields and the default search type.
		binder = new AnnotateDataBinder(this);
		binder.loadAll();
	}
	
	/**
	 * Compares lower-cased names, so "alpha" and "Alpha" tie; keeps the picked list in name order.
	 */
	public final static Comparator<Group> GROUPNAME_ASC_COMPARATOR = new Comparator<Group>() {
	    public int compare(Group o1, Group o2) {
	         return new CompareToBuilder()
	             .append(StringUtils.lowerCase(o1.getName()), StringUtils.lowerCase(o2.getName()))
	             .toComparison();
	    }
	};

	/**
	 * Same as the ascending comparator with its arguments swapped.
	 */
	public final static Comparator<Group> GROUPNAME_DSC_COMPARATOR = new Comparator<Group>() {
	    public int compare(Group o1, Group o2) {
	         return new CompareToBuilder()
	             .append(StringUtils.lowerCase(o2.getName()), StringUtils.lowerCase(o1.getName()))
	             .toComparison();
	    }
	};
	
	public boolean isSingleSelect(){
		return singleSelectFlag;
	}
	
	
	public boolean isMultiSelect(){
		return !singleSelectFlag;
	}
	
	public int getCurrentPageNumber(){
		return currentPageNumber;
	}
	
	public int getTotalPages(){
		return totalPages;
	}
	
	public int getTotalGroupCount(){
		return totalGroups;
	}
	
	public ListModelList getGroupsModel(){
		return groupsModel;
	}
	
	/**
	 * In single-select mode this hides the picked-groups box and the multi-select buttons. It sets
	 * a page size of 20, which lies inside the 8 to 25 range makeItemsPerPageSane allows, so 20 is
	 * kept as it is.
	 */
	public void setGroupsModel(ListModelList groups, List<Group> excludedGroups, boolean singleSelectFlag){
		this.excludedGroups = excludedGroups;
		this.singleSelectFlag = singleSelectFlag;
		this.multiSelectFlag = !this.singleSelectFlag;
		
		if(singleSelectFlag){
			// HACK, hide the selected list of groups
			selectedGroupBox.setVisible(false);
			//Hide the ok button
			okButton.setVisible(false);
			//Show the single select button
			singleSelectButton.setVisible(true);
			addGroupButton.setVisible(false);
			
			searchGroupBox.setHeight("90%");
			
			itemsPerPage.setValue(20);
	    	// Resets the offset and reloads with the new page size before the model is replaced
	    	// below.
	    	setItemsPerPage(itemsPerPage, listPager, 11);
		}
		
		
		groupsModel = new BindingListModelList(new ListModelList(groups), true);
		binder.loadAll();
	}
	
	/**
	 * Hands the whole picked-groups model to the parent as event data, then removes this window.
	 */
	public void onSaveGroupPicker(Event evt) {
		Events.postEvent(new Event("onSaveGroupPicker", this.getParent(), groupsModel));
		this.detach();
	}

	public ListModel getGroupsListModel() {
		return groupsModel;
	}
	
	/**
	 * Does nothing when no row is selected; otherwise sends the selected row's Group to the parent
	 * and closes.
	 */
	public void onClick$saveSingleGroupButton(Event evt){
		if(groupsListbox.getSelectedItem() == null){
			return;
		}
		
		Group group = (Group) groupsListbox.getSelectedItem().getValue();
		Events.postEvent(new Event("onSaveSingleGroupPicker", this.getParent(), group));
		this.detach();
	}
	
	/**
	 * Same behaviour as the save-single button handler, for when the event arrives under this
	 * name.
	 */
	public void onSaveSingleGroupPicker(Event evt){
		if(groupsListbox.getSelectedItem() == null){
			return;
		}
		
		Group group = (Group) groupsListbox.getSelectedItem().getValue();
		Events.postEvent(new Event("onSaveSingleGroupPicker", this.getParent(), group));
		this.detach();
	}
	
	public void onClick$findButton(Event evt){
		// Resetting the offset makes the new search start from the first page.
		startGroupRec = -1;
		binder.loadAll();
	}
	
	public void onClick$addGroupButton(Event evt){
		addGroup(evt);
	}
	
	/**
	 * Adds the selected Group once, since contains relies on Group.equals to skip duplicates.
	 * After the reload its name joins the exclusion list, so it drops out of the search results.
	 */
	protected void addGroup(Event evt){
		if(groupsListbox.getSelectedItem() == null){
			return;
		}
		
		Group group = (Group) groupsListbox.getSelectedItem().getValue();
		if(!groupsModel.contains(group)){
			groupsModel.add(group);
		}
		
		groupsModel.sort(GROUPNAME_ASC_COMPARATOR, true);
		binder.loadAll();
	}
	
	public void onClick$removeGroupButton(Event evt){
		Group group = (Group) WebUtil.getRowBindingData(evt);
		// Removing a group also takes its name off the exclusion list, so it can appear in search
		// results again after the reload.
		if(groupsModel.contains(group)){
			groupsModel.remove(group);
		}
		groupsModel.sort(GROUPNAME_ASC_COMPARATOR, true);
		binder.loadAll();
	}
	
	public void onClick$cancelButton(Event event){
		this.detach();
	}
	
	/**
	 * Moves forward one page by adding the page size to the offset, so offset 8 at 8 per page
	 * becomes 16. It then sets both arrow buttons for the new page and does nothing when already
	 * on the last page.
	 */
	public void onClick$nextButton(Event event){
		
		if(currentPageNumber<totalPages){
			startGroupRec = startGroupRec + numGroupRecs;
			currentPageNumber+=1;
			if(currentPageNumber < totalPages){
				nextButton.setDisabled(false);
			}else{
				nextButton.setDisabled(true);
			}
			if(currentPageNumber>1){
				previousButton.setDisabled(false);
			}else{
				previousButton.setDisabled(true);
			}
			binder.loadAll();
		}
	}
	
	/**
	 * Mirror of the next handler: subtracts the page size and stops at page 1.
	 */
	public void onClick$previousButton(Event event){
		
		if(currentPageNumber>1){
			startGroupRec = startGroupRec - numGroupRecs;
			currentPageNumber-=1;
			if(currentPageNumber > 1){
				previousButton.setDisabled(false);
			}else{
				previousButton.setDisabled(true);
			}
			if(currentPageNumber<totalPages){
				nextButton.setDisabled(false);
			}else{
				nextButton.setDisabled(true);
			}
			
			binder.loadAll();
		}
	}
	
	/**
	 * Clamps the box value: a missing box or value gives 8, above 25 gives 25, 8 or less gives 8,
	 * and 12 stays 12.
	 */
	private Integer makeItemsPerPageSane(Intbox itemsPerPage) {
    	
    	if (itemsPerPage == null || itemsPerPage.getValue() == null) {
    		return DEFAULT_ITEMS_PER_PAGE;
    	} else {
    		if (itemsPerPage.getValue() > DEFAULT_MAX_ITEMS_PER_PAGE) {
    			return DEFAULT_MAX_ITEMS_PER_PAGE; 
        	} else if (itemsPerPage.getValue() <= DEFAULT_ITEMS_PER_PAGE) {
        		return DEFAULT_ITEMS_PER_PAGE;
        	} else {
        		return itemsPerPage.getValue();
        	}
    	}
    	
    }
    
    private void setItemsPerPage(Intbox itemsPerPage, Paging pager) {
    	Integer assignValue = makeItemsPerPageSane(itemsPerPage);
    	
    	itemsPerPage.setValue(assignValue > DEFAULT_MAX_ITEMS_PER_PAGE ? DEFAULT_MAX_ITEMS_PER_PAGE : assignValue);
    	// Going back to the first pager page keeps the pager in step with the offset that the
    	// three-argument caller resets.
    	pager.setActivePage(0);
    	
    	pager.setPageSize(itemsPerPage.getValue());
    }
    
    /**
     * Applies the clamped size to the box and the pager and copies it into numGroupRecs. The -1
     * offset restarts at page 1 on the reload.
     */
    protected void setItemsPerPage(Intbox itemsPerPage, Paging pager, Integer numberOfItemsPerPage) {
    	setItemsPerPage(itemsPerPage, pager);
    	
    	// use the sanitized value so the page size matches the pager
    	numGroupRecs = (int) itemsPerPage.getValue();
    	startGroupRec = -1;
    	
    	binder.loadAll();
	}
    
    public void onChange$itemsPerPage(Event event) {
    	// echoEvent runs onItemsPerPageChanged in a follow-up request rather than in this one.
    	Events.echoEvent("onItemsPerPageChanged", this, null);
    }

    public void onOK$itemsPerPage(Event event) {
    	Events.echoEvent("onItemsPerPageChanged", this, null);
    }

    public void onItemsPerPageChanged(Event event) {
    	setItemsPerPage(itemsPerPage, listPager, DEFAULT_ITEMS_PER_PAGE);
    }

    public void onPaging$listPager(Event evt) {
    	Events.echoEvent("onListPagerPaging", this, null);
    }

    /**
     * Turns the pager's zero-based page into an offset and a one-based number, so index 2 at 8 per
     * page gives offset 16 and page 3. It then syncs the arrow buttons.
     */
    public void onListPagerPaging(Event event) {
    	final int currentPage = listPager.getActivePage();
    	startGroupRec = (currentPage * numGroupRecs);
    	currentPageNumber = currentPage + 1;
    	nextButton.setDisabled(currentPageNumber >= totalPages);
    	previousButton.setDisabled(currentPageNumber <= 1);
    	
    	binder.loadAll();
    }
	
	
	public void onClearBusy(Event event){
		Clients.clearBusy();
	}
	
	/**
	 * Names of picked groups and of excludedGroups are excluded from the query, so a group can't
	 * be picked twice. Besides returning the page, this sets totalGroups, totalPages and the
	 * pager's total size.
	 */
	public BindingListModelList getSearchGroups(){
            
            List<Group> groups = new ArrayList<Group>();
            String _searchType = null;
            String _searchValue = null;
            ArrayList<String> excludeGroupNames = new ArrayList<String>();
            
            for(int i=0; i<groupsModel.size(); i++){
                Group modelGroup = (Group) groupsModel.get(i);
                excludeGroupNames.add(modelGroup.getName());
                }
            
            if(excludedGroups != null){
                for(Group excludedGroup : excludedGroups){
                    excludeGroupNames.add(excludedGroup.getName());
                }
            }
            
            
            // Fills in defaults on first use or after a reset.
            if(numGroupRecs == -1){
                numGroupRecs = DEFAULT_ITEMS_PER_PAGE;
                    }
            
            if(startGroupRec == -1){
                startGroupRec = 0;
                currentPageNumber = 1;
                    }
            
            List<Group> groupList = null;
            if(name.getText().length()>0){
                // Non-empty name text turns on the filter: the selected search-type label and the
                // text wrapped in % on both sides go to both the count and the page query.
                _searchType = searchType.getSelectedItem().getLabel();
                _searchValue = "%" + name.getText() + "%";
                totalGroups = GroupFacade.getGroupsCount(excludeGroupNames,_searchType,_searchValue);
                
                groupList = GroupFacade.getGroups(startGroupRec, numGroupRecs, excludeGroupNames, _searchType, _searchValue, sortColumnName, !ascending);
            }else{
                totalGroups = GroupFacade.getGroupsCount(excludeGroupNames, null, null);
                
                groupList = GroupFacade.getGroups(startGroupRec, numGroupRecs, excludeGroupNames, null, null, sortColumnName, !ascending);
            }
            
            groups.addAll(groupList);
            // Ceiling division: 17 groups at 8 per page gives 17/8 = 2, then 17 > 16 raises it to
            // 3; 0 groups gives 0 pages.
            totalPages= (totalGroups / numGroupRecs);
            if(totalGroups>(totalPages*numGroupRecs)){
                totalPages++;
            }
            
            listPager.setTotalSize(totalGroups);
            
            // Only the fetched page is re-sorted in memory with WebUtil.GROUP_DROPDOWN_COMPARATOR.
            Collections.sort(groups,WebUtil.GROUP_DROPDOWN_COMPARATOR);
            return  new BindingListModelList(groups, false);
	}

}
