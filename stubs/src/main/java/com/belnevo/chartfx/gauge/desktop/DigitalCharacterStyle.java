// Stand-in for the character styles of a digital panel of com.belnevo.chartfx, which no registry serves.
package com.belnevo.chartfx.gauge.desktop;

public enum DigitalCharacterStyle {
	SEVEN_SEGMENTS_06
}
