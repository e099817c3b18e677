/*
 * Row detail that forms its own ZK id space for its children.
 */
package com.dalralin.backup.server.web.component;

import org.zkoss.zk.ui.IdSpace;
import org.zkoss.zul.Detail;

public class IdSpaceDetail extends Detail implements IdSpace {
	static final long serialVersionUID = 1L;

}
