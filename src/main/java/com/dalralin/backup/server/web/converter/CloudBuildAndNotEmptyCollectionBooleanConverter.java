/*
 * Yields true only when LicenseFacade's build check returns true and the bound ListModelList is
 * not empty. Null or any other type gives false.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.facade.LicenseFacade;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;
import org.zkoss.zul.ListModelList;

public class CloudBuildAndNotEmptyCollectionBooleanConverter implements TypeConverter {

    @Override
    public Object coerceToBean(Object val, Component comp) {
	return null;
    }

    @Override
    public Object coerceToUi(Object val, Component comp) {
	if (val != null && val instanceof ListModelList) {
	    @SuppressWarnings("rawtypes")
	    ListModelList listModel = (ListModelList) val;
	    return LicenseFacade.make().isBigSkyBuild()
		    && listModel.isEmpty() == false;
	}
	// Non-list values give false rather than throwing.
	return false;
    }
}
