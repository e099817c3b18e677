/*
 * Exposes the server's virtual machines over REST: listing them, reading and changing their
 * settings, getting a console link, creating one from a disk safe recovery point, deleting one,
 * and power controls. Every endpoint first refuses to work unless the license reports an SSBM
 * build. Endpoints that take an id then check it against the hypervisor's live VM list before
 * acting through VirtualizationFacade. Reads turn cached VM objects into response objects; writes
 * either turn settings into an attribute map or build an export spec, and hypervisor failures
 * become OperationFailedFault with a message key.
 */
package com.dalralin.backup.server.rest.vm;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AbstractServiceImpl;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.cache.VirtualizationCache;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VirtualizationConstants;
import com.dalralin.backup.server.facade.VirtualizationException;
import com.dalralin.backup.server.facade.VirtualizationFacade;
import com.dalralin.backup.server.lta.LongTermArchivingUtil;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.rest.RESTUtil;
import com.dalralin.backup.server.rest.machines.ServiceUtil;
import com.dalralin.backup.server.task.DiskSafeExportTask;
import com.dalralin.rest.ctl.GetSecureConsoleResponse;
import com.dalralin.rest.ctl.VMInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

import mazz.i18n.LoggerFactory;

import org.apache.cxf.jaxrs.ext.MessageContext;
import org.apache.cxf.jaxrs.ext.MessageContextImpl;
import org.apache.cxf.phase.PhaseInterceptorChain;

/**
 * All endpoints sit under /virtualmachine; the ones that act on one VM take its hypervisor id as
 * the first path segment, and creation uses the bare path with POST.
 */
@Path("/virtualmachine")
public class VirtualMachineService extends AbstractServiceImpl {

    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(VirtualMachineService.class);
    /**
     * The log4j logger is the one handed to every APIUtil fault builder, so fault creation is
     * logged here; the i18n logger is not used by the methods shown.
     */
    protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(VirtualMachineService.class);

    /**
     * Builds the compact summary used by the list endpoint, reading only the first NIC. The
     * password is copied only when the fixed extra-data key holds a non-empty value, the machine
     * id becomes "" for a VM with no server id, and a VM with no NICs reports networking mode NULL
     * instead of failing on get(0).
     */
    private VirtualMachine translateVM(VirtualizationCache.VM cachedVM) {
        VirtualMachine vm = new VirtualMachine();
        vm.setId(cachedVM.getVirtualBoxId().toString());
        vm.setCpus(cachedVM.getCpuCount());
        vm.setMemory(cachedVM.getMemoryAmount());
        vm.setVmStatus(cachedVM.getState());
        vm.setMachineName(cachedVM.getServerName());
        vm.setDrStatus(cachedVM.getDRWorkState().toString());
        String pass = cachedVM.getVirtualBoxExtraData().get("DalraLinPCNV");
        if (null != pass && !pass.isEmpty()) {
            vm.setPassword(pass);
        }

        if (null != cachedVM.getServerId()) {
            vm.setMachineId(cachedVM.getServerId().toString());
        } else {
            vm.setMachineId("");
        }

        if (! cachedVM.getNics().isEmpty()) {
            vm.setNetworkingMode(cachedVM.getNics().get(0).getMode());
        } else {
            vm.setNetworkingMode(VirtualizationConstants.VirtualBoxNicMode.NULL);
        }

        return vm;
    }

