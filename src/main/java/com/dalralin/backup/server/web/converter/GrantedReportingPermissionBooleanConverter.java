/*
 * Holds the permission checks behind the reporting converters, as static methods that take the raw
 * bound value. Each returns false for null, casts to the one type it accepts and throws
 * IllegalArgumentException for anything else. The ownership check compares the report's owner with
 * the session's current user. The recipient checks read flags, or the recipient type, from the UI
 * recipient object.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.web.reporting.Controller;
import com.dalralin.backup.server.web.reporting.CreateReportWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

public class GrantedReportingPermissionBooleanConverter {


    /**
     * True when the current session user owns the report or is a super user. equals is called on
     * the report's owner, so the owner must be non-null.
     */
    public static boolean isReportOwner(final Object value){
        if (value == null) {
            return false;
        }
        if (value instanceof Controller.SelectableEmailReportInfo){
            final Controller.SelectableEmailReportInfo selectableEmailReportInfo =  (Controller.SelectableEmailReportInfo)value;
            // The owner comparison comes first, so a super user who does not own the report still
            // reaches true through the second test.
            if (!selectableEmailReportInfo.getOwner().equals(SessionUtil.getCurrentUser()) && !SessionUtil.getCurrentUser().isSuperUser()){
                return false;
            } else {
                return true;
            }
        } else {
            throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + Controller.SelectableEmailReportInfo.class.getName());
        }
    }

    /**
     * Email-address recipients get false and every other recipient type gets true, so the
     * view-permission control appears only for recipients that are not plain addresses.
     */
    public static boolean isViewPermissionVisible(final Object value){
        if (value == null) {
            return false;
        }

        if (value instanceof CreateReportWindow.UIReportRecipient){
            final CreateReportWindow.UIReportRecipient rr = (CreateReportWindow.UIReportRecipient)value;
            if (rr.getType().equals(CreateReportWindow.UIReportRecipient.UIReportRecipientType.EMAIL_ADDRESS)){
                return false;
            }
            return true;

        } else {
            throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + CreateReportWindow.UIReportRecipient.class.getName());
        }
    }

    /**
     * Returns the recipient's can-view flag unchanged.
     */
    public static boolean hasViewPermission(final Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof CreateReportWindow.UIReportRecipient) {
            final CreateReportWindow.UIReportRecipient rr = (CreateReportWindow.UIReportRecipient)value;
            if (rr.getCanView()){
                return true;
            } else {
                return false;
            }

        } else {
            throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + CreateReportWindow.UIReportRecipient.class.getName());
        }
    }

    /**
     * Returns the recipient's can-receive flag unchanged.
     */
    public static boolean hasEmailPermission(final Object value){
        if (value == null) {
            return false;
        }
        if (value instanceof CreateReportWindow.UIReportRecipient) {
            final CreateReportWindow.UIReportRecipient rr = (CreateReportWindow.UIReportRecipient)value;
            if (rr.getCanReceive()){
                return true;
            } else {
                return false;
            }

        } else {
            throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + CreateReportWindow.UIReportRecipient.class.getName());
        }
    }
}
