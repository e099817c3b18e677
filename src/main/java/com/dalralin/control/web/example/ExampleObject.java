/*
 * Serializable row wrapper holding one CDP for the example list; the CDP is set once in the
 * constructor and never replaced.
 */
package com.dalralin.control.web.example;

import com.dalralin.control.dao.pojo.CDP;

import java.io.Serializable;

/**
 * A row of the example list: one CDP server.
 */
public class ExampleObject implements Serializable {
	static final long serialVersionUID = 1L;

	private final CDP cdpServer;

	public ExampleObject(CDP cdpServer) {
		this.cdpServer = cdpServer;
	}

	public CDP getCdpServer() {
		return cdpServer;
	}
}
