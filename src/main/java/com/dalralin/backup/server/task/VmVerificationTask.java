/*
 * Verifies a disk safe recovery point by booting it as a virtual machine, relaying the VM's log
 * and collecting screenshots. run checks the license, calls setUp to load the recovery point id,
 * timeouts and VM memory, stops for non-Windows agents, then calls setupDiskSafeInfo to resolve
 * the recovery point, image path, encryption key and agent OS. startDr then starts the VM and
 * polls its status every 10 seconds until it finishes, fails or times out. Distinct screenshots
 * are appended to a GIF, the last one is written as a JPG, and the VM's result is stored on the
 * recovery point before the VM is deleted. readObject restores fields from older serialized forms.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.PolicyException;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.ServerProperties;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.VirtualizationConstants;
import com.dalralin.backup.server.facade.VirtualizationException;
import com.dalralin.backup.server.facade.VirtualizationFacade;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivitySourceType;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskLogMessage;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.om.uuid.UUIDFormatException;
import com.dalralin.rest.ctl.DRStatus;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.imageio.ImageIO;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

/**
 * A disk safe task that is not offered for scheduling (scheduleable returns false); shared state
 * such as dsmd, diskSafeTaskInstance and encryptionKey comes from BaseDiskSafeTask.
 */
public class VmVerificationTask extends BaseDiskSafeTask{
	private static final long serialVersionUID = 1L;
    private static final Logger logger = LoggerFactory.getLogger( VmVerificationTask.class );
    /*
    Whether VM verification is supported for Linux agents.
    */
    public static final boolean LINUX_SUPPORTED = false;

    /*
    The key to the recovery point that was verified
    */
    public static final String RECOVERY_POINT_ID_KEY = "recoveryPointId";
    /**
     * Context data key for the raw bytes of the latest screenshot that differed enough to be added
     * to the GIF.
     */
    public static final String VMV_SCREENSHOT_KEY = "vmvScreenshotKey";
    /**
     * Context data key for the GIF bytes, published by the final saveImage call.
     */
    public static final String VMV_SCREENSHOT_GIF_KEY = "vmvScreenshotGIFKey";
    /**
     * Context data key set to true when run stops because the agent is not Windows.
     */
    public static final String LINUX_NOT_SUPPORTED_KEY = "linuxNotSupported";
    /* the 2 hour timeout time in millis for the entire task.*/
    public static final long DEFAULT_TOTAL_WAIT_TIME_MILLIS = 2*60*60*1000;

    /* The default memory in the RAM the vm uses. */
    public static  final Integer DEFAULT_VM_MEMORY_MB = Integer.valueOf( 1024 );

    /*the time between polls in millis */
    public static final long  TIME_BETWEEN_POLLS_MILLIS = 10*1000;

    /**
     * The time to wait between capturing each image, this value is for the GIF publish operation.
     */
    public static final int IMAGE_WAIT_TIME_IN_MILI = 1000;

    /**
     * The BufferedImage type used for the GIF frames (5 is TYPE_3BYTE_BGR).
     */
    public static final int IMAGE_TYPE = 5;

    /**
     * A flag to set weather or not to loop the Gif file once it is published.
     *
     */
    public static final boolean LOOP_GIF = false;

    /**
     * The image's width, it will be reduced to this size for every image saved to the Gif file.
     */
    public static final double IMAGE_WIDTH = 800.0;

    /**
     * The image's height, it will be reduced to this size for every image saved to the Gif file.
     */
    public static final double IMAGE_HEIGHT = 600.0;

    /**
     *
     * Every image captured is compared with the previously savened (published) image. The reason is that there are minor differences to every image that a direct compar wouldn't catch.
     * This percentage differece represents the discrepancie percentage between the current image and the last saved image.
     *
     */
    public static final double IMAGE_DIFFERENCE_PERCENTAGE = 0.1;

    /**
     *
     * The folder, inside the disk safe, where the recovery point screenshots are saved.
     *
     */
    public static final String SCREENSHOT_IMAGE_FOLDER_NAME = "recoverypoint_screenshot_images";

    /**
     *
     * The file extention name of the JPG screenshot
     *
     */
    public static final String SCREENSHOT_IMAGE_EXTENTION_NAME = ".jpg";

    /**
     * A value of 0 means "verify the latest recovery point" and is replaced in setupDiskSafeInfo;
     * a value below 1 after that makes run return without starting a VM.
     */
    private Long newRpId = 0L;

