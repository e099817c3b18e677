// Stand-in for the agent, the program on each protected machine (a device, not part of this project)
// that the backup server's workers (com.dalralin.backup.server.worker) talk to over a socket on the
// agent's port: MasterProto.MasterMessage frames, each a 4-byte big-endian length and the message.
// It listens on localhost only, on the port given (0 picks a free one), and answers the few
// requests of the simplest agent jobs with this machine's data: on connect the agent's status
// information (OS type and release, protocol version, its own public key), as an agent opens the
// authentication; the device list (disks from /proc/partitions and /sys/block, mounted volumes
// from /proc/mounts with their file systems); a directory's file list. An end of session
// (REQUEST_FINISHED) closes the connection; any other request is refused as unknown. It does not
// answer the authentication's challenge, back up or restore. Run it with the port as argument
// (java com.dalralin.agent.AgentStandIn 1167) and give that port to the agent in the backup server.
package com.dalralin.agent;

import com.dalralin.ServerConstants;
import com.dalralin.backup.server.net.AuthProto;
import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.DeviceProto;
import com.dalralin.backup.server.net.MasterProto.MasterMessage;
import com.dalralin.backup.server.net.RestoreProto;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFileAttributes;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.stream.Stream;

public class AgentStandIn {

	private final ServerSocket server;
	private final PublicKey publicKey;
	private volatile boolean stopped = false;

