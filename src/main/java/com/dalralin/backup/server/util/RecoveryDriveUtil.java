/*
 * Supports recovery from recovery-ready drives: listing the drives, mounting and unmounting them,
 * and listing the disk safes found on a drive. Each disk safe is wrapped in a RecoveryMetaData
 * that holds the user's recovery choices. The file also runs a wipe workflow. Every server
 * operation builds a new SystemClient from the control communication URL and rethrows any
 * RestException unchanged. A wipe is transaction-based: createWipeDrive returns an id, which is
 * then passed to getWipeDriveStatus, finalizeWipeDrive or cancelWipeDrive.
 */
package com.dalralin.backup.server.util;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.util.RoundTripDriveUtil.RoundTripMetaData;
import com.dalralin.rest.RestException;
import com.dalralin.rest.system.RecoveryReadyDrive;
import com.dalralin.rest.system.SystemClient;
import com.dalralin.rest.system.WipeDriveStatus;

import java.util.LinkedList;
import java.util.List;

public class RecoveryDriveUtil {
    /**
     * 50 × 1024³ bytes, that is 50 GiB or 53,687,091,200 bytes. The field is public, static and
     * not final.
     */
    public static Long TEST_SIZE = 50L * (1024L * 1024L * 1024L);
    
    /**
     * Each recovery choice carries a message key, and getMessage turns that key into localized
     * text for display.
     */
    public static enum RecoveryAction {
        REPLACE_EXISTING        ( "Labels.UI.replace-existing"          ),
        IMPORT_TO_VOLUME        ( "Labels.UI.import-to-volume"          ),
        IMPORT_TO_DISK_LOCATION ( "Labels.UI.import-to-disk-location"   ),
        ATTACH_DIRECTLY         ( "Labels.UI.attach-directly"           );
        
        
        protected final String msgKey;
        
        
        private RecoveryAction( String msgKey ) {
            this.msgKey = msgKey;
        }
        
        
        public String getMsgKey() {
            return msgKey;
        }
        
        
        public String getMessage() {
            return I18NUtil.getLocalizedMessage( this.msgKey );
        }
        
    }
    
    /**
     * Copies a round-trip disk safe's metadata through the parent constructor. It adds the chosen
     * action, a target volume or path, whether to import the agent and the policy, and whether the
     * entry is selected.
     */
    public static class RecoveryMetaData extends RoundTripMetaData {
        private static final long serialVersionUID = 1L;
        
        protected RecoveryAction recoveryAction;
        protected Volume toVolume;
        protected String toPath;
        
        /**
         * Both flags default to true, and their setters throw NullPointerException on null, so
         * through the public setters they never become null.
         */
        protected Boolean importAgent = true;
        protected Boolean importPolicy = true;
        
        /**
         * Defaults to false; unlike the import flags, setSelected accepts null.
         */
        protected Boolean selected   = false;
        
        
        public RecoveryMetaData( final RoundTripMetaData metaData ) {
            super( metaData );
        }
        
        
        public Boolean hasRecoveryAction() {
            return this.recoveryAction != null;
        }
        
        public RecoveryAction getRecoveryAction() {
            return recoveryAction;
        }

        public void setRecoveryAction( RecoveryAction recoveryAction ) {
            this.recoveryAction = recoveryAction;
        }

        public Volume getToVolume() {
            return toVolume;
        }

        public void setToVolume(Volume toVolume) {
            this.toVolume = toVolume;
        }

        public String getToPath() {
            return toPath;
        }

        /**
         * The parameter is named toDir but is stored as toPath.
         */
        public void setToPath(String toDir) {
            this.toPath = toDir;
        }

        public Boolean getImportAgent() {
            return importAgent;
        }

        public void setImportAgent(Boolean importAgent) {
            if( importAgent == null ) {
                throw new NullPointerException( "Import Agent value is null" );
            }
            this.importAgent = importAgent;
        }

        public Boolean getImportPolicy() {
            return importPolicy;
        }

        public void setImportPolicy(Boolean importPolicy) {
            if( importPolicy == null ) {
                throw new NullPointerException( "Import Policy value is null" );
            }
            this.importPolicy = importPolicy;
        }

