// Stand-in for the kinds of simple border of com.belnevo.chartfx, which no registry serves.
package com.belnevo.chartfx.desktop.adornments;

public enum SimpleBorderType {
	NONE
}