    /**
     * Replaced in setUp by the server property timeout in minutes, e.g. 120 gives 7,200,000 ms.
     */
    private long totalTimeToWaitMillis = DEFAULT_TOTAL_WAIT_TIME_MILLIS;
    /**
     * Replaced in setUp from the server properties and passed to the VM spec as its memory amount.
     */
    private int vmMemoryMb = DEFAULT_VM_MEMORY_MB;
    /**
     * The last frame written to the GIF; each new screenshot is compared against it, and it is
     * written as the recovery point JPG at the end.
     */
    private BufferedImage lastImageReceived;
    /**
     * Metadata of the verified recovery point; startDr sets its VM verification state and saves
     * it.
     */
    protected RecoveryPoint rpInfo;

    /**
     * 300,000 ms by default; after a successful boot, screenshots keep being taken for this long
     * before the final one.
     */
    private int timeToWaitBeforeFinalScreenShot = 5*60*1000;
    /**
     * Set by setRecoveryPointImagePath, e.g. for recovery point 42 it ends in
     * recoverypoint_screenshot_images/42.jpg under the disk safe path.
     */
    protected String fullRPImagePath = "";
    
    /**
     * Upper-cased last known OS version of the agent; stays empty when the agent reports none.
     */
    protected String agentLastOSVersion = ""; 
    protected  String lastLogStatus = "";

    public VmVerificationTask(TaskExecutionContext ctx) {
        super(ctx);
    }

    @Override
    protected void setUp() throws TaskException{
        super.setUp();
        // The id may be absent from the task instance data; null is turned into 0, meaning "use
        // the latest recovery point".
        this.newRpId = (Long)TaskFacade.make().getTaskInstanceData(diskSafeTaskInstance, RECOVERY_POINT_ID_KEY);
        if(newRpId == null){
            newRpId = new Long(0);
        }

        // The id is written to the context data and the context persisted before anything else
        // runs.
        Map<String, Object> m = new HashMap<String, Object>();
        m.put( RECOVERY_POINT_ID_KEY, this.newRpId );
        this.setContextData(m);
        saveTaskExecutionContext();
        
        /**
         * Timeout for the whole task in minutes, read from the server properties.
         */
        int timeout = 120;
        
        // The server property gives minutes; multiplying by 60L and 1000L keeps the arithmetic in
        // long, e.g. 90 gives 5,400,000 ms. On IOException an alert is raised but setUp goes on
        // with the defaults.
        try{
        	ServerProperties props = CDPServerFacade.make().getServerProperties();
        	timeout = props.getTruVerifyTimeout().intValue();
        	totalTimeToWaitMillis = (timeout * 60L * 1000L );
            vmMemoryMb =  props.getTruVerifyVmMemoryMb();
        }catch (IOException e){
            assureAlertErrorWithException(e,"Errors.Main.could-not-verify-recovery-point", "Messages.UI.could-not-load-server-properties-file");
        }
        
        try{
        	// The data protection policy is looked up by the disk safe pointer.
        	DataProtectionPolicy policy = PolicyFacade.getInstance().fetchDataProtectionPolicy(diskSafeTaskInstance.getDiskSafePointer());
        	if(policy != null){
        		// Policy value is in millis. With no policy, or on
        		// PolicyException, the 5 minute default (300,000 ms) stays.
        		this.timeToWaitBeforeFinalScreenShot = policy.getTimeToWaitBeforeFinalScreenshot();
        	}
        }catch(PolicyException e){
        	
        }
    }
    @Override
    public void run() throws InterruptedException {
        // On a non-SSBM build the task alerts and returns before setUp, so the disk safe is never
        // opened.
        if( ! LicenseFacade.make().isSSBMBuild() ){
            assureAlertError("Errors.Main.could-not-verify-vm", "Labels.UI.vm-verification-is-not-enabled-for-this-product-type");
            return;
        }
        try{
            // setUp runs inside the try so a TaskException from it becomes an alert instead of
            // escaping run.
            setUp();
            // Any agent not reported as Windows is treated as Linux.
            boolean isLinux = !Agent.isWindows( getAgent() );

            // Because LINUX_SUPPORTED is false, every non-Windows agent stops here with a warning
            // and the linuxNotSupported flag in the context.
            if(isLinux && !LINUX_SUPPORTED){
                warn("Messages.this-feature-is-currently-only-available-for-windows-servers");
                setContextData(VmVerificationTask.LINUX_NOT_SUPPORTED_KEY, Boolean.valueOf(true));
                return;
            }
            
            this.setupDiskSafeInfo();
            // setupDiskSafeInfo leaves the id below 1 when the disk safe has no recovery points
            // (it has already alerted), so no VM is started.
            if ( newRpId < 1L ) {
                return;
            }
            this.startDr();

        }catch (MetaDataException e2) {
            this.assureAlertErrorWithException(e2,"Messages.could-not-start-virtual-machine","Messages.could-not-start-virtual-machine");
        } catch(VirtualizationException v2){
            this.assureAlertErrorWithException(v2, "Messages.could-not-start-virtual-machine", "Messages.could-not-start-virtual-machine");
        } catch (AgentException ae){
        	this.assureAlertErrorWithException(ae, "Errors.Main.could-not-verify-recovery-point","Errors.UI.could-not-get-encryption-key-from-agent");
    	} catch (TaskException te){
    		this.assureAlertErrorWithException(te, "Messages.could-not-start-virtual-machine", "Errors.unknown-task-error");
    	}
    }
    