        public Boolean getSelected() {
            return selected;
        }

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder();
            sb.append( this.getClass().getSimpleName() );
            sb.append( "[" );
                sb.append( RecoveryAction.class.getSimpleName() );
                sb.append( ":" );
                sb.append( this.recoveryAction );
                sb.append( "," );
                sb.append( I18NUtil.getLocalizedMessage( "Labels.UI.volume" ) );
                sb.append( ":" );
                sb.append( this.toVolume );
                sb.append( "," );
                sb.append( I18NUtil.getLocalizedMessage( "Labels.UI.path" ) );
                sb.append( ":" );
                sb.append( this.toPath );
                sb.append( "," );
                sb.append( I18NUtil.getLocalizedMessage( "Labels.UI.selected" ) );
                sb.append( ":" );
                sb.append( this.selected );
            sb.append( "]" );
            return sb.toString();
        }
    }
    
    
    /**
     * Mounts the drive, reads the round-trip disk safes under its mount point, wraps each one in a
     * RecoveryMetaData with default choices, then unmounts.
     */
    public static List<RecoveryMetaData> getRecoveryDiskSafes( final RecoveryReadyDrive readyDrive ) throws RestException {
        final LinkedList<RecoveryMetaData> recoveryList = new LinkedList<RecoveryMetaData>();

        mountRecoveryDrive( readyDrive );
        
        // Relies on the mount point that mountRecoveryDrive just set. If the server returned a
        // blank mount point, whatever value readyDrive already held is used.
        final List<RoundTripMetaData> metaDataList = RoundTripDriveUtil.getRoundTripDiskSafes( readyDrive.getMountPoint() );
        for( RoundTripMetaData metaData : metaDataList ) {
            final RecoveryMetaData recoveryMetadata = new RecoveryMetaData( metaData );
            recoveryList.add( recoveryMetadata );
        }

        unmountRecoveryDrive( readyDrive );
        
        return recoveryList;
    }
    
    
    public static List<RecoveryReadyDrive> getRecoveryReadyDrives() throws RestException {
        try {
            // A fresh client is built on every call from the server's control communication URL;
            // the same pattern repeats in each method below.
            final SystemClient systemClient = new SystemClient( CDPServerFacade.make().getCtlCommunicationURL() );
            return systemClient.getRecoveryReadyDrives();
        } catch (RestException e) {
            throw e;
        }
    }
    
    
    public static void mountRecoveryDrive( final RecoveryReadyDrive readyDrive ) throws RestException {
        try {
            final SystemClient systemClient = new SystemClient( CDPServerFacade.make().getCtlCommunicationURL() );
            String mountPoint = systemClient.mountRecoveryDrive( readyDrive );
            // Only a non-blank mount point sets requestedMount. unmountRecoveryDrive checks that
            // flag, so a failed mount leads to no unmount request.
            if( mountPoint != null && ! mountPoint.trim().isEmpty() ) {
                readyDrive.setRequestedMount( true );
                readyDrive.setMountPoint(mountPoint);
            }
        } catch (RestException e) {
            throw e;
        }
    }
    
    
    public static void unmountRecoveryDrive( final RecoveryReadyDrive readyDrive ) throws RestException {
        try {
            if( readyDrive.getRequestedMount() ) {
                final SystemClient systemClient = new SystemClient( CDPServerFacade.make().getCtlCommunicationURL() );
                systemClient.unmountRecoveryDrive( readyDrive );
            }
        } catch (RestException e) {
            throw e;
        }
    }
    
    
    /**
     * Uses the drive's path, not its mount point. The returned string is the transaction id that
     * the status, finalize and cancel calls take.
     */
    public static String createWipeDrive( final RecoveryReadyDrive recoveryItem ) throws RestException {
        try {
            final SystemClient systemClient = new SystemClient( CDPServerFacade.make().getCtlCommunicationURL() );
            return systemClient.createWipeDrive( recoveryItem.getPath() );
        } catch ( RestException e ) {
            throw e;
        }
    }
    
    
    public static WipeDriveStatus getWipeDriveStatus( final String transactionId ) throws RestException {
        try {
            final SystemClient systemClient = new SystemClient( CDPServerFacade.make().getCtlCommunicationURL() );
            return systemClient.wipeDriveStatus( transactionId );
        } catch ( RestException e ) {
            throw e;
        }
    }
    
    
    /**
     * The wiped flag is passed to the server unchanged together with the transaction id from
     * createWipeDrive.
     */
    public static void finalizeWipeDrive( final String transactionId, final boolean wiped ) throws RestException {
        try {
            final SystemClient systemClient = new SystemClient( CDPServerFacade.make().getCtlCommunicationURL() );
            systemClient.finalizeWipeDrive( transactionId, wiped );
        } catch ( RestException e ) {
            throw e;
        }
    }
    
    
    public static void cancelWipeDrive( final String transactionId ) throws RestException {
        try {
            final SystemClient systemClient = new SystemClient( CDPServerFacade.make().getCtlCommunicationURL() );
            systemClient.cancelWipeDrive( transactionId );
        } catch ( RestException e ) {
            throw e;
        }
    }
}
