/*
 * Read-only ZK converter that answers whether a recovery point has control panel users, for use in
 * boolean UI attributes. It returns false for null input, for the standard edition, and for
 * recovery points that are deleting, deleted or backing up. Otherwise it asks DiskSafeFacade for
 * the user count of that point within its disk safe and returns true when the count is above zero.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.util.misc.UIInsulator;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class HasControlPanelUsersBooleanConverter implements TypeConverter {
	private Logger logger = LoggerFactory.getLogger(HasControlPanelUsersBooleanConverter.class);
	public Object coerceToBean(Object bean, Component arg1) {
		return null;
	}
	public Object coerceToUi(Object object, Component arg1) {
		if(object == null || UIInsulator.getInstance().isStandardEdition()){
			return Boolean.FALSE;
		}
		if(object instanceof RecoveryPointInfo){
			RecoveryPointInfo rpi = (RecoveryPointInfo) object;
			if( rpi.isDeleting() || rpi.isDeleted() || rpi.isBackingUp()){
				return Boolean.FALSE;
			}
			DiskSafePointer diskSafePointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, rpi.getDiskSafePointerID());
			try {
				Long cpUserCount = DiskSafeFacade.make().getControlPanelUserCountForRecoveryPoint(diskSafePointer, rpi.getId());
				return cpUserCount > 0;
			} catch (DiskSafeException e) {
				logger.error(e, "Messages.UI.could-not-load-control-panel-instance-details");
				return Boolean.FALSE;
			}
		}else{
			// Any non-null value that is not a RecoveryPointInfo is rejected, and the message
			// names the type that was received.
			throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() +"; expected type: " + RecoveryPointInfo.class.getName());
		}	
	}
}