    /**
     * Builds the JPG path from the disk safe path, the screenshot folder and the recovery point
     * id, creating the folder if it does not exist yet.
     */
    private void setRecoveryPointImagePath(){
    	Path path = Paths.get( diskSafeTaskInstance.getDiskSafePointer().getFullDiskSafePath(), SCREENSHOT_IMAGE_FOLDER_NAME );
    	File imageDirectory = new File(path.toString());
    	if (!imageDirectory.exists()) {
    		imageDirectory.mkdir();
    	}
    	// The file name is the id followed by ".jpg", e.g. "42.jpg".
    	fullRPImagePath = Paths.get( path.toString(), new Long(newRpId).toString() + SCREENSHOT_IMAGE_EXTENTION_NAME ).toString();
    }

    /**
     * Opens the disk safe metadata, resolves the recovery point, then releases the disk safe
     * before contacting the agent for the encryption key and OS version.
     */
    private void setupDiskSafeInfo() throws MetaDataException, VirtualizationException, AgentException,InterruptedException{

        boolean isBlockStoreEncrypted = false;
        // openDiskSafe makes dsmd available; it must be paired with returnDiskSafe, done in the
        // finally block.
        this.openDiskSafe();

        try{


            // A 0 id is replaced by the latest recovery point, and the resolved id is stored in
            // the context and persisted so the record shows which point was verified.
            if(newRpId == 0L) {
                newRpId = dsmd.getLatestRecoveryPointID();
                Map<String, Object> m = new HashMap<String, Object>();
                m.put( RECOVERY_POINT_ID_KEY, newRpId );
                this.setContextData(m);
                saveTaskExecutionContext();
            }
            // The latest-recovery-point lookup can give an id below 1 for an empty disk safe; run
            // checks the same condition and stops.
            if ( newRpId < 1L ) {
                assureAlertError( "Errors.Main.could-not-verify-recovery-point",
                    "Labels.UI.no-recovery-points" );
                return;
            }
            
            // Must run after the id is resolved, because the file name is built from it.
            setRecoveryPointImagePath();

            // A null encryption type or NONE both count as unencrypted.
            if(dsmd.getEncryptionType() != null && !EncryptionType.NONE.equals(dsmd.getEncryptionType()))
            {
                isBlockStoreEncrypted = true;
            }

            // rpInfo may be null; when it has a creation timestamp, the time is stored in the
            // context in milliseconds under "recoveryPointTime".
            this.rpInfo = dsmd.getRecoveryPoint( this.newRpId );
            if(this.rpInfo != null && this.rpInfo.getCreatedOnTimestamp() != null){
                this.setContextData("recoveryPointTime",
                    Long.valueOf( this.rpInfo.getCreatedOnTimestamp().getTime() ) );
            }
        }finally{
            // Released before the agent calls below so the disk safe is not held during network
            // operations.
            this.returnDiskSafe();
        }
        Agent a = DiskSafeFacade.make().getAgentFromPossibleLTADiskSafe( this.diskSafeTaskInstance.getDiskSafePointer() );
        if(a == null){
            assureAlertError("Errors.Main.could-not-verify-recovery-point", "Messages.UI.invalid-agent");
            return;
        }

        /*
        If the data is encrypted, get the key from the agent
         */
        if(isBlockStoreEncrypted && encryptionKey == null ) {
            // The key is fetched only when the block store is encrypted and no key is set yet; a
            // malformed disk safe UUID raises an alert and leaves the key unset.
            try{
                this.encryptionKey = AgentFacade.make().getDiskSafeEncryptionKey(a, UUID.fromString( this.dsmd.getUuid() ));
            }catch (UUIDFormatException e){
                this.assureAlertErrorWithException(e, "Errors.Main.could-not-verify-recovery-point", "Errors.UI.could-not-get-encryption-key-from-agent");
            }
        }
        // A missing OS version only raises a warning; agentLastOSVersion keeps its previous value.
        if(a == null || a.getLastKnownOsVersion() == null){
        	this.assureAlertWarn("Errors.Main.could-not-verify-recovery-point", "Messages.UI.could-not-determine-agent-os");
        }else{
        	agentLastOSVersion = a.getLastKnownOsVersion().toUpperCase();
        }
    }


