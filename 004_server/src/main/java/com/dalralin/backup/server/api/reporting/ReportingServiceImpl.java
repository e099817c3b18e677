/*
 * Exposes report management as a SOAP web service by turning each call into a round trip through
 * ReportingUtil and TaskFacade. Incoming Report objects are converted to EmailReportInfo, passed
 * to the facade, and the facade's result is converted back to a Report. Missing arguments are
 * rejected up front with an UnknownObjectFault. Every TaskException from the facade becomes an
 * OperationFailedFault carrying the exception's message key and arguments. The list operations are
 * scoped to the user returned by APIUtil.getCurrentUser, so callers never pass an owner.
 */
package com.dalralin.backup.server.api.reporting;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AbstractServiceImpl;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.facade.EmailReportInfo;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.ReportingTaskInstance;
import com.dalralin.backup.server.om.pojo.User;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.jws.WebService;

@WebService(
    endpointInterface = "com.dalralin.backup.server.api.reporting.ReportingService",
    serviceName = "Reporting",
    name = "Reporting"
)
public class ReportingServiceImpl extends AbstractServiceImpl
        implements ReportingService {

    /**
     * The null check must come first because translateFromAPI reads the report's fields straight
     * away. Translation can itself throw UnknownObjectFault for an unresolvable user or group id,
     * or OperationFailedFault for a mismatched frequency, before the facade is called. The
     * returned Report is built from the facade's result, so its id is the task instance ID the
     * facade reports.
     */
    public Report createReport(Report report)
            throws AccessControlFault, OperationFailedFault, UnknownObjectFault {

        if (report == null) {
            throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-report-argument-for-this-operation");
        }

        EmailReportInfo emailReportInfo = ReportingUtil.translateFromAPI(report);

        try {
            emailReportInfo = TaskFacade.createReport(emailReportInfo);
            return ReportingUtil.translateFromOm(emailReportInfo);
        } catch (TaskException ex) {
            throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
        }


    }

    public Report updateReport(Report report)
            throws AccessControlFault, UnknownObjectFault, OperationFailedFault {

        EmailReportInfo emailReportInfo = ReportingUtil.translateFromAPI(report);
        // translateFromAPI never sets the task instance ID, so it is copied from the incoming
        // report here; otherwise editReport would not know which report to change.
        emailReportInfo.setTaskInstanceID(APIUtil.translateUUID(report.getId()));

        try {
            // The lookup result is discarded; the call exists only so that any TaskException for
            // this id is raised before editReport runs. Because translation already happened
            // above, unknown user or group ids fail before this lookup.
            TaskFacade.getReportByID(APIUtil.translateUUID(report.getId()));
        } catch (TaskException ex) {
            throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
        }

        try {
            emailReportInfo = TaskFacade.editReport(emailReportInfo);
            return ReportingUtil.translateFromOm(emailReportInfo);
        } catch (TaskException ex) {
            throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
        }
    }

    /**
     * A null id yields UnknownObjectFault, while any facade failure for a non-null id, including
     * one that finds nothing, surfaces as OperationFailedFault.
     */
    public Report getReportById(UUID id)
            throws AccessControlFault, UnknownObjectFault, OperationFailedFault {

        if (id == null) {
            throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-report-id-argument-for-this-operation");
        }

        try {
            EmailReportInfo rti = TaskFacade.getReportByID(APIUtil.translateUUID(id));
            return ReportingUtil.translateFromOm(rti);
        } catch (TaskException ex) {
            throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
        }

    }

    public List<Report> getReports()
            throws OperationFailedFault {

        // Only reports returned by getReportsForUser for the caller are listed. Each
        // ReportingTaskInstance is wrapped in an EmailReportInfo and then converted.
        User currentUser = APIUtil.getCurrentUser();

        try {
            return ReportingUtil.translateFromOm(TaskFacade.getReportsForUser(currentUser));
        } catch (TaskException ex) {
            throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
        }

    }

    public List<UUID> getReportIDs()
            throws OperationFailedFault {

        // Runs the same per-user query as getReports but keeps only the ids, in the facade's
        // order. The result is an empty list when the user has no reports.
        List<UUID> listOfUUID = new ArrayList<UUID>();

        User currentUser = APIUtil.getCurrentUser();

        try {
            List<ReportingTaskInstance> temlist = TaskFacade.getReportsForUser(currentUser);
            for (ReportingTaskInstance tmpReport : temlist) {
                listOfUUID.add(APIUtil.translateUUID(tmpReport.getId()));
            }
            return listOfUUID;
        } catch (TaskException ex) {
            throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
        }

    }

    public void deleteReport(Report report)
            throws AccessControlFault, UnknownObjectFault, OperationFailedFault {

        // Only the id is read, so a Report with every other field unset is enough to delete. A
        // null report and a report without an id both give the same UnknownObjectFault.
        if (report == null || report.getId() == null) {
            throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-report-with-a-id-argument-for-this-operation");
        }

        try {
            TaskFacade.deleteReport(APIUtil.translateUUID(report.getId()));
        } catch (TaskException ex) {
            throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
        }

    }

    public void deleteReportById(UUID id)
            throws AccessControlFault, UnknownObjectFault, OperationFailedFault {

        // Same facade path as deleteReport; the only difference is that the caller passes the bare
        // id.
        if (id == null) {
            throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-report-id-argument-for-this-operation");
        }

        try {
            TaskFacade.deleteReport(APIUtil.translateUUID(id));
        } catch (TaskException ex) {
            throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
        }

    }
}
