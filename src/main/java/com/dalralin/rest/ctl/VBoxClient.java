/*
 * Issues REST calls that list, control, configure and inspect virtual machines on a remote control
 * service, using the get and put helpers inherited from RestClient. Each public method builds a
 * path from the constants below, usually by inserting the VM id. It then wraps its arguments in a
 * request object or sends them directly as the body, and returns the result taken from the
 * RestResponse. Many write and read methods send the identical request a second time when the
 * first attempt fails with response code 500. The only fields are static constants and loggers, so
 * calls share no state defined here.
 */
package com.dalralin.rest.ctl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.dalralin.rest.RestClient;
import com.dalralin.rest.RestException;
import com.dalralin.rest.RestResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import mazz.i18n.LoggerFactory;

import mazz.i18n.Logger;

public class VBoxClient extends RestClient {
	protected static final Logger logger = LoggerFactory.getLogger(VBoxClient.class);
	/**
	 * Every log message in this class goes through this log4j logger, at debug or trace level.
	 */
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(VBoxClient.class);

	private static final String NAMESPACE = "/vbox";
	protected static final String LIST_VMS_PATH = "/vms";
	/**
	 * Paths containing %s receive the VM id through String.format, so /%s/control with id abc
	 * becomes /abc/control.
	 */
	protected static final String CONTROL_VM_PATH = "/%s/control";
	protected static final String MODIFY_VM_PATH = "/%s/modify";
	protected static final String IMPORT_VM_PATH = "/import";
	protected static final String LIST_VM_ATTRS_PATH = "/%s/attributes";
	protected static final String LIST_ALL_VM_ATTRS_PATH = "/attributes";
	/**
	 * Takes two values in order: the VM id, then the details flag written as true or false.
	 */
	protected static final String SHOW_VM_INFO_PATH = "/%s/showvminfo/%s";
	protected static final String REGISTER_VM_PATH = "/register";
	protected static final String MODIFY_GENERIC_VM_PATH = "/modifygeneric";
	protected static final String CREATE_HD_PATH = "/hd/create";
	protected static final String STORAGE_CTL_PATH = "/storage/ctl";
	protected static final String STORAGE_ATTACH_PATH = "/storage/attach";
	protected static final String GET_ALL_DATA_PATH = "/%s/getalldata";
	protected static final String SET_ALL_DATA_PATH = "/%s/setalldata";
	protected static final String GET_DATA_PATH = "/%s/getdata";
	protected static final String SET_DATA_PATH = "/%s/setdata";
	protected static final String GET_SECURE_CONSOLE_PATH = "/%s/console";
	protected static final String GET_ALL_GUEST_PROPERTIES = "/%s/getallguestproperties";
	protected static final String VERIFICATION_SCREENSHOT = "/%s/getVerificationScreenshot/";
	protected static final String SCREENSHOT = "/%s/getScreenshot/";
	protected static final String LIST_ISOS = "/isos";
	

	/**
	 * Command words sent in a VMControl body to the control path by runCommandOnVM.
	 */
	protected static final String START_COMMAND = "start";
	protected static final String STOP_COMMAND = "stop";
	protected static final String PAUSE_COMMAND = "pause";
	protected static final String RESET_COMMAND = "reset";
	protected static final String RESUME_COMMAND = "resume";
	protected static final String SAVE_STATE_COMMAND = "savestate";
	protected static final String DELETE_COMMAND = "delete";

	public VBoxClient(String host, boolean secure) {
		super(host, secure);
	}

	public List<VMInfo> listVMs() throws RestException {
		debug.debug("VBoxClient: listVMs: Requesting VM list from CTL (" + LIST_VMS_PATH + ")");

		// The anonymous TypeReference subclass keeps the full generic type List<VMInfo> at
		// runtime, so the response can be read as that list and not as a raw one.
		RestResponse<List<VMInfo>> response = get(LIST_VMS_PATH, new TypeReference<List<VMInfo>>() {
		});

		return response.getResultObject();
	}

