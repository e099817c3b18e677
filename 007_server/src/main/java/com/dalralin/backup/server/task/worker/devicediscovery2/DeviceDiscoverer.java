/*
 * Asks a backup agent for its device list and stores the decoded records. doWork picks a host,
 * opens an AgentSocket with the compression and encryption flags set at construction, and sends
 * one request code. It then checks the agent's version and reads a count-prefixed sequence of
 * records into Device2 objects, appending them to devices. setHostName must be called before
 * doWork to target a host other than the run's own. Callers read the results with getDevices
 * afterwards.
 */
package com.dalralin.backup.server.task.worker.devicediscovery2;

import com.dalralin.backup.server.net.AgentSocket;
import com.dalralin.backup.server.net.ProtocolStream;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.task.TaskSignal;
import com.dalralin.backup.server.task.worker.TaskWorker;
import com.dalralin.util.ServerException;
import com.dalralin.util.crypto.CryptoException;

import java.util.ArrayList;
import java.util.List;

public class DeviceDiscoverer extends TaskWorker {
	/**
	 * Nothing in this class clears the list, so a second doWork call appends to the devices from
	 * the first.
	 */
	protected List devices = new ArrayList();

	protected Boolean useEncryption = Boolean.FALSE;

	protected Boolean useCompression = Boolean.FALSE;
	/**
	 * Null means the task run's own host is used.
	 */
	protected String hostName = null;

	private static final String errorText;

	static {
		errorText = decode("");
	}

	// XOR-decodes an obfuscated string constant with a five-byte key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int position = 0;
		do {
			int key;
			switch (position % 5) {
			case 0:
				key = 11;
				break;
			case 1:
				key = 119;
				break;
			case 2:
				key = 116;
				break;
			case 3:
				key = 97;
				break;
			default:
				key = 1;
			}
			chars[position] = (char) (chars[position] ^ key);
			position++;
		} while (position < chars.length);
		return new String(chars).intern();
	}

	public DeviceDiscoverer(TaskSignal signal, TaskRun taskRun) {
		// Both transport options default to off.
		this(signal, taskRun, Boolean.FALSE, Boolean.FALSE);

	}

	public DeviceDiscoverer(TaskSignal signal, TaskRun taskRun,
			Boolean useCompression, Boolean useEncryption) {
		super(signal, taskRun);

		this.useEncryption = useEncryption;
		this.useCompression = useCompression;

	}

	private static final int PROTOCOL_FLAGS = 65544;

	@Override
	public void doWork() throws ServerException, InterruptedException {

		Host host = null;
		if (this.hostName == null) {

			host = this.run.getHost();
		} else {
			// Only the name is taken from hostName; the remaining constructor arguments are passed
			// as null and -1.
			host = new Host(null, this.hostName, -1, null);
		}
		// The expected reply code is the request code plus one.
		long versionExpectedResponse = 3790073585L;
		long versionRequest = 3790073584L;

		AgentSocket agentSocket = null;
		try {
			agentSocket = new AgentSocket(this.run.getTask(), host,
					this.useCompression.booleanValue(),
					this.useEncryption.booleanValue());
			ProtocolStream ps = new ProtocolStream(agentSocket);
			try {
				ps.reset();
				// The request is a single int, flushed before any reply is read.
				ps.writeInt(versionRequest);
				ps.flushToSocket();

				// fail if the agent's protocol version is too old
				if (!agentSocket.isVersionAtLeast((long) PROTOCOL_FLAGS))
					throw new ServerException(errorText);

				// The reply must begin with the expected command before the device count is read.
				agentSocket.expectCommand(versionExpectedResponse);

				// A count of zero leaves the loop unentered and adds no devices.
				long numDevices = agentSocket.readLong();
				for (long i = 0; i < numDevices; i++) {
					Device2 device = new Device2();
					// Fields are read strictly in the agent's write order; reading one out of
					// place shifts every later field of this and the following records.
					device.setDeviceType(DeviceType.valueOf(agentSocket
							.readLong()));

					device.setContentType(ContentType.valueOf(agentSocket
							.readLong()));

					device
							.setContentUniqueID(agentSocket.readString());

					// Size is the one numeric field read with readLongLong instead of readLong.
					device.setSizeInBytes(agentSocket.readLongLong());

					device.setDevicePath(agentSocket.readString());

					device.setLinuxMajor(agentSocket.readLong());

					device.setLinuxMinor(agentSocket.readLong());

					device.setDiskModelSerial(agentSocket.readString());

					device.setDiskSectorSize(agentSocket.readLong());

					device
							.setWindowsIsSystemVolume(agentSocket
									.readBoolean());

					device.setWindowsSystemPath(agentSocket
							.readString());

					device.setParentUniqueID(agentSocket.readString());

					String windowsDriveLetter = agentSocket.readString();
					// The letter is stored only when the string has exactly one character; an
					// empty or longer string leaves it unset.
					if (windowsDriveLetter.length() == 1) {
						device.setWindowsDriveLetter(windowsDriveLetter
								.charAt(0));
					}
					// Three count-prefixed lists follow in fixed order: mount points as
					// volume-name and directory pairs, then volume paths, then Unix mount points.
					long fsMountPointCount = agentSocket.readLong();

					List windowsFSMountPoints = new ArrayList();
					for (long j = 0; j < fsMountPointCount; j++) {

						WindowsMountPointData fsMountPoint = new WindowsMountPointData();
						fsMountPoint
								.setWindowsVolumeName(agentSocket
										.readString());

						fsMountPoint.setMountPointDir(agentSocket
								.readString());

						windowsFSMountPoints.add(fsMountPoint);
					}

					device.setWindowsFSMountPoints(windowsFSMountPoints);

					long windowsVolumePathCount = agentSocket.readLong();
					List windowsVolumePaths = new ArrayList();

					for (long j = 0; j < windowsVolumePathCount; j++) {
						String volumePath = agentSocket.readString();
						windowsVolumePaths.add(volumePath);
					}

					device.setWindowsVolumePaths(windowsVolumePaths);

					long unixFSMountPointCount = agentSocket.readLong();

					List unixFSMountPoints = new ArrayList();
					for (long j = 0; j < unixFSMountPointCount; j++) {
						String unixFSMountPoint = agentSocket.readString();
						unixFSMountPoints.add(unixFSMountPoint);
					}

					device.setUnixFSMountPoints(unixFSMountPoints);

					this.devices.add(device);
				}

			} finally {
				// The disconnect is sent even when the version check or a read throws, and that
				// exception still propagates.
				agentSocket.sendDisconnect();
			}

		} catch (CryptoException e) {
			// Crypto failures reach callers only as ServerException.
			throw new ServerException(e);
		}
	}

	public List getDevices() {
		// Returns the field itself, so callers see and can change the accumulated list.
		return this.devices;
	}

	public String getHostName() {
		return this.hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}
}
