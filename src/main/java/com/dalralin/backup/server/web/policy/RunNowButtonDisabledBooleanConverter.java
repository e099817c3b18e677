/*
 * Decides whether a policy's run-now button is disabled, returning true to disable it.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.facade.DiskSafeFacade;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RunNowButtonDisabledBooleanConverter implements TypeConverter
{
   public Object coerceToBean(Object value, Component comp)
   {
      return null;
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.zkoss.zkplus.databind.TypeConverter#coerceToUi(java.lang.Object, org.zkoss.zk.ui.Component)
    */
   public Object coerceToUi(Object value, Component comp)
   {
      // Null input leaves the button enabled.
      if (value == null) {
         return (Boolean) false;
      }

      if (value instanceof Controller.SelectablePolicy) {
         Controller.SelectablePolicy selectablePolicy = (Controller.SelectablePolicy) value;
         // The disk safe is checked first: a missing pointer, or a disk safe UUID the facade
         // cannot resolve, disables the button whatever the other flags say.
         if (selectablePolicy.getPointer() == null
               || DiskSafeFacade.make().getDiskSafePointerById(selectablePolicy.getDiskSafeUuid()) == null) {
            return (Boolean) true;
         }
         // Otherwise the button stays enabled only while the policy is enabled and the task
         // scheduler is active; an enabled policy with the scheduler inactive gives true.
         return !selectablePolicy.getEnabled() || !TaskSchedulerWrapper.getInstance().isSchedulerActive();
      }
      throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
            + "; expected type: " + Controller.SelectablePolicy.class.getName());

   }

}
