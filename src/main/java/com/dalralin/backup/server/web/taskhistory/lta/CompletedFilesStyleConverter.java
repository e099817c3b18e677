/*
 * Gives the file-count label a green or red bold style once a run has finished, comparing raw
 * counts rather than a percentage. Anything else gets an empty style class.
 */
package com.dalralin.backup.server.web.taskhistory.lta;

import com.dalralin.backup.server.lta.LongTermArchivingStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CompletedFilesStyleConverter implements TypeConverter{

	@Override
	public Object coerceToBean(Object val, Component component) {	
		return null;
	}

	@Override
	public Object coerceToUi(Object val, Component component) {
		
		if(val == null) {
			return "";
		}else if(val instanceof LongTermArchivingStats){
			LongTermArchivingStats stats = (LongTermArchivingStats) val;
			if(stats.isProcessing() || stats.getTotalFiles() == 0){
				return "";
			} else if(stats.getProcessedFiles() == stats.getTotalFiles()){
				return "r1-bold-green";
			}else{
				return "r1-bold-red";
			}
		}else{
			return "";			
		}
		 
	}
	
}
