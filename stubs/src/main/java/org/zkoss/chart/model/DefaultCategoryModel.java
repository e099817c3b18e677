// Stand-in for DefaultCategoryModel of ZK Charts, which no registry serves: values by series and
// category, held in a JFreeChart dataset.
package org.zkoss.chart.model;

import org.jfree.data.category.DefaultCategoryDataset;

public class DefaultCategoryModel {
	private final DefaultCategoryDataset dataset = new DefaultCategoryDataset();

	public void setValue(Comparable<?> series, Comparable<?> category, Number value) {
		dataset.setValue(value, series, category);
	}

	public DefaultCategoryDataset getDataset() {
		return dataset;
	}
}
