// Stand-in for the alignment of a content of com.belnevo.chartfx, which no registry serves.
package com.belnevo;

public enum ContentAlignment {
	MIDDLE_CENTER
}
