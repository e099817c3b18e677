/*
 * Holds one disk's size and usage figures, copied from a cache entry, together with soft and hard
 * quota percentages, and derives quota state and byte limits from them. The figures change only
 * through the constructor, update or the setters. Drawing is separate: initChart must run once
 * before updateChart, which redraws a two-slice pie of used versus free percentage into a ZK
 * image. The image getter returns null until that first drawing. Equality and hashing use only the
 * device name, ignoring case.
 */
package com.dalralin.backup.server.web.charts;

import com.dalralin.backup.server.cache.SigarDiskCacheEntry;
import com.belnevo.chartfx.desktop.Chart;
import com.belnevo.chartfx.desktop.ConditionalAttributes;
import com.belnevo.chartfx.desktop.DockArea;
import com.belnevo.chartfx.desktop.Gallery;
import com.belnevo.chartfx.desktop.Shadow;
import com.belnevo.chartfx.desktop.adornments.SimpleBorder;
import com.belnevo.chartfx.desktop.adornments.SimpleBorderType;
import com.belnevo.chartfx.desktop.adornments.SolidBackground;
import com.belnevo.chartfx.desktop.galleries.Pie;

import java.awt.Dimension;
import java.util.Comparator;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zul.Image;

public class DiskQuotaInfo {
	public static final Dimension CHART_SIZE = new Dimension(225, 135);
	public static final java.awt.Color DISK_USAGE_COLOR = new java.awt.Color(106, 136, 180);
	public static final java.awt.Color DISK_FREE_SPACE_COLOR = new java.awt.Color(203, 217, 237);
	/**
	 * Orders by device name with case-sensitive compareTo, while equals ignores case; a null name
	 * throws NullPointerException.
	 */
	public static final Comparator<DiskQuotaInfo> QUOTA_INFO_COMPARATOR = new Comparator<DiskQuotaInfo>() {

		@Override
		public int compare(DiskQuotaInfo o1, DiskQuotaInfo o2) {
			return o1.getDeviceName().compareTo(o2.getDeviceName());
		}
	};

	protected Boolean loaded;
	protected String deviceName;
	protected String path;
	protected Long capacityBytes;
	protected Long freeBytes;
	protected Long usageBytes;
	protected Integer type;
	protected Integer softQuota;
	protected Integer hardQuota;
	protected Long availableCapacity;
	protected Double usePercentage;
	protected Double availablePercentage;

	private Image image = null;
	/**
	 * Turns true after the first drawing and is never reset.
	 */
	private AtomicBoolean imageReady = new AtomicBoolean(false);
	private Chart chart = null;
	/**
	 * Last drawn state; -1 cannot match a truncated value from a non-negative free fraction, so
	 * the first updateChart always draws.
	 */
	private int lastRoundedFreeSpacePercent = -1;
	private boolean lastOverHardQuota = false;
	private boolean lastOverSoftQuota = false;

	private DiskQuotaInfo() {
	}

	public DiskQuotaInfo(SigarDiskCacheEntry nativeDisk, Integer softQuota,
			Integer hardQuota) {
		this();
		update(nativeDisk, softQuota, hardQuota);
	}

	/**
	 * Overwrites the disk figures and both quotas but does not redraw; call updateChart afterwards
	 * to refresh the image.
	 */
	public void update(SigarDiskCacheEntry nativeDisk, Integer softQuota,
			Integer hardQuota) {
		this.capacityBytes = nativeDisk.getCapacityBytes();
		this.deviceName = nativeDisk.getDevice();
		this.freeBytes = nativeDisk.getFreeBytes();
		this.path = nativeDisk.getPath();
		this.type = nativeDisk.getType();
		this.usageBytes = nativeDisk.getUsageBytes();
		this.availableCapacity = nativeDisk.getAvailableCapacity();
		this.usePercentage = nativeDisk.getUsePercentage();
		this.availablePercentage = nativeDisk.getAvailablePercentage();
		this.softQuota = softQuota;
		this.hardQuota = hardQuota;
	}

	/**
	 * Builds a one-series, two-point pie with a zero-size legend and one-pixel margins, creates
	 * the image holder and draws once; updateChart throws NullPointerException if this has not
	 * run.
	 */
	public void initChart() {
		chart = new Chart();
		chart.setGallery(Gallery.PIE);
		((Pie) chart.getGalleryAttributes()).setLabelsInside(false);
		chart.getData().setSeries(1);
		chart.getData().setPoints(2);
		chart.setWidth((int) CHART_SIZE.getWidth());
		chart.setHeight((int) CHART_SIZE.getHeight());
		chart.getLegendBox().getItemAttributes().get(chart.getAxisX())
				.setVisible(false);

		chart.getLegendBox().setDock(DockArea.BOTTOM);
		chart.getLegendBox().setWidth(0);
		chart.getLegendBox().setHeight(0);
		chart.getLegendBox().setMarginX(0);
		chart.getLegendBox().setMarginY(0);

		chart.getPlotAreaMargin().setBottom(1);
		chart.getPlotAreaMargin().setTop(1);
		chart.getPlotAreaMargin().setLeft(1);
		chart.getPlotAreaMargin().setRight(1);
		chart.setChartBorder(new SimpleBorder(SimpleBorderType.NONE));
		chart.setChartBackground(new SolidBackground(java.awt.Color.WHITE));
		chart.getView3D().setEnabled(true);
		chart.getView3D().setShadow(Shadow.REALISTIC);
		image = new Image();
		updateChart();
	}

