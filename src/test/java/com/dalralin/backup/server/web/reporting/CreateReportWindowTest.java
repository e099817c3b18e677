/*
 * Checks how the report wizard scopes a task-history report without building a page. A power user
 * and one agent it owns are created through the facades. The wizard's component fields are then
 * filled by reflection with fresh instances, and the test reads the agent parameter from the first
 * data table spec of the produced report info.
 */
package com.dalralin.backup.server.web.reporting;

import static org.junit.Assert.assertEquals;

import com.dalralin.BackupServerHarness;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.EmailReportInfo;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;
import org.zkoss.zk.ui.Component;
import org.zkoss.zul.ListModelList;

/**
 * The report wizard's result: a report of an owner who is not a super user covers that owner's
 * agents.
 */
public class CreateReportWindowTest {

	@Test
	public void aTaskHistoryReportWithoutTheAgentFilterCoversTheOwnersAgents() throws Exception {
		// The harness has to be running before any facade call stores the user and agent.
		BackupServerHarness.start();
		User owner = new User("report-owner", UserFacade.make().hashPassword(BackupServerHarness.PASSWORD));
		owner.setUserType(UserType.POWER_USER);
		owner = UserFacade.make().createUser(ActivitySource.SYSTEM_ACTIVITY_SOURCE, owner);
		Agent agent = new Agent("report-agent.example.com", 1167, "reported");
		agent.setOwner(owner);
		// The owner gets the full permission bitmask on its agent, so access rights do not narrow
		// the report.
		agent.setOwnerPermissions(GrantedAgentPermission.FULL.getBitmask());
		agent = AgentFacade.make().createAgent(ActivitySource.SYSTEM_ACTIVITY_SOURCE, agent, new HashMap<String, String>());

		// the wizard's components as the page composes them, none checked, the steps' links with
		// their class
		CreateReportWindow window = new CreateReportWindow();
		// The walk stops before GenericAbstractWindow, so only fields declared by the wizard
		// classes are replaced and the base window keeps what its constructor set.
		for (Class<?> c = CreateReportWindow.class; c != GenericAbstractWindow.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				// Interfaces and abstract classes have no constructor to call, so fields of those
				// types stay null.
				if (Component.class.isAssignableFrom(field.getType()) && !Modifier.isAbstract(field.getType().getModifiers())) {
					// Needed because the fields may be private or protected.
					field.setAccessible(true);
					field.set(window, field.getType().getDeclaredConstructor().newInstance());
				}
			}
		}
		window.reportFiltersListItem.setSclass("r1-wizard-listitem");
		// The loop fills only Component fields, so this model, which is not a component, would
		// otherwise stay unset.
		window.availableTaskTypesListModel = new ListModelList<Class<? extends Task>>();
		window.taskHistoryReportRadio.setChecked(true);
		// The owner is not a super user, so the report's agents come from this owner alone.
		window.setReportOwner(owner);

		EmailReportInfo info = window.getReportInfo();
		// Exactly one id is expected because the owner has only the single agent created above.
		assertEquals(Collections.singletonList(agent.getId()),
				info.getDataTableSpecs().get(0).getParameterMap().get("agent").getValue());
	}
}
