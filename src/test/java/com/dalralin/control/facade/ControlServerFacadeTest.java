/*
 * Registers a backup server by feeding a registration message to the inbound message processor.
 * The server reports an ENTERPRISE product, a SERVICE_PROVIDER preset and volumes switched off.
 * The test waits until both the stored record and the cached product features exist, then checks
 * which feature checks pass for admin and which for a power user.
 */
package com.dalralin.control.facade;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dalralin.backup.server.message.ControlInboundMessageProcessor;
import com.dalralin.backup.server.net.CDPProto;
import com.dalralin.backup.server.net.MapKeyValueProto;
import com.dalralin.backup.server.net.UUIDProto;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.ControlTestServer;
import com.dalralin.control.cache.CDPCache;
import com.dalralin.control.dao.UserType;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.User;

/** The feature checks of the UI, on the edition and presets a backup server reports at its registration. */
public class ControlServerFacadeTest {

	@BeforeClass
	public static void startServer() throws Exception {
		ControlTestServer.start();
	}

	/**
	 * Wraps one key and one value as a configuration preset pair.
	 */
	private static MapKeyValueProto.MapKeyValuePair preset(String key, String value) {
		return MapKeyValueProto.MapKeyValuePair.newBuilder().setMapKey(key).setMapValue(value).build();
	}

	@Test
	public void featuresFollowTheReportedPresetAndTheUserType() throws Exception {
		UUID id = UUID.randomUUID();
		// The registration payload is a serialized CDP protobuf with the registration flag set and
		// the two presets added.
		byte[] registration = CDPProto.CDP.newBuilder()
				.setUuid(UUIDProto.UUID.newBuilder().setMostSignificantBits(id.getMostSignificantBits())
						.setLeastSignificantBits(id.getLeastSignificantBits()))
				.setName("backup").setDescription("backup").setKeyHash(7).setUseSSL(true).setComSSLPort(1).setApiPort(9080)
				.setApiSSLPort(9443).setWebPort(80).setWebSSLPort(443).setRegistrationFlag(true).setProductVersion("6.16.3")
				.setProductType(CDPProto.ProductType.ENTERPRISE)
				.addConfigurationPresets(preset(CDPProductFeatures.PRODUCT_PRESET_DATA_KEY, "SERVICE_PROVIDER"))
				.addConfigurationPresets(preset(CDPProductFeatures.VOLUMES_ENABLED_DATA_KEY, "false")).build().toByteArray();
		// Handling may finish later, so the loop below polls for its results.
		new ControlInboundMessageProcessor().processInboundMessage(4, registration, "127.0.0.1");
		// Polls every 100 ms for up to 100 rounds, about ten seconds, until the record and the
		// cached features both exist; the assertNotNull after it catches a timeout.
		for (int i = 0; i < 100 && (CDPFacade.getCDPById(id) == null || CDPCache.getCDPProductFeatures(id) == null); i++) {
			Thread.sleep(100);
		}
		CDP cdp = CDPFacade.getCDPById(id);
		assertNotNull(cdp);
		User admin = UserFacade.getInstance().getUserByUsername("admin");
		User power = ControlTestServer.newUser(UserType.POWER_USER, "pw");

		// Under this preset, assigning users to agents passes for admin but not for a power user.
		assertTrue(ControlServerFacade.userHasFeatureAccess(admin, cdp, CDPFeatureCheck.CAN_ASSIGN_USERS_TO_AGENTS_CHECK));
		assertFalse(ControlServerFacade.userHasFeatureAccess(power, cdp, CDPFeatureCheck.CAN_ASSIGN_USERS_TO_AGENTS_CHECK));
		// Assigning groups to agents is off even for admin.
		assertFalse(ControlServerFacade.userHasFeatureAccess(admin, cdp, CDPFeatureCheck.CAN_ASSIGN_GROUPS_TO_AGENTS_CHECK));
		// The volumes preset of false turns the volume check off even for admin.
		assertFalse(ControlServerFacade.userHasFeatureAccess(admin, cdp, CDPFeatureCheck.VOLUMES_ENABLED_CHECK));
		// Power and sub users stay enabled, so the power user passes this check.
		assertTrue(ControlServerFacade.userHasFeatureAccess(power, cdp, CDPFeatureCheck.POWER_OR_SUB_USERS_ENABLED_CHECK));
	}
}
