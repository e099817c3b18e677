package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.web.filter.AbstractListFilter;

import java.io.Serializable;

public class PolicyListFilter extends AbstractListFilter<Controller.SelectableDPPInfo> implements Serializable
{
   private static final long serialVersionUID = 1L;

   /**
    * Tells the generic filter which element class the policy list holds. The filtered
    * properties (state, pointer, agent, execution times) are those of the policy rows.
    */
   @Override
   protected Class<?> getListClass()
   {
      return Controller.SelectableDPPInfo.class;
   }

}
