// Stand-in for Navitem of ZK EE (zkmax), which no registry serves: an entry of the navigation bar,
// a zul link.
package org.zkoss.zkmax.zul;

import org.zkoss.zul.A;

public class Navitem extends A {
	private static final long serialVersionUID = 1L;
}
