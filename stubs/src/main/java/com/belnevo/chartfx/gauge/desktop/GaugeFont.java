// Stand-in for GaugeFont of com.belnevo.chartfx, which no registry serves: the font of a gauge's
// labels.
package com.belnevo.chartfx.gauge.desktop;

import com.belnevo.FontStyle;

import java.awt.Font;
import java.util.EnumSet;

public class GaugeFont {
	private final Font font;

	public GaugeFont(String name, GaugeFontSize size, EnumSet<FontStyle> styles) {
		font = new Font(name, styles.contains(FontStyle.BOLD) ? Font.BOLD : Font.PLAIN, size.points);
	}

	Font toFont() {
		return font;
	}
}
