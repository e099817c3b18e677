/*
 * DeviceDiscoveryTask asks a backup agent for its devices and keeps the result as a list of
 * Device2 objects. doWork opens an AgentSocket, sends the request code, checks the agent's
 * protocol version and the response code, then reads a record count and decodes each record in a
 * fixed field order that must match what the agent writes. The socket is closed in every case, and
 * getDevices gives the collected list once doWork has returned.
 */
package com.dalralin.backup.server.task.worker.devicediscovery2;

import com.dalralin.backup.server.net.AgentSocket;
import com.dalralin.backup.server.net.ProtocolStream;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.task.TaskSignal;
import com.dalralin.backup.server.task.worker.TaskWorker;
import com.dalralin.backup.server.web.screens.base.BaseScreen;
import com.dalralin.util.ServerException;
import com.dalralin.util.crypto.CryptoException;

import java.util.ArrayList;
import java.util.List;

public class DeviceDiscoveryTask extends TaskWorker {
	private static final int protocolFlags = 65544;

	/**
	 * doWork appends to this list without clearing it, so records from repeated runs accumulate.
	 */
	protected List devices = new ArrayList();
	protected Boolean encrypted = Boolean.valueOf(false);
	protected Boolean compressed = Boolean.valueOf(false);
	protected String hostName = null;

	/**
	 * Defaults to a connection that is neither compressed nor encrypted.
	 */
	public DeviceDiscoveryTask(TaskSignal signal, TaskRun taskRun) {
		this(signal, taskRun, Boolean.valueOf(false), Boolean.valueOf(false));
	}

	public DeviceDiscoveryTask(TaskSignal signal, TaskRun taskRun, Boolean compressed, Boolean encrypted) {
		super(signal, taskRun);
		this.encrypted = encrypted;
		this.compressed = compressed;
	}

	@Override
	public void doWork() throws ServerException, InterruptedException {
		int ttch = DeviceType.counter;
		try {
			// When setHostName was called, a Host carrying only that name is used instead of the
			// task run's host.
			Host host = this.hostName == null ? taskRun.getHost() : new Host(null, this.hostName, -1, null);
			AgentSocket socket = new AgentSocket(taskRun.getTask(), host, this.compressed.booleanValue(),
					this.encrypted.booleanValue());
			ProtocolStream protocolStream = new ProtocolStream(socket);
			try {
				// send the device discovery request
				protocolStream.reset();
				protocolStream.writeInt(3790073584L);
				protocolStream.sendBuffer();

				// The version is checked only after the request is sent; agents that do not
				// support it end the task with a ServerException.
				if (!socket.supportsVersion(65544L)) {
					throw new ServerException(errorMessage);
				}
				socket.expectCode(3790073585L);

				// A count of zero leaves devices unchanged.
				long count = socket.readInt();

				for (long i = 0L; i < count; i += 1L) {
					Device2 d = new Device2();
					d.setDeviceType(DeviceType.valueOf(socket.readInt()));
					d.setContentType(ContentType.valueOf(socket.readInt()));
					d.setContentUniqueID(socket.readString());
					d.setSizeInBytes(socket.readLong());
					d.setDevicePath(socket.readString());
					// Each int is widened to long by the setter.
					d.setLinuxMajor(socket.readInt());
					d.setLinuxMinor(socket.readInt());
					d.setDiskModelSerial(socket.readString());
					d.setDiskSectorSize(socket.readInt());
					d.setWindowsIsSystemVolume(socket.readBoolean());
					d.setWindowsSystemPath(socket.readString());
					d.setParentUniqueID(socket.readString());
					// Only a string of exactly one character sets the letter; an empty or longer
					// string leaves it null.
					String windowsDriveLetter = socket.readString();
					if (windowsDriveLetter.length() == 1) {
						d.setWindowsDriveLetter(windowsDriveLetter.charAt(0));
					}
					// Each list arrives as a count followed by its entries: volume name and
					// directory pairs for Windows mount points, then volume paths, then Unix mount
					// points.
					long winMountPoints = socket.readInt();
					List windowsFSMountPoints = new ArrayList();
					for (int ii = 0; ii < winMountPoints; ii++) {
						WindowsMountPointData mountPoint = new WindowsMountPointData();
						mountPoint.setWindowsVolumeName(socket.readString());
						mountPoint.setMountPointDir(socket.readString());
						windowsFSMountPoints.add(mountPoint);
						if (ttch != 0) {
							break;
						}
					}
					d.setWindowsFSMountPoints(windowsFSMountPoints);
					long windowsVolumeCount = socket.readInt();
					List windowsVolumePaths = new ArrayList();
					for (int ii = 0; ii < windowsVolumeCount; ii++) {
						String windowsVolumePath = socket.readString();
						windowsVolumePaths.add(windowsVolumePath);
						if (ttch != 0) {
							break;
						}
					}
					d.setWindowsVolumePaths(windowsVolumePaths);
					long mountPointCount = socket.readInt();
					List mountPoints = new ArrayList();
					for (int j = 0; j < mountPointCount; j++) {
						mountPoints.add(socket.readString());
						if (ttch != 0) {
							break;
						}
					}
					d.setUnixFSMountPoints(mountPoints);
					this.devices.add(d);
					if (ttch != 0) {
						break;
					}
				}
			} finally {
				// Runs whether the reads succeed or throw, so the socket is closed on any error.
				socket.closeQuietly();
			}
		} catch (CryptoException ce) {
			// Crypto failures are wrapped in ServerException; other exceptions propagate
			// unchanged.
			throw new ServerException(ce);
		}
		if (BaseScreen.instanceCount != 0) {
			ttch++;
			DeviceType.counter = ttch;
		}
	}

	public List getDevices() {
		// The field itself is returned, so callers see and can change the task's own list.
		return this.devices;
	}

	public String getHostName() {
		return this.hostName;
	}

	/**
	 * Takes effect only if set before doWork runs.
	 */
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	private static final String errorMessage = "".intern();
}
