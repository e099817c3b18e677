/*
 * Exposes report management as a SOAP web service for the current user, covering create, update,
 * lookup, listing and delete. Each operation checks its argument and turns an API Report into an
 * EmailReportInfo with ReportingUtil. It then calls ReportingFacade on behalf of APIUtil's current
 * user and translates the result back. Update, lookup and delete first load the stored report and
 * require UserFacade permission over its owner. Update and delete also refuse cloud-reporting
 * reports to users who are not cloud users. A TaskException from the facade becomes an
 * OperationFailedFault carrying the same message key and arguments.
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
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.pojo.User;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.jws.WebService;

@WebService(endpointInterface="com.dalralin.backup.server.api.reporting.ReportingService",serviceName="Reporting",name="Reporting")
public class ReportingServiceImpl extends AbstractServiceImpl implements ReportingService 
{
 
	public Report createReport(Report report)throws AccessControlFault, OperationFailedFault, UnknownObjectFault 
	{
		if(report == null){
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-report-argument-for-this-operation");
		}
		
		// The translation runs before the facade call so the facade receives its own object model
		// rather than the API type.
		EmailReportInfo emailReportInfo = ReportingUtil.translateFromAPI(report);
		try {
			emailReportInfo = ReportingFacade.make().createReport(APIUtil.buildActivitySource(), emailReportInfo, APIUtil.getCurrentUser());
			return ReportingUtil.translateFromOm(emailReportInfo);
		} catch (TaskException e) {
			// The exception's message key and arguments pass unchanged into the fault, so the
			// caller sees the facade's own failure reason.
			throw APIUtil.getOperationFailedFault(e.getMsgKey(),(Object[]) e.getVarArgs());
		}
	}
 
	public Report updateReport(Report report) throws AccessControlFault,UnknownObjectFault, OperationFailedFault 
	{
		if(report == null){
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-report-argument-for-this-operation");
		}
		if(report.getId() == null ){
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-report-id-argument-for-this-operation");
		}
		// Translation happens before the lookup, so the cloud flag checked below comes from the
		// incoming report, not the stored one.
		EmailReportInfo emailReportInfo = ReportingUtil.translateFromAPI(report);
		// The stored report is needed for its owner: permission is judged against who owns it now,
		// not against any owner the caller sent.
		EmailReportInfo existingEmailReportInfo = ReportingFacade.make().getReportByID(APIUtil.translateUUID(report.getId()));
		if(existingEmailReportInfo == null){
			throw APIUtil.getUnknownObjectFault("Messages.Main.no-report-found-with-the-specified-id", report.getId().toString());
		}
		// Either condition alone refuses the update. For example, a report with cloud reporting
		// switched on, sent by a non-cloud user who does own it, is still rejected.
		if(	(emailReportInfo.isCloudReportingEnabled() && !APIUtil.getCurrentUser().isCloudUser() )
			|| (!UserFacade.make().userHasUserPermission(APIUtil.getCurrentUser(), existingEmailReportInfo.getReportOwner()))
		){
			throw APIUtil.getOperationFailedFault("Messages.API.you-do-not-have-permission-to-update-the-specified-report");
		}
		try {
			emailReportInfo = ReportingFacade.make().editReport(APIUtil.buildActivitySource(), emailReportInfo, APIUtil.getCurrentUser());
			return ReportingUtil.translateFromOm(emailReportInfo);
		} catch (TaskException e) {
			throw APIUtil.getOperationFailedFault(e.getMsgKey(),(Object[]) e.getVarArgs());
		}
	}
 
	public Report getReportById(java.util.UUID reportId) throws AccessControlFault,UnknownObjectFault, OperationFailedFault 
	{
		if(reportId == null){
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-report-id-argument-for-this-operation");
		}
		EmailReportInfo emailReportInfo = ReportingFacade.make().getReportByID(APIUtil.translateUUID(reportId));
		if(emailReportInfo == null){
			throw APIUtil.getUnknownObjectFault("Messages.Main.no-report-found-with-the-specified-id", reportId.toString());
		}
		// Lookup checks only ownership permission; unlike update and delete, it does not test the
		// cloud-reporting flag.
		if(!UserFacade.make().userHasUserPermission(APIUtil.getCurrentUser(), emailReportInfo.getReportOwner())){
			throw APIUtil.getOperationFailedFault("Messages.API.you-do-not-have-access-to-the-specified-report");
		}
		return ReportingUtil.translateFromOm(emailReportInfo);
	}
 
	public java.util.List<Report> getReports() throws OperationFailedFault 
	{	
		User user = APIUtil.getCurrentUser();
		try {
			// The reports come from the facade already limited to the current user, so no
			// per-report permission check is made here.
			return ReportingUtil.translateFromOm(ReportingFacade.make().getReportsForUser(user));
		} catch (TaskException e) {
			throw APIUtil.getOperationFailedFault(e.getMsgKey(),(Object[]) e.getVarArgs());
		}
	}
 
	public java.util.List<java.util.UUID> getReportIDs() throws OperationFailedFault 
	{
		// This stays empty when the user has no reports.
		List<UUID> listOfUUID = new ArrayList<UUID>();
		User user = APIUtil.getCurrentUser();
		try {
			// This uses the same facade query as getReports but keeps only each id, converted by
			// APIUtil.translateUUID to the UUID type returned.
			for(com.dalralin.backup.server.om.pojo.ReportingTaskInstance tmpReport: ReportingFacade.make().getReportsForUser(user) ){
				listOfUUID.add(APIUtil.translateUUID(tmpReport.getId()));
			}
			return listOfUUID;
		} catch (TaskException e) {
			throw APIUtil.getOperationFailedFault(e.getMsgKey(),(Object[]) e.getVarArgs());
		}
	}
 
	public void deleteReport(Report report) throws AccessControlFault, UnknownObjectFault, OperationFailedFault 
	{	
		// Both a missing report and a missing id give the same fault.
		if(report == null || report.getId() == null){
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-report-with-a-id-argument-for-this-operation");
		}
		// Delegating means every lookup, permission and cloud check lives in deleteReportById.
		this.deleteReportById(report.getId());
	}
 
	public void deleteReportById(java.util.UUID reportId)throws AccessControlFault, UnknownObjectFault, OperationFailedFault 
	{
		if(reportId == null){
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-report-id-argument-for-this-operation");
		}
		EmailReportInfo emailReportInfo = ReportingFacade.make().getReportByID(APIUtil.translateUUID(reportId));
		if(emailReportInfo == null){
			throw APIUtil.getUnknownObjectFault("Messages.Main.no-report-found-with-the-specified-id", reportId.toString());
		}
		// Here the cloud flag comes from the stored report, because delete receives only an id.
		if(	(emailReportInfo.isCloudReportingEnabled() && !APIUtil.getCurrentUser().isCloudUser() )
			|| (!UserFacade.make().userHasUserPermission(APIUtil.getCurrentUser(), emailReportInfo.getReportOwner()))
		){
			throw APIUtil.getOperationFailedFault("Messages.API.you-do-not-have-access-to-the-specified-report");
		}
		try {
			// The facade receives only the converted id; the loaded report served just for the
			// access checks above.
			ReportingFacade.make().deleteReport(APIUtil.buildActivitySource(), APIUtil.translateUUID(reportId));
		} catch (TaskException e) {
			throw APIUtil.getOperationFailedFault(e.getMsgKey(),(Object[]) e.getVarArgs());
		}
	}

}
