/*
 * Builds a row of 24 checkboxes valued 0 to 23 and loads a schedule with hour 3, then one with
 * hour 5. The box for hour 3 must end up cleared and the box for hour 5 checked.
 */
package com.dalralin.backup.server.web.policy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Row;

/**
 * The archiving tab of a policy: a row of hour checkboxes shows the hours of the schedule loaded
 * into it.
 */
public class ArchivingWindowTest {

	@Test
	public void loadingAnotherScheduleClearsTheHoursItLacks() {
		Row row = new Row();
		for (int hour = 0; hour < 24; hour++) {
			Checkbox box = new Checkbox();
			box.setValue(String.valueOf(hour));
			row.appendChild(box);
		}
		ArchivingWindow window = new ArchivingWindow();
		window.setCheckboxesInRow(row, Arrays.asList(3));
		window.setCheckboxesInRow(row, Arrays.asList(5));
		// Index 3 is hour 3 because the boxes were appended in hour order.
		assertFalse(((Checkbox) row.getChildren().get(3)).isChecked());
		assertTrue(((Checkbox) row.getChildren().get(5)).isChecked());
	}
}
