/*
 * Backs a window with four textboxes for a username and password change. afterCompose wires the
 * boxes by id. Plain getters and setters then read and write the boxes directly. validate reads
 * every box so that any constraint failure on them surfaces as one combined exception.
 */
package com.dalralin.backup.server.web.configuration;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Window;

/**
 * Window that contains all local (ie, not global) options for the User.  This
 * dialog currently contains change password
 * controls.
 *
 */
public class UserOptionsWindow extends Window implements AfterCompose {

    static final long serialVersionUID = 1L;
    protected Textbox username;
    protected Textbox oldPassword;
    protected Textbox newPassword;
    protected Textbox confirmPassword;

    @Override
    public void afterCompose() {
        // This must run before any getter or setter is used, since the Textbox fields stay null
        // until ConventionWires fills them from components whose ids match the field names.
        ConventionWires.wireVariables(this, this);
        ConventionWires.addForwards(this, this);
    }

    public String getUsername() {
        return username.getValue();
    }

    public void setUsername(String username) {
        this.username.setValue(username);
    }

    public String getOldPassword() {
        return oldPassword.getValue();
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword.setValue(oldPassword);
    }

    public String getNewPassword() {
        return newPassword.getValue();
    }

    public void setNewPassword(String newPassword) {
        this.newPassword.setValue(newPassword);
    }

    public String getConfirmPassword() {
        return confirmPassword.getValue();
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword.setValue(confirmPassword);
    }

    /**
     * Each getValue call is made only for its side effect: a Textbox whose constraint fails throws
     * WrongValueException. Catching each one separately lets all four boxes be checked, so every
     * bad field is reported at once, not just the first.
     */
    public void validate() {
        List<WrongValueException> exs = new ArrayList<WrongValueException>();
        try {
            this.username.getValue();
        } catch (WrongValueException ex) {
            exs.add(ex);
        }
        try {
            this.oldPassword.getValue();
        } catch (WrongValueException ex) {
            exs.add(ex);
        }
        try {
            this.newPassword.getValue();
        } catch (WrongValueException ex) {
            exs.add(ex);
        }
        try {
            this.confirmPassword.getValue();
        } catch (WrongValueException ex) {
            exs.add(ex);
        }

        // When all four pass nothing is thrown; otherwise the collected exceptions are rethrown
        // together as a single WrongValuesException.
        if (!exs.isEmpty()) {
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
        }

    }
}
