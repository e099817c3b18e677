/*
 * A ZK window type that exposes the AfterCompose hook and setters for a selectable policy and a
 * disk safe pointer, none of which stores or acts on its argument.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import org.zkoss.zk.ui.ext.AfterCompose;

public class RetentionWindow extends GenericAbstractWindow implements AfterCompose
{

   private static final long serialVersionUID = 1L;

   public void afterCompose()
   {

   }

   public void setSelectablePolicy(Controller.SelectablePolicy selectablePolicy)
   {

   }

   public void setDiskSafePointer(DiskSafePointer diskSafePointer)
   {

   }

}
