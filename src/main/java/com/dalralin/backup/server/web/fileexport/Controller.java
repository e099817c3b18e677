/*
 * Wraps file-export records for display in a ZK list and supplies the helpers the list pages use
 * to render and sort them. SelectableFileExport holds a ListFileExport and forwards most getters
 * and setters to it, so edits through the wrapper change the wrapped record. It adds row state for
 * selection and expanded details, a prebuilt JavaScript copy-to-clipboard call, and one share path
 * per non-loopback network interface. The static comparators order rows by machine name or
 * recovery point date. The date comparators look up timestamps through the agent and disk safe
 * facades on every comparison.
 */
package com.dalralin.backup.server.web.fileexport;

import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.fileexport.ListFileExport;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.web.BaseController;
import com.dalralin.backup.server.web.ELFunctions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zk.ui.event.Event;

public class Controller extends BaseController{
	private static final long serialVersionUID = 1L;
	public static final String CREATE_URL = "/FileExport/create.zul";
	public static final String DELETE_URL = "/FileExport/delete.zul";
	public static final String LOGS_URL = "/FileExport/log-window.zul";
	public static final String DATA = "data";
	public static final String EDIT_URL = "/FileExport/edit.zul";
	public static final String DETAIL_URL = "/FileExport/detail.zul";
    public static final String COPY_TO_CLIPBOARD_FORMAT_STRING = "copyToClipboard('%s', '%s');";
    /**
     * Number of characters of the first allowed host that getShortenedAllowedHosts keeps before it
     * appends "...".
     */
    public static final int ALLOWED_HOSTS_STRING_LIMIT = 8;
    
	protected ListWindow fileExportsListWindow = null;
	
	public void onCreateSetup(Event event) {
	}
    
    /**
     * Row model for one file export; equality and hash code depend only on the recovery point id,
     * so two rows for different agents that share that id count as equal in sets and maps.
     */
    public static class SelectableFileExport implements Serializable {
		
		static final long serialVersionUID = 1L;
		protected ListFileExport listFileExport;
		protected boolean selected = false;
		protected boolean detailsOpen = false;
        protected String onClickCopyToClipBoardString;
        /**
         * Filled once by the constructor through createSharePaths and returned as the live list by
         * getSharePaths.
         */
        protected List<String> sharePaths = new ArrayList<String>();
		
		public SelectableFileExport(ListFileExport fileExport) {
			this.listFileExport = fileExport;
            // Both arguments pass through escapeJavaScript so quotes or backslashes in the share
            // name or the localized message cannot end the quoted arguments of the generated
            // copyToClipboard call.
            this.onClickCopyToClipBoardString = String.format(COPY_TO_CLIPBOARD_FORMAT_STRING, StringEscapeUtils.escapeJavaScript(fileExport.getShareName()), StringEscapeUtils.escapeJavaScript(ELFunctions.getMessage("Messages.UI.copied-to-clipboard")));
            createSharePaths(fileExport.getShareName());
		}
		
		public SelectableFileExport(ListFileExport fileExport, Boolean selected) {
			this(fileExport);
			this.selected = selected;
		}
		
		public String getAgentId() {
			return this.listFileExport.getAgentId();
		}

		public void setAgentId(String id) {
			this.listFileExport.setAgentId(id);
		}
		
		public String getMachineName() {
			return this.listFileExport.getMachineName();
		}
		
		public void setMachineName(String machineName) {
			this.listFileExport.setMachineName(machineName);
		}
		
		public Boolean getSelected() {
			return selected;
		}

		public void setSelected(Boolean selected) {
			this.selected = selected;
		}
				
		public void setDetailsOpen(boolean detailsOpen){
			this.detailsOpen = detailsOpen;
		}
		
		public boolean getDetailsOpen(){
			return detailsOpen;
		}
		
		public String getShareName() {
			return listFileExport.getShareName();
		}
		
		public void setShareName(String shareName) {
			this.listFileExport.setShareName(shareName);
		}
		
		public ListFileExport getFileExport() {
			return this.listFileExport;
		}
		
		public void setFileExport(ListFileExport fileExport) {
			this.listFileExport = fileExport;
		}
		
		public String getShareUser() {
			return this.listFileExport.getShareUser();
		}
		
		public void setShareUser(String shareUser) {
			this.listFileExport.setShareUser(shareUser);
		}
		
		public String getSharePassword() {
			return this.listFileExport.getSharePassword();
		}
		
		public void setSharePassword(String sharePassword) {
			this.listFileExport.setSharePassword(sharePassword);
		}
		/**
		 * Resolves the agent, then its disk safe pointer, then the recovery point info, and
		 * returns that point's creation time; a DiskSafeException is printed and the method
		 * returns null.
		 */
		public Date getRecoveryPointTimeStampInDateFormat(String agentId, long recoveryPointID){
			Agent agent         = AgentFacade.make().getAgentById(agentId);
			DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerByAgent(agent);
			Date rpTimeStamp  = null;
			try {
				rpTimeStamp = DiskSafeFacade.make().getRecoveryPointInfo(dsp.getId(), recoveryPointID).getCreatedOnTimestamp();
			} catch (DiskSafeException e) {
				e.printStackTrace();
			}
			
			return rpTimeStamp;
		}
		
		/**
		 * Nothing is cached, so every call, including each one made by the date comparators,
		 * repeats the three facade lookups.
		 */
		public Date getRecoveryPointTimeStamp(){
			
		   return getRecoveryPointTimeStampInDateFormat(this.listFileExport.getAgentId(), this.listFileExport.getRecoveryPoint());
		}
		
