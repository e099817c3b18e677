// Stand-in for Nav of ZK EE (zkmax), which no registry serves: a section of the navigation bar that
// opens and closes, built on zul's Groupbox; its icon shows on the caption.
package org.zkoss.zkmax.zul;

import org.zkoss.zul.Caption;
import org.zkoss.zul.Groupbox;

public class Nav extends Groupbox {
	private static final long serialVersionUID = 1L;

	public void setIconSclass(String iconSclass) {
		if (getCaption() == null) {
			appendChild(new Caption());
		}
		getCaption().setIconSclass(iconSclass);
	}
}
