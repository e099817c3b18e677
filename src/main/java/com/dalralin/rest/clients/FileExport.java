/*
 * Client for file-export records under the "/export" namespace, offering list, create, update,
 * delete and log retrieval. Each operation picks a path template from RestMethods and fills it
 * with the agent id and recovery point through String.format. It then calls the matching inherited
 * HTTP helper with a TypeReference that names the expected response type. Requests are synchronous
 * because isAsynchronous returns false.
 */
package com.dalralin.rest.clients;

import com.fasterxml.jackson.core.type.TypeReference;
import com.dalralin.rest.RestClient;
import com.dalralin.rest.RestException;
import com.dalralin.rest.models.CreateFileExport;
import com.dalralin.rest.models.GetFileExportLogs;
import com.dalralin.rest.models.ListFileExport;

import java.util.List;

import org.apache.log4j.Logger;

public class FileExport extends RestClient {

	protected static final Logger log = Logger.getLogger(FileExport.class);
	
	private static final String EXPORT_NAMESPACE  = "/export";
	
	/**
	 * Path templates relative to the namespace, whose %s, %d and %b slots are filled in order by
	 * the callers below.
	 */
	private enum RestMethods{
		LIST_FILEEXPORTS("/agent"),
		/**
		 * Shared by create (POST) and update (PUT). Agent "abc" with recovery point 42 gives
		 * "/agent/abc/recoverypoint/42".
		 */
		CREATE_FILEEXPORT("/agent/%s/recoverypoint/%d"),
		/**
		 * With forceDelete true this ends in "?forceDelete=true".
		 */
		DELETE_FILEEXPORT("/agent/%s/recoverypoint/%d?forceDelete=%b"),
		GET_LOGS("/agent/%s/recoverypoint/%d/log");
		
		String methodName;
			
		private RestMethods(String methodName){
			this.methodName = methodName;
		}
		
		public String getMethodName(){
			return methodName;
		}
		
	}

	public FileExport(String hostAddress, boolean isHttps) {
		super(hostAddress, isHttps);
	}

	@Override
	public String getNameSpace() throws RestException {
		return (FileExport.EXPORT_NAMESPACE);
	}

	@Override
	public boolean isAsynchronous() {
		return false;
	}
	
	public List<ListFileExport> list()throws RestException{
		return get(RestMethods.LIST_FILEEXPORTS.getMethodName(),
				new TypeReference<List<ListFileExport>>() {}).getResultObject();
	}
	
	public ListFileExport create(CreateFileExport newRecord) throws RestException{
		// The same record object supplies both the path values and the request body.
		return post(String.format(RestMethods.CREATE_FILEEXPORT.getMethodName(), 
				newRecord.getAgentId(), newRecord.getRecoveryPoint()),
				newRecord, new TypeReference<ListFileExport>() {}).getResultObject();
		
	}
	
	/**
	 * Calls the inherited delete(path, type) overload and ignores the response body.
	 */
	public void delete(ListFileExport record, boolean forceDelete) throws RestException{
		delete(String.format(RestMethods.DELETE_FILEEXPORT.getMethodName(), 
				record.getAgentId(), record.getRecoveryPoint(), forceDelete),
				new TypeReference<Object>() {});
	}
	
	public ListFileExport update(CreateFileExport newRecord)throws RestException{
		return put(String.format(RestMethods.CREATE_FILEEXPORT.getMethodName(), 
				newRecord.getAgentId(), newRecord.getRecoveryPoint()),
				newRecord, new TypeReference<ListFileExport>() {}).getResultObject();
	}
	
	public List<GetFileExportLogs> getLogs(String agentId, Long recoveryPoint) throws RestException{
		// A null recoveryPoint is formatted by %d as the text "null" instead of a number.
		return get(String.format(RestMethods.GET_LOGS.getMethodName(), 
				agentId, recoveryPoint), new TypeReference<List<GetFileExportLogs>>() {}).getResultObject();
	}
	
}
