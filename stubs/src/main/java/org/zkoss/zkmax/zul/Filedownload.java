// Stand-in for Filedownload of ZK EE (zkmax), which no registry serves: hands the download on to
// zul's Filedownload.
package org.zkoss.zkmax.zul;

import java.io.InputStream;

public class Filedownload {
	public static void save(InputStream content, String contentType, String filename) {
		org.zkoss.zul.Filedownload.save(content, contentType, filename);
	}
}
