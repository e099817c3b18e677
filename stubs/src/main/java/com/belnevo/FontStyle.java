// Stand-in for the styles of a font of com.belnevo.chartfx, which no registry serves.
package com.belnevo;

public enum FontStyle {
	BOLD
}
