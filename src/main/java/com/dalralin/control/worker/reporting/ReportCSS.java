/*
 * Builds inline CSS strings by joining shared border, font-family and font-size fragments with
 * per-element extras. Every piece is a compile-time constant, so each combined value is a constant
 * too. Each base fragment ends in a semicolon and space, so fragments join without separators.
 */
package com.dalralin.control.worker.reporting;

/**
 * These are constant strings that are used as the default values for the "style" html parameters in each HTML tag that is rendered from velocity templates.
 */
public interface ReportCSS {

	
	public static final String BORDER_STYLE = "border: 1px solid #181818; border-collapse: collapse; border-spacing: 0; ";
	public static final String SANS_SERIF_FONT_FAMILY = "font-family: Verdana, Tahoma, Arial, Helvetica, sans-serif; ";
	public static final String MONOSPACE_FONT_FAMILY = "font-family: 'Lucida Console', Monaco, monospace; ";
	public static final String LARGE_FONT_SIZE = "font-size: 12pt; ";
	public static final String SMALL_FONT_SIZE = "font-size: 10pt; ";
	public static final String XSMALL_FONT_SIZE = "font-size: 8pt; ";
	/**
	 * For example, this expands to the border rules, the sans-serif family, the 10pt size and then
	 * a background color.
	 */
	public static final String MAIN_TABLE_CELL_STYLE = BORDER_STYLE + SANS_SERIF_FONT_FAMILY + SMALL_FONT_SIZE + "background-color: #E4E4C8; ";
	public static final String MAIN_TABLE_STYLE = BORDER_STYLE+SANS_SERIF_FONT_FAMILY+SMALL_FONT_SIZE + "width: 100%; ";
	/**
	 * Header and row styles match the cell style without its background color; MAIN_TABLE_STYLE
	 * adds full width instead.
	 */
	public static final String MAIN_TABLE_HEADER_STYLE = BORDER_STYLE+SANS_SERIF_FONT_FAMILY+SMALL_FONT_SIZE;
	public static final String MAIN_TABLE_ROW_STYLE = BORDER_STYLE+SANS_SERIF_FONT_FAMILY+SMALL_FONT_SIZE;
	/**
	 * Summary styles have no border and use the 12pt size, differing only in font weight.
	 */
	public static final String REPORT_SUMMARY_TITLE_STYLE = SANS_SERIF_FONT_FAMILY+LARGE_FONT_SIZE + "font-weight: bold;";
	public static final String REPORT_SUMMARY_BODY_STYLE = SANS_SERIF_FONT_FAMILY+LARGE_FONT_SIZE + "font-weight: normal;";
	public static final String SUBCONTENT_TITLE_SPAN_STYLE = SANS_SERIF_FONT_FAMILY+XSMALL_FONT_SIZE + "font-weight: bold; color: #181848; padding: 0; margin: 0; ";
	/**
	 * Subcontent styles use the 8pt size; the header and cell styles add background and text
	 * colors.
	 */
	public static final String SUBCONTENT_TABLE_STYLE = BORDER_STYLE + SANS_SERIF_FONT_FAMILY + XSMALL_FONT_SIZE;
	public static final String SUBCONTENT_TABLE_HEADER_STYLE = BORDER_STYLE + SANS_SERIF_FONT_FAMILY + XSMALL_FONT_SIZE + "background-color: #90A890; color: #181800; ";
	public static final String SUBCONTENT_TABLE_ROW_STYLE = BORDER_STYLE + SANS_SERIF_FONT_FAMILY + XSMALL_FONT_SIZE;
	public static final String SUBCONTENT_TABLE_CELL_STYLE = BORDER_STYLE + SANS_SERIF_FONT_FAMILY + XSMALL_FONT_SIZE + "background-color: #EEEEEE; color: #181800; ";
	
	
}
