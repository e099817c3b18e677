/*
 * Validates the old-password box of UserOptionsWindow. A blank old password is accepted only while
 * both new-password fields are also blank, because that means no change is requested. A non-blank
 * value is checked by UserFacade against the default user.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

public class OldPasswordConstraint implements Constraint {

  @Override
  public void validate(Component comp, Object value)
      throws WrongValueException {
    if( value == null || ((String) value).trim().equals("") ) {
      UserOptionsWindow window = WebUtil.getParentByClass(comp, UserOptionsWindow.class);
      String confPass = window.getConfirmPassword();
      String newPass = window.getNewPassword();
      // Example: an old password left blank with a new password of "abc" fails with the
      // empty-password message. All three fields blank returns without error.
      if( (confPass != null && !confPass.trim().equals("")) || (newPass != null && !newPass.trim().equals("")) ){
        throw new WrongValueException(comp, ELFunctions.getMessage( "Messages.UI.password-cannot-be-empty" ) );
      }else{
        //If the old password and both the new passwords are all blank, the user does not wish to be updated
        return;
      }
    }else{
      User user = EntityManagerFacade.getDefaultUserPOJO();
      // The typed text is tested against the default user POJO, and a false result is reported as
      // an incorrect password.
      if( !UserFacade.make().testPassword(user, value.toString() ) ){
        throw new WrongValueException(comp,ELFunctions.getMessage("Messages.UI.incorrect-password"));
      }
    }
  }

}
