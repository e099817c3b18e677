/*
 * A restore transaction that reuses RestoreTask2 unchanged, except that it has its own transaction
 * name and clears storagePool before the inherited parameter reading runs.
 */
package com.dalralin.backup.server.web.restore;

import com.dalralin.util.web.WebException;

import org.apache.log4j.Logger;

public class RestoreTransaction extends RestoreTask2 {
	private static Logger logger = Logger.getLogger(RestoreTransaction.class
			.getName());
	public static final String transactionName;

	static {
		// This uses the same position-modulo-5 XOR scheme as RestoreServlet but with different key
		// values, and it runs once when the class loads.
		char a[] = "".toCharArray();

		// XOR-decode with a five-value rolling key
		for (int i = 0, e = a.length; e > i; i++) {
			switch (i % 5) {
			case 0:
				a[i] = (char) (a[i] ^ 0x26);
				break;
			case 1:
				a[i] = (char) (a[i] ^ 0x5a);
				break;
			case 2:
				a[i] = (char) (a[i] ^ 0x7);
				break;
			case 3:
				a[i] = (char) (a[i] ^ 0x1);
				break;
			default:
				a[i] = (char) (a[i] ^ 0x21);
			}
		}

		transactionName = new String(a).intern();
	}

	@Override
	public String getTransactionName() {
		return transactionName;
	}

	@Override
	public String getDescription() {
		return super.getDescription();
	}

	@Override
	protected void readParameters() throws WebException {
		// Because storagePool is cleared first, any value it holds afterwards comes from
		// super.readParameters.
		this.storagePool = null;

		super.readParameters();
	}

	@Override
	public void recycle() throws Exception {
		super.recycle();
	}
}
