/*
 * Shows one grid row per disk with its quota state, keeping the rows sorted by path and bound to
 * the grid through a data binder. After composition it creates the binder and subscribes a
 * listener to the application-scoped "nativeDiskEventQueue". Single-disk and batch events both
 * insert or replace QuotaInfo rows, matching them by device name without regard to case, then
 * re-sort the rows and reload the binder. Detaching the page unsubscribes that same listener.
 * QuotaInfo works out free percentage, quota limits and headroom from capacity, free bytes and the
 * soft and hard percentages.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.cache.NativeDiskWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Panel;

public class DiskQuotasPanel extends Panel implements AfterCompose,
		DashboardComponent {
	static final long serialVersionUID = 1L;
	protected Grid diskQuotasGrid;
	protected BindingListModelList diskQuotasModel = new BindingListModelList(
			new ArrayList(), false);
	protected AnnotateDataBinder binder;
	/**
	 * Held in a field so the exact instance subscribed in afterCompose can be unsubscribed in
	 * onPageDetached; event names other than the two checked are ignored.
	 */
	protected EventListener nativeDiskCacheEventListener = new EventListener() {
		public void onEvent(Event event) throws Exception {
			if (event.getName().equals("nativeDiskUpdated")) {
				DiskQuotasPanel.this.updateNativeDisk(event);
			} else if (event.getName().equals("nativeDisksUpdated"))
				DiskQuotasPanel.this.updateNativeDisks(event);

		}
	};

	/**
	 * Case-sensitive String ordering on path, so "/data" sorts before "/home", and upper-case
	 * paths sort before lower-case ones; a null path throws.
	 */
	private static final Comparator<QuotaInfo> QUOTA_INFO_COMPARATOR = new Comparator<QuotaInfo>() {
		@Override
		public int compare(DiskQuotasPanel.QuotaInfo o1,
				DiskQuotasPanel.QuotaInfo o2) {
			return o1.getPath().compareTo(o2.getPath());
		}
	};

	public BindingListModelList getDiskQuotasModel() {
		return this.diskQuotasModel;
	}

	/**
	 * The binder is created before subscribing because every update handler calls
	 * binder.loadComponent, and an event may arrive as soon as the listener is registered; lookup
	 * with true creates the queue if it does not exist yet.
	 */
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		this.diskQuotasGrid = ((Grid) getFellow("diskQuotasGrid"));
		this.binder = new AnnotateDataBinder(this);
		EventQueues.lookup("nativeDiskEventQueue", "application", true)
				.subscribe(this.nativeDiskCacheEventListener);
	}

	/**
	 * Removes the queue subscription before the superclass detaches, so no further queue events
	 * reach this panel.
	 */
	public void onPageDetached(Page page) {
		EventQueues.lookup("nativeDiskEventQueue", "application", true)
				.unsubscribe(this.nativeDiskCacheEventListener);
		super.onPageDetached(page);
	}

	/**
	 * indexOf relies on QuotaInfo.equals, so a reading for device "SDA" replaces an existing "sda"
	 * row instead of adding a second one; the list is re-sorted ascending by path after every
	 * change before the bound components are reloaded.
	 */
	protected void updateNativeDisk(Event event) {
		QuotaInfo qi = (QuotaInfo) event.getData();
		int index = this.diskQuotasModel.indexOf(qi);
		if (index != -1)
			this.diskQuotasModel.set(index, qi);
		else
			this.diskQuotasModel.add(qi);
		this.diskQuotasModel.sort(QUOTA_INFO_COMPARATOR, true);
		this.binder.loadComponent(this);
	}

	@SuppressWarnings("unchecked")
	protected void updateNativeDisks(Event event) {
		// The event data must be a list of QuotaInfo; each entry is inserted or replaced as in
		// updateNativeDisk, but the sort and binder reload run only once, after the whole batch.
		List<QuotaInfo> updates = (List<QuotaInfo>) event.getData();
		for (QuotaInfo qi : updates) {
			int index = this.diskQuotasModel.indexOf(qi);
			if (index != -1)
				this.diskQuotasModel.set(index, qi);
			else
				this.diskQuotasModel.add(qi);
		}
		this.diskQuotasModel.sort(QUOTA_INFO_COMPARATOR, true);
		this.binder.loadComponent(this);
	}

	public static class QuotaInfo implements Serializable {
		static final long serialVersionUID = 1L;
		protected Boolean loaded;
		protected String deviceName;
		protected String path;
		protected Long capacityBytes;
		protected Long freeBytes;
		protected Long usageBytes;
		protected Boolean overSoftQuota = false;
		protected Boolean overHardQuota = false;
		protected Integer type;
		protected Integer softQuota,hardQuota;

		private QuotaInfo() {
		}

		public QuotaInfo(NativeDiskWrapper nativeDisk, Integer softQuota, Integer hardQuota) {
			this();
			this.capacityBytes = nativeDisk.getCapacityBytes();
			this.deviceName = nativeDisk.getDevice();
			this.freeBytes = nativeDisk.getFreeBytes();
			this.path = nativeDisk.getPath();
			this.type = nativeDisk.getType();
			this.usageBytes = nativeDisk.getUsageBytes();
			this.softQuota = softQuota;
			this.hardQuota = hardQuota;
		}

		public String getDeviceName() {
			return this.deviceName;
		}

		public void setDeviceName(String deviceName) {
			this.deviceName = deviceName;
		}

		public String getPath() {
			return this.path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public Long getCapacityBytes() {
			return this.capacityBytes;
		}

		public void setCapacityBytes(Long capacityBytes) {
			this.capacityBytes = capacityBytes;
		}

		public Long getFreeBytes() {
			return this.freeBytes;
		}

		public void setFreeBytes(Long freeBytes) {
			this.freeBytes = freeBytes;
		}

		public Long getUsageBytes() {
			return this.usageBytes;
		}

		public void setUsageBytes(Long usageBytes) {
			this.usageBytes = usageBytes;
		}

		
		/**
		 * Free space as a fraction, e.g. 250 free of 1000 capacity gives 0.25; double division
		 * means a zero capacity yields Infinity or NaN rather than an exception, and both make the
		 * quota comparisons below false.
		 */
		public Double getPercFree(){
			return freeBytes.doubleValue()/capacityBytes.doubleValue();
		}
		/**
		 * Quotas are minimum free percentages: with 0.25 free and softQuota 30, 25 < 30 so this is
		 * true; a null softQuota throws when unboxed.
		 */
		public Boolean getOverSoftQuota() {
			return getPercFree()*100 < softQuota;
		}

		public Boolean getOverHardQuota() {

			return getPercFree()*100 < hardQuota;
		}
		
		/**
		 * Free-byte threshold for the soft quota, truncated to a whole byte: capacity 1000 at 30
		 * percent gives 300.
		 */
		public Long getSoftQuotaLimit(){
			return new Double(capacityBytes * (softQuota / 100.0)).longValue();
		}
		
		/**
		 * Negative once free space is already below the threshold: 250 free minus a limit of 300
		 * gives -50.
		 */
		public Long getBytesLeftTillSoftQuota(){
			return freeBytes - getSoftQuotaLimit();
		}
		
		public Long getHardQuotaLimit(){
			return new Double(capacityBytes * (hardQuota / 100.0)).longValue();
		}
		
		public Long getBytesLeftTillHardQuota(){
			return freeBytes - getHardQuotaLimit();
		}

		/**
		 * Identity is the device name compared without case; path, sizes and quotas are ignored,
		 * which is what lets updates replace rows. A null deviceName on either side throws.
		 */
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (obj == this) {
				return true;
			}
			if (obj.getClass() != getClass()) {
				return false;
			}
			QuotaInfo rhs = (QuotaInfo) obj;
			return new EqualsBuilder().append(this.deviceName.toLowerCase(),
					rhs.deviceName.toLowerCase()).isEquals();
		}

		/**
		 * Hashes the same lower-cased device name that equals compares, so equal objects share a
		 * hash code.
		 */
		public int hashCode() {
			return new HashCodeBuilder(17, 37).append(
					this.deviceName.toLowerCase()).toHashCode();
		}

	}
}
