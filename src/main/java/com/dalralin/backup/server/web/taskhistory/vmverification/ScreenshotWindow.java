/*
 * Shows the screenshot taken during a VM verification task and, once the task has stopped, lets
 * the user swap it for an animated GIF and browse that GIF's frames in a grid. Task updates arrive
 * on an application-wide queue, and those whose id matches the shown task replace the stored
 * context and the still screenshot. Clicking the image fetches the GIF, and clicking the frames
 * link splits it into rows of two frames held in a list model. setTaskExecutionContext must run
 * before any update event or click, since those read the stored context.
 */
package com.dalralin.backup.server.web.taskhistory.vmverification;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.GifSequenceWriter;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.zkoss.image.AImage;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.A;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Image;
import org.zkoss.zul.Label;

public class ScreenshotWindow extends GenericAbstractWindow implements AfterCompose {
	private static final long serialVersionUID = 1L;
	
	protected static final Logger logger = LoggerFactory.getLogger(ScreenshotWindow.class);
	
	
	/**
	 * One grid row of up to two frames. Slots fill in order, image1 then image2, so callers check
	 * hasSpace before adding.
	 */
	public class ImageWrapper {
		
		protected AImage image1;
		protected AImage image2;
		
		public AImage getImage1() {
			return image1;
		}
		public void setImage1(AImage image1) {
			this.image1 = image1;
		}
		public AImage getImage2() {
			return image2;
		}
		public void setImage2(AImage image2) {
			this.image2 = image2;
		}
		
		public void addImage(AImage image) {
			if(image1 == null) {
				image1 = image;
			}else {
				image2 = image;
			}
		}
		public boolean hasSpace() {
			return (image1 == null || image2 == null);
		}
		public boolean hasContent() {
			return (image1 != null || image2 != null);
		}
		/**
		 * Fills any empty slot with a blank black 800x600 JPEG, so a last row holding one frame
		 * still shows two images. If encoding fails, the slot stays null.
		 */
		public void finish() {
			BufferedImage bufimage = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
			try(ByteArrayOutputStream baos = new ByteArrayOutputStream()){
				ImageIO.write(bufimage, "jpg", baos);
				if(image1 == null) {
					image1 = new AImage("", baos.toByteArray());
				}
				if(image2 == null) {
					image2 = new AImage("", baos.toByteArray());
				}
			}catch (IOException e) {
				//ignore
			}
		}
	}

	
	/**
	 * Holds one wrapper per grid row. It is filled once by onClick$viewFramesLink and is not
	 * cleared anywhere in this class.
	 */
	protected BindingListModelList<ImageWrapper> screenshotFrameListModel = new BindingListModelList<ImageWrapper>(new ArrayList<ImageWrapper>(), false);
	
	protected TaskExecutionContext ctx;
	protected AnnotateDataBinder binder;
	protected Image screenshotImage;
	protected Label imageNotAvailableLabel;
	protected Label clickOnImageLabel;
	
	protected A viewFramesLink;
	protected Grid frameGrid;
	
	
	
