// Stand-in for Portalchildren of ZK EE (zkmax), which no registry serves: one column of a portal,
// its panels one below the other, a zul Vlayout.
package org.zkoss.zkmax.zul;

import org.zkoss.zul.Vlayout;

public class Portalchildren extends Vlayout {
	private static final long serialVersionUID = 1L;
}