    /**
     * Builds the full settings form returned for a single VM, using the first NIC and first
     * storage controller only. Unlike translateVM it leaves the NIC fields unset when there are no
     * NICs and the storage fields unset when there are no controllers, so such a form fails
     * validateCommonMachineSettings if sent back unchanged.
     */
    private VirtualMachineSettings vmToSettings(VirtualizationCache.VM cachedVM) {
        VirtualMachineSettings settings = new VirtualMachineSettings();
        settings.setId(cachedVM.getVirtualBoxId().toString());
        settings.setMachineId(null != cachedVM.getServerId() ? cachedVM.getServerId().toString() : "");
        settings.setRecoveryPointId(cachedVM.getRecoveryPointId());
        settings.setCpus(cachedVM.getCpuCount());
        settings.setMemory(cachedVM.getMemoryAmount());
        settings.setOs(cachedVM.getOsType());
        settings.setChipset(cachedVM.getChipset());
        settings.setFirmware(cachedVM.getFirmware());

        if (! cachedVM.getNics().isEmpty()) {
            settings.setNic(cachedVM.getNics().get(0).getAdapterString());
            settings.setNetworkingMode(cachedVM.getNics().get(0).getMode());
            settings.setNicType(cachedVM.getNics().get(0).getType());
            settings.setMacAddress(cachedVM.getNics().get(0).getMacAddress());
        }

        if (cachedVM.getStorageControllers().size() > 0) {
            settings.setStorageController(cachedVM.getStorageControllers().get(0).getStorageControllerType());
            settings.setStorageControllerFirmware(cachedVM.getStorageControllers().get(0).getStorageControllerSubtype());
        }

        return settings;
    }

    /**
     * Turns settings into the attribute map that modifyVm applies. Validation runs first so every
     * getter below is known to be non-null; without it getOs().getVboxManageValue() would throw a
     * NullPointerException. Numbers become decimal strings (2 CPUs gives "cpus" = "2"), only NIC
     * slot 1 is written, and the storage controller fields are validated but not put in the map.
     */
    private Map<String, String> settingsToMap(VirtualMachineSettings settings)
            throws OperationFailedFault {
        validateCommonMachineSettings(settings);

        Map<String, String> attrs = new HashMap<>();
        attrs.put("cpus", Integer.toString(settings.getCpus()));
        attrs.put("memory", Integer.toString(settings.getMemory()));
        attrs.put("ostype", settings.getOs().getVboxManageValue());
        attrs.put("chipset", settings.getChipset().getVboxManageValue());
        attrs.put("firmware", settings.getFirmware().getVboxManageValue());
        attrs.put("nic1", settings.getNetworkingMode().getVboxManageValue());
        attrs.put("nictype1", settings.getNicType().getVboxManageValue());
        attrs.put("bridgeadapter1", settings.getNic());
        attrs.put("macaddress1", settings.getMacAddress());
        return attrs;
    }

    /**
     * Checks run in a fixed order and the first failure throws, so the fault names only one field:
     * cpus 0 with memory 256 reports just the CPU count. Memory must be at least 512 and the MAC
     * must be non-null and match MAC_ADDRESS_VALUE_PATTERN. The recovery point id is not checked
     * here; createVirtualMachine checks it itself.
     */
    private void validateCommonMachineSettings(VirtualMachineSettings settings)
            throws OperationFailedFault {
        if (null == settings.getNic() || settings.getNic().isEmpty()) {
            throw APIUtil.getOperationFailedFault(debug, "Errors.the-virtual-machine-setting-is-invalid",
                    APIUtil.getLocalizedMessage("Messages.interface"));
        }
        if (settings.getCpus() < 1) {
            throw APIUtil.getOperationFailedFault(debug, "Errors.the-virtual-machine-setting-is-invalid",
                    APIUtil.getLocalizedMessage("Messages.cpus"));
        }
        if (settings.getMemory() < 512) {
            throw APIUtil.getOperationFailedFault(debug, "Errors.the-virtual-machine-setting-is-invalid",
                    APIUtil.getLocalizedMessage("Messages.memory"));
        }
        if (null == settings.getMacAddress() || !VirtualizationConstants.MAC_ADDRESS_VALUE_PATTERN.matcher(settings.getMacAddress()).matches()) {
            throw APIUtil.getOperationFailedFault(debug, "Errors.the-virtual-machine-setting-is-invalid",
                    APIUtil.getLocalizedMessage("Messages.mac-address"));
        }
        if (null == settings.getOs()) {
            throw APIUtil.getOperationFailedFault(debug, "Errors.the-virtual-machine-setting-is-invalid",
                    APIUtil.getLocalizedMessage("Labels.UI.os"));
        }
        if (null == settings.getNetworkingMode()) {
            throw APIUtil.getOperationFailedFault(debug, "Errors.the-virtual-machine-setting-is-invalid",
                    APIUtil.getLocalizedMessage("Messages.mode"));
        }
        if (null == settings.getChipset()) {
            throw APIUtil.getOperationFailedFault(debug, "Errors.the-virtual-machine-setting-is-invalid",
                    APIUtil.getLocalizedMessage("Messages.chipset"));
        }
        if (null == settings.getFirmware()) {
            throw APIUtil.getOperationFailedFault(debug, "Errors.the-virtual-machine-setting-is-invalid",
                    APIUtil.getLocalizedMessage("Messages.firmware"));
        }
        if (null == settings.getNicType()) {
            throw APIUtil.getOperationFailedFault(debug, "Errors.the-virtual-machine-setting-is-invalid",
                    APIUtil.getLocalizedMessage("Messages.network-interface-type"));
        }
        if (null == settings.getStorageController()) {
            throw APIUtil.getOperationFailedFault(debug, "Errors.the-virtual-machine-setting-is-invalid",
                    APIUtil.getLocalizedMessage("Messages.storage-controller"));
        }
        if (null == settings.getStorageControllerFirmware()) {
            throw APIUtil.getOperationFailedFault(debug, "Errors.the-virtual-machine-setting-is-invalid",
                    APIUtil.getLocalizedMessage("Messages.storage-controller-firmware"));
        }
    }

