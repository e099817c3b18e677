/*
 * Shows one grid row per disk known to SigarDiskCache, ordered fullest first, alongside the
 * server's soft and hard quotas. onCreate reads the session's expanded flag, loads the quotas,
 * fills and sorts diskQuotasListModel, then either trims it to maxRows or gives the panel a fixed,
 * scrollable height. The more/less link built in buildCaption flips the shared expanded field,
 * stores it in the session and rebuilds or trims the same model. After onCreate subscribes to the
 * chart event queue, each "zkossImageChartsUpdated" event runs updateNativeDisks, which merges
 * fresh cache data into the model row by row until onPageDetached unsubscribes.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.cache.SigarDiskCache;
import com.dalralin.backup.server.cache.SigarDiskCacheEntry;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.ServerProperties;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.GlobalUpdater;
import com.dalralin.backup.server.web.converter.ByteSizeConverter;
import com.dalralin.backup.server.web.converter.IntegerPercentageConverter;
import com.dalralin.backup.server.web.converter.PercentageConverter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.A;
import org.zkoss.zul.Caption;
import org.zkoss.zul.Cell;
import org.zkoss.zul.Div;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Hbox;
import org.zkoss.zul.Label;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Panel;
import org.zkoss.zul.Panelchildren;

public class DiskQuotasPortlet extends DashboardPortlet {
	private static final long serialVersionUID = 1L;
	public static final String DISK_USAGE_LEGEND_FREE_SRC = "/images/chart-legend-disk-free-12x12.png";
	public static final String DISK_USAGE_LEGEND_USED_SRC = "/images/chart-legend-disk-used-12x12.png";
	
	public final static String WARN_ICON_SIZE = "small";
	public final static String SOFT_REACHED_ICON = "warning";
	public final static String HARD_REACHED_ICON = "error";
	
	public final static String SOFT_REACHED_SCLASS = "r1-bold-yellow";
	public final static String HARD_REACHED_SCLASS = "r1-bold-red";

	public final static String MEDIUM_TEXT_SCLASS = "r1-dashboard-medium-bold-text";
	public final static String SUBLABEL_TEXT_SCLASS = "r1-dashboard-large-text-sublabel";
	
	/**
	 * Session key for the more/less state, stored as the string "true" or "false"; read in
	 * onCreate and buildCaption, written by the link's click handler.
	 */
	private static final String EXPANDED_STATE_KEY = "storageDashboardWidgetExpandedState";
	
	protected Grid diskQuotasPortletGrid;
	
	/**
	 * Snapshot of one cache entry taken at construction; later changes to the entry are not
	 * reflected, so updateNativeDisks builds new snapshots to compare against.
	 */
	public class StorageWidgetData implements Serializable{
		static final long serialVersionUID = 1L;
		public StorageWidgetData(SigarDiskCacheEntry cacheEntry) {
			this.mountPoint = cacheEntry.getMountPoint();
			this.capacityBytes = cacheEntry.getCapacityBytes();
			this.freeBytes = cacheEntry.getFreeBytes();
			this.usageBytes = cacheEntry.getUsageBytes();
			this.sizeOfBackupsOnDisk = cacheEntry.getSizeOfBackupsOnDisk();
			this.blocksDeduplicatedPercentage = cacheEntry.getDeduplicationStats().getBlocksDeduplicatedPercentage();
			this.fullPercentage = cacheEntry.getFullPercentage();
		}
		
		/**
		 * @return the mountPoint
		 */
		public String getMountPoint() {
			return mountPoint;
		}
		/**
		 * @param mountPoint the mountPoint to set
		 */
		public void setMountPoint(String mountPoint) {
			this.mountPoint = mountPoint;
		}
		/**
		 * @return the capacityBytes
		 */
		public long getCapacityBytes() {
			return capacityBytes;
		}
		/**
		 * @param capacityBytes the capacityBytes to set
		 */
		public void setCapacityBytes(long capacityBytes) {
			this.capacityBytes = capacityBytes;
		}
		/**
		 * @return the freeBytes
		 */
		public long getFreeBytes() {
			return freeBytes;
		}
		/**
		 * @param freeBytes the freeBytes to set
		 */
		public void setFreeBytes(long freeBytes) {
			this.freeBytes = freeBytes;
		}
		/**
		 * @return the sizeOfBackupsOnDisk
		 */
		public long getSizeOfBackupsOnDisk() {
			return sizeOfBackupsOnDisk;
		}
		/**
		 * @param sizeOfBackupsOnDisk the sizeOfBackupsOnDisk to set
		 */
		public void setSizeOfBackupsOnDisk(long sizeOfBackupsOnDisk) {
			this.sizeOfBackupsOnDisk = sizeOfBackupsOnDisk;
		}
		/**
		 * @return the blocksDeduplicatedPercentage
		 */
		public double getBlocksDeduplicatedPercentage() {
			return blocksDeduplicatedPercentage;
		}
		/**
		 * @param blocksDeduplicatedPercentage the blocksDeduplicatedPercentage to set
		 */
		public void setBlocksDeduplicatedPercentage(double blocksDeduplicatedPercentage) {
			this.blocksDeduplicatedPercentage = blocksDeduplicatedPercentage;
		}
		/**
		 * @return the usageBytes
		 */
		public long getUsageBytes() {
			return usageBytes;
		}
		/**
		 * @param usageBytes the usageBytes to set
		 */
		public void setUsageBytes(long usageBytes) {
			this.usageBytes = usageBytes;
		}
		
		/**
		 * @return the fullPercentage
		 */
		public double getFullPercentage() {
			return fullPercentage;
		}

		/**
		 * @param fullPercentage the fullPercentage to set
		 */
		public void setFullPercentage(double fullPercentage) {
			this.fullPercentage = fullPercentage;
		}


		protected double fullPercentage;
		protected String mountPoint;
		protected long capacityBytes;
		protected long freeBytes;
		protected long usageBytes;
		protected long sizeOfBackupsOnDisk;
		protected double blocksDeduplicatedPercentage;

		@Override
		public boolean equals(Object obj) {
			if (obj == null)
				return false;
			if (obj == this)
				return true;
			if (!(obj instanceof StorageWidgetData))
				return false;
			StorageWidgetData rhs = (StorageWidgetData) obj;
			// Only mountPoint takes part, so two snapshots of the same disk with different byte
			// counts are equal; contains, indexOf and retainAll in updateNativeDisks depend on
			// this to find a disk's existing row.
			return new EqualsBuilder().append(mountPoint, rhs.mountPoint).isEquals();
		}
		
		@Override
		public int hashCode() {
			return new HashCodeBuilder(17, 37).append(mountPoint).toHashCode();
		}
	}
	
	/**
	 * Backing model for the grid, bound as "diskQuotasPortletModel"; onCreate, the link handler
	 * and updateNativeDisks all mutate this one instance.
	 */
	protected ListModelList<StorageWidgetData> diskQuotasListModel = new BindingListModelList<StorageWidgetData>(new ArrayList<StorageWidgetData>(), false);
	/**
	 * Both quotas stay -1 until server properties are read, and keep their last value whenever
	 * reading them throws IOException.
	 */
	protected Integer softQuota = -1;
	protected Integer hardQuota = -1;
	protected boolean expanded = false;
	/**
	 * Row limit for the collapsed view; it also sizes the expanded panel, e.g. (5 + 2) * 52 + 16 =
	 * 380px.
	 */
	protected int maxRows = 5;
	
	
	@Override
	protected String getPanelTitleI18NKey() {
		return "Labels.UI.disk-usage";
	}

	/**
	 * Orders rows by fullPercentage, descending, with null entries placed first.
	 */
	protected Comparator<StorageWidgetData> SORT_COMPARATOR = new Comparator<StorageWidgetData>() {
		@Override
		public int compare(StorageWidgetData o1, StorageWidgetData o2) {
			if (o1==null && o2!=null) {
				return -1;
			}
			if (o1!=null && o2==null) {
				return 1;
			}
			if (o1==null && o2==null) {
				return 0;
			}
			
			// Arguments are passed o2 then o1 to reverse the natural order: a disk at 90% sorts
			// before one at 40%.
			return new CompareToBuilder().append(o2.getFullPercentage(), o1.getFullPercentage()).toComparison();
		}
	};
	
	public void onCreate() {
		super.onCreate();
		// Wiring must run before the next line, which dereferences diskQuotasPortletGrid.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		
		diskQuotasPortletGrid.setRowRenderer(new DiskQuotasPortletRowRenderer());
		
		// Restores the user's more/less choice from earlier in the session; with no stored value
		// expanded stays false.
		String expandedState = (String) SessionUtil.getUserData(EXPANDED_STATE_KEY);
		if(expandedState != null) {
			expanded = Boolean.parseBoolean(expandedState);
		}
		
		ServerProperties serverProperties;
		// On IOException the quotas stay at their initial -1.
		try {
			serverProperties = CDPServerFacade.make().getServerProperties();
			hardQuota = serverProperties.getHardQuota();
			softQuota = serverProperties.getSoftQuota();
		} catch (IOException ex) {
			
		}
		
		binder.bindBean("diskQuotasPortletModel", diskQuotasListModel);
		binder.bindBean("hardQuota", hardQuota);
		binder.bindBean("softQuota", softQuota);

		for(SigarDiskCacheEntry cacheEntry : SigarDiskCache.getInstance().getCacheEntries()) {
			diskQuotasListModel.add(new StorageWidgetData(cacheEntry));
		}
		// With true the comparator's order is used as is, so the fullest disk lands at index 0.
		diskQuotasListModel.sort(SORT_COMPARATOR, true);

		// Contract
		if(!expanded && diskQuotasListModel.size() > maxRows) {
			// Removes from the end so only the maxRows fullest disks remain; with 8 disks, indices
			// 7, 6 and 5 go and 0–4 stay.
			for(int x = diskQuotasListModel.size() - 1; x >= maxRows; x--) {
				diskQuotasListModel.remove(x);
			}
		// Expand
		} else if(expanded && diskQuotasListModel.size()>maxRows) {
			// Relies on the layout grid inside Panelchildren inside Panel; the casts fail if that
			// nesting changes.
			Panel dashboardPanel = (Panel) diskQuotasPortletGrid.getParent().getParent();
			// Fixed height plus overflow scrolling shows about maxRows rows and lets the rest
			// scroll.
			dashboardPanel.setHeight((maxRows + 2) * 52 + 16 + "px");
			Panelchildren panelChildren = (Panelchildren) diskQuotasPortletGrid.getParent();
			panelChildren.setStyle("overflow: auto");
		}
		
		// Pushes the bound model, quotas and other beans to the UI after the model has been filled
		// and trimmed.
		binder.loadAll();
		// We will be updating the portlet once the first set of images is loaded, and every time they are updated
		GlobalUpdater.subscribeToEventQueue("zkossImageChartEventQueue", performanceChartsEventListener);
	}
	
	/**
	 * Builds the title bar: the localized title label plus a right-aligned more/less link whose
	 * click handler owns all later expand and collapse changes.
	 */
	protected Caption buildCaption() {
		Caption caption = new Caption();
		caption.setHflex("1");
		Div titleDiv = new Div();
		titleDiv.setZclass("r1-dashboard-widget-title");
		titleDiv.setHflex("1");

		Hbox hbox = new Hbox();
		hbox.setHflex("1");
		hbox.setPack("stretch");

		Label titleLabel = new Label();
		hbox.appendChild(titleLabel);
		binder.addBinding(titleLabel, "value", "titleLabel");
		binder.bindBean("titleLabel", ELFunctions.getLabel(getPanelTitleI18NKey()));
		
		// Reads the session flag itself rather than relying on the field, so the link text matches
		// the stored state.
		String expandedState = (String) SessionUtil.getUserData(EXPANDED_STATE_KEY);
		if(expandedState != null) {
			expanded = Boolean.parseBoolean(expandedState);
		}
		// Shows "less" while expanded and "more" while collapsed.
		final A expandLink = new A(ELFunctions.getLabel((expanded) ? "Messages.less" : "Messages.more"));
		expandLink.addEventListener("onClick", new EventListener<Event>() {
			public void onEvent(Event event) throws Exception {
				expanded = !expanded;
				try {
					// A failed session write is ignored, so the toggle still applies to the
					// current page.
					SessionUtil.setUserData(EXPANDED_STATE_KEY, Boolean.toString(expanded));
				} catch (PersistenceException e) {}
				expandLink.setLabel(ELFunctions.getLabel((expanded) ? "Messages.less" : "Messages.more"));
				binder.bindBean("expanded", expanded);

				// The collapsed model holds at most maxRows disks, so expanding rebuilds it from
				// the full cache and sorts it again.
				if (expanded) {
					diskQuotasListModel.clear();
					for(SigarDiskCacheEntry cacheEntry : SigarDiskCache.getInstance().getCacheEntries()) {
						diskQuotasListModel.add(new StorageWidgetData(cacheEntry));
					}
					diskQuotasListModel.sort(SORT_COMPARATOR, true);
					
					// With at least maxRows disks the panel gets the same fixed scrollable height
					// as in onCreate.
					if (diskQuotasListModel.size() >= maxRows) {
						Panel dashboardPanel = (Panel) diskQuotasPortletGrid.getParent().getParent();
						dashboardPanel.setHeight((maxRows + 2) * 52 + 16 + "px");
						Panelchildren panelChildren = (Panelchildren) diskQuotasPortletGrid.getParent();
						panelChildren.setStyle("overflow: auto");
					}
				} else {
					// Delete all the rows above maxRows.
					for(int x = diskQuotasListModel.size() - 1; x >= maxRows; x--) {
						// Collapsing trims from the end, keeping the maxRows fullest rows already
						// in sorted order.
						diskQuotasListModel.remove(x);
					}
					
					Panel dashboardPanel = (Panel) diskQuotasPortletGrid.getParent().getParent();
					// Empty height and style return the panel to its default sizing.
					dashboardPanel.setHeight("");
					Panelchildren panelChildren = (Panelchildren) diskQuotasPortletGrid.getParent();
					panelChildren.setStyle("");
				}
				binder.loadAll();
			}
		});
		// The link is shown only when the cache has more disks than maxRows; this is computed once
		// here and recomputed in handleOpenCloseEvent.
		boolean expandVisible = SigarDiskCache.getInstance().getCacheEntries().size() > maxRows;
		binder.addBinding(expandLink, "visible", "expandVisible");
		binder.bindBean("expandVisible", expandVisible);
		Cell expandLinkCell = new Cell();
		expandLinkCell.setAlign("right");
		expandLinkCell.appendChild(expandLink);
		hbox.appendChild(expandLinkCell);
		
		titleDiv.appendChild(hbox);
		caption.appendChild(titleDiv);
		return caption;
	}
	
	/**
	 * Updates the link's visibility: shown only when collapsedState is true and the cache has more
	 * than maxRows disks.
	 */
	public void handleOpenCloseEvent(Boolean collapsedState) {
		super.handleOpenCloseEvent(collapsedState);
		binder.bindBean("expandVisible", collapsedState && SigarDiskCache.getInstance().getCacheEntries().size() > maxRows);
		binder.loadAll();
	}
	
	/**
	 * Ignores every event on the queue except "zkossImageChartsUpdated".
	 */
	protected EventListener<Event> performanceChartsEventListener = new EventListener<Event>() {
		@Override
		public void onEvent(Event event) throws Exception {
			if (event.getName().equals("zkossImageChartsUpdated")) {
				updateNativeDisks();
			}
		}
	};

	/**
	 * Unsubscribes this same listener instance so no further updates reach a detached page.
	 */
	public void onPageDetached(Page page) {
		super.onPageDetached(page);
		GlobalUpdater.unsubscribeFromEventQueue("zkossImageChartEventQueue", performanceChartsEventListener);
	}

	/**
	 * Merges the current cache into the model without rebuilding it, so only rows whose displayed
	 * values change are replaced or moved. Rows for vanished disks are dropped, new disks are
	 * added subject to the collapsed limit, and existing rows are replaced when their formatted
	 * text or the quotas change.
	 */
	protected void updateNativeDisks() {
		// Null marks a failed read, so the old quotas are kept and no change is reported.
		Integer newHardQuota = null;
		Integer newSoftQuota = null;
		try {
			ServerProperties serverProperties = CDPServerFacade.make().getServerProperties();
			newHardQuota = serverProperties.getHardQuota();
			newSoftQuota = serverProperties.getSoftQuota();
		} catch (IOException ex) {	
		}
		boolean quotasChanged = false;
		// quotasChanged forces every existing row to be replaced below, even when its formatted
		// statistics are unchanged.
		if (newHardQuota != null && !newHardQuota.equals(hardQuota)) {
			hardQuota = newHardQuota;
			quotasChanged = true;
		}
		if (newSoftQuota != null && !newSoftQuota.equals(softQuota)) {
			softQuota = newSoftQuota;
			quotasChanged = true;
		}
		
		Collection<SigarDiskCacheEntry> cacheEntries = SigarDiskCache.getInstance().getCacheEntries();
		
		List<StorageWidgetData> storageDataList = new ArrayList<StorageWidgetData>();
		for(SigarDiskCacheEntry entry : cacheEntries) {
			StorageWidgetData data = new StorageWidgetData(entry);
			storageDataList.add(data);
		}
		// Drops rows whose mount point is no longer in the cache, because equality compares mount
		// points only.
		diskQuotasListModel.retainAll(storageDataList);

	    for(SigarDiskCacheEntry newEntry : cacheEntries) {
	    	StorageWidgetData newData = new StorageWidgetData(newEntry);
			if (!diskQuotasListModel.contains(newData)) {
				// Collapsed, the model is held at maxRows rows, so a new disk is appended directly
				// only when expanded or while the list is short.
				if (expanded || diskQuotasListModel.size() != maxRows) {
					diskQuotasListModel.add(newData);
					diskQuotasListModel.sort(SORT_COMPARATOR, true);
				} else {
					// Find the entry that should be truncated out, if any.
					boolean replacesExisting = false;
					// The comparator returns positive when oldData is less full than newData. With
					// rows at 90, 80, 70, 60, 50% and a new disk at 65%, the 50% row matches;
					// after adding, sorting and trimming, the 50% row is dropped. A new disk less
					// full than every row is skipped.
					for (StorageWidgetData oldData : diskQuotasListModel.getInnerList()) {
						if (SORT_COMPARATOR.compare(oldData, newData) > 0) {
							replacesExisting = true;
							break;
						}
					}
					if (replacesExisting) {
						diskQuotasListModel.add(newData);
						diskQuotasListModel.sort(SORT_COMPARATOR, true);
						for(int x = diskQuotasListModel.size() - 1; x >= maxRows; x--) {
							diskQuotasListModel.remove(x);
						}
					}				
				}
			} else {
				// Finds the existing row through mount-point equality; its contents are the older
				// numbers.
				int index = diskQuotasListModel.indexOf(newData);
				StorageWidgetData oldData = diskQuotasListModel.get(index);
		    	// We really only care if the display strings for the storage statistics change, as we
		    	// basically ignore differences between the underlying values.
				boolean areEqual = new EqualsBuilder()
						.append(IntegerPercentageConverter.getString(Double.valueOf(newData.getFullPercentage())), IntegerPercentageConverter.getString(Double.valueOf(oldData.getFullPercentage())))
						.append(ByteSizeConverter.getString(Long.valueOf(newData.getCapacityBytes())), ByteSizeConverter.getString(Long.valueOf(oldData.getCapacityBytes())))
						.append(ByteSizeConverter.getString(Long.valueOf(newData.getUsageBytes())), ByteSizeConverter.getString(Long.valueOf(oldData.getUsageBytes())))
						.append(ByteSizeConverter.getString(Long.valueOf(newData.getSizeOfBackupsOnDisk())), ByteSizeConverter.getString(Long.valueOf(oldData.getSizeOfBackupsOnDisk())))
						.append(PercentageConverter.getString(Double.valueOf(newData.getBlocksDeduplicatedPercentage())), PercentageConverter.getString(Double.valueOf(oldData.getBlocksDeduplicatedPercentage())))
						.isEquals();
				// Values that differ but format to the same text do not replace the row, which
				// avoids re-rendering it.
				if (areEqual && !quotasChanged) {
					continue;
				}
				// Replaces the row so the grid re-renders it with the new numbers.
				diskQuotasListModel.set(index, newData);
				
				// Emulate the BindingListModelList layer by wrapping it with another one and sorting.
				ListModelList<StorageWidgetData> sortedList = new BindingListModelList<StorageWidgetData>(diskQuotasListModel.getInnerList(), false);
				sortedList.sort(SORT_COMPARATOR, true);
				if (diskQuotasListModel.indexOf(newData) != sortedList.indexOf(newData)) {
					diskQuotasListModel.sort(SORT_COMPARATOR, true);
				}
				
			}
		}
	}
}
