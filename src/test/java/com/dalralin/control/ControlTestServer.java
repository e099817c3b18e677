package com.dalralin.control;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

import com.dalralin.ControlServiceWrapper;
import com.dalralin.EventServiceWrapper;
import com.dalralin.GlobalConstants;
import com.dalralin.GlobalUtil;
import com.dalralin.MessageEventServiceWrapper;
import com.dalralin.MessagePublisherWrapper;
import com.dalralin.Wrapper;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.common.agent.AgentType;
import com.dalralin.control.auth.SimpleAuthenticationProvider;
import com.dalralin.control.dao.UserType;
import com.dalralin.control.dao.hibernate.entity.OSType;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.dao.pojo.Policy;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.Volume;
import com.dalralin.control.facade.AgentFacade;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.facade.DiskSafeFacade;
import com.dalralin.control.facade.PolicyFacade;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.facade.VolumeFacade;
import com.dalralin.control.velocity.VelocityWrapper;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;
import mazz.i18n.Msg;

/**
 * Test harness: starts the Control server's services once per test JVM the way ControlMain does
 * (same wrappers, same order, without the web server and the COM listener),
 * on a fresh configuration and data directory, and signs a user in as the API's filter does.
 */
public final class ControlTestServer {
	private static boolean started;

	private ControlTestServer() {
	}

	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		File dir = Files.createTempDirectory("control").toFile();
		File conf = new File(dir, "conf");
		conf.mkdirs();
		for (String name : new String[] { "messageEventContext.xml", "templateActivemq.xml" }) {
			File file = new File("conf", name);
			if (file.exists()) {
				Files.copy(file.toPath(), new File(conf, name).toPath());
			}
		}
		GlobalUtil.configDir = conf.getPath();
		System.setProperty("data.dir", new File(dir, "data").getPath());

		Msg.setBundleBaseNameDefault(GlobalConstants.DEFAULT_MESSAGE_BUNDLE_BASE_NAME);
		Logger.setDumpLogKeys(false);
		LoggerFactory.resetLoggerType(LoggerFactory.LoggerType.LOG4J);

		MessageEventServiceWrapper.getInstance().setStartBrokerFlag(true);
		List<Wrapper> wrappers = new ArrayList<Wrapper>();
		wrappers.add(DatabaseWrapper.getInstance());
		wrappers.add(HibernateWrapper.getInstance());
		wrappers.add(MessageEventServiceWrapper.getInstance());
		wrappers.add(EventServiceWrapper.getInstance());
		wrappers.add(ControlServiceWrapper.getInstance());
		wrappers.add(CacheWrapper.getInstance());
		wrappers.add(VelocityWrapper.getInstance());
		wrappers.add(TaskSchedulerWrapper.getInstance());
		wrappers.add(MessagePublisherWrapper.getInstance());
		// The broker's settings (xbean:activemq.xml, written into the configuration directory)
		// are looked up on the class path, where the server's start script puts that directory.
		Thread thread = Thread.currentThread();
		ClassLoader loader = thread.getContextClassLoader();
		thread.setContextClassLoader(new URLClassLoader(new URL[] { conf.toURI().toURL() }, loader));
		try {
			for (Wrapper wrapper : wrappers) {
				if (!wrapper.isStarted()) { // the backup server's tests in this JVM share the messaging
					wrapper.start();
				}
			}
		} finally {
			thread.setContextClassLoader(loader);
		}
		started = true;
	}

	/**
	 * Authenticates as the API's HTTP Basic filter does and leaves the result in the security
	 * context of this thread.
	 */
	public static void login(String username, String password) {
		SecurityContextHolder.getContext().setAuthentication(new SimpleAuthenticationProvider()
				.authenticate(new UsernamePasswordAuthenticationToken(username, password)));
	}

	private static int count;

	/** A name not used before in this run. */
	public static synchronized String unique(String prefix) {
		return prefix + "-" + (++count);
	}

	/** A backup server as its registration message leaves it. */
	public static CDP newCDP() throws Exception {
		CDP cdp = new CDP(UUID.randomUUID());
		cdp.setName(unique("backup"));
		cdp.setDescription(cdp.getName());
		cdp.setIpHost("127.0.0.1");
		cdp.setComSSLPort(1);
		cdp.setProductType(com.dalralin.control.dao.hibernate.entity.CDP.CDPProductType.ENTERPRISE);
		cdp.setProductVersion("6.16.3");
		cdp.setOsType(OSType.LINUX);
		CDPFacade.createCDP(cdp);
		return cdp;
	}

	public static Agent newAgent(CDP cdp) throws Exception {
		Agent agent = new Agent(UUID.randomUUID());
		agent.setCdp(cdp);
		agent.setHostname(unique("host"));
		agent.setDescription(agent.getHostname());
		agent.setPortNumber(1167);
		agent.setAgentOSType(OSType.LINUX);
		agent.setAgentType(AgentType.PHYSICAL);
		return AgentFacade.createAgent(agent);
	}

	public static Volume newVolume(CDP cdp) throws Exception {
		Volume volume = new Volume(UUID.randomUUID());
		volume.setCdp(cdp);
		volume.setName(unique("volume"));
		volume.setDescription(volume.getName());
		volume.setVolumePath("/storage/" + volume.getName());
		return VolumeFacade.createVolume(volume);
	}

	public static DiskSafe newDiskSafe(CDP cdp, Agent agent, Volume volume) throws Exception {
		DiskSafe diskSafe = new DiskSafe(UUID.randomUUID());
		diskSafe.setCdp(cdp);
		diskSafe.setAgent(agent);
		diskSafe.setVolume(volume);
		diskSafe.setName(unique("safe"));
		diskSafe.setPath("/storage/" + diskSafe.getName());
		diskSafe.setOpen(true);
		diskSafe.setCompressionType(com.dalralin.control.dao.hibernate.entity.DiskSafe.CompressionType.QUICKLZ);
		diskSafe.setCompressionLevel(com.dalralin.control.dao.hibernate.entity.DiskSafe.CompressionLevel.LOW);
		diskSafe.setEncryptionType(com.dalralin.control.dao.hibernate.entity.DiskSafe.EncryptionType.NONE);
		DiskSafeFacade.createDiskSafe(diskSafe);
		return diskSafe;
	}

	public static Policy newPolicy(CDP cdp, DiskSafe diskSafe) throws Exception {
		Policy policy = new Policy(UUID.randomUUID());
		policy.setCdp(cdp);
		policy.setDiskSafe(diskSafe);
		policy.setName(unique("policy"));
		policy.setDescription(policy.getName());
		policy.setEnabled(true);
		policy.setFrequencyType(com.dalralin.control.dao.hibernate.entity.Policy.PolicyFrequencyType.ON_DEMAND);
		PolicyFacade.getInstance().create(policy);
		return policy;
	}

	public static User newUser(UserType type, String password) throws Exception {
		User user = new User(UUID.randomUUID());
		user.setUsername(unique("user"));
		user.setName(user.getUsername());
		user.setEmailAddress("");
		user.setEnabled(true);
		user.setPassword(UserFacade.getInstance().hashPassword(password));
		user.setUserType(type);
		UserFacade.getInstance().create(user);
		return user;
	}
}
