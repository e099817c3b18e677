// Stand-in for Navseparator of ZK EE (zkmax), which no registry serves: a line between entries of the
// navigation bar, a zul separator.
package org.zkoss.zkmax.zul;

import org.zkoss.zul.Separator;

public class Navseparator extends Separator {
	private static final long serialVersionUID = 1L;
}
