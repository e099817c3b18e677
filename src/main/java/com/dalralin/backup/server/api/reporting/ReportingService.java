/*
 * Declares the SOAP contract for managing reports: create, update, fetch by id, list the caller's
 * reports or their ids, and delete by object or by id. Results and arguments use the Report type,
 * and problems are reported as AccessControlFault, UnknownObjectFault or OperationFailedFault.
 * ReportingServiceImpl names this interface as its endpoint interface.
 */
package com.dalralin.backup.server.api.reporting;

import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;

import java.util.List;
import java.util.UUID;

import javax.jws.WebParam;
import javax.jws.WebService;

@WebService
public interface ReportingService {

	/**
	 * Create a report for the requesting user.
	 * @param report
	 * @return the created Report
	 */
	public Report createReport( @WebParam( name="report")Report report ) throws AccessControlFault, OperationFailedFault, UnknownObjectFault;

	/**
	 * Save the changes of an existing report.
	 * @param report
	 * @return the saved Report
	 */
	public Report updateReport( @WebParam( name="report")Report report ) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

	/**
	 * Get a report matching the provided ID. 
	 * @param id
	 * @return the Report
	 * @throws AccessControlFault 
	 * @throws UnknownObjectFault 
	 * @throws OperationFailedFault 
	 */
	public Report getReportById( @WebParam( name="id")UUID id ) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;
	
	/**
	 * Get the list of reports that the requesting user has access to..
	 * @return The list of Reports 
	 * @throws OperationFailedFault
	 */
	public List<Report> getReports() throws OperationFailedFault ;
	
	/**
	 * Get a list of IDs that the requesting user has access to.. 
	 * @return the List of IDs
	 * @throws OperationFailedFault
	 */
	public List<UUID> getReportIDs() throws OperationFailedFault ;
	
	/**
	 * Delete the report matching the provided one.
	 * @param report the report to delete.
	 * @throws AccessControlFault
	 * @throws UnknownObjectFault
	 * @throws OperationFailedFault
	 */
	public void deleteReport(  @WebParam( name="report")Report report ) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

	/**
	 * Delete a matching record matching the provided ID.
	 * @param id the ID of the report to delete.
	 * @throws AccessControlFault
	 * @throws UnknownObjectFault
	 * @throws OperationFailedFault
	 */
	public void deleteReportById(  @WebParam( name="id")UUID id ) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

}
