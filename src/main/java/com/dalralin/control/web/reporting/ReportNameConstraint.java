/*
 * Validates a report name typed into a ZK component. A null or blank name is rejected first. The
 * name is then looked up among task instances of the e-mail reporting task class, and any match
 * fails with a name-in-use message.
 */
package com.dalralin.control.web.reporting;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.hibernate.HibernateDAO;
import com.dalralin.control.dao.hibernate.SimpleCriteriaRestriction;
import com.dalralin.control.dao.pojo.TaskInstance;
import com.dalralin.control.task.EmailReportingTask;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

public class ReportNameConstraint implements Constraint {

    public void validate(
            Component comp,
            Object value) throws WrongValueException {
        // The null check comes first so the String cast and trim never see null; a name made only
        // of spaces counts as empty.
        if (value == null || ((String) value).trim().isEmpty()) {
            throw new WrongValueException(comp,
                    ELFunctions.getMessage("Messages.UI.name-cannot-be-empty"));
        }
        //If its editing grab the selected task id to check for restrictions against
        UUID selectedID;
        List records = null;
        EditReportWindow parentWindow = WebUtil.getParentByClass(
                comp, EditReportWindow.class);
        HibernateDAO dao = new HibernateDAO();
        // Inside an EditReportWindow, the edited task's own id is excluded, so saving a report
        // under its unchanged name passes; outside that window, every match counts.
        if (parentWindow != null) {
            selectedID = parentWindow.getTaskInstanceID();
            List criteria = new ArrayList();
            criteria.add(new SimpleCriteriaRestriction("name",
                    value.toString(), SimpleCriteriaRestriction.RestrictionType.EQUAL));
            criteria.add(new SimpleCriteriaRestriction("id", selectedID,
                    SimpleCriteriaRestriction.RestrictionType.NOT_EQUAL));
            criteria.add(new SimpleCriteriaRestriction("taskClass", EmailReportingTask.class,
                    SimpleCriteriaRestriction.RestrictionType.EQUAL));
            records = dao.findBySimpleCriteria(TaskInstance.class, criteria);
        } else {
            List criteria = new ArrayList();
            criteria.add(new SimpleCriteriaRestriction("name",
                    value.toString(), SimpleCriteriaRestriction.RestrictionType.EQUAL));
            criteria.add(new SimpleCriteriaRestriction("taskClass", EmailReportingTask.class,
                    SimpleCriteriaRestriction.RestrictionType.EQUAL));
            records = dao.findBySimpleCriteria(TaskInstance.class, criteria);
        }
        // A single matching record is enough to reject the name.
        if (!records.isEmpty()) {
            throw new WrongValueException(comp,
                    ELFunctions.getMessage("Messages.UI.name-is-in-use"));
        }
    }
}