    /**
     * Asks the hypervisor for its VM list on every call and returns on the first VMInfo whose id
     * equals the UUID's string form. A null id gives an invalid-parameter fault, a failed list
     * query gives OperationFailedFault, and a well-formed id that is not in the list falls through
     * to UnknownObjectFault.
     */
    private void checkVmId(UUID searchId)
            throws UnknownObjectFault, OperationFailedFault {
        if (null == searchId) {
            throw APIUtil.getOperationFailedFault(debug, "Messages.nt-status-invalid-parameter");
        }
        try {
            List<VMInfo> list = VirtualizationFacade.make().getVmList();
            for (VMInfo vmInfo : list) {
                if (searchId.toString().equals(vmInfo.getId())) {
                    return;
                }
            }
        } catch (VirtualizationException ex) {
            throw APIUtil.getOperationFailedFault(debug, "Messages.could-not-retrieve-virtual-machine-list-from-hypervisor");
        }

        throw APIUtil.getUnknownObjectFault(debug, "Messages.invalid-virtual-machine-id-specified", searchId.toString());
    }

    private UUID getDisksafeIdByServerId(String serverId)
            throws OperationFailedFault {
        DiskSafePointer diskafePointer = null;
        for (Agent agent : UserFacade.make().getEditableAgents(APIUtil.getCurrentUser())) {
            UUID searchId = UUID.fromString(serverId);
            if (searchId.equals(agent.getId())) {
                diskafePointer = ServiceUtil.getDiskSafe(agent);
                break;
            }
        }
        if (null == diskafePointer) {
            throw APIUtil.getOperationFailedFault(debug, "Errors.DiskSafe.invalid-agent-specified");
        }
        return diskafePointer.getId();
    }

    /**
     * Only the license gate runs here; the options object is built fresh with no hypervisor call.
     */
    @GET
    @Path("/options")
    @Produces("application/json")
    public VirtualMachineOptions getVmOptions()
            throws OperationFailedFault {
        // This same gate opens every endpoint, so without an SSBM build no request reaches the
        // hypervisor or the disk safe.
        if (! (LicenseFacade.make().isSSBMBuild())) { throw APIUtil.getOperationFailedFault(debug, "Messages.virtual-machine-controls-are-not-enabled-on-this-server"); }


        return new VirtualMachineOptions();
    }

    /**
     * Fetches the id list, then makes one detail lookup per VM through getVmFromShowVmInfo. A
     * failure on any single VM aborts the whole request with one fault, so callers get either
     * every VM or none.
     */
    @GET
    @Produces("application/json")
    public List<VirtualMachine> getVirtualMachines()
            throws OperationFailedFault {
        APIUtil.debugMethodCalled(debug, null, null);

        if (! (LicenseFacade.make().isSSBMBuild())) { throw APIUtil.getOperationFailedFault(debug, "Messages.virtual-machine-controls-are-not-enabled-on-this-server"); }

        List<VirtualMachine> vms = new ArrayList<>();

        try {
            for (VMInfo vmInfo : VirtualizationFacade.make().getVmList()) {
                VirtualizationCache.VM cachedVm = VirtualizationFacade.make().getVmFromShowVmInfo(vmInfo.getId());
                vms.add(translateVM(cachedVm));
            }

        } catch (VirtualizationException ex) {
            throw APIUtil.getOperationFailedFault(debug, "Messages.could-not-retrieve-virtual-machine-list-from-hypervisor");
        }

        return vms;
    }

