/*
 * Static boolean predicates for data-bound report and recipient views. isReportOwner checks
 * whether the session user is a superuser, the report's owner, or one of that owner's
 * administrators. The recipient checks read a row's type and its view and receive flags.
 * checkForDisplayDisabled and checkForDisplayEnabled combine ownership with the report's enabled
 * flag. Every method returns false for null and throws IllegalArgumentException when given any
 * other type than the one it expects.
 */
package com.dalralin.control.web.reporting;

import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.web.session.SessionUtil;

public class GrantedReportingPermissionBooleanConverter {
	
	
	public static boolean isReportOwner(Object obj){
		if( obj == null )
			return false;
		
		if( obj instanceof Controller.SelectableEmailReportInfo){
			
			Controller.SelectableEmailReportInfo reportInfo = (Controller.SelectableEmailReportInfo) obj;
			User reportowner = reportInfo.getOwner();
			// Superusers always pass. Anyone else passes only when the owner is non-null and is
			// either the current user or has the current user among its administrators, so a
			// report with no owner yields false for them.
			if( SessionUtil.getCurrentUser().isSuperUser() == false &&
					(reportowner == null || 
						( reportowner.equals(SessionUtil.getCurrentUser()) == false &&
						  reportowner.getAdministrators().contains(SessionUtil.getCurrentUser()) == false
						) 
					)
					
			){
				return false;
				
			}else{
			
				return true;
			
			}
			
		}else{
			throw new IllegalArgumentException(
				"object:" +obj+" of type:"+obj.getClass().getName()+"; expected type: "+Controller.SelectableEmailReportInfo.class.getName()
			);
		}
		
	}
	
	
	public static boolean isViewPermissionVisible( Object obj ){
		if( obj == null)
			return false;
		
		if( obj instanceof CreateReportWindow.ReportReceipient){
			CreateReportWindow.ReportReceipient reportReceipient = (CreateReportWindow.ReportReceipient) obj;
			
			// Only email-address rows return false. User and group rows return true.
			if( reportReceipient.getType().equals(CreateReportWindow.ReportReceipient.ReportReceipientType.EMAIL_ADDRESS)){
				return false;		
			}else
				return true;
			
		}else{
			throw new IllegalArgumentException(
				"object:" +obj+" of type:"+obj.getClass().getName()+"; expected type: "+CreateReportWindow.ReportReceipient.class.getName()
			);
		}
	}
	
	public static boolean hasViewPermission( Object obj ){
		if( obj == null)
			return false;
		
		if( obj instanceof CreateReportWindow.ReportReceipient){
			CreateReportWindow.ReportReceipient reportReceipient = (CreateReportWindow.ReportReceipient) obj;
			
			if( reportReceipient.getCanView() ){
				return true;		
			}else
				return false;
			
		}else{
			throw new IllegalArgumentException(
				"object:" +obj+" of type:"+obj.getClass().getName()+"; expected type: "+CreateReportWindow.ReportReceipient.class.getName()
			);
		}
	}
	
	public static boolean hasEmailPermission( Object obj ){
		if( obj == null)
			return false;
		
		if( obj instanceof CreateReportWindow.ReportReceipient){
			CreateReportWindow.ReportReceipient reportReceipient = (CreateReportWindow.ReportReceipient) obj;
			
			if( reportReceipient.getCanReceive() ){
				return true;		
			}else
				return false;
			
		}else{
			throw new IllegalArgumentException(
				"object:" +obj+" of type:"+obj.getClass().getName()+"; expected type: "+CreateReportWindow.ReportReceipient.class.getName()
			);
		}
	}
	
	public static boolean checkForDisplayDisabled( Object o){
		if( o == null)
			return false;
		
		if( o instanceof Controller.SelectableEmailReportInfo){
			Controller.SelectableEmailReportInfo reportInfo = (Controller.SelectableEmailReportInfo) o;
			// True only for an owner of an enabled report. checkForDisplayEnabled below is the
			// mirror case, for a disabled report.
			if( isReportOwner(o) && reportInfo.getEnabled()){
				return true;
			}else{
				return false;
			}
			
		}else{
			throw new IllegalArgumentException(
				"object:" +o+" of type:"+o.getClass().getName()+"; expected type: "+Controller.SelectableEmailReportInfo.class.getName()
			);
		}
	}
	
	public static boolean checkForDisplayEnabled( Object o){
		if( o == null)
			return false;
		
		if( o instanceof Controller.SelectableEmailReportInfo){
			Controller.SelectableEmailReportInfo reportInfo = (Controller.SelectableEmailReportInfo) o;
			
			if( isReportOwner(o) &&  reportInfo.getEnabled() == false){
				return true;
			}else{
				return false;	
			}
			
		}else{
			throw new IllegalArgumentException(
				"object:" +o+" of type:"+o.getClass().getName()+"; expected type: "+Controller.SelectableEmailReportInfo.class.getName()
			);
		}
	}
}
