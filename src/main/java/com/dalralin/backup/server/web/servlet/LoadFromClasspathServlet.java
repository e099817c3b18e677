/*
 * Serves files from the classpath's /web folder for request URIs containing "~.". The text after
 * the last "~." is mapped under /web, located through a ClassLocator and normalized so it cannot
 * leave that folder. The file is then either streamed raw with a content type taken from its
 * extension or, for zhtml and zul, read into a string and rendered as a new ZK page. Page
 * rendering runs inside the session's request enter/exit window and the I18N setup/cleanup pair.
 * Failures go through handleError, which shows an error page or an alert for included requests and
 * otherwise rethrows or answers 404.
 */
package com.dalralin.backup.server.web.servlet;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import mazz.i18n.LoggerFactory;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.zkoss.lang.Exceptions;
import org.zkoss.mesg.Messages;
import org.zkoss.util.resource.ClassLocator;
import org.zkoss.util.resource.Locator;
import org.zkoss.web.servlet.Servlets;
import org.zkoss.zk.mesg.MZk;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Execution;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.Session;
import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.WebApp;
import org.zkoss.zk.ui.ext.Includer;
import org.zkoss.zk.ui.http.DHtmlLayoutServlet;
import org.zkoss.zk.ui.http.ExecutionImpl;
import org.zkoss.zk.ui.http.I18Ns;
import org.zkoss.zk.ui.http.WebManager;
import org.zkoss.zk.ui.impl.RequestInfoImpl;
import org.zkoss.zk.ui.metainfo.PageDefinition;
import org.zkoss.zk.ui.sys.ExecutionCtrl;
import org.zkoss.zk.ui.sys.RequestInfo;
import org.zkoss.zk.ui.sys.SessionsCtrl;
import org.zkoss.zk.ui.sys.UiFactory;
import org.zkoss.zk.ui.sys.WebAppCtrl;

public class LoadFromClasspathServlet extends DHtmlLayoutServlet {
  private static final long serialVersionUID = 1L;
  protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(LoadFromClasspathServlet.class);
  protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(LoadFromClasspathServlet.class);

  protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    StringBuilder url = new StringBuilder(request.getRequestURI());
    if (request.getQueryString() != null) {
      url.append("?").append(request.getQueryString());
    }
    final ServletContext ctx = getServletContext();

    // map the part after "~." onto the /web folder of the classpath
    String shaved = "/web" + url.substring(url.lastIndexOf("~.") + 2);
    final Locator locator = new ClassLocator();

    String path = Servlets.locate(ctx, request, shaved, locator);
    // fixURI strips any query and ;jsessionid suffix first. normalizeWebPath returns null for
    // paths that climb above /web or don't start with it, and those are answered with 404.
    path = normalizeWebPath(fixURI(path));
    if (path == null) {
      response.setStatus(404);
      return;
    }
    // The extension is everything after the last dot; a path with no dot yields the whole path,
    // which falls to the text/plain default.
    String ext = path.substring(path.lastIndexOf(".") + 1, path.length());