    @GET
    @Path("/{id}")
    @Produces("application/json")
    public VirtualMachineSettings getVirtualMachine(@PathParam("id") String id)
            throws UnknownObjectFault, OperationFailedFault, AccessControlFault {
        APIUtil.debugMethodCalled(debug, new String[]{"id"}, new Object[]{id});

        if (! (LicenseFacade.make().isSSBMBuild())) { throw APIUtil.getOperationFailedFault(debug, "Messages.virtual-machine-controls-are-not-enabled-on-this-server"); }

        // Checking the id first means an unknown VM gives UnknownObjectFault instead of a
        // hypervisor error from the detail lookup.
        checkVmId(APIUtil.convertStringToUuid(id));

        VirtualMachineSettings settings = new VirtualMachineSettings();
        try {
            VirtualizationCache.VM cachedVm = VirtualizationFacade.make().getVmFromShowVmInfo(id.toString());
            settings = vmToSettings(cachedVm);
        } catch (VirtualizationException ex) {
            throw APIUtil.getOperationFailedFault(debug, "Messages.failed-to-retrieve-vm-attributes-from-hypervisor");
        }
        return settings;
    }

    /**
     * Returns the secure console link for a VM. The host name and port are read from the HTTP
     * request that carried this call and passed to getSecureConsoleLink, so the link is built from
     * the address the client used.
     */
    @GET
    @Path("/{id}/console")
    @Produces("application/json")
    public RemoteConsoleSettings getRemoteConsoleSettings(@PathParam("id") String id)
            throws UnknownObjectFault, OperationFailedFault, AccessControlFault {
        APIUtil.debugMethodCalled(debug, new String[]{"id"}, new Object[]{id});

        if (! (LicenseFacade.make().isSSBMBuild())) { throw APIUtil.getOperationFailedFault(debug, "Messages.virtual-machine-controls-are-not-enabled-on-this-server"); }

        checkVmId(APIUtil.convertStringToUuid(id));

        // The servlet request is reached through CXF's current message, because this method takes
        // no injected context.
        MessageContext messageContext = new MessageContextImpl(PhaseInterceptorChain.getCurrentMessage());
        HttpServletRequest request = messageContext.getHttpServletRequest();
        String serverName = request.getServerName();
        Integer serverPort = request.getServerPort();

        try {
            GetSecureConsoleResponse ctlSettings = VirtualizationFacade.make().getSecureConsoleLink(id, serverName, serverPort);
            RemoteConsoleSettings settings = new RemoteConsoleSettings(ctlSettings);

            return settings;
        } catch (VirtualizationException e) {
            // Unlike most endpoints here, the fault keeps the facade's own message key and
            // arguments, so the caller sees the specific console error.
            throw APIUtil.getOperationFailedFault(e, e.getMsgKey(), (Object[]) e.getVarArgs());
        }
    }

    /**
     * Deletes the VM after the license gate and id check; any hypervisor error becomes a single
     * could-not-delete fault.
     */
    @DELETE
    @Path("/{id}")
    public void deleteVirtualMachine(@PathParam("id") String id)
            throws UnknownObjectFault, OperationFailedFault {
        APIUtil.debugMethodCalled(debug, new String[]{"id"}, new Object[]{id});

        if (! (LicenseFacade.make().isSSBMBuild())) { throw APIUtil.getOperationFailedFault(debug, "Messages.virtual-machine-controls-are-not-enabled-on-this-server"); }

        checkVmId(APIUtil.convertStringToUuid(id));
        try {
            VirtualizationFacade.make().delete(id.toString());
        } catch (VirtualizationException ex) {
            throw APIUtil.getOperationFailedFault(debug, "Messages.could-not-delete-virtual-machine");
        }
    }

