/*
 * Renders one grid row per disk snapshot: a chart cell fetched by mount point, the mount point
 * itself, then total capacity, used bytes and backup size. Each of the last three is a Vlayout
 * with the value, formatted for the session locale, above a localized caption. Every value label
 * carries its own text as a tooltip.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.GlobalUpdater;
import com.dalralin.backup.server.web.converter.ByteSizeConverter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Cell;
import org.zkoss.zul.Label;
import org.zkoss.zul.Row;
import org.zkoss.zul.RowRenderer;
import org.zkoss.zul.Vlayout;

public class DiskQuotasPortletRowRenderer implements RowRenderer<DiskQuotasPortlet.StorageWidgetData> {
	private static final String MEDIUM_SCLASS = "r1-dashboard-medium-bold-text";
	private static final String SMALL_SCLASS = "r1-dashboard-large-text-sublabel";
	
	@Override
	public void render(Row row, DiskQuotasPortlet.StorageWidgetData data, int index) throws Exception {
		Locale selectedLocale = SessionUtil.getSelectedLocale();
		Cell chartCell = new Cell();
		chartCell.setWidth("56px");
		// GlobalUpdater supplies the chart component by mount point, so the chart and the row text
		// refer to the same disk.
		Component chart = GlobalUpdater.getStorageChart(data.getMountPoint());
		chartCell.appendChild(chart);		
		row.appendChild(chartCell);
		
		Cell mountPointCell = new Cell();
		mountPointCell.setAlign("center");
		Label mountPointLabel = new Label(data.getMountPoint());
		mountPointLabel.setTooltiptext(data.getMountPoint());
		mountPointLabel.setSclass(MEDIUM_SCLASS);
		mountPointCell.appendChild(mountPointLabel);
		row.appendChild(mountPointCell);
		
		Vlayout capacityLayout = new Vlayout();
		// Byte counts use the session's selected locale, so number formatting follows the user's
		// language choice.
		String capacityBytes = ByteSizeConverter.getString(Long.valueOf(data.getCapacityBytes()), selectedLocale);
		Label capacityBytesLabel = new Label(capacityBytes);
		capacityBytesLabel.setTooltiptext(capacityBytes);
		capacityBytesLabel.setSclass(MEDIUM_SCLASS);
		capacityLayout.appendChild(capacityBytesLabel);
		Label usedLabel = new Label(ELFunctions.getLabel("Labels.UI.total"));
		usedLabel.setSclass(SMALL_SCLASS);
		capacityLayout.appendChild(usedLabel);
		row.appendChild(capacityLayout);
		
		Vlayout usageLayout = new Vlayout();
		String usageBytes = ByteSizeConverter.getString(Long.valueOf(data.getUsageBytes()), selectedLocale);
		Label usageBytesLabel = new Label(usageBytes);
		usageBytesLabel.setTooltiptext(usageBytes);
		usageBytesLabel.setSclass(MEDIUM_SCLASS);
		usageLayout.appendChild(usageBytesLabel);
		Label usageLabel = new Label(ELFunctions.getLabel("Labels.UI.used"));
		usageLabel.setSclass(SMALL_SCLASS);
		usageLayout.appendChild(usageLabel);
		row.appendChild(usageLayout);

		Vlayout backupsLayout = new Vlayout();
		String backupsBytes = ByteSizeConverter.getString(Long.valueOf(data.getSizeOfBackupsOnDisk()), selectedLocale);
		Label backupsBytesLabel = new Label(backupsBytes);
		backupsBytesLabel.setTooltiptext(backupsBytes);
		backupsBytesLabel.setSclass(MEDIUM_SCLASS);
		backupsLayout.appendChild(backupsBytesLabel);
		Label backupsLabel = new Label(ELFunctions.getLabel("Labels.UI.backups"));
		backupsLabel.setSclass(SMALL_SCLASS);
		backupsLayout.appendChild(backupsLabel);
		row.appendChild(backupsLayout);
	}
}
