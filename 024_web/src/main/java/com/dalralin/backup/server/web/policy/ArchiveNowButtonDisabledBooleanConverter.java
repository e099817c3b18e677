/*
 * Decides, during data binding, whether an archive-now button is disabled for a selected
 * protection policy row; true disables it. Only the UI direction does any work, and coerceToBean
 * returns null.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ArchiveNowButtonDisabledBooleanConverter implements TypeConverter
{
	public ArchiveNowButtonDisabledBooleanConverter()
	{
	}

	public Object coerceToBean(Object value, Component comp)
	{
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp)
	{
		if (value == null)
			return false;

		// Any non-null value that is not a SelectableDPPInfo is rejected with an
		// IllegalArgumentException.
		if (!(value instanceof Controller.SelectableDPPInfo))
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: "
					+ Controller.SelectableDPPInfo.class.getName());

		Controller.SelectableDPPInfo dppInfo = ((Controller.SelectableDPPInfo) value);

		if (dppInfo.getPointer() == null)
			return true;

		// A pointer that can no longer be found by its id is treated like a missing one.
		if (EntityManagerFacade.findPOJO(DiskSafePointer.class, dppInfo.getPointer().getId()) == null)
			return true;

		if (dppInfo.getEnabled().booleanValue() == false)
			return true;

		// The button is enabled only when an archive schedule or complex archiving exists and the
		// task scheduler is active.
		return !(dppInfo.hasArchiveScheduled() || dppInfo.getComplexArchivingEnabled()) || !TaskSchedulerWrapper.isSchedulerActive();
	}

}
