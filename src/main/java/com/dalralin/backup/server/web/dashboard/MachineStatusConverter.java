/*
 * One-way data-binding converter that turns a MachinesListData.MachineStatus into a localized
 * display label. coerceToBean returns null, so nothing is written back to the bean.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.facade.MachinesListData;
import com.dalralin.backup.server.i18n.I18NUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MachineStatusConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		// A null value shows the unknown label. A non-null value of any other type throws
		// IllegalArgumentException naming both types.
		if (value == null) {
			return I18NUtil.getLocalizedMessage("Labels.UI.unknown");
		}
		if (!(value instanceof MachinesListData.MachineStatus)) {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
					+ "; expected type: " + MachinesListData.MachineStatus.class.getName());
		}

		switch ((MachinesListData.MachineStatus) value) {
		case DEPLOYING:
			return I18NUtil.getLocalizedMessage("Labels.UI.deploying");
		case DEPLOYMENT_FAILED:
			return I18NUtil.getLocalizedMessage("Errors.deployment-failed");
		case HEALTHY:
			return I18NUtil.getLocalizedMessage("Messages.UI.healthy");
		case NEEDS_ATTENTION:
			return I18NUtil.getLocalizedMessage("Messages.UI.needs-attention");
		case SCHEDULED:
			return I18NUtil.getLocalizedMessage("Labels.UI.scheduled");
		// Any status without its own case, such as UNKNOWN, gets the unknown label here.
		default:
			return I18NUtil.getLocalizedMessage("Labels.UI.unknown");
		}
	}
}