    /**
     * The VM to change is chosen by the path id, not by any id inside the body.
     */
    @PUT
    @Path("/{id}")
    @Consumes("application/json")
    public void updateVirtualMachine(@PathParam("id") String id, VirtualMachineSettings vm)
            throws UnknownObjectFault, OperationFailedFault {
        APIUtil.debugMethodCalled(debug, new String[]{"id"}, new Object[]{id});

        if (! (LicenseFacade.make().isSSBMBuild())) { throw APIUtil.getOperationFailedFault(debug, "Messages.virtual-machine-controls-are-not-enabled-on-this-server"); }

        checkVmId(APIUtil.convertStringToUuid(id));

        // The body is validated here, and settingsToMap validates it again before building the
        // attribute map.
        validateCommonMachineSettings(vm);
        try {
            VirtualizationFacade.make().modifyVm(id.toString(), settingsToMap(vm));
        } catch (VirtualizationException ex) {
            throw APIUtil.getOperationFailedFault(debug, "Messages.could-not-modify-virtual-machine");
        }
    }

    /**
     * Creates a VM by starting a disaster-recovery export from a recovery point. The order is
     * maintenance check, license gate, disk safe lookup from the machine id, loading the
     * encryption key, validating the settings, checking the recovery point, building the spec, and
     * possibly switching to an archived copy before startDR.
     */
    @POST
    @Consumes("application/json")
    public void createVirtualMachine(VirtualMachineSettings settings)
            throws OperationFailedFault, UnknownObjectFault, AccessControlFault {
        ServiceUtil.validateMaintenanceMode();

        if (! (LicenseFacade.make().isSSBMBuild())) { throw APIUtil.getOperationFailedFault(debug, "Messages.virtual-machine-controls-are-not-enabled-on-this-server"); }

        DiskSafeFacade diskSafeFacade = DiskSafeFacade.make();
        DiskSafePointer diskSafePointer = RESTUtil.getDiskSafePointerByMachineId(settings.getMachineId().toString());

        // For an encrypted disk safe the key is loaded before the settings are validated, so a
        // wrong passphrase gives AccessControlFault even when other settings are also bad.
        if (diskSafeFacade.hasEncryption(diskSafePointer)) {
            try {
                diskSafeFacade.loadEncryptionKey(diskSafePointer, settings.getPassphrase());
            } catch (DiskSafeException ex) {
                throw APIUtil.getAccessControlFault(debug, ex, "Errors.UI.could-not-load-encryption-key-from-disk-safe", diskSafePointer.getId().toString());
            }
        }
        validateCommonMachineSettings(settings);

        RecoveryPointInfo rpInfo = null;
        // Null and negative ids are rejected, but 0 passes this check and is then looked up like
        // any other id.
        if (null == settings.getRecoveryPointId() || settings.getRecoveryPointId() < 0) {
            throw APIUtil.getOperationFailedFault(debug, "Errors.the-virtual-machine-setting-is-invalid",
                    APIUtil.getLocalizedMessage("Labels.UI.recovery-point-id"));
        } else {
            boolean isRecoveryPointAvailable = false;
            try {
                rpInfo = diskSafeFacade.getRecoveryPointInfo(diskSafePointer, settings.getRecoveryPointId());
                // A recovery point with LTA download data counts as available even if it is not marked so.
                if (rpInfo.isAvailable()  || LongTermArchivingUtil.hasLTADownloadData(rpInfo)) {
                    isRecoveryPointAvailable = true;
                }
            } catch (DiskSafeException ex) {
                throw APIUtil.getOperationFailedFault(debug, ex, ex.getMsgKey(), (Object[]) ex.getVarArgs());
            }
            // A point that is neither marked available nor has LTA download data is reported as an
            // invalid recovery point id setting, the same fault as a missing id.
            if (! isRecoveryPointAvailable) {
                throw APIUtil.getOperationFailedFault(debug, "Errors.the-virtual-machine-setting-is-invalid",
                        APIUtil.getLocalizedMessage("Labels.UI.recovery-point-id"));
            }
        }

        try {
            DiskSafeExportTask.VMDKExportSpec spec = new DiskSafeExportTask.VMDKExportSpec();
            // With networking mode NONE the bridged interface is set to "", so the NIC name from
            // the request is ignored.
            if (VirtualizationConstants.VirtualBoxNicMode.NONE.equals(settings.getNetworkingMode())) {
                spec.setBridgedInterface("");
            } else {
                spec.setBridgedInterface(settings.getNic());
            }
            spec.setCpuCount(settings.getCpus());
            spec.setMacAddress(settings.getMacAddress());
            spec.setMemoryAmount(settings.getMemory());
            // The OS type is always AUTO for a new VM; the validated OS from the settings is not
            // copied into the spec.
            spec.setOsType(VirtualizationConstants.VirtualBoxOsType.AUTO);
            spec.setStorageControllerType(settings.getStorageController());
            spec.setStorageControllerSubtype(settings.getStorageControllerFirmware());
            spec.setChipsetType(settings.getChipset());
            spec.setFirmwareType(settings.getFirmware());
            spec.setNicType(settings.getNicType());
            spec.setEncryptionPassphrase(settings.getPassphrase());
            // Remote display is turned on for every VM created through this endpoint.
            spec.setVrdpAddress("0.0.0.0");
            spec.setVrdpEnabled(true);

            // For an LTA download, start the recovery from the copied disk safe's recovery point
            if(LongTermArchivingUtil.hasLTADownloadData(rpInfo)){
                RecoveryPointInfo copiedRPI = LongTermArchivingUtil.getCopiedDiskSafeInfo(rpInfo);
                // This fault is not a VirtualizationException, so the catch below does not wrap it
                // and it reaches the caller unchanged.
                if(copiedRPI == null ){
                    throw APIUtil.getOperationFailedFault(debug, "Errors.Main.disk-safe-does-not-contain-lta-disk-safe-attributes");
                }
                // From here on, rpInfo is the copied disk safe's recovery point, so startDR
                // receives that disk safe's pointer id and point id rather than the ones the
                // client chose.
                rpInfo = copiedRPI;
            }


            // startDR receives an activity source built from the current request, the disk safe
            // pointer id, the recovery point id and the spec; its errors keep their own message
            // key below.
            VirtualizationFacade.make().startDR(APIUtil.buildActivitySource(), rpInfo.getDiskSafePointerID(), rpInfo.getId(), spec);
        } catch (VirtualizationException ex) {
            throw APIUtil.getOperationFailedFault(ex, ex.getMsgKey(), (Object[]) ex.getVarArgs());
        }
    }

