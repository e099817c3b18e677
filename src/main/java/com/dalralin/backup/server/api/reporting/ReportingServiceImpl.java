/*
 * Exposes report create, read, update and delete as a JAX-WS web service. Each method first
 * rejects a null argument or a missing ID with an UnknownObjectFault. It then converts the API
 * Report into an EmailReportInfo through ReportingUtil and calls a ReportingFacade obtained from
 * make(). The facade result is converted back for the caller. A TaskException from the facade
 * becomes an OperationFailedFault that keeps the exception's message key and arguments.
 */
package com.dalralin.backup.server.api.reporting;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AbstractServiceImpl;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.facade.EmailReportInfo;
import com.dalralin.backup.server.facade.ReportingFacade;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.om.pojo.ReportingTaskInstance;
import com.dalralin.backup.server.om.pojo.User;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.jws.WebService;

@WebService(endpointInterface = "com.dalralin.backup.server.api.reporting.ReportingService", serviceName = "Reporting", name = "Reporting")
public class ReportingServiceImpl  extends AbstractServiceImpl implements ReportingService {


	@Override
	public Report createReport(Report report) throws AccessControlFault, OperationFailedFault, UnknownObjectFault {
		// A null report is reported as an unknown object rather than passed on to the translator.
		if (report == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-report-argument-for-this-operation");
		}
		EmailReportInfo emailReportInfo = ReportingUtil.translateFromAPI(report);
		try {
			// The activity source and the current user go to the facade with the translated
			// report, and the facade's returned copy, not the input, is what gets translated back.
			emailReportInfo = ReportingFacade.make().createReport(APIUtil.buildActivitySource(), emailReportInfo, APIUtil.getCurrentUser());
			return ReportingUtil.translateFromOm(emailReportInfo);
		} catch (TaskException ex) {
			// The facade's message key and variable arguments pass through unchanged, so the
			// client sees the same localized message.
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());			
		}	
	}

	@Override
	public Report updateReport(Report report) throws AccessControlFault,
			UnknownObjectFault, OperationFailedFault {
		if (report == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-report-argument-for-this-operation");
		}
		// An update needs the ID to find the stored report, so a missing ID fails here before any
		// translation.
		if (report.getId() == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-report-id-argument-for-this-operation");
		}				
		EmailReportInfo emailReportInfo = ReportingUtil.translateFromAPI(report);
		// The ID from the API object is converted and set as the task instance ID, which
		// identifies to editReport the record to change.
		emailReportInfo.setTaskInstanceID(APIUtil.translateUUID(report.getId()));
		try {
			emailReportInfo = ReportingFacade.make().editReport(APIUtil.buildActivitySource(), emailReportInfo, APIUtil.getCurrentUser());
			return ReportingUtil.translateFromOm(emailReportInfo);
		} catch (TaskException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());			
		}
	}

	@Override
	public Report getReportById(UUID id) throws AccessControlFault,
			UnknownObjectFault, OperationFailedFault {		
		if (id == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-report-id-argument-for-this-operation");
		}				
		// This lookup sits outside any try block, so the method catches no TaskException here.
		EmailReportInfo emailReportInfo = ReportingFacade.make().getReportByID(APIUtil.translateUUID(id));
		// A null result from the facade becomes an UnknownObjectFault that carries the requested
		// ID as text.
		if (emailReportInfo == null) {
			throw APIUtil.getUnknownObjectFault("Messages.Main.no-report-found-with-the-specified-id", id.toString());
		}
		return ReportingUtil.translateFromOm(emailReportInfo);
	}

	@Override
	public List<Report> getReports() throws OperationFailedFault {
		// Only reports that the facade returns for the current user are listed.
		User currentUser = APIUtil.getCurrentUser();
		try {
			return ReportingUtil.translateFromOm(ReportingFacade.make().getReportsForUser(currentUser));
		} catch (TaskException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());			
		}
	}
	
	@Override
	public List<UUID> getReportIDs() throws OperationFailedFault {
		List<UUID> listOfUUID = new ArrayList<UUID>();
		User currentUser = APIUtil.getCurrentUser();
		try {
			// This uses the same per-user query as getReports but keeps only each report's
			// converted ID. If the user has no reports, the result is an empty list.
			for (ReportingTaskInstance tmpReport : ReportingFacade.make().getReportsForUser(currentUser)) {
				listOfUUID.add(APIUtil.translateUUID(tmpReport.getId()));	
			}
			return listOfUUID;
		} catch (TaskException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());			
		}		
	}   

	@Override
	public void deleteReport(Report report) throws AccessControlFault,
			UnknownObjectFault, OperationFailedFault {
		// Only the ID of the given report is used, so the other fields of the argument have no
		// effect on the delete.
		if (report == null || report.getId() == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-report-with-a-id-argument-for-this-operation");
		}
		try {
			// The delete passes only the activity source and the converted ID, with no current
			// user, unlike create and edit.
			ReportingFacade.make().deleteReport(APIUtil.buildActivitySource(), APIUtil.translateUUID(report.getId()));
		} catch (TaskException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());			
		}	
	}

	@Override
	public void deleteReportById(UUID id) throws AccessControlFault,
			UnknownObjectFault, OperationFailedFault {
		if (id == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-report-id-argument-for-this-operation");
		}
		try {
			// This follows the same facade path as deleteReport, starting from a bare ID instead
			// of a Report.
			ReportingFacade.make().deleteReport(APIUtil.buildActivitySource(), APIUtil.translateUUID(id));

		} catch (TaskException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());			
		}
		
	}    
}