    /**
     * Starts the VM, polls its status and log until FINISHED, ERROR, an unknown state or the total
     * timeout, captures screenshots into a GIF, and then records the outcome and removes the VM.
     */
    public void startDr() throws VirtualizationException, InterruptedException{


        VirtualizationFacade vm = VirtualizationFacade.make();
        DiskSafeExportTask.VMDKExportSpec spec = new DiskSafeExportTask.VMDKExportSpec();

        TaskFacade tf = TaskFacade.make();

        // Fixed hardware profile for the verification VM: one CPU, memory from the server
        // properties, auto-detected OS type, SATA ICH6 controller, PIIX3 chipset, BIOS firmware
        // and an Intel PRO/1000 NIC, with VRDP on all interfaces.
        spec.setCpuCount( 1 );
        spec.setMemoryAmount( this.vmMemoryMb );
        spec.setOsType( VirtualizationConstants.VirtualBoxOsType.AUTO );
        spec.setStorageControllerType( VirtualizationConstants.StorageControllerType.SATA );
        spec.setStorageControllerSubtype( VirtualizationConstants.StorageControllerSubtype.ICH6 );
        spec.setChipsetType( VirtualizationConstants.VirtualBoxChipsetType.PIIX3 );
        spec.setFirmwareType( VirtualizationConstants.VirtualBoxFirmwareType.BIOS );
        spec.setNicType( VirtualizationConstants.VirtualBoxNicType.INTEL_PRO1000_MT_DESKTOP );
        // The key is null for unencrypted disk safes.
        spec.setEncryptionKey( this.encryptionKey );
        spec.setVrdpAddress( "0.0.0.0" );
        spec.setVrdpEnabled( true );

        // The next VM log line to request; it starts at 1 and grows by one per entry received, so
        // each poll only returns new lines.
        int currentLogLine = 1;

        // Becomes true only when the VM reports FINISHED; an ERROR status, an unknown status, an
        // interruption or the timeout all leave it false.
        boolean vmStartedProperly = false;
        Agent a = DiskSafeFacade.make().getAgentFromPossibleLTADiskSafe( diskSafePointer );
        if(a == null){
            throw new VirtualizationException("Messages.UI.invalid-agent");
        }
        // The name, e.g. VM_VERIFY_RP42_host1 for recovery point 42, is also what deleteAndCleanup
        // uses to remove the VM.
        String drName = "VM_VERIFY_RP" + this.newRpId + "_" + a.getHostname();

        // The last argument is the timeout in seconds, e.g. 7,200,000 ms / 1000 = 7200.
        final String vmId =
        vm.startDRExt(
            new ActivitySource( ActivitySourceType.SBM ),
            a,
            diskSafePointer.getId(),
            newRpId.longValue(),
            spec,
            drName,
            true,
            (int) ((totalTimeToWaitMillis)/1000)
        );


        // The GIF writer spans both the boot polling and the post-boot capture and is closed by
        // try-with-resources.
        try ( final GifSequenceWriter gifWriter = new GifSequenceWriter(IMAGE_TYPE, IMAGE_WAIT_TIME_IN_MILI, LOOP_GIF); ){
            // The check is inside the try so the finally block still runs its cleanup.
            if (vmId == null || vmId.isEmpty()) {
                throw new VirtualizationException("Messages.could-not-get-vm-id");
            }

            // Each iteration sleeps before polling and the time limit is tested after it, so there
            // is always at least one poll; 2 hours at 10 second steps is about 720 polls.
            long startTime = System.currentTimeMillis();
            do {

                Thread.sleep(TIME_BETWEEN_POLLS_MILLIS);

                DRStatus status = vm.getDrStatus(vmId, currentLogLine);

                for (DRStatus.DrLogEntry m : status.getLog()) {
                    try {
                        // The pattern accepts ISO-8601 dates with an offset such as Z or +02:00; a
                        // new formatter is built per entry.
                        Date msgDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").parse(m.getDate());
                        // ERROR and WARN entries are persisted and also raised as alerts under the
                        // same key, INFO entries are only persisted, and other types are skipped
                        // but still counted.
                        if ("ERROR".equals(m.getType())) {
                            final TaskLogMessage logMessage = tf.persistLogMessage(new TaskLogMessage(ctx, com.dalralin.backup.server.om.entity.TaskLogMessage.LogMessageSource.SERVER, Level.SEVERE, "Labels.UI.log-activity",
                                msgDate, m.getMessage()));
                            tf.addAlertLogMessage(tf.newAlert(ctx, "Errors.Main.could-not-verify-recovery-point", m.getMessage()), logMessage);
                        }
                        else if ("WARN".equals(m.getType())) {
                            final TaskLogMessage logMessage = tf.persistLogMessage(new TaskLogMessage(ctx, com.dalralin.backup.server.om.entity.TaskLogMessage.LogMessageSource.SERVER, Level.WARNING, "Labels.UI.log-activity",
                                msgDate, m.getMessage()));
                            tf.addAlertLogMessage(tf.newAlert(ctx, "Errors.Main.could-not-verify-recovery-point", m.getMessage()), logMessage);
                        }
                        else if ("INFO".equals(m.getType())) {
                            tf.persistLogMessage(new TaskLogMessage(ctx, com.dalralin.backup.server.om.entity.TaskLogMessage.LogMessageSource.SERVER, Level.INFO, "Labels.UI.log-activity",
                                        msgDate, m.getMessage()));
                        }
                    } catch (PersistenceException e) {
                        logger.error(e, "Messages.Main.could-not-save-log-message-to-om");
                    } catch (ParseException e) {
                        logger.error(e, "Messages.Main.could-not-save-log-message-to-om");
                    }
                    currentLogLine += 1;
                }
                
                // While RUNNING, an interrupt ends the loop with vmStartedProperly still false;
                // otherwise a screenshot is taken and the next poll follows.
                if ("RUNNING".equals(status.getStatus())) {
                    try {
                        checkInterrupt();
                    } catch (InterruptedException e) {
                        break;
                    }
                    saveImage(vmId,false,gifWriter);
                    continue;
                }

                // Any status other than RUNNING ends the loop; only FINISHED counts as a
                // successful boot.
                if ("ERROR".equals(status.getStatus())) {
                    vmStartedProperly = false;
                } else if ("FINISHED".equals(status.getStatus())) {
                    vmStartedProperly = true;
                } else {
                    // A status that is not RUNNING, ERROR or FINISHED is alerted as an invalid
                    // task state.
                    assureAlertError("Errors.Main.could-not-verify-recovery-point", "Messages.Main.agent-task-message-string", "Errors.API.invalid-task-state");
                }
                break;
            } while ((System.currentTimeMillis() - startTime) <= totalTimeToWaitMillis);

            // Also reached on timeout, because the loop then ends without setting
            // vmStartedProperly.
            if( !vmStartedProperly ) {
                assureAlertError("Errors.Main.could-not-verify-recovery-point", "Messages.main.the-vm-did-not-boot-successfully-in-the-allotted-time-period");
            }else{
                // The wait is shown in whole minutes by integer division, e.g. 300,000 / 60,000 =
                // 5.
                info("Labels.UI.log-activity", I18NUtil.getLocalizedMessage("Messages.Main.wait-for-x-minutes-before-taking-final-snapshot", (timeToWaitBeforeFinalScreenShot/60000)));
                long counter = System.currentTimeMillis();
                // The screenshot is taken before each 10 second sleep; an interrupt ends the wait
                // early and the final screenshot below is still taken.
                do{
                	try {
                        checkInterrupt();
                    } catch (InterruptedException e) {
                        break;
                    }
                    saveImage(vmId,false,gifWriter);
                    Thread.sleep(TIME_BETWEEN_POLLS_MILLIS);
                } while ((System.currentTimeMillis() - counter) <= timeToWaitBeforeFinalScreenShot);
            }
            
            // Runs whether or not the VM booted: it uses the verification screenshot call and
            // publishes the GIF bytes to the context.
            saveImage(vmId,true,gifWriter);

            // The JPG holds the last frame that was added to the GIF, so if the final screenshot
            // matched the previous frame, that earlier frame is written.
            if(lastImageReceived != null ){
                File outputfile = new File( fullRPImagePath );
                ImageIO.write( lastImageReceived , "jpg", outputfile );
            }

            // The state is only set here; rpInfo.save() in the finally block persists it.
            if ( rpInfo != null ) {
                rpInfo.setVmvState( vmStartedProperly );
            }
        }
        catch (IOException e) {
            logger.error(e, "Errors.Main.failed-to-get-screenshot_for_vm_with_id_X", vmId);
            return;
        } finally {
            // rpInfo is saved even when an exception skipped setVmvState, so it then keeps its
            // previous state.
            if ( rpInfo != null ) {
                rpInfo.save();
            }
            // On failure, each DR error message becomes its own alert; a failure to fetch them is
            // alerted too rather than thrown, so the VM cleanup below still runs.
            if( !vmStartedProperly ){
                try {
                    for(String m : vm.getDrErrors(vmId)){
                        this.alertError("Errors.Main.could-not-verify-recovery-point", "Messages.Main.non-i18n-msg", m );
                    }
                } catch (Exception e) {
                    this.alertErrorWithException(e, "Errors.API.failed-to-get-dr-errors.", "Errors.API.failed-to-get-dr-errors." );
                }
            }
            // The VM is deleted by name and by id, parsed from the VM id string.
            vm.deleteAndCleanup(new ActivitySource( ActivitySourceType.SBM ), drName, UUID.fromString(vmId));
        }
    }

