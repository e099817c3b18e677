/*
 * One-way ZK data-binding converter that decides whether the getting-started content is shown. It
 * ignores the bound value and component.
 */
package com.dalralin.backup.server.web.gettingstarted;

import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class GettingStartedVisibilityConverter implements TypeConverter {

    public GettingStartedVisibilityConverter() {}

    @Override
    public Object coerceToBean(Object val, Component comp) {
        // Binding back to the bean is not used, so this always returns null.
        return null;
    }

    @Override
    public Object coerceToUi(Object val, Component comp) {
        // True only for a super user who is not the demo user.
        return SessionUtil.getCurrentUser().isSuperUser() && !SessionUtil.isDemoUser();
    }

}
