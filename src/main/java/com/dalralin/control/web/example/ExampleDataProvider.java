/*
 * Singleton that builds the rows of the example list, wrapping each CDP returned by
 * CDPFacade.getAllCDPs in an ExampleObject, in the same order.
 */
package com.dalralin.control.web.example;

import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.facade.CDPFacade;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the example list: one per CDP server the Control server knows.
 */
public class ExampleDataProvider {

	private static final ExampleDataProvider instance = new ExampleDataProvider();

	private ExampleDataProvider() {
	}

	public static ExampleDataProvider getInstance() {
		return instance;
	}

	public List<ExampleObject> getListData() {
		// Builds a new list on each call, so a caller can change it without affecting later calls.
		List<ExampleObject> rows = new ArrayList<ExampleObject>();
		for (CDP cdp : CDPFacade.getAllCDPs()) {
			rows.add(new ExampleObject(cdp));
		}
		return rows;
	}
}
