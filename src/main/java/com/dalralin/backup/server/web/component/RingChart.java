/*
 * ZK image that shows a 48x48 ring chart of how full something is, with the percentage drawn in
 * its centre. The constructor stores the fill fraction and the two limits, then renders at once,
 * so the content reflects the values given at construction. drawChart builds a two-slice
 * JFreeChart ring and colours the filled slice by the limits. It then rasterizes the chart, draws
 * the number and a percent sign in a font loaded from the config directory, and sets the result as
 * the image content.
 */
package com.dalralin.backup.server.web.component;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.RingPlot;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.ui.RectangleInsets;
import org.zkoss.zul.Image;

public class RingChart extends Image
{
  @SuppressWarnings("unused")
  static final long serialVersionUID = 1L;
 
  protected static final Color TRANSPARENT_COLOR = new Color(0f,0f,0f,0f);
  protected static final Color NORMAL_COLOR = new Color(70, 119, 165);
  protected static final Color WARNING_COLOR = new Color(200, 200, 0);
  protected static final Color ERROR_COLOR = new Color(200, 0, 0);
  protected static final Color REMAINING_COLOR = new Color(214, 214, 214);
  protected static final Color WHITE_COLOR = new Color(255, 255, 255, 255);
  protected static final String FONT_OPEN_SANS_CONDENSED_BOLD_PATH = "/fonts/Open_Sans_Condensed/OpenSans-CondBold.ttf";
  
  //
  // Class members
  protected Double percentFull = 0D;
  /**
   * A limit of zero or below turns that colour check off. Limits are percentages of the remaining
   * space, as compared in drawChart.
   */
  protected Double warningLimit = -1D;
  protected Double errorLimit = -1D;
  
  private RingChart () {
  }
  
  public RingChart (Double fullPercentage, Double warningMaximum, Double errorMaximum) {
    this();
    percentFull = fullPercentage;
    warningLimit = warningMaximum;
    errorLimit = errorMaximum;
    
    drawChart();
  }
  
  /**
   * @return the percentFull
   */
  public Double getPercentFull () {
    return percentFull;
  }

  /**
   * @return the warningLimit
   */
  public Double getWarningLimit () {
    return warningLimit;
  }

  /**
   * @return the errorLimit
   */
  public Double getErrorLimit () {
    return errorLimit;
  }

  protected void drawChart() {
    // Create dataset
    DefaultPieDataset dataset = new org.jfree.data.general.DefaultPieDataset();
    // percentFull is a fraction, so 0.72 gives a filled slice 0 of 72 and a remaining slice 1 of
    // 28.
    dataset.setValue(Integer.valueOf(0), percentFull*100);
    dataset.setValue(Integer.valueOf(1), 100 - (percentFull*100));
    
    // Create chart
    JFreeChart jfchart = ChartFactory.createRingChart(null,
        dataset,
        false,
        false,
        false);

    jfchart.setPadding(new RectangleInsets(0,0,0,0));
    jfchart.setBorderVisible(false);
    jfchart.setAntiAlias(true);
    jfchart.setBackgroundPaint(new Color(0,0,0,0));
    
    RingPlot plot = (RingPlot)jfchart.getPlot();
    
    plot.setShadowPaint(TRANSPARENT_COLOR);
    
    // Outline settings
    plot.setOutlineVisible(false);
    
    // Label settings on chart
    plot.setLabelGenerator(null);
   
    // Inner chart on chart
    plot.setInteriorGap(0.00);
    plot.setInsets(new RectangleInsets(0,0,0,0));
    plot.setSeparatorsVisible(true);
    plot.setSeparatorStroke(new BasicStroke(2.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
    plot.setSeparatorPaint(WHITE_COLOR);
    plot.setSectionOutlinesVisible(false);
    plot.setSectionOutlinePaint(TRANSPARENT_COLOR);
    
    // The remaining slice is always grey, and only slice 0 changes colour below.
    plot.setSectionPaint(1, REMAINING_COLOR);
    plot.setSectionDepth(0.25);
    
    plot.setForegroundAlpha(1.0f);
    plot.setBackgroundAlpha(0f);
    plot.setBackgroundPaint(new Color(0,0,0,0));
    
    // The limits are compared with the free percentage. With errorLimit 10 and percentFull 0.95,
    // 95 > 90 gives red. With warningLimit 20 and 0.85, 85 > 80 gives yellow. Error is tested
    // first, so it wins when both apply.
    if(errorLimit > 0 && (percentFull*100) > (100-errorLimit)) {
      plot.setSectionPaint(0, ERROR_COLOR);
    } else if(warningLimit > 0 && (percentFull*100) > (100-warningLimit)) {
      plot.setSectionPaint(0, WARNING_COLOR);
    } else {
      plot.setSectionPaint(0, NORMAL_COLOR);
    }
    
    ChartRenderingInfo jfinfo = new ChartRenderingInfo();
    // Premultiplied ARGB keeps the transparent background transparent when the image is shown.
    BufferedImage bImage = jfchart.createBufferedImage(48, 48,BufferedImage.TYPE_INT_ARGB_PRE, jfinfo); 
    
    Graphics2D g2 = (Graphics2D)bImage.getGraphics();
    RenderingHints rh = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
    g2.setRenderingHints(rh);
    
    int valueX;
    g2.setColor(new Color(0,0,0,255));
    
    final double d = (getPercentFull() == null ? 0 : getPercentFull());
    
    // intValue truncates rather than rounds, so 0.729 shows as "72".
    String text = "" + (new Double((d * 100)).intValue());
    
    Font openSansCondBold = null;
    // The font file is looked up under the config.dir system property, or under the relative
    // directory "conf" when that property is unset.
    String confDirectory = System.getProperty("config.dir");
    if(confDirectory == null){
      confDirectory = "conf";
    }
    confDirectory = confDirectory + FONT_OPEN_SANS_CONDENSED_BOLD_PATH;
    try {
      openSansCondBold = Font.createFont( Font.TRUETYPE_FONT, new File( confDirectory ) );
    } catch (FontFormatException e1) {
      e1.printStackTrace();
    } catch (IOException e1) {
      e1.printStackTrace();
    }
    // If loading fails, the stack trace is printed and a bold sans-serif font is used; its size of
    // 1 does not matter because both sizes are derived below.
    if(openSansCondBold == null) {
      openSansCondBold = new Font(Font.SANS_SERIF, Font.BOLD, 1);
    }
    
    // shift the text left the more digits it has
    if(text.length() == 3) {
      valueX = 10;
    } else if(text.length() == 2) {
      valueX = 14; 
    } else {
      valueX = 18;
    }
    
    // The number is drawn at 16 points on baseline y 30, starting at an x that moves left for
    // wider text.
    g2.setFont(openSansCondBold.deriveFont(16.0f));
    g2.drawString(text, valueX, 30);
    
    int percOffset;
    // The percent sign follows the digits. For "72", x = 14 + 10 + 4 = 28. Three-digit text puts
    // the sign one pixel higher, at y 29.
    if(text.length() == 3) {
      percOffset = 18; 
    } else if(text.length() == 2) {
      percOffset = 10; 
    } else {
      percOffset = 4;
    }
    
    g2.setFont(openSansCondBold.deriveFont(10.0f));
    g2.drawString("%", valueX + percOffset + 4 , text.length() == 3 ? 29 : 30);
    
    setContent(bImage);
  }

}
