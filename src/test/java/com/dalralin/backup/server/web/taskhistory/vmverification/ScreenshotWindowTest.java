/*
 * Checks that a row holding one frame is padded with a blank frame, and that a GIF written the way
 * the task writes it splits back into its frames.
 */
package com.dalralin.backup.server.web.taskhistory.vmverification;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;

import javax.imageio.ImageIO;

import com.dalralin.backup.server.task.GifSequenceWriter;
import com.dalralin.backup.server.task.VmVerificationTask;

import org.junit.Test;
import org.zkoss.image.AImage;

/**
 * The frames of a VM verification's screenshot, two a row in the detail page's frame grid: a last
 * row with one frame is filled with a blank 800x600 frame, so that it still shows two.
 */
public class ScreenshotWindowTest {

	@Test
	public void aRowWithOneFrameGetsABlankSecondFrame() throws Exception {
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "jpg", frame);
		// ImageWrapper is an inner class, so it needs an enclosing ScreenshotWindow instance.
		ScreenshotWindow.ImageWrapper row = new ScreenshotWindow().new ImageWrapper();
		row.addImage(new AImage("", frame.toByteArray()));
		// finish pads the one-frame row. The added frame is 800 wide although the real frame is 80
		// wide, so its size does not come from its neighbour.
		row.finish();
		assertEquals(800, row.getImage2().getWidth());
	}

	@Test
	public void viewFramesSplitsTheTasksScreenshotIntoItsFrames() throws Exception {
		byte[] gif;
		// Uses the task's own image type, delay and loop settings, so getFrames reads the same
		// format the task writes.
		try (GifSequenceWriter writer = new GifSequenceWriter(VmVerificationTask.IMAGE_TYPE,
				VmVerificationTask.IMAGE_WAIT_TIME_IN_MILI, VmVerificationTask.LOOP_GIF)) {
			for (int i = 0; i < 3; i++) {
				writer.writeToSequence(new BufferedImage(800, 600, VmVerificationTask.IMAGE_TYPE));
			}
			gif = writer.getByteArrayOutput();
		}
		List<byte[]> frames = GifSequenceWriter.getFrames(gif);
		assertEquals(3, frames.size());
		// Three frames in, three out, and the last one keeps its 800 width.
		assertEquals(800, new AImage("", frames.get(2)).getWidth());
	}
}
