/*
 * Builds one MasterMessage holding a sub-message from each protocol (replication, backup, device,
 * auth, restore, sector, raid, control panel). It writes the message length-delimited to bytes and
 * parses it back. Message equality covers every field. The spot checks then read back values that
 * are easy to lose: a negative id half, enum values, a repeated field's count, a bytes field's
 * length and a nested repeated string.
 */
package com.dalralin.backup.server.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

import com.google.protobuf.ByteString;

public class MasterProtoTest {

	private static UUIDProto.UUID uuid(long most, long least) {
		return UUIDProto.UUID.newBuilder().setMostSignificantBits(most).setLeastSignificantBits(least).build();
	}

	@Test
	public void masterMessageWithTheProtocolMessagesSurvivesBytes() throws Exception {
		// All sub-messages go on the same builder and each is read back below, so they are
		// separate fields that can be present together.
		MasterProto.MasterMessage.Builder builder = MasterProto.MasterMessage.newBuilder();
		builder.setReplicationRequest(ReplicationProto.ReplicationRequest.newBuilder()
				.setSourceSbmId(uuid(1L, -2L))
				.setSourceRecoveryPointID(42L)
				.setSourceSbmVersion(ReplicationProto.Version.newBuilder().setMajor(5).setBuild(77))
				.setDiskSafeSettings(ReplicationProto.DiskSafeSettings.newBuilder()
						.setCompressionType(ReplicationProto.CompressionType.CompressionType_QUICKLZ)
						.setEncryptionType(ReplicationProto.EncryptionType.EncryptionType_AES_256)));
		builder.setBackupRequest(BackupProto.BackupRequest.newBuilder()
				.setMode(BackupProto.BackupRequest.BackupMode.AllBlocks)
				.setSessionKey(ByteString.copyFromUtf8("key"))
				.addHyperVIds("vm-1").addHyperVIds("vm-2"));
		builder.setBlockDataStream(BackupProto.BlockDataStream.newBuilder()
				.addBlocks(BackupProto.BlockData.newBuilder().setBlockNum(9L)
						.setCompression(BackupProto.BlockData.BlockCompressionType.ZLIB).setCompressed(true))
				.setIsEndOfStream(true));
		builder.setDeviceList(DeviceProto.DeviceList.newBuilder()
				.addDevices(DeviceProto.DeviceInfo.newBuilder().setDevicePath("/dev/sda")
						.setDeviceType(DeviceProto.DeviceType.DeviceTypeDisk)
						.setNewContentType(DeviceProto.ContentType.ContentXfs)
						.setDiskInfo(DeviceProto.DiskInfo.newBuilder().setNumSectors(1024L).setSectorSize(512))));
		builder.setAuthResponse(AuthProto.AuthResponse.newBuilder()
				.setStatus(AuthProto.AuthResponse.AuthStatus.RejectedKey));
		builder.setFileRestoreStatus(RestoreProto.FileRestoreStatus.newBuilder().setFileId(7L)
				.setStatus(RestoreProto.FileRestoreStatusEnum.FI_SUCCESS));
		builder.setSectorDataStream(SectorProto.SectorDataStream.newBuilder()
				.addSectors(SectorProto.SectorData.newBuilder().setSectorNum(63L)
						.setSectorBytes(ByteString.copyFrom(new byte[] { 1, 2, 3 }))));
		builder.setMdRestoreRequest(RaidProto.MDRestoreRequest.newBuilder()
				.setArrayInfo(RaidProto.MDArrayInfo.newBuilder().setDevicePath("/dev/md0")));
		builder.setPleskMysqlListdbResponse(ControlPanelProto.PleskListMysqlDatabasesResponse.newBuilder()
				.addDatabaseNames("shop").setSuccessFlag(true));
		MasterProto.MasterMessage message = builder.build();

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// writeDelimitedTo prefixes the message with its length, so parseDelimitedFrom reads
		// exactly one message back from the stream.
		message.writeDelimitedTo(out);
		MasterProto.MasterMessage parsed = MasterProto.MasterMessage
				.parseDelimitedFrom(new ByteArrayInputStream(out.toByteArray()));

		assertEquals(message, parsed);
		// A negative least-significant half of -2 must come back with its sign.
		assertEquals(-2L, parsed.getReplicationRequest().getSourceSbmId().getLeastSignificantBits());
		assertEquals(ReplicationProto.CompressionType.CompressionType_QUICKLZ,
				parsed.getReplicationRequest().getDiskSafeSettings().getCompressionType());
		assertEquals(2, parsed.getBackupRequest().getHyperVIdsCount());
		assertTrue(parsed.getBlockDataStream().getBlocks(0).getCompressed());
		assertEquals("/dev/sda", parsed.getDeviceList().getDevices(0).getDevicePath());
		assertEquals(AuthProto.AuthResponse.AuthStatus.RejectedKey, parsed.getAuthResponse().getStatus());
		// The sector's three bytes 1, 2, 3 come back as three bytes.
		assertEquals(3, parsed.getSectorDataStream().getSectors(0).getSectorBytes().size());
		assertEquals("shop", parsed.getPleskMysqlListdbResponse().getDatabaseNames(0));
	}
}