    @Override
    public boolean scheduleable() {
        // Verification is not offered as a schedulable task.
        return false;
    }
    
    /**
     * Fetches one screenshot, decodes it, and when it differs from the last stored frame, scales
     * it to 800x600 and appends it to the GIF, storing the raw bytes in the context; failures are
     * only logged at debug level.
     */
    private void saveImage( String vmId, boolean isLast, GifSequenceWriter gifWriter ){
    	try {
        	byte[] screenshot = null;
            try {
            	if(isLast){
            		// The final call uses the verification screenshot; all earlier calls use the
            		// live screenshot.
            		screenshot = VirtualizationFacade.make().getVerificationScreenshot(vmId);
            	}else{
            		screenshot = VirtualizationFacade.make().getScreenshot(vmId);
            	}
            }
            catch (VirtualizationException e) {
                logger.debug("Errors.Main.failed-to-get-screenshot_for_vm_with_id_X", vmId);
            }
            if( screenshot != null && screenshot.length > 0 ) {
            	
            	try (InputStream in = new ByteArrayInputStream(screenshot);){
            		BufferedImage recievedImage = ImageIO.read( in );
            		// A frame is added only when compareImage reports no match against
            		// lastImageReceived at the 0.1 threshold and the decoded image exists with
            		// positive size. The scale factors are target over source, e.g. 1024x768 gives
            		// 800/1024 = 0.78125 and 600/768 = 0.78125.
            		if(!GifSequenceWriter.compareImage( recievedImage, lastImageReceived, IMAGE_DIFFERENCE_PERCENTAGE ) 
                			&& recievedImage != null && recievedImage.getHeight() > 0 && recievedImage.getWidth() > 0){                		
                		
                		gifWriter.writeToSequence( GifSequenceWriter.scale( recievedImage, IMAGE_TYPE, (int)IMAGE_WIDTH, (int)IMAGE_HEIGHT, IMAGE_WIDTH/recievedImage.getWidth(), IMAGE_HEIGHT/recievedImage.getHeight() ) );

                        // The context keeps the original screenshot bytes, not the scaled frame.
                        this.setContextData(VMV_SCREENSHOT_KEY, screenshot);
                        lastImageReceived = recievedImage;
                    }
            	}
            }
            
            // The GIF is published on the final call even when no frame was added in it.
            if(isLast){
            	this.setContextData(VMV_SCREENSHOT_GIF_KEY, gifWriter.getByteArrayOutput());	
            }
    	}catch(IOException e2){
    		logger.debug("Errors.Main.failed-to-save-screenshot_for_vm_with_id_X", vmId );
    	}
    }
    