		public Long getRecoveryPoint() {
			return this.listFileExport.getRecoveryPoint();
		}
		
		public void setRecoveryPoint(int rpId){
			this.listFileExport.setRecoveryPoint(rpId);
		}
		
		public String getAllowedHosts(){
            return Controller.getShortenedAllowedHosts(this);
		}
		
        public void setAllowedHosts(String[] allowedHosts){
        	this.listFileExport.setAllowedHosts(allowedHosts);
        }
        
		@Override
		public boolean equals(Object obj) {
			if(obj == null){
			    return false;
			}
				
			if(obj == this){
			   return true;
			}
				
			if(obj.getClass() != getClass()){
			  return false;
			}
			// Only the recovery point id is compared, which matches the single field fed into
			// hashCode so the two methods stay consistent.
			SelectableFileExport rhs = (SelectableFileExport)obj;
		    return new EqualsBuilder()
		      .append(getRecoveryPoint(), rhs.getRecoveryPoint())
		      .isEquals();
		}

		@Override
		public int hashCode() {
			 return new HashCodeBuilder(17, 37)
		       .append(getRecoveryPoint()).toHashCode();
		}
		
        public List<String> getSharePaths() {
            return this.sharePaths;
        }
        
        /**
         * Appends to sharePaths without clearing it, so a second call adds a second set of paths.
         */
        public void createSharePaths(String shareName) {
            for(CDPServerFacade.NetworkInterface networkInterface : CDPServerFacade.getNetworkInterfaces()){
                // filter out the loopback address
                if( ! networkInterface.isLoopbackAddress() ){
                    // The Java literals give four backslashes, the host name, two backslashes and
                    // then the share name; host "srv" and share "exp" give \\\\srv\\exp.
                    this.sharePaths.add("\\\\\\\\" + networkInterface.getHostName() + "\\\\" + shareName);
                }
            }
        }
	}
	
    /**
     * Shows only the first allowed host, cut to ALLOWED_HOSTS_STRING_LIMIT characters;
     * "backupserver01" becomes "backupse...", "nas1" stays "nas1", and an empty array gives "".
     */
    public static String getShortenedAllowedHosts(SelectableFileExport selectedFileExport) {
        ListFileExport fileExport = selectedFileExport.getFileExport();
        if (fileExport.getAllowedHosts().length == 0) {
            return "";
        }
        String allowedHostsLabel  = fileExport.getAllowedHosts()[0];
        String dots               = "...";

        if(allowedHostsLabel.length() > ALLOWED_HOSTS_STRING_LIMIT) {
            allowedHostsLabel = allowedHostsLabel.substring(0, ALLOWED_HOSTS_STRING_LIMIT) + dots;
        }
        return allowedHostsLabel;
    }
    
	/**
	 * A null row sorts before any row, and names are lowercased so case is ignored;
	 * CompareToBuilder also places a null name before a non-null one.
	 */
	public static final Comparator<SelectableFileExport> MACHINE_NAME_ASC_COMP = new Comparator<SelectableFileExport>(){

		@Override
		public int compare(SelectableFileExport o1, SelectableFileExport o2) { 
			if(o1 == null && o2 != null){
				return -1;
			}
			if(o1 != null && o2 == null){
				return 1;
			}
			if(o1 == null && o2 == null){
				return 0;
			}
			return new CompareToBuilder().append(StringUtils.lowerCase(o1.getMachineName()), StringUtils.lowerCase(o2.getMachineName())).toComparison();
		}
	};
	
	/**
	 * The operands are swapped for descending order, but the null checks above are unchanged, so
	 * null rows still sort first.
	 */
	public static final Comparator<SelectableFileExport> MACHINE_NAME_DSC_COMP = new Comparator<SelectableFileExport>(){
		@Override
		public int compare(SelectableFileExport o1, SelectableFileExport o2) { 
			if(o1 == null && o2 != null){
				return -1;
			}
			if(o1 != null && o2 == null){
				return 1;
			}
			
			if(o1 == null && o2 == null){
				return 0;
			}
			return new CompareToBuilder().append(StringUtils.lowerCase(o2.getMachineName()), StringUtils.lowerCase(o1.getMachineName())).toComparison();
		}
	};
	
	 /**
	  * A timestamp that failed to load comes back as null, and CompareToBuilder puts it before any
	  * date.
	  */
	 public static final Comparator<SelectableFileExport> RP_DATE_ASC_COMPARATOR = new Comparator<SelectableFileExport>(){
			
			@Override
			public int compare(SelectableFileExport o1, SelectableFileExport o2) {
				if(o1 == null && o2 != null){
					return -1;
				}
				if(o1 != null && o2 == null){
					return 1;
				}
				if(o1 == null && o2 == null){
					return 0;
				}

				return new CompareToBuilder().append(o1.getRecoveryPointTimeStamp(), o2.getRecoveryPointTimeStamp()).toComparison();
			}
	  };
		
	  /**
	   * Descending by swapping the operands; null rows still sort first, as in the other
	   * comparators.
	   */
	  public static final Comparator<SelectableFileExport> RP_DATE_DSC_COMPARATOR = new Comparator<SelectableFileExport>(){		
			@Override
			public int compare(SelectableFileExport o1, SelectableFileExport o2) {
				if(o1 == null && o2 != null){
					return -1;
				}
				if(o1 != null && o2 == null){
					return 1;
				}
				if(o1 == null && o2 == null){
					return 0;
				}

				return new CompareToBuilder().append(o2.getRecoveryPointTimeStamp(), o1.getRecoveryPointTimeStamp()).toComparison();
			}
	  };

}
