/*
 * Builds an animated GIF in a temporary file from frames passed in one at a time, and offers
 * static helpers to scale images, compare them with a tolerance, and split GIF bytes into JPEG
 * frames. The constructor prepares one metadata template with frame delay and loop settings, opens
 * the temp file and starts the write sequence; writeToSequence then appends each frame using that
 * same template. close ends the sequence and deletes the temp file, so getByteArrayOutput returns
 * an empty array after close.
 */
package com.dalralin.backup.server.task;

import com.sun.imageio.plugins.gif.GIFImageReader;
import com.sun.imageio.plugins.gif.GIFImageReaderSpi;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.RenderedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.imageio.IIOException;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.FileImageOutputStream;
import javax.imageio.stream.ImageOutputStream;

import org.apache.commons.io.FileUtils;

public class GifSequenceWriter implements AutoCloseable {

	protected ImageWriter gifWriter;
	protected ImageWriteParam imageWriteParam;
	protected IIOMetadata imageMetaData;
	ImageOutputStream outputStream = null;
	private File outputFile= null;

	/**
	 * imageType is a BufferedImage type constant used to shape the default image metadata.
	 */
	public GifSequenceWriter(int imageType, int defaultFrameDelayInWholeSeconds, boolean looping) throws IIOException, IOException {
		this.gifWriter = getWriter();
		this.imageWriteParam = gifWriter.getDefaultWriteParam();
		ImageTypeSpecifier imageTypeSpecifier = ImageTypeSpecifier.createFromBufferedImageType(imageType);
		this.imageMetaData = gifWriter.getDefaultImageMetadata(imageTypeSpecifier, imageWriteParam);
		String metaFormatName = imageMetaData.getNativeMetadataFormatName();

		IIOMetadataNode rootMetadataNode = (IIOMetadataNode) imageMetaData.getAsTree(metaFormatName);
		IIOMetadataNode graphicsControlExtensionNode = getNode(rootMetadataNode, "GraphicControlExtension");
		graphicsControlExtensionNode.setAttribute("disposalMethod", "none");
		graphicsControlExtensionNode.setAttribute("userInputFlag", "FALSE");
		graphicsControlExtensionNode.setAttribute("transparentColorFlag", "FALSE");
		// Integer division: a value of 25 gives delayTime "2", and any value below 10 gives "0".
		graphicsControlExtensionNode.setAttribute("delayTime", Integer.toString((defaultFrameDelayInWholeSeconds / 10)));
		graphicsControlExtensionNode.setAttribute("transparentColorIndex", "0");

		IIOMetadataNode commentsNode = getNode(rootMetadataNode, "CommentExtensions");
		commentsNode.setAttribute("CommentExtension", "Created by QRS");

		IIOMetadataNode appEntensionsNode = getNode(rootMetadataNode, "ApplicationExtensions");
		IIOMetadataNode child = new IIOMetadataNode("ApplicationExtension");
		child.setAttribute("applicationID", "NETSCAPE");
		child.setAttribute("authenticationCode", "2.0");

		// Netscape looping extension payload: sub-block 1, then the loop count as a little-endian
		// 16-bit value, so looping=false gives bytes 1, 1, 0.
		int loop = looping ? 0 : 1;
		/**
		 * number of times the animation goes through
		 * 0 means repeat forever, and other value means repeat how many times
		 */
		child.setUserObject(new byte[]{ 0x1, (byte) (loop & 0xFF), (byte)((loop >> 8) & 0xFF)});
		appEntensionsNode.appendChild(child);
		// The edited tree is written back so the template used by every frame carries these
		// settings.
		this.imageMetaData.setFromTree(metaFormatName, rootMetadataNode);

		// The GIF is written to a temp file in /tmp rather than memory; it exists until
		// closeOutputStream deletes it.
		outputFile = File.createTempFile("tempFile", ".gif",new File("/tmp"));
		outputStream = new FileImageOutputStream(outputFile);
		this.gifWriter.setOutput(outputStream);
		// Null stream metadata lets the writer use its defaults.
		gifWriter.prepareWriteSequence(null);
	}

	public void writeToSequence(RenderedImage img) throws IOException {
		this.gifWriter.writeToSequence(new IIOImage(img, null, this.imageMetaData), this.imageWriteParam);
	}

	@Override
	public void close() throws IOException {
		this.gifWriter.endWriteSequence();
		closeOutputStream();
	}


