/*
 * Holds one named report section: the DashboardStatistics counts, the policy, volume, CDP and disk
 * rows, and the labels and image ids derived from the counts. buildSummary must run after the
 * counts are final. Until then the state, heading and label getters return null, unless the
 * setters were used.
 */
package com.dalralin.control.worker.reporting;

import com.dalralin.control.DashboardStatistics;

import java.util.ArrayList;
import java.util.List;

import mazz.i18n.Msg;

public class ReportingDashboardStatistics extends DashboardStatistics{
	
	protected String okLabel;
	protected String alertLabel;
	protected String errorLabel;
	protected String unknownLabel;
	protected String imageCID;
	protected String summaryLabel;
	protected String summaryHeading;
	protected String reportState;
	protected String statisticsName;
	
	
	
	public ReportingDashboardStatistics(String name) {
		this.statisticsName = name;
	}

	public String getStatisticsName() {
		return statisticsName;
	}


	/**
	 * The lists start empty rather than null, so they can be iterated before any row is added; the
	 * policy and volume setters replace the list object.
	 */
	List<ControlReportWorker.ReportingTaskExecutionContext> policyList = new ArrayList<ControlReportWorker.ReportingTaskExecutionContext>();
	List<ControlReportWorker.ReportingVolumeAlert> volumeList = new ArrayList<ControlReportWorker.ReportingVolumeAlert>();
	List<ControlReportWorker.ReportingCDPAlert> cdpList = new ArrayList<ControlReportWorker.ReportingCDPAlert>();
	List<ControlReportWorker.ReportingDiskAlert> diskList = new ArrayList<ControlReportWorker.ReportingDiskAlert>();
	public String getSummaryLabel() {
		return summaryLabel;
	}
	public void setSummaryLabel(String label) {
		this.summaryLabel = label;
	}
	
	public String getSummaryHeading(){
		return summaryHeading;
	}
	
	public void setSummaryHeading(String summaryHeading){
		this.summaryHeading = summaryHeading;
	}
	
	
	public String getErrorLabel() {
		return errorLabel;
	}


	public String getAlertLabel() {
		return alertLabel;
	}


	public String getOkLabel() {
		return okLabel;
	}


	public String getUnknownLabel() {
		return unknownLabel;
	}
	
	public String getReportSummaryState(){
		return reportState;
	}


	public String getImageCID() {
		return imageCID;
	}
	public void setImageCID(String imageCID) {
		this.imageCID = imageCID;
	}
	
	
	/**
	 * These ids are fixed, unlike imageCID, which buildSummary or setImageCID sets.
	 */
	public String getErrorImageCID(){
		return "state_error";
	}
	public String getWarnImageCID(){
		return "state_warn";
	}
	public String getOkImageCID(){
		return "state_ok";
	}
	public String getUnknownImageCID(){
		return "state_unknown";
	}
	public List<ControlReportWorker.ReportingTaskExecutionContext> getPolicyList() {
		return policyList;
	}
	public void setPolicyList(List<ControlReportWorker.ReportingTaskExecutionContext> policyList) {
		this.policyList = policyList;
	}
	public List<ControlReportWorker.ReportingVolumeAlert> getVolumeList() {
		return volumeList;
	}
	public void setVolumeList(List<ControlReportWorker.ReportingVolumeAlert> volumeList) {
		this.volumeList = volumeList;
	}
	public List<ControlReportWorker.ReportingCDPAlert> getCdpList() {
		return cdpList;
	}

	public List<ControlReportWorker.ReportingDiskAlert> getDiskList() {
		return diskList;
	}

	/**
	 * Picks one of three states: any error wins, then any warning, then ok. For example,
	 * errorCount 2 and warningCount 5 select the not-ok message, summary_state_error and the
	 * not-ok state. Together the three branches cover every count combination.
	 */
	public void buildSummary(){
		
		this.summaryHeading = statisticsName;
		
		if(this.errorCount.intValue() != 0){
			this.summaryLabel = Msg.createMsg("Labels.Main.one-or-more-states-not-ok", statisticsName).toString();
			this.imageCID = "summary_state_error";
			this.reportState = Msg.createMsg("Labels.UI.not-ok").toString();
		}else if(this.warningCount.intValue() != 0 && this.errorCount.intValue() == 0){
			this.summaryLabel = Msg.createMsg("Labels.Main.one-or-more-states-have-warnings", statisticsName).toString();
			this.imageCID = "summary_state_warn";
			this.reportState = Msg.createMsg("Labels.UI.alert").toString();
		}else if(this.warningCount.intValue() == 0 && this.errorCount.intValue() == 0){
			this.summaryLabel = Msg.createMsg("Labels.Main.all-ok", statisticsName).toString();
			this.imageCID = "summary_state_ok";
			this.reportState = Msg.createMsg("Labels.UI.ok").toString();
		}
		// Each count label uses the same message key, with the count and getTotalCount() as its
		// two arguments.
		this.errorLabel = Msg.createMsg("Labels.UI.filerestore-bytes-restored", this.errorCount, this.getTotalCount()).toString();
		this.alertLabel = Msg.createMsg("Labels.UI.filerestore-bytes-restored", this.warningCount, this.getTotalCount()).toString();
		this.okLabel = Msg.createMsg("Labels.UI.filerestore-bytes-restored", this.okCount, this.getTotalCount()).toString();
		// The unknown label is skipped for the section named like the localized cdp-servers
		// message, so unknownLabel keeps its earlier value there.
		if(!getStatisticsName().equals(Msg.createMsg("Messages.Main.cdp-servers").toString()))
			this.unknownLabel = Msg.createMsg("Labels.UI.filerestore-bytes-restored", this.unknown, this.getTotalCount()).toString();
	}
	
}
