/*
 * Turns a volume row into its icon address for ZK data binding, in one direction only.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class VolumeGridVolumeIconImageURLConverter  implements TypeConverter {

	/* (non-Javadoc)
	 * @see org.zkoss.zkplus.databind.TypeConverter#coerceToBean(java.lang.Object, org.zkoss.zk.ui.Component)
	 */
	@Override
	public Object coerceToBean(Object val, Component comp) {
		// Returns null because nothing converts the image back to a bean.
		return null;
	}

	/* (non-Javadoc)
	 * @see org.zkoss.zkplus.databind.TypeConverter#coerceToUi(java.lang.Object, org.zkoss.zk.ui.Component)
	 */
	@Override
	public Object coerceToUi(Object val, Component comp) {
		// A Volume without an id gets the extra-large gray plus icon, and any other Volume gets
		// the donut image; null and non-Volume values give an empty string.
		if( ( val != null ) && ( val instanceof Volume ) ) {
			Volume volume = (Volume) val;
			return ( volume.getId() == null ) ? ELFunctions.getImageURL("plus-gray", "xl") : "/images/donut.svg";
		}
		
		return "";
	}

}