	@Override
	public void afterCompose() {
		// Wires the child components to the fields by id. This has to happen before the binder and
		// handlers use those fields.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>() {

			@Override
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if(eventName.equals("onTaskUpdated")) {
					onTaskUpdate(event);
				}else if(eventName.equals("onTasksUpdated")) {
					onTasksUpdate(event);
				}
			}
		});
		binder = new AnnotateDataBinder(this);
		binder.loadAll();
	}
	public BindingListModelList<ImageWrapper> getScreenshotFrameListModel() {
		return screenshotFrameListModel;
	}
	public void setScreenshotFrameListModel(
			BindingListModelList<ImageWrapper> screenshotFrameListModel) {
		this.screenshotFrameListModel = screenshotFrameListModel;
	}
	private void onTaskUpdate(Event event) {
		Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event.getData();
		// Matches by id rather than by context equality. It reads this.ctx, so a context must have
		// been set first.
		if(ctx.getId().equals(this.ctx.getId())){
			setTaskExecutionContext(ctx);
		}
	}
	
	@SuppressWarnings("unchecked")
	private void onTasksUpdate(Event event) {
		List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>) event.getData();
		for(Controller.SelectableTaskExecutionContext ctx : contexts) {
			if(ctx.getId().equals(this.ctx.getId())){
				setTaskExecutionContext(ctx);
				break;
			}
		}
	}
	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext sctx) {
		this.ctx = sctx.getTaskExecutionContext();
		binder.bindBean("ctx", ctx);
		try {
			byte[] screenShot = (byte[]) sctx.getContextData("vmvScreenshotKey");
			// A missing or empty screenshot keeps whatever image is already shown.
			if(screenShot != null && screenShot.length>0){
				screenshotImage.setContent(new AImage("", screenShot));
				screenshotImage.setVisible(true);
			}
		} catch (IOException e) {
			logger.error(e, "Errors.Main.failed-to-load-screenshot_for_machine_with_id_X", ctx.getAgent() == null ? "" : ctx.getAgent().getId());
		}
		// Once any content exists, the "not available" label is hidden here and never shown again.
		if(screenshotImage.getContent() != null){
			imageNotAvailableLabel.setVisible(false);
		}

		// The click hint and pointer cursor appear only for a finished task, and nothing here
		// hides them if a later update reports the task running.
		if(!ctx.getRunning()) {
			clickOnImageLabel.setVisible(true);
			screenshotImage.setStyle("cursor: pointer;");
		}
		binder.loadAll();
	}
	
	
	/**
	 * Fetches and replaces with proper GIF image on click
	 * @param event
	 * @throws IOException
	 */
	public void onClick$screenshotImage(Event event) throws IOException {
		// The GIF is fetched from the server on each click instead of being taken from the context
		// that updates deliver.
		byte[] screenShot = (byte[]) TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "vmvScreenshotGIFKey");
		if(screenShot != null && screenShot.length > 0){
			try {
				screenshotImage.setContent(new AImage("", screenShot));
				screenshotImage.setVisible(true);
				// The frames link appears only after a GIF has loaded.
				viewFramesLink.setVisible(true);
			} catch (IOException e) {
				logger.error(e, "Errors.Main.failed-to-load-screenshot_for_machine_with_id_X", ctx.getAgent() == null ? "" : ctx.getAgent().getId());
			}
		}
		binder.loadAll();
	}
	
	
	/**
	 * Splits the GIF screenshot into its frames, two per row, and hides the link
	 * @param event
	 */
	public void onClick$viewFramesLink(Event event) {
		if(screenshotImage.isVisible() && screenshotImage.getContent() != null) {
			// Frames are split only once, so later clicks with a filled model do nothing.
			if(screenshotFrameListModel.isEmpty()){
				try {
					ImageWrapper imageWrapper = new ImageWrapper();
					// Example with five frames: the rows become (1,2), (3,4), then (5, blank). A
					// full wrapper is added only when the next frame needs a new one, so the last
					// wrapper is added after the loop.
					for(byte[] frame : GifSequenceWriter.getFrames(screenshotImage.getContent().getByteData())) {
						if(imageWrapper.hasSpace()) {
							imageWrapper.addImage(new AImage("", frame));
						} else {
							screenshotFrameListModel.add(imageWrapper);
							imageWrapper = new ImageWrapper();
							imageWrapper.addImage(new AImage("", frame));
						}
					}
					if(imageWrapper.hasContent()) {
						imageWrapper.finish();
						screenshotFrameListModel.add(imageWrapper);
					}
					viewFramesLink.setVisible(false);
				} catch (IOException e) {
					logger.error(e, "Errors.Main.failed-to-load-screenshot_for_machine_with_id_X", ctx.getAgent() == null ? "" : ctx.getAgent().getId());
				}
			}

		}
	}
	public void onClick$containerDIV(Event event) {
		// Reloads the bindings of the frame grid only, leaving the rest of the window untouched.
		binder.loadComponent(frameGrid);
	}
	
	public void onZoomImage(Event event) {
		// A very simple zoom capability
		if(!(event instanceof ForwardEvent)) {
			return;
		}
		ForwardEvent fe = (ForwardEvent) event;
		Component target = fe.getOrigin().getTarget();
		if(!(target instanceof Image)) {
			return;
		}
		Image clickedImage = (Image) target;
		// The fixed 666x500 size keeps roughly the 4:3 shape of the 800x600 placeholder, and
		// nothing here resets it.
		clickedImage.setWidth("666px");
		clickedImage.setHeight("500px");
		clickedImage.setAlign("center");
	}
}
