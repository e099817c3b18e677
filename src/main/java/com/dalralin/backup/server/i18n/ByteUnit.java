/*
 * Each constant holds its size as 2 raised to its exponent, together with two message keys, and
 * fromLabel maps a key or its localized text back to a constant.
 */
package com.dalralin.backup.server.i18n;

/**
 * Binary byte units, smallest first (ByteSizeFormatter relies on that order): each is 1024 times
 * the one before. The labels are message keys, shown through StringUtil.getLabel. KB, MB, GB and
 * TB name the same units as KiB, MiB, GiB and TiB.
 */
public enum ByteUnit {
	BYTES(0, I18NStrings.BYTES, I18NStrings.BPS),
	KiB(10, I18NStrings.KB, I18NStrings.KBPS),
	MiB(20, I18NStrings.MB, I18NStrings.MBPS),
	GiB(30, I18NStrings.GB, I18NStrings.GBPS),
	TiB(40, I18NStrings.TB, I18NStrings.TBPS),
	PiB(50, I18NStrings.PB, I18NStrings.PBPS);

	public static final ByteUnit KB = KiB;
	public static final ByteUnit MB = MiB;
	public static final ByteUnit GB = GiB;
	public static final ByteUnit TB = TiB;

	private final double numberOfBytes;
	private final String label;
	private final String perSecondLabel;

	private ByteUnit(int exponent, String label, String perSecondLabel) {
		// Example: MiB has exponent 20, so numberOfBytes is 1048576; PiB, 2 to the 50th, is still
		// exact in a double.
		this.numberOfBytes = Math.pow(2, exponent);
		this.label = label;
		this.perSecondLabel = perSecondLabel;
	}

	public Double getNumberOfBytes() {
		return numberOfBytes;
	}

	/**
	 * The message key of the unit's label, such as "Labels.UI.kb".
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * The message key of the unit's per-second label, such as "Labels.UI.kbps".
	 */
	public String getPerSecondLabel() {
		return perSecondLabel;
	}

	/**
	 * The unit whose label or per-second label is the given one, as a message key or as shown
	 * (localized); null when none is.
	 */
	public static ByteUnit fromLabel(String label) {
		// values() holds only the six constants, not the KB to TB aliases, and the first match in
		// declaration order wins; each call looks up both localized labels of every unit it
		// checks.
		for (ByteUnit unit : values()) {
			if (unit.label.equals(label) || unit.perSecondLabel.equals(label)
					|| StringUtil.getLabel(unit.label).equals(label)
					|| StringUtil.getLabel(unit.perSecondLabel).equals(label)) {
				return unit;
			}
		}
		return null;
	}
}