    /**
     * Powers on the VM after the license gate and id check; a hypervisor error becomes a
     * could-not-start fault.
     */
    @POST
    @Path("/{id}/start")
    public void startVirtualMachine(@PathParam("id") String id)
            throws UnknownObjectFault, OperationFailedFault {
        APIUtil.debugMethodCalled(debug, new String[]{"id"}, new Object[]{id});

        if (! (LicenseFacade.make().isSSBMBuild())) { throw APIUtil.getOperationFailedFault(debug, "Messages.virtual-machine-controls-are-not-enabled-on-this-server"); }

        checkVmId(APIUtil.convertStringToUuid(id));
        try {
            VirtualizationFacade.make().start(id.toString());
        } catch (VirtualizationException ex) {
            throw APIUtil.getOperationFailedFault(debug, "Messages.could-not-start-virtual-machine");
        }
    }

    /**
     * The body names the stop method as plain text. Null or blank means POWEROFF, and other values
     * are trimmed and then matched exactly and case-sensitively, so " ACPI " works but "acpi" is
     * rejected.
     */
    @POST
    @Path("/{id}/stop")
    @Consumes("text/plain")
    public void stopVirtualMachine(@PathParam("id") String id, String stopMethod)
            throws UnknownObjectFault, OperationFailedFault {
        APIUtil.debugMethodCalled(debug, new String[]{"id", "stopMethod"}, new Object[]{id, stopMethod});

        if (! (LicenseFacade.make().isSSBMBuild())) { throw APIUtil.getOperationFailedFault(debug, "Messages.virtual-machine-controls-are-not-enabled-on-this-server"); }

        if (null == stopMethod || stopMethod.trim().equals("")) {
            stopMethod = "POWEROFF";
        } else {
            stopMethod = stopMethod.trim();
        }
        // The id is checked before the stop method is validated, so an unknown VM is reported
        // first even when the method is also invalid.
        checkVmId(APIUtil.convertStringToUuid(id));
        String controlString = null;
        // Turns the API word into a control string for VirtualizationFacade.control: SAVESTATE
        // gives savestate, ACPI gives acpipowerbutton, POWEROFF gives poweroff; any other value
        // leaves it null.
        switch (stopMethod) {
            case "SAVESTATE":
                controlString = "savestate";
                break;
            case "ACPI":
                controlString = "acpipowerbutton";
                break;
            case "POWEROFF":
                controlString = "poweroff";
                break;
        }
        if (null == controlString) {
            // The invalid-method fault is built only to serve as the cause, so the caller gets a
            // could-not-stop fault with the reason nested inside it.
            Exception cause = APIUtil.getOperationFailedFault(debug, "Messages.invalid-stop-method");
            throw APIUtil.getOperationFailedFault(debug, cause, "Messages.could-not-stop-virtual-machine");
        }
        try {
            // The control string is passed straight to the facade; its errors are wrapped as the
            // cause of a could-not-stop fault.
            VirtualizationFacade.make().control(id.toString(), controlString);
        } catch (VirtualizationException ex) {
            throw APIUtil.getOperationFailedFault(debug, ex, "Messages.could-not-stop-virtual-machine");
        }
    }