	public List<DVDInfo> listISOs() throws RestException {
		debug.debug("VBoxClient: listVMs: Requesting VM list from CTL (" + LIST_ISOS + ")");

		RestResponse<List<DVDInfo>> response = get(LIST_ISOS, new TypeReference<List<DVDInfo>>() {
		});

		return response.getResultObject();
	}

	public void startVM(String vmId) throws RestException {
		runCommandOnVM(vmId, START_COMMAND);
	}

	public void stopVM(String vmId) throws RestException {
		runCommandOnVM(vmId, STOP_COMMAND);
	}

	public void pauseVM(String vmId) throws RestException {
		runCommandOnVM(vmId, PAUSE_COMMAND);
	}

	public void resumeVM(String vmId) throws RestException {
		runCommandOnVM(vmId, RESUME_COMMAND);
	}

	public void resetVM(String vmId) throws RestException {
		runCommandOnVM(vmId, RESET_COMMAND);
	}

	public void saveStateVM(String vmId) throws RestException {
		runCommandOnVM(vmId, SAVE_STATE_COMMAND);
	}

	public void deleteVM(String vmId) throws RestException {
		runCommandOnVM(vmId, DELETE_COMMAND);
	}
	
	/**
	 * Passes any command string through unchanged, where the methods above each send one fixed
	 * command.
	 */
	public void controlVM(String vmId, String command) throws RestException {
		runCommandOnVM(vmId, command);
	}

	public String registerVM(String name, String baseFolder, boolean register) throws RestException {
		debug.debug("VBoxClient: createVM: Sending VM create to CTL: name: " + name + "; base folder: " + baseFolder +
                "; register: " + register);

		VMCreate create = new VMCreate(name, baseFolder, register);
		// The VM id is not part of this path; name, folder and flag travel in the VMCreate body,
		// and the server's reply is returned as a String.
		RestResponse<String> response = put(REGISTER_VM_PATH, create, new TypeReference<String>() {
		});

		return response.getResultObject();
	}

	public void modifyVM(String vmId, Map<String, String> options) throws RestException {
		try {
			debug.debug("VBoxClient: modifyVM: Sending VM modify to CTL for VM id '" + vmId + "'");
			if(debug.isTraceEnabled()) {
				traceMethodOptions("modifyVM", options);
			}
		} catch(RestException e) {
			throw e;
		}
		// The VM id travels inside the body here, because the generic modify path has no id
		// placeholder.
		GenericVmModify vmModify = new GenericVmModify(vmId, options);

		try {
			put(MODIFY_GENERIC_VM_PATH, vmModify);
			return;
		} catch(RestException e) {
			try {
				// A 500 reply triggers one resend of the same body, and a failure of that retry is
				// what gets thrown. Any other code rethrows the first error. For example, 500
				// followed by 200 returns normally, while a single 404 fails at once with no
				// retry.
				if(e.getResposnseCode() == 500) {
					put(MODIFY_GENERIC_VM_PATH, vmModify);
					return;
				}
			} catch(RestException e1) {
				throw e1;
			}
			throw e;
		}
	}

	/**
	 * import the vm from the path
	 * @param path -- the path of file of *.ovf
	 * @throws RestException
	 */
	public void importVM(String path) throws RestException {
		// IMPORT_VM_PATH has no format specifiers, so this returns the path unchanged.
		String endpoint = String.format(IMPORT_VM_PATH);
		debug.debug("VBoxClient: importVM: Sending import OVF file request to CTL (" + endpoint +
				"): for path: " + path);

		VMImport importVM = new VMImport(path);

		put(endpoint, importVM, new TypeReference<Object>() {
		});
	}

