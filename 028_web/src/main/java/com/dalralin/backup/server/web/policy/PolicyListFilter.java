package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.web.filter.AbstractListFilter;

import java.io.Serializable;

public class PolicyListFilter extends AbstractListFilter<Controller.SelectablePolicy> implements Serializable
{
   private static final long serialVersionUID = 1L;

   /**
    * Tells the generic filter which element class the policy list holds.
    */
   @Override
   protected Class<?> getListClass()
   {
      return Controller.SelectablePolicy.class;
   }

}
