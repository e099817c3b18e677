package com.dalralin.util.safe;

import java.io.IOException;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;

/**
 * Identifies this machine to the license: the hardware addresses of its network interfaces. A license
 * bound to a machine holds the id it was activated with, and matches while one of those addresses
 * is still present.
 */
public class MachineId {

	private static final String SEPARATOR = ",";

	/**
	 * The hardware addresses of this machine's network interfaces (loopback and virtual ones left
	 * out), as upper case hex pairs joined by '-', sorted and separated by ','.
	 *
	 * @throws IOException when the interfaces cannot be listed or none has a hardware address
	 */
	public static String getMachineId() throws IOException {
		Set<String> addresses = getAddresses();
		if (addresses.isEmpty()) {
			throw new IOException("No network interface with a hardware address");
		}
		return String.join(SEPARATOR, addresses);
	}

	/**
	 * Whether the machine id stored in a license (as {@link #getMachineId()} gave it on the machine
	 * it was activated on) names one of this machine's hardware addresses.
	 */
	public static boolean matches(byte[] storedId) throws IOException {
		if (storedId == null) {
			return false;
		}
		Set<String> addresses = getAddresses();
		for (String address : new String(storedId, StandardCharsets.UTF_8).split(SEPARATOR)) {
			if (addresses.contains(address.trim().toUpperCase())) {
				return true;
			}
		}
		return false;
	}

	private static Set<String> getAddresses() throws IOException {
		Set<String> addresses = new TreeSet<String>();
		Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
		while (interfaces != null && interfaces.hasMoreElements()) {
			NetworkInterface networkInterface = interfaces.nextElement();
			if (networkInterface.isLoopback() || networkInterface.isVirtual()) {
				continue;
			}
			byte[] hardwareAddress = networkInterface.getHardwareAddress();
			if (hardwareAddress == null || hardwareAddress.length == 0) {
				continue;
			}
			StringBuilder address = new StringBuilder();
			for (byte b : hardwareAddress) {
				if (address.length() > 0) {
					address.append('-');
				}
				address.append(String.format("%02X", b & 0xff));
			}
			addresses.add(address.toString());
		}
		return addresses;
	}
}