    URL resource = locator.getResource(path);
    if (resource != null) {
      String contentType = "text/plain";
      switch (ext.toLowerCase()) {
        case "js":
          contentType = "text/javascript";
          break;
        case "css":
          contentType = "text/css";
          break;
        case "xml":
          contentType = "text/xml";
          break;
        case "html":
        case "zhtml":
          contentType = "text/html";
          break;
        default:
          break;
      }
      // Only these two extensions are rendered as ZK pages, and this match is case-sensitive,
      // unlike the lower-cased content-type switch above.
      if ("zhtml".equals(ext) || "zul".equals(ext)) {
        StringWriter writer = null;
        try {
          writer = new StringWriter();
          try (InputStream stream = locator.getResourceAsStream(path)) {
            IOUtils.copy(stream, writer);
          }

          final String content = writer.toString();
          final Session session = WebManager.getSession(getServletContext(), request);
          // requestEnter refuses when the session already has too many requests in progress, which
          // gives a 503. Once it succeeds, requestExit in the finally block runs on every path so
          // the slot is released.
          if (!SessionsCtrl.requestEnter(session)) {
            response.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE, Messages.get(MZk.TOO_MANY_REQUESTS));
            return;
          }
          try {
            final Object old = I18Ns.setup(session, request, response, session.getWebApp().getConfiguration().getResponseCharset());
            try {
              // process returns true whenever it returns normally; failures reach handleError as
              // exceptions, together with the path of the page that failed.
              if (!process(session, request, response, path, content, ext, locator)) {
                handleError(session, request, response, path, null);
              }
            } catch (Throwable ex) {
              handleError(session, request, response, path, ex);
            } finally {
              I18Ns.cleanup(request, old); //always called
            }
          } finally {
            SessionsCtrl.requestExit(session);
          }
        } finally {
          if (writer != null)
            writer.close();
        }
      } else {
        response.setContentType(contentType);
        try (InputStream stream = locator.getResourceAsStream(path)) {
          IOUtils.copy(stream, response.getOutputStream());
        }
      }
    } else {
      response.setStatus(404);
    }

  }


  /**
   * Builds the page from the content already read rather than from a file lookup. It gets or
   * creates the desktop for this path, parses the string into a PageDefinition using ext, creates
   * the page, and has the UI engine render it into the response writer.
   */
  private boolean process(Session session, HttpServletRequest request, HttpServletResponse response, String path, String content, String ext, Locator locator)
      throws IOException {
    final ServletContext ctx = getServletContext();
    final WebApp wapp = session.getWebApp();
    final WebAppCtrl wappc = (WebAppCtrl) wapp;

    final WebManager _webman = WebManager.getWebManagerIfAny(ctx);
    final Desktop desktop = _webman.getDesktop(session, request, response, path, true);
    final RequestInfo ri = new RequestInfoImpl(wapp, session, desktop, request, locator);
    final UiFactory uf = wappc.getUiFactory();

    final PageDefinition pagedef = uf.getPageDefinitionDirectly(ri, content, ext);

    final Page page = WebManager.newPage(uf, ri, pagedef, response, path);

    final Execution exec = new ExecutionImpl(ctx, request, response, desktop, page);
    wappc.getUiEngine().execNewPage(exec, pagedef, page, response.getWriter());
    return true;
  }

  /**
   * Splits on / or \, drops empty and "." segments, and lets ".." remove the previous segment but
   * never the leading web. /web/js/../css/a.css gives /web/css/a.css, while /web/../x returns null
   * at the "..". /web alone and /lib/a.js also return null, because web must come first and be
   * followed by at least one more segment.
   */
  private static String normalizeWebPath(String path) {
    List<String> parts = new ArrayList<String>();
    for (String segment : path.replace('\\', '/').split("/")) {
      if (segment.isEmpty() || ".".equals(segment)) {
        continue;
      }
      if ("..".equals(segment)) {
        if (parts.size() <= 1) {
          return null;
        }
        parts.remove(parts.size() - 1);
      } else {
        parts.add(segment);
      }
    }
    if (parts.size() < 2 || !"web".equals(parts.get(0))) {
      return null;
    }
    return "/" + String.join("/", parts);
  }

  /**
   * Cuts at the last '?' and then at the last ";jsession", so /web/a.zul;jsessionid=X?y=1 becomes
   * /web/a.zul.
   */
  private static String fixURI(String uri) {
    int j = uri.lastIndexOf('?');
    if (j >= 0)
      uri = uri.substring(0, j);
    j = uri.lastIndexOf(";jsession");
    if (j >= 0)
      uri = uri.substring(0, j);
    return uri;
  }

  //--------------[ error handling ]--------------//
  /** Handles error caused by an exception.
   * 
   * @param err the error. 
   */
  private void handleError(Session sess, HttpServletRequest request, HttpServletResponse response, String path, Throwable err)
      throws ServletException, IOException {
    // Detaches any child page the failed page left on an Includer before an error page or alert is
    // rendered.
    resetOwner();

    // Only included requests with an actual exception try the configured error page. The standard
    // servlet error attributes, including status 500, are set first so that page can read them. If
    // the page can't be shown, control falls through to the static handler.
    if (err != null && Servlets.isIncluded(request)) {
      final String errpg = sess.getWebApp().getConfiguration().getErrorPage(sess.getDeviceType(), err);
      if (errpg != null)
        try {
          request.setAttribute("javax.servlet.error.message", Exceptions.getMessage(err));
          request.setAttribute("javax.servlet.error.exception", err);
          request.setAttribute("javax.servlet.error.exception_type", err.getClass());
          request.setAttribute("javax.servlet.error.status_code", new Integer(500));
          if (process(sess, request, response, errpg, false))
            return; //done
          debug.warn("The error page not found: " + errpg);
        } catch (IOException ex) {
        } catch (Throwable ex) {
          debug.warn("Failed to load the error page: " + errpg, ex);
        }
    }
    handleError(getServletContext(), request, response, path, err);
  }

  /** Forget the maintained owner of last new page.
   */
  static void resetOwner() {
    // Outside a ZK execution there is no owner to reset, so nothing happens.
    final Execution exec = Executions.getCurrent();
    if (exec != null) {
      final Component comp = ((ExecutionCtrl) exec).getVisualizer().getOwner();
      if (comp instanceof Includer) {
        ((Includer) comp).setChildPage(null);
      }
    }
  }

  /** Handles error caused by an exception or a missing file.
   * 
   * @param err the error, or null if the file is missing.
   */
  static void handleError(ServletContext ctx, HttpServletRequest request, HttpServletResponse response, String path, Throwable err)
      throws ServletException, IOException {
    // Included requests get an inline alert in place of the page: PAGE_FAILED with the message and
    // a stack excerpt, or PAGE_NOT_FOUND when err is null. Top-level requests rethrow
    // ServletException and IOException unchanged, wrap other throwables in UiException, or send
    // 404 with the path when err is null.
    if (Servlets.isIncluded(request)) {
      String msg = err != null ? Messages.get(MZk.PAGE_FAILED, new Object[] { path, Exceptions.getMessage(err), Exceptions.formatStackTrace(null, err, null, 6) })
          : Messages.get(MZk.PAGE_NOT_FOUND, new Object[] { path });
      final Map<String, String> attrs = new HashMap<String, String>();
      attrs.put("px_alert_type", "error");
      attrs.put("px_alert", msg);
      Servlets.include(ctx, request, response, "~./html/alert.dsp", attrs, 3);
    } else {
      if (err != null) {
        if (err instanceof ServletException)
          throw (ServletException) err;
        if (err instanceof IOException)
          throw (IOException) err;
        throw UiException.Aide.wrap(err);
      } else {
        response.sendError(HttpServletResponse.SC_NOT_FOUND, path);
      }
    }
  }
}