	private static ImageWriter getWriter() throws IIOException {
		Iterator<ImageWriter> iter = ImageIO.getImageWritersBySuffix("gif");
		if(!iter.hasNext()){
			throw new IIOException("No GIF Image Writers Exist");
		} else {
			return iter.next();
		}
	}

	/**
	 * Case-insensitive search of the root's direct children only; when none matches, a new node is
	 * appended, so the caller always gets a node attached to the tree.
	 */
	private static IIOMetadataNode getNode(IIOMetadataNode rootNode, String nodeName){
		int nNodes = rootNode.getLength();
		for (int i = 0; i < nNodes; i++){
			if (rootNode.item(i).getNodeName().compareToIgnoreCase(nodeName) == 0){
				return((IIOMetadataNode) rootNode.item(i));
			}
		}
		IIOMetadataNode node = new IIOMetadataNode(nodeName);
		rootNode.appendChild(node);
		return(node);
	}

	public void closeOutputStream() throws IOException {
		if (outputStream != null) {
			outputStream.close();
		}
		// Deleting the file discards the GIF content, so any read through getByteArrayOutput must
		// come before this.
		if(outputFile.exists()) {
			outputFile.delete();
		}
	}

	public ImageOutputStream getOutputStream(){
		return outputStream;
	}

	public byte[] getByteArrayOutput() throws IOException{
		if(outputFile != null && outputFile.exists()){
			return FileUtils.readFileToByteArray(outputFile);
		}
		return new byte[0];
	}

	/**
	 * Draws sbi into a new dWidth by dHeight image through a scale transform of fWidth and
	 * fHeight; a null source gives null, and the graphics context is disposed even if drawing
	 * throws.
	 */
	public static BufferedImage scale(BufferedImage sbi, int imageType, int dWidth, int dHeight, double fWidth, double fHeight) {
		BufferedImage dbi = null;
		if (sbi != null) {
			dbi = new BufferedImage(dWidth, dHeight, imageType);
			Graphics2D g = null;
			try {
				g = dbi.createGraphics();
				AffineTransform at = AffineTransform.getScaleInstance(fWidth, fHeight);
				g.drawRenderedImage(sbi, at);
			} finally {
				if (g != null) {
					g.dispose();
				}
			}
		}
		return dbi;
	}

	/**
	 * Two nulls are equal and one null is not; buffers of different sizes never match. Up to
	 * tolerance/100 times size mismatching elements are allowed, truncated: with 1000 elements and
	 * 1.0, ten mismatches pass and the eleventh returns false; with 0, any mismatch fails. Any
	 * exception yields false.
	 */
	public static boolean compareImage(BufferedImage biA, BufferedImage biB, double toleranceThresolePercentile) {
		try {
			if ((biA == null) && (biB == null)) {
				return true;
			}	
			if (((biA == null) && (biB != null)) || ((biA != null) && (biB == null))) {
				return false;
			}	
			DataBuffer dbA = biA.getData().getDataBuffer();
			int sizeA = dbA.getSize();
			DataBuffer dbB = biB.getData().getDataBuffer();
			if (sizeA == dbB.getSize()) {
				long mismatchCount = 0;
				int mismatchThreshold = (int)(new Double((toleranceThresolePercentile/100)) * sizeA);
				for (int i = 0; i < sizeA; i++) {
					if (dbA.getElem(i) != dbB.getElem(i)) {
						if (mismatchCount >= mismatchThreshold) {
							return false;
						}
						mismatchCount++;
					}
				}
				return true;
			} else {
				return false;
			}		
		} catch(Exception e) {
			return false;
		}	
	}

	/**
	 * Decodes every frame of the GIF and re-encodes each as JPEG bytes, in frame order; null or
	 * empty input gives an empty list.
	 */
	public static ArrayList<byte[]> getFrames(byte[] gifBytes) throws IOException {
		ArrayList<byte[]> frameArray = new ArrayList<byte[]>();
		if (gifBytes != null && gifBytes.length != 0) {
			try(ByteArrayInputStream gifArrayInputStream = new ByteArrayInputStream(gifBytes);) {
				ImageReader reader = new GIFImageReader(new GIFImageReaderSpi());
				reader.setInput(ImageIO.createImageInputStream(gifArrayInputStream));
				for(int i=0;i<reader.getNumImages(true);i++){
					BufferedImage bufferedImage = reader.read(i);
					try (ByteArrayOutputStream output = new ByteArrayOutputStream();){
						ImageIO.write(bufferedImage, "jpg", output);
						frameArray.add(output.toByteArray());
					}
				}
			}
		}
		return frameArray;
	}
}
