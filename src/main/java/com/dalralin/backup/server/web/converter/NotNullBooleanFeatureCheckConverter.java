/*
 * Treats a component as accessible exactly when the bound object is non-null, ignoring the user
 * and the component.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.om.pojo.User;

import org.zkoss.zk.ui.Component;

public class NotNullBooleanFeatureCheckConverter extends BaseFeatureCheckConverter {

    @Override
    protected boolean isComponentAccessible(User currentUser, Object obj, Component comp) {
        return obj != null;
    }

}