	public void runCommandOnVM(String vmId, String command) throws RestException {
		try {
			// The id is URL-encoded as UTF-8 before it fills the path, so an id of my vm becomes
			// /my+vm/control.
			String endpoint = String.format(CONTROL_VM_PATH, URLEncoder.encode(vmId, "UTF-8"));
			debug.debug("VBoxClient: runCommandOnVM: Sending VM command to CTL (" + endpoint + "): '" +
                    command + "' command for VM id '" + vmId + "'");

			VMControl vmControl = new VMControl(command);

			try {
				put(endpoint, vmControl, new TypeReference<Object>() {
				});
			} catch(RestException e) {
				try {
					// Same single retry on response code 500 as in modifyVM: the retry's exception
					// wins, and any other code rethrows the original.
					if(e.getResposnseCode() == 500) {
						put(endpoint, vmControl, new TypeReference<Object>() {
						});
						return;
					}
				} catch(RestException e1) {
					throw e1;
				}
				throw e;
			}
		} catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public Map<String, Map<String, String>> getAllVmAttributes() throws RestException {
		debug.debug("VBoxClient: getAllVmAttributes: Sending get all VM attributes request to CTL (" +
                LIST_ALL_VM_ATTRS_PATH + ")");

		RestResponse<Map<String, Map<String, String>>> response = get(LIST_ALL_VM_ATTRS_PATH,
				new TypeReference<Map<String, Map<String, String>>>() {
				});

		return response.getResultObject();
	}

	public Map<String, String> getVmAttributes(String vmId) throws RestException {
		String endpoint = String.format(LIST_VM_ATTRS_PATH, vmId);
		debug.debug("VBoxClient: getVmAttributes: Sending get VM attributes request to CTL (" +
                endpoint + ") for VM id '" + vmId + "'");

		// Attributes are read with a put carrying a null body rather than with a get, and the map
		// is returned as delivered.
		RestResponse<Map<String, String>> response = put(endpoint, null, new TypeReference<Map<String, String>>() {
		});

		return response.getResultObject();
	}

	public String getShowVmInfoOutput(String vmId) throws RestException {
		// Defaults details to false, giving the path /{id}/showvminfo/false.
		return getShowVmInfoOutput(vmId, false);
	}

	public String getShowVmInfoOutput(String vmId, boolean details) throws RestException {
		// For id abc and details true the path is /abc/showvminfo/true.
		String endpoint = String.format(SHOW_VM_INFO_PATH, vmId, Boolean.toString(details));
		debug.debug("VBoxClient: getShowVmInfoOutput: Sending get showvminfo output request to CTL (" +
                endpoint + ") for VM id '" + vmId + "'");

		RestResponse<String> response = get(endpoint, new TypeReference<String>() {
		});

		String responseData = response.getResultObject();
		// The full output is written only at trace level; the request itself is logged at debug.
		debug.trace("VBoxClient: getShowVmInfoOutput: Received showminfo output: \n" + responseData);

		return responseData;
	}

	public void createHD(String fileName, Long sizeMB, String format) throws RestException {
		debug.debug("VBoxClient: createHD: Sending create HD request to CTL (" + CREATE_HD_PATH + "): filename: " +
                fileName + "; size in MB: " + sizeMB + "; format: " + format);

		CreateHD createHD = new CreateHD(fileName, sizeMB, format);
		// Sent once; unlike the storage methods below, this one has no retry on 500.
		put(CREATE_HD_PATH, createHD);
	}

	public void storageCtl(String vmId, Map<String, String> options) throws RestException {
		try {
			debug.debug("VBoxClient: storageCtl: Sending storage controller request to CTL (" +
                    STORAGE_CTL_PATH + ") for VM id '" + vmId + "'");

			if(debug.isTraceEnabled()) {
				traceMethodOptions("storageCtl", options);
			}
		} catch(RestException e) {
			throw e;
		}
		// Pairs the VM id with the option map in one body, because the storage controller path has
		// no id placeholder.
		VmIdArgumentMap storageCtlRequest = new VmIdArgumentMap(vmId, options);
		try {
			put(STORAGE_CTL_PATH, storageCtlRequest);
			return;
		} catch(RestException e) {
			try {
				if(e.getResposnseCode() == 500) {
					put(STORAGE_CTL_PATH, storageCtlRequest);
					return;
				}
			} catch(RestException e1) {
				throw e1;
			}
			throw e;
		}
	}

	public void storageAttach(String vmId, Map<String, String> options) throws RestException {
		try {
			debug.debug("VBoxClient: storageAttach: Sending storage attach request to CTL (" + STORAGE_CTL_PATH +
					") for VM id '" + vmId + "'");
			if(debug.isTraceEnabled()) {
				traceMethodOptions("storageAttach", options);
			}
		} catch(RestException e) {
			throw e;
		}

		// Same body shape as storageCtl, but sent to the attach path, with the same single retry
		// on 500.
		VmIdArgumentMap storageAttachRequest = new VmIdArgumentMap(vmId, options);
		try {
			put(STORAGE_ATTACH_PATH, storageAttachRequest);
			return;
		} catch(RestException e) {
			try {
				if(e.getResposnseCode() == 500) {
					put(STORAGE_ATTACH_PATH, storageAttachRequest);
					return;
				}
			} catch(RestException e1) {
				throw e1;
			}
			throw e;
		}
	}

	public String getVmData(String vmId, String key) throws RestException {
		String endpoint = String.format(GET_DATA_PATH, vmId);
		debug.debug("VBoxClient: getVmData: Sending get VM data request to CTL (" + endpoint + ") for VM id '" +
                vmId + "'; key: " + key);

		try {
			// The key itself is the put body and the value comes back as a String. A 500 repeats
			// this put once, and any other code rethrows.
			RestResponse<String> response = put(endpoint, key, new TypeReference<String>() {
			});
			return response.getResultObject();
		} catch(RestException e) {
			try {
				if(e.getResposnseCode() == 500) {
					RestResponse<String> response = put(endpoint, key, new TypeReference<String>() {
					});
					return response.getResultObject();
				}
				throw e;
			} catch(RestException e1) {
				throw e1;
			}
		}
	}

	public void setVmData(String vmId, String key, String value) throws RestException {
		String endpoint = String.format(SET_DATA_PATH, vmId);
		debug.debug("VBoxClient: setVmData: Sending set VM data request to CTL (" + endpoint + ") for VM id '" +
                vmId + "'; key: " + key + "; value: " + value);

		// Key and value travel together in one VmExtraData body to /{id}/setdata.
		VmExtraData data = new VmExtraData(key, value);
		try {
			put(endpoint, data);
			return;
		} catch(RestException e) {
			try {
				if(e.getResposnseCode() == 500) {
					put(endpoint, data);
					return;
				}
			} catch(RestException e1) {
				throw e1;
			}
			throw e;
		}
	}

	public Map<String, String> getAllVmData(String vmId) throws RestException {
		String endpoint = String.format(GET_ALL_DATA_PATH, vmId);
		debug.debug("VBoxClient: getVmData: Sending get VM data request to CTL (" + endpoint + ") for VM id '" +
                vmId + "'");

		try {
			// Reads with get. A 500 leads to exactly one more get, whose result or exception
			// decides the outcome.
			RestResponse<Map<String, String>> response = get(endpoint, new TypeReference<Map<String, String>>() {
			});

			return response.getResultObject();
		} catch(RestException e) {
			try {
				if(e.getResposnseCode() == 500) {
					RestResponse<Map<String, String>> response = get(endpoint,
							new TypeReference<Map<String, String>>() {
							});

					return response.getResultObject();
				}
				throw e;
			} catch(RestException e1) {
				throw e1;
			}
		}
	}

	public void setAllVmData(String vmId, Map<String, String> data) throws RestException {
		String endpoint = String.format(SET_ALL_DATA_PATH, vmId);
		try {
			debug.debug("VBoxClient: setAllVmData: Sending set all VM data request to CTL (" + endpoint + ") for VM id '" +
                    vmId + "'");
			if(debug.isTraceEnabled()) {
				traceMethodOptions("setAllVmData", data);
			}
		} catch(RestException e) {
			throw e;
		}

		try {
			// The map is sent directly as the body, with no wrapper object and the id only in the
			// path.
			put(endpoint, data);
			return;
		} catch(RestException e) {
			try {
				if(e.getResposnseCode() == 500) {
					put(endpoint, data);
					return;
				}
			} catch(RestException e1) {
				throw e1;
			}
			throw e;
		}
	}

	public Map<String, String> getAllGuestProperties(String vmId) throws RestException {
		String endpoint = String.format(GET_ALL_GUEST_PROPERTIES, vmId);
		debug.debug("VBoxClient: getVmData: Sending get VM data request to CTL (" + endpoint + ") for VM id '" +
                vmId + "'");

		try {
			// Same get with one retry on 500 as getAllVmData, but against the guest properties
			// path.
			RestResponse<Map<String, String>> response = get(endpoint, new TypeReference<Map<String, String>>() {
			});

			return response.getResultObject();
		} catch(RestException e) {
			try {
				if(e.getResposnseCode() == 500) {
					RestResponse<Map<String, String>> response = get(endpoint,
							new TypeReference<Map<String, String>>() {
							});

					return response.getResultObject();
				}
				throw e;
			} catch(RestException e1) {
				throw e1;
			}
		}
	}

	@Override
	public String getNameSpace() throws RestException {
		return NAMESPACE;
	}

	/**
	 * Gets a link for a console of the given VM.
	 * @param vmId
	 * @param host
	 * @param timeout
	 * @return {@link GetSecureConsoleResponse}
	 * @throws RestException
	 */
	public GetSecureConsoleResponse getSecureConsoleLink(String vmId, String host, Integer timeout) throws RestException {
		String endpoint = String.format(GET_SECURE_CONSOLE_PATH, vmId);

		// The body is one string joining host and timeout with a colon, so host h and timeout 30
		// give h:30. A null timeout gives h:null.
		String hostAndPort = host + ":" + timeout;
		RestResponse<GetSecureConsoleResponse> response = put(endpoint, hostAndPort,
				new TypeReference<GetSecureConsoleResponse>() {
				});

		return response.getResultObject();
	}

	/**
	 * Writes each option at trace level in a fixed order, so two traces of the same map can be
	 * compared line by line. Callers check isTraceEnabled first, so the copy and sort run only
	 * when the output will be written.
	 */
	private static void traceMethodOptions(String methodName, Map<String, String> options) throws RestException {
		List<String> keys = new ArrayList<String>(options.keySet());
		// Sorts case-insensitively with a null key first: keys b, null and A come out as null, A,
		// b.
		Collections.sort(keys, new Comparator<String>() {
			@Override
			public int compare(String s1, String s2) {
				if(s1 == null && s2 != null) {
					return -1;
				}
				if(s1 != null && s2 == null) {
					return 1;
				} else if(s1 == null && s2 == null) {
					return 0;
				} else {
					return s1.compareToIgnoreCase(s2);
				}
			}
		});

		for(String key : keys) {
			debug.trace("VBoxClient: " + methodName + ": key: " + key + "; value: " + options.get(key));
		}
	}

	public byte[] getVerificationScreenshot(String vmId) throws RestException {
		String endPoint = String.format(VERIFICATION_SCREENSHOT, vmId);
		// Passes null as the type reference and returns the result as a byte array; there is no
		// retry here.
		RestResponse<byte[]> response = get(endPoint, null);
		return response.getResultObject();
	}

	public byte[] getScreenshot(String vmId) throws RestException {
		String endPoint = String.format(SCREENSHOT, vmId);
		RestResponse<byte[]> response = get(endPoint, null);
		return response.getResultObject();
	}
}
