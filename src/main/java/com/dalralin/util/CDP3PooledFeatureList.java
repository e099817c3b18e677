/*
 * Holds a license pool's features together with the status of the answer. The status is fixed at
 * construction (a null message means granted, a non-null one refused), while features can still be
 * added afterwards.
 */
package com.dalralin.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The features of a license pool, as the license service answers them (or as they are handed back
 * to it): the features with their counts, and whether the service granted them. A refused answer
 * carries the service's error message and no features.
 */
public class CDP3PooledFeatureList implements Serializable {
	private static final long serialVersionUID = 1L;

	private final List<CDP3Feature> featureList = new ArrayList<CDP3Feature>();
	private final String errMsg;

	/**
	 * A granted list, empty until features are added.
	 */
	public CDP3PooledFeatureList() {
		this.errMsg = null;
	}

	/**
	 * A refused answer with the service's message.
	 */
	public CDP3PooledFeatureList(String errMsg) {
		// A null message is turned into a non-null one so that a refused answer never reports
		// itself as granted.
		this.errMsg = (errMsg == null) ? "" : errMsg;
	}

	public void addFeature(CDP3Feature feature) {
		featureList.add(feature);
	}

	public List<CDP3Feature> getFeatureList() {
		// Returns the live list, not a copy, so changes made through it change this object.
		return featureList;
	}

	public boolean isStatusOk() {
		return errMsg == null;
	}

	public String getErrMsg() {
		return errMsg;
	}

}