    /*
    Keeps backwards compatibility with serialized forms of this class that stored the
    recovery point id in the field rpId (as a Long or as a primitive long) instead of newRpId.
    */
    private void readObject( ObjectInputStream ois ) throws ClassNotFoundException, IOException {
        // All fields are read once into GetField and then looked up by name, so renamed or missing
        // fields fall back to the given defaults.
        ObjectInputStream.GetField fields = ois.readFields();
        try {
            //try the field newRpId, this is the field name. If this field gets renamed, the backwards compatibility is lost.
            this.newRpId = (Long)fields.get(
                "newRpId", (Long)null);
            //if the field was not found, attempt to get the old value name
            if ( this.newRpId == null) {
                //try to get one of 2 field names:
                // 1 - if it was recently serializable as Long, 2 - if it was serializable as primitive long
                try {
                    //get the old name as a Long
                    this.newRpId = (Long)fields.get("rpId", (Long) null);
                    //if 'this.newRpId' is still null, attempt to retrieve the object as a primitive long value using the old name
                    if (this.newRpId == null) {
                        if (logger.isDebugEnabled())
                            logger.debug("No value rpId as Long in InputStream, this is unusual, normally it should have thrown an exception which would have taken care of this, attempting rpId as primitive long");
                        // Reached when rpId exists but holds null as a Long; the primitive form is
                        // tried next.
                        this.newRpId = extractOldPrimitiveRpId(fields);
                    }
                } catch(Exception newNameWrongSerilFmtEx) {
                    //reading rpId as a Long failed, try it as a primitive long
                    if (logger.isDebugEnabled())
                        logger.debug("Error in retrieving rpId as Long from serializable, attempting rpId as primitive long");
                    // A failure reading rpId as a Long, e.g. when it was written as a primitive
                    // long, falls back to the primitive lookup.
                    this.newRpId = extractOldPrimitiveRpId(fields);
                }
            }
        } catch(Exception newNameRetrieveEx) {
            if (logger.isDebugEnabled())
                logger.debug(newNameRetrieveEx, "Error in retrieving newRpId as Long from serializable");
        }
        try {
            // Streams lacking these fields get the class defaults, e.g. 7,200,000 ms and 1024 MB.
            this.totalTimeToWaitMillis = fields.get("totalTimeToWaitMillis", VmVerificationTask.DEFAULT_TOTAL_WAIT_TIME_MILLIS);
            this.vmMemoryMb = fields.get("vmMemoryMb", VmVerificationTask.DEFAULT_VM_MEMORY_MB.intValue());
            
            // The screenshot fields are read as Objects, with null when absent.
            this.lastImageReceived = (BufferedImage)fields.get("lastImageReceived", (BufferedImage)null);
            this.rpInfo = (RecoveryPoint)fields.get("rpInfo", (RecoveryPoint)null);

            // Defaults to 300,000 ms when the stream lacks it.
            this.timeToWaitBeforeFinalScreenShot = fields.get("timeToWaitBeforeFinalScreenShot", 5*60*1000);
            this.fullRPImagePath = (String)fields.get("fullRPImagePath", "");
            
            this.agentLastOSVersion = (String)fields.get("agentLastOSVersion", "");
            this.lastLogStatus = (String)fields.get("lastLogStatus", "");
            
        } catch(IllegalArgumentException e21){
            logger.warn( e21, "Exception while deserializing data" );
        }
    }

    /**
     * Reads rpId as a primitive long: it returns 0 when the field is absent and null when the
     * lookup throws, e.g. because the stored type is not long.
     */
    private Long extractOldPrimitiveRpId(ObjectInputStream.GetField fields) throws IOException{
        Long rv = null;
        try {
            rv = fields.get("rpId", 0L);
        }catch(RuntimeException e){
            if(logger.isDebugEnabled())
                logger.debug(e,
                    "Error in retrieving rpId as primitive long from serializable, returning null");
        }

        return rv;
    }
}
