/*
 * Runs SQL Server instance discovery against one agent on an agent query thread and reports
 * progress through events. executeQuery sends the setup event, calls the agent facade, then sends
 * the pass or fail event. The discovery result is kept in payload, and getPayload returns it after
 * the query.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.agent.AgentQueryThread;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;

public class SQLDiscoveryAgentQueryThread extends AgentQueryThread
{

   /**
    * Assigned only when discovery succeeds; a failed query leaves it unchanged.
    */
   protected Object payload;

   public SQLDiscoveryAgentQueryThread(Agent agent, Desktop desktop, Component component, Locale currentUserLocale)
   {
      super(agent, desktop, component, currentUserLocale);
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.dalralin.backup.server.web.agent.AgentQueryThread#executeQuery()
    */
   @Override
   public boolean executeQuery()
   {
      // The setup event goes out before the facade call, so listeners hear of the query before any
      // result.
      sendEvent(AgentQueryThread.QUERY.getSetupEvent(), null);
      String eventName = AgentQueryThread.QUERY.getPassEvent();
      String queryMessage = "Messages.UI.successfully-executed-query";
      boolean retVal = true;
      try {
         payload = AgentFacade.make().discoverSQLServerDatabaseInstance(agent);

      } catch (AgentException ex) {
         eventName = AgentQueryThread.QUERY.getFailEvent();
         // On failure the message is resolved in the user's locale from the exception's key and
         // arguments, while on success the event carries the message key string itself.
         queryMessage = ELFunctions.getMessageWithParams(currentUserLocale, ex.getMsgKey(), (Object[]) ex.getVarArgs());
         retVal = false;
      }

      sendEvent(eventName, queryMessage);
      // The return value matches the event sent: true after the pass event, false after the fail
      // event.
      return retVal;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.dalralin.backup.server.web.agent.AgentQueryThread#hasQuery()
    */
   @Override
   public boolean hasQuery()
   {
      return true;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.dalralin.backup.server.web.agent.AgentQueryThread#getPayload()
    */
   @Override
   public Object getPayload()
   {
      return payload;
   }

}
