// Stand-in for Portallayout of ZK EE (zkmax), which no registry serves: the columns of a portal side
// by side, a zul Hlayout of Portalchildren.
package org.zkoss.zkmax.zul;

import org.zkoss.zul.Hlayout;

public class Portallayout extends Hlayout {
	private static final long serialVersionUID = 1L;
}