	public AgentStandIn(int port) throws IOException {
		server = new ServerSocket();
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			publicKey = generator.generateKeyPair().getPublic();
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		new AgentStandIn(Integer.parseInt(args[0])).start().join(); // serves until the process is stopped
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public Thread start() {
		Thread acceptor = new Thread(new Runnable() {
			public void run() {
				while (!stopped) {
					try {
						final Socket socket = server.accept();
						Thread session = new Thread(new Runnable() {
							public void run() {
								serve(socket);
							}
						}, "AgentStandIn session");
						session.setDaemon(true);
						session.start();
					} catch (IOException e) {
						// closed by stop()
					}
				}
			}
		}, "AgentStandIn");
		acceptor.setDaemon(true);
		acceptor.start();
		return acceptor;
	}

	public void stop() throws IOException {
		stopped = true;
		server.close();
	}

	private void serve(Socket socket) {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			send(out, MasterMessage.newBuilder().setAgentStatusInfo(statusInfo()).build());
			while (true) {
				byte[] body = new byte[in.readInt()];
				in.readFully(body);
				MasterMessage request = MasterMessage.parseFrom(body);
				if (request.hasCommandResponse()
						&& request.getCommandResponse().getResponse() == CommonProto.CommandResponse.eResponse.REQUEST_FINISHED) {
					break;
				}
				send(out, answer(request));
			}
		} catch (EOFException e) {
			// the server closed the connection
		} catch (IOException e) {
			// a broken connection ends the session
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	private static void send(DataOutputStream out, MasterMessage message) throws IOException {
		byte[] body = message.toByteArray();
		out.writeInt(body.length);
		out.write(body);
		out.flush();
	}

	private MasterMessage answer(MasterMessage request) throws IOException {
		MasterMessage.Builder reply = MasterMessage.newBuilder();
		if (request.hasDevicesRequest()) {
			return reply.setDeviceList(devices()).build();
		}
		if (request.hasFileListRequest()) {
			File dir = new File(request.getFileListRequest().getParentDirectory());
			if (dir.isDirectory()) {
				return reply.setFileList(files(dir)).build();
			}
			return reply.setCommandResponse(response(CommonProto.CommandResponse.eResponse.REQUEST_ERROR)).build();
		}
		return reply.setCommandResponse(response(CommonProto.CommandResponse.eResponse.REFUSED_UNKNOWN)).build();
	}

	private static CommonProto.CommandResponse response(CommonProto.CommandResponse.eResponse value) {
		return CommonProto.CommandResponse.newBuilder().setResponse(value).build();
	}

	private AuthProto.AgentStatusInfo statusInfo() {
		String os = System.getProperty("os.name").toLowerCase();
		CommonProto.SystemVersionInfo.OsFlags osType = os.contains("linux") ? CommonProto.SystemVersionInfo.OsFlags.Linux
				: os.contains("windows") ? CommonProto.SystemVersionInfo.OsFlags.Windows
						: CommonProto.SystemVersionInfo.OsFlags.Unknown;
		// the OS release's major and minor number, packed as the protocol version is (major << 16 | minor)
		String[] release = System.getProperty("os.version").split("[^0-9]+");
		int osVersion = (release.length > 0 && !release[0].isEmpty() ? Integer.parseInt(release[0]) << 16 : 0)
				| (release.length > 1 ? Integer.parseInt(release[1]) : 0);
		CommonProto.SystemVersionInfo version = CommonProto.SystemVersionInfo.newBuilder().setOsType(osType)
				.setOsVersion(osVersion)
				.setProtoVersion(ServerConstants.PROTOCOL_VERSION).setAgentType(CommonProto.AgentType.PHYSICAL).build();
		String pem = "-----BEGIN PUBLIC KEY-----\n"
				+ Base64.getMimeEncoder(64, new byte[] { '\n' }).encodeToString(publicKey.getEncoded())
				+ "\n-----END PUBLIC KEY-----\n";
		return AuthProto.AgentStatusInfo.newBuilder().setVersion(version).setPublicKey(pem).setRecoveryMode(false).build();
	}

	/**
	 * The whole disks of /proc/partitions (those /sys/block names) and the block devices mounted.
	 */
	private static DeviceProto.DeviceList devices() throws IOException {
		DeviceProto.DeviceList.Builder list = DeviceProto.DeviceList.newBuilder();
		for (String line : read("/proc/partitions")) {
			String[] f = line.trim().split("\\s+");
			if (f.length != 4 || !f[2].matches("\\d+") || !new File("/sys/block", f[3]).isDirectory()) {
				continue;
			}
			String name = f[3];
			long size = Long.parseLong(f[2]) * 1024L;
			int sectorSize = Integer.parseInt(first("/sys/block/" + name + "/queue/logical_block_size", "512"));
			DeviceProto.DiskInfo.Builder disk = DeviceProto.DiskInfo.newBuilder().setSectorSize(sectorSize)
					.setNumSectors(size / sectorSize);
			String serial = first("/sys/block/" + name + "/serial", first("/sys/block/" + name + "/device/serial", null));
			if (serial != null) {
				disk.setSerialNumber(serial);
			}
			list.addDevices(DeviceProto.DeviceInfo.newBuilder().setDevicePath("/dev/" + name)
					.setDeviceType(DeviceProto.DeviceType.DeviceTypeDisk).setDeviceSize(size)
					.setContentId(serial != null ? serial : "/dev/" + name)
					.setNewContentType(DeviceProto.ContentType.ContentUnknown).setDiskInfo(disk));
		}
		for (String line : read("/proc/mounts")) {
			String[] f = line.split(" ");
			if (f.length < 3 || !f[0].startsWith("/dev/")) {
				continue;
			}
			String mountPoint = f[1].replace("\\040", " ");
			FileStore store = Files.getFileStore(Paths.get(mountPoint));
			long blockSize = store.getBlockSize();
			long total = store.getTotalSpace();
			DeviceProto.FileSystemProperties fs = DeviceProto.FileSystemProperties.newBuilder()
					.setBlockSize((int) blockSize).setNumBlocks(total / blockSize)
					.setNumAllocatedBlocks((total - store.getUnallocatedSpace()) / blockSize)
					.addMountPoints(mountPoint).build();
			list.addDevices(DeviceProto.DeviceInfo.newBuilder().setDevicePath(f[0])
					.setDeviceType(DeviceProto.DeviceType.DeviceTypeVolume).setDeviceSize(total)
					.setContentId(f[0] + ":" + mountPoint).setNewContentType(contentType(f[2])).setFilesystem(fs));
		}
		return list.build();
	}

	private static DeviceProto.ContentType contentType(String fsType) {
		if (fsType.equals("ext2") || fsType.equals("ext3")) {
			return DeviceProto.ContentType.ContentExt3;
		}
		if (fsType.equals("ext4")) {
			return DeviceProto.ContentType.ContentExt4;
		}
		if (fsType.equals("xfs")) {
			return DeviceProto.ContentType.ContentXfs;
		}
		if (fsType.equals("ntfs") || fsType.equals("ntfs3")) {
			return DeviceProto.ContentType.ContentNtfs;
		}
		if (fsType.equals("vfat") || fsType.equals("msdos")) {
			return DeviceProto.ContentType.ContentFat;
		}
		if (fsType.startsWith("reiser")) {
			return DeviceProto.ContentType.ContentReiser;
		}
		return DeviceProto.ContentType.ContentUnknown;
	}

	private static RestoreProto.FileInfoCollection files(File dir) throws IOException {
		RestoreProto.FileInfoCollection.Builder files = RestoreProto.FileInfoCollection.newBuilder().setIsEnd(true);
		List<Path> entries = new ArrayList<Path>();
		try (Stream<Path> stream = Files.list(dir.toPath())) {
			stream.forEach(entries::add);
		}
		for (Path p : entries) {
			PosixFileAttributes a = Files.readAttributes(p, PosixFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
			RestoreProto.FileInfo.FileType type = a.isDirectory() ? RestoreProto.FileInfo.FileType.FT_DIRECTORY
					: a.isSymbolicLink() ? RestoreProto.FileInfo.FileType.FT_SYMLINK
							: a.isRegularFile() ? RestoreProto.FileInfo.FileType.FT_FILE : RestoreProto.FileInfo.FileType.FT_SOCKET;
			Object mode = Files.getAttribute(p, "unix:mode", LinkOption.NOFOLLOW_LINKS);
			RestoreProto.LinuxFileDetails details = RestoreProto.LinuxFileDetails.newBuilder()
					.setUid((Integer) Files.getAttribute(p, "unix:uid", LinkOption.NOFOLLOW_LINKS))
					.setGid((Integer) Files.getAttribute(p, "unix:gid", LinkOption.NOFOLLOW_LINKS))
					.setMode((Integer) mode).setAccessTime(a.lastAccessTime().toMillis() / 1000)
					.setModifyTime(a.lastModifiedTime().toMillis() / 1000).setChangeTime(((java.nio.file.attribute.FileTime) Files.getAttribute(p, "unix:ctime", LinkOption.NOFOLLOW_LINKS)).toMillis() / 1000)
					.build();
			RestoreProto.FileInfo.Builder info = RestoreProto.FileInfo.newBuilder().setFileType(type)
					.setFilePath(p.toAbsolutePath().toString()).setFileSize(a.size()).setLinuxDetails(details);
			if (a.isSymbolicLink()) {
				info.setSymlinkPath(Files.readSymbolicLink(p).toString());
			}
			files.addFiles(info);
		}
		return files.build();
	}

	private static List<String> read(String path) {
		try {
			return Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return new ArrayList<String>();
		}
	}

	private static String first(String path, String dflt) {
		List<String> lines = read(path);
		return lines.isEmpty() || lines.get(0).trim().isEmpty() ? dflt : lines.get(0).trim();
	}
}