    /**
     * Resets the VM after the license gate and id check, reporting any hypervisor error with the
     * could-not-restart key.
     */
    @POST
    @Path("/{id}/reset")
    public void resetVirtualMachine(@PathParam("id") String id)
            throws UnknownObjectFault, OperationFailedFault {
        APIUtil.debugMethodCalled(debug, new String[]{"id"}, new Object[]{id});

        if (! (LicenseFacade.make().isSSBMBuild())) { throw APIUtil.getOperationFailedFault(debug, "Messages.virtual-machine-controls-are-not-enabled-on-this-server"); }

        checkVmId(APIUtil.convertStringToUuid(id));
        try {
            VirtualizationFacade.make().reset(id.toString());
        } catch (VirtualizationException ex) {
            throw APIUtil.getOperationFailedFault(debug, "Messages.could-not-restart-virtual-machine");
        }
    }

    /**
     * Pauses the VM after the usual gate and id check; a hypervisor error is reported with the
     * could-not-restart key.
     */
    @POST
    @Path("/{id}/pause")
    public void pauseVirtualMachine(@PathParam("id") String id)
            throws UnknownObjectFault, OperationFailedFault {
        APIUtil.debugMethodCalled(debug, new String[]{"id"}, new Object[]{id});

        if (! (LicenseFacade.make().isSSBMBuild())) { throw APIUtil.getOperationFailedFault(debug, "Messages.virtual-machine-controls-are-not-enabled-on-this-server"); }

        checkVmId(APIUtil.convertStringToUuid(id));
        try {
            VirtualizationFacade.make().pause(id.toString());
        } catch (VirtualizationException ex) {
            throw APIUtil.getOperationFailedFault(debug, "Messages.could-not-restart-virtual-machine");
        }
    }

    /**
     * Resumes a paused VM after the same gate and id check, with hypervisor errors reported under
     * the could-not-restart key.
     */
    @POST
    @Path("/{id}/resume")
    public void resumeVirtualMachine(@PathParam("id") String id)
            throws UnknownObjectFault, OperationFailedFault {
        APIUtil.debugMethodCalled(debug, new String[]{"id"}, new Object[]{id});

        if (! (LicenseFacade.make().isSSBMBuild())) { throw APIUtil.getOperationFailedFault(debug, "Messages.virtual-machine-controls-are-not-enabled-on-this-server"); }

        checkVmId(APIUtil.convertStringToUuid(id));
        try {
            VirtualizationFacade.make().resume(id.toString());
        } catch (VirtualizationException ex) {
            throw APIUtil.getOperationFailedFault(debug, "Messages.could-not-restart-virtual-machine");
        }
    }

}
