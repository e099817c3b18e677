/*
 * Holds reusable CSS declaration strings for report HTML. Small fragments for border, font family
 * and font size are concatenated into complete styles for tables, cells, legends and headings.
 * Every value is a compile-time constant, so callers can use it directly as style text. Most
 * fragments end with a semicolon and a space, so they can be joined in any order.
 */
package com.dalralin.backup.server.worker.reporting;

/**
 * Interface fields are implicitly public, static and final, and classes implementing it can use
 * them unqualified.
 */
public interface ReportCSS {

    // Common Definitions

    public static final String BORDER_STYLE = "border: 1px solid #181818; border-collapse: collapse; border-spacing: 0; ";
    /**
     * Font stacks list fallbacks from left to right; the monospace stack quotes the family name
     * that contains a space.
     */
    public static final String SANS_SERIF_FONT_FAMILY = "font-family: Verdana, Tahoma, Arial, Helvetica, sans-serif; ";
    public static final String MONOSPACE_FONT_FAMILY = "font-family: 'Lucida Console', Monaco, monospace; ";

    /**
     * Four sizes from 16pt down to 8pt: main-table styles use 10pt, while sub-content, legend and
     * log styles use 8pt.
     */
    public static final String XLARGE_FONT_SIZE = "font-size: 16pt; ";
    public static final String LARGE_FONT_SIZE = "font-size: 14pt; ";
    public static final String SMALL_FONT_SIZE = "font-size: 10pt; ";
    public static final String XSMALL_FONT_SIZE = "font-size: 8pt; ";

    // A Table with a border, normal font size,
    // width 100% and common sanserif font family
    public static final String MAIN_TABLE_STYLE =
            BORDER_STYLE
                    + SANS_SERIF_FONT_FAMILY
                    + SMALL_FONT_SIZE
                    + "width: 100%; ";

    /**
     * Same base as the main table style, plus centered text in a contrasting colour on a filled
     * header background.
     */
    public static final String MAIN_TABLE_HEADER_STYLE =
            BORDER_STYLE
                    + SANS_SERIF_FONT_FAMILY
                    + SMALL_FONT_SIZE
                    + "text-align: center; "
                    + "background-color: #428bca; "
                    + "color: #FFFFFF; ";

    /**
     * The trailing empty string adds nothing, so the row style is exactly the shared border, font
     * and size fragments.
     */
    public static final String MAIN_TABLE_ROW_STYLE =
            BORDER_STYLE
                    + SANS_SERIF_FONT_FAMILY
                    + SMALL_FONT_SIZE
                    + "";

    public static final String MAIN_TABLE_CELL_STYLE =
            BORDER_STYLE
                    + SANS_SERIF_FONT_FAMILY
                    + SMALL_FONT_SIZE
                    + "color: #333333; "
                    + "text-align: center; ";

    /**
     * Zero padding and margin remove the default spacing around the bold title span.
     */
    public static final String SUBCONTENT_TITLE_SPAN_STYLE =
            SANS_SERIF_FONT_FAMILY
                    + XSMALL_FONT_SIZE
                    + "font-weight: bold; "
                    + "color: #181848; "
                    + "padding: 0; "
                    + "margin: 0; ";

    public static final String SUBCONTENT_TABLE_STYLE =
            BORDER_STYLE
                    + SANS_SERIF_FONT_FAMILY
                    + XSMALL_FONT_SIZE
                    + "";

    public static final String SUBCONTENT_TABLE_HEADER_STYLE =
            BORDER_STYLE
                    + SANS_SERIF_FONT_FAMILY
                    + XSMALL_FONT_SIZE
                    + "background-color: #90A890; "
                    + "color: #181800; ";

    public static final String SUBCONTENT_TABLE_ROW_STYLE =
            BORDER_STYLE
                    + SANS_SERIF_FONT_FAMILY
                    + XSMALL_FONT_SIZE
                    + "";

    public static final String SUBCONTENT_TABLE_CELL_STYLE =
            BORDER_STYLE
                    + SANS_SERIF_FONT_FAMILY
                    + XSMALL_FONT_SIZE
                    + "background-color: #EEEEEE; "
                    + "color: #181800; ";

    /**
     * Log message styles use the monospace family and replace the shared border with their own
     * border settings. This one ends with a semicolon but no trailing space.
     */
    public static final String LOG_MESSAGE_TABLE_STYLE =
            MONOSPACE_FONT_FAMILY
                    + XSMALL_FONT_SIZE
                    + "border: 0; "
                    + "margin: 3px 0 10px 0; "
                    + "background-color: #fff;";

    public static final String LOG_MESSAGE_TABLE_CELL_STYLE =
            MONOSPACE_FONT_FAMILY
                    + XSMALL_FONT_SIZE
                    + "border: 1px solid #eee; "
                    + "padding: 0 0.25em; ";

    /**
     * Carries no font settings; it is only the shared border plus a fill colour.
     */
    public static final String MAIN_TABLE_SEPARATOR_STYLE =
            BORDER_STYLE
                    + "background-color: #181818;";

    public static final String LEGEND_TABLE_CELL_STYLE =
            SANS_SERIF_FONT_FAMILY
                    + XSMALL_FONT_SIZE
                    + "border: 0; "
                    + "vertical-align: middle; "
                    + "padding: 2px; ";

    public static final String LEGEND_TITLE_CELL_STYLE =
            SANS_SERIF_FONT_FAMILY
                    + XSMALL_FONT_SIZE
                    + "border: 0; "
                    + "vertical-align: middle; "
                    + "padding: 2px; "
                    + "font-weight: bold; "
                    + "width: 125px; ";

    /**
     * Built on one line, where "font-weight: bold;" joins "color" with no space between them,
     * which CSS accepts.
     */
    public static final String REPORT_SUMMARY_TITLE_STYLE = SANS_SERIF_FONT_FAMILY
            + LARGE_FONT_SIZE
            + "font-weight: bold;" + "color: #333333; ";

    public static final String REPORT_SUMMARY_BODY_STYLE = SANS_SERIF_FONT_FAMILY
            + SMALL_FONT_SIZE
            + "font-weight: normal;" + "color: #333333; ";

    public static final String NEUTRAL_HEADING_STYLE =
            SANS_SERIF_FONT_FAMILY
                    + LARGE_FONT_SIZE
                    + "color: #333333; "
                    + "text-align: left; "
                    + "display: inline-block;";

    public static final String SUCCESS_HEADING_STYLE =
            SANS_SERIF_FONT_FAMILY
                    + LARGE_FONT_SIZE
                    + "background-color: #8cc63e; "
                    + "color: #333333; "
                    + "display: inline-block;";

    public static final String ERROR_HEADING_STYLE =
            SANS_SERIF_FONT_FAMILY
                    + LARGE_FONT_SIZE
                    + "background-color: #ef4023; "
                    + "color: #333333; "
                    + "display: inline-block;";

    /**
     * The last declaration has no trailing semicolon, so anything appended to this string needs
     * one first.
     */
    public static final String VM_VERIFICATION_HEADING =
            SANS_SERIF_FONT_FAMILY
                    + XLARGE_FONT_SIZE
                    + "background-color: #428bca; "
                    + "color: #FFFFFF; "
                    + "text-align: center; "
                    + "width: 100%";

}
