/*
 * Checks a ZK input value as a task description, rejecting null or blank text and any description
 * a stored TaskInstance already uses. Inside an EditWindow, the lookup skips the task being
 * edited; elsewhere any exact match fails. Each failure throws WrongValueException with a
 * localized message.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.List;

import mazz.i18n.Msg;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;
import org.zkoss.zul.Window;

public class DescriptionConstraint implements Constraint{

	@Override
	public void validate(Component comp, Object value) throws WrongValueException {
		
		// Casts value to String; input of only whitespace counts as empty.
		if(value == null || ((String)value).trim().isEmpty()){
			throw new WrongValueException(comp, Msg.createMsg(SessionUtil.getSelectedLocale(), "Errors.UI.description-cannot-be-empty").toString());
		}
		
		List<TaskInstance> tasks = null;
		// Walks up to the enclosing EditWindow; null means no such ancestor.
		Window window = WebUtil.getParentByClass(comp, EditWindow.class);
		if (window != null)
		{
			// when editing, the task being edited may keep its own description
			UUID selectedID = ((EditWindow)window).getDPPInfo().getTaskInstanceID(); 
			List<QueryParameter<?>> params = new ArrayList<QueryParameter<?>>();
			params.add(new QueryParameter<String>("description", "description", value.toString(), QueryComparisonOperator.EQUAL));
			// Combined with AND, so editing task A named "Nightly" fails only if another task is
			// also named "Nightly".
			params.add(new QueryParameter<UUID>("id", "id", selectedID, QueryComparisonOperator.NOT_EQUAL));
			tasks = EntityManagerFacade.findPOJOByQueryParameters(TaskInstance.class, QueryLogicalOperator.AND, params);
		}
		else{
			// Compares the untrimmed text, so " Nightly" and "Nightly" count as different.
			QueryParameter<String> param = new QueryParameter<String>("description", "description", value.toString(), QueryComparisonOperator.EQUAL);		
			tasks = EntityManagerFacade.findPOJOByQueryParameter(TaskInstance.class, param);
		}
		
		if(!tasks.isEmpty()){
			throw new WrongValueException(comp, ELFunctions.getMessage("Errors.UI.description-is-in-use"));
		}
	}

}