	public void updateChart() {
		// The free fraction is cut to a whole percent, so 0.4567 becomes 45; changes under one
		// point with unchanged quota flags skip the redraw.
		int freeInt = (int) (getPercFree() * 100);
		if (freeInt == lastRoundedFreeSpacePercent
				&& getOverHardQuota() == lastOverHardQuota
				&& getOverSoftQuota() == lastOverSoftQuota) {
			return;
		}
		lastRoundedFreeSpacePercent = freeInt;
		lastOverHardQuota = getOverHardQuota();
		lastOverSoftQuota = getOverSoftQuota();

		// Point 1 holds the used share and point 0 the free share.
		chart.getData().set(0, 1, usePercentage);
		chart.getData().set(0, 0, availablePercentage);

		ConditionalAttributes usageAttributes = new ConditionalAttributes(
				usePercentage, usePercentage, DISK_USAGE_COLOR);
		usageAttributes.getPointLabels().setVisible(true);

		ConditionalAttributes freeAttributes = new ConditionalAttributes(
				availablePercentage, availablePercentage, DISK_FREE_SPACE_COLOR);
		// Cleared first so repeated updates do not pile up attribute entries.
		chart.getConditionalAttributes().clear();
		chart.getConditionalAttributes().add(usageAttributes);
		chart.getConditionalAttributes().add(freeAttributes);

		image.setContent(ChartUtil.createImage(chart));
		// Set after the content is stored; getZkossImageContent returns null until then.
		imageReady.compareAndSet(false, true);
	}

	public org.zkoss.image.Image getZkossImageContent() {
		if (imageReady.get() && image != null) {
			return image.getContent();
		}
		return null;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Long getCapacityBytes() {
		return capacityBytes;
	}

	public void setCapacityBytes(Long capacityBytes) {
		this.capacityBytes = capacityBytes;
	}

	public Long getFreeBytes() {
		return freeBytes;
	}

	public void setFreeBytes(Long freeBytes) {
		this.freeBytes = freeBytes;
	}

	public Long getUsageBytes() {
		return usageBytes;
	}

	public void setUsageBytes(Long usageBytes) {
		this.usageBytes = usageBytes;
	}

	public Double getPercFree() {
		return availablePercentage;
	}

	/**
	 * availablePercentage is treated as a fraction, so quotas act as minimum free percentages:
	 * 0.15 free gives 15, which is under a soft quota of 20, so the result is true.
	 */
	public Boolean getOverSoftQuota() {
		return (getPercFree() * 100) < softQuota;
	}

	public Boolean getOverHardQuota() {
		return (getPercFree() * 100) < hardQuota;
	}

	/**
	 * Computed from availableCapacity, not capacityBytes, and truncated: 1,000,000,000 bytes with
	 * a soft quota of 20 gives 200,000,000.
	 */
	public Long getSoftQuotaLimit() {
		return new Double(availableCapacity.doubleValue()
				* (softQuota.doubleValue() / 100.0)).longValue();
	}

	/**
	 * Negative once free space has dropped below the limit: 150,000,000 free against that
	 * 200,000,000 limit gives -50,000,000.
	 */
	public Long getBytesLeftTillSoftQuota() {
		return freeBytes - getSoftQuotaLimit();
	}

	public Long getHardQuotaLimit() {
		return new Double(availableCapacity.doubleValue()
				* (hardQuota.doubleValue() / 100.0)).longValue();
	}

	public Long getBytesLeftTillHardQuota() {
		return freeBytes - getHardQuotaLimit();
	}

	public Integer getHardQuota() {
		return hardQuota;
	}

	public Integer getSoftQuota() {
		return softQuota;
	}

	@Override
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
		DiskQuotaInfo rhs = (DiskQuotaInfo) obj;
		// Only the lowercased device name counts; a null name on either side throws
		// NullPointerException.
		return new EqualsBuilder().append(deviceName.toLowerCase(), rhs.deviceName.toLowerCase()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the same lowercased name so equal objects share a hash code.
		return new HashCodeBuilder(17, 37).append(deviceName.toLowerCase()).toHashCode();
	}

}
