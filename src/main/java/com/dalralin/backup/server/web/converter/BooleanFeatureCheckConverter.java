/*
 * Shows a component only when its feature check passes and the bound Boolean is true; null counts
 * as false.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.om.pojo.User;

import org.zkoss.zk.ui.Component;

public class BooleanFeatureCheckConverter extends BaseFeatureCheckConverter {

    @Override
    protected boolean isComponentAccessible(User currentUser, Object obj, Component comp) {
    	return (obj != null) ? (Boolean) obj : false;
    }
}
