package com.dalralin.backup.server.web.servlet;

import com.dalralin.GlobalUtil;
import com.dalralin.UiLoginTokenService;
import com.dalralin.backup.server.facade.APIServerProperties;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.pojo.User;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import mazz.i18n.LoggerFactory;

import org.apache.commons.io.IOUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpTrace;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.WebAuthenticationDetails;

public class RestProxyServlet extends HttpServlet {

  private static final long serialVersionUID = 1L;

  protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(RestProxyServlet.class);
  protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(RestProxyServlet.class);

  final static String AUTH_TOKEN_HEADER = "AuthToken";
  final static String PROXIED_REMOTE_ADDR_HEADER = "ProxiedRemoteAddr";
  final static String WWW_AUTHENTICATE_HEADER = "WWW-Authenticate";
  private static final String CONTENT_TYPE = "Content-Type";

  /**
   * Generally speaking, this servlet acts as a proxy between the UI on the UI port and the REST server
   * on the API port. It forwards the methods, headers and content to the local REST server and copies the response back.
   * 
   * The following headers of the REST response are not passed back:
   * <ul>
   * <li>WWW-Authenticate</li>
   * <li>Transfer-Encoding</li>
   * <li>x-content-type-options</li>
   * </ul>
   * 
   * If the request has no AuthToken header, the user and authentication details are taken from the security context
   * and a newly generated authToken is set in the request headers.
   * 
   * If the UI (or another REST client) already has an authToken, it can pass that
   * into this servlet via an AuthToken header. The servlet will forward that header to the REST server but will not
   * attempt to add its own normal authToken.
   * 
   */
  @Override
  public void service(ServletRequest uiRequest, ServletResponse uiResponse) throws ServletException, IOException {
    HttpServletRequest httpUiRequest = (HttpServletRequest) uiRequest;

    // The body is read first for every method.
    String requestBody = getRequestBody(httpUiRequest);

    APIServerProperties apiProperties = CDPServerFacade.getAPIServerProperties();
    String apiHostname = "127.0.0.1";
    if (apiProperties.getHttpEnabled() && apiProperties.getHttpBindToInterface() != null && !apiProperties.getHttpBindToInterface().isEmpty() && !apiProperties.getHttpBindToInterface().equals("0.0.0.0")) {
      apiHostname = apiProperties.getHttpBindToInterface();
    }
    StringBuilder apiURL = new StringBuilder("http://");
    apiURL.append(apiHostname).append(":").append(apiProperties.getHttpPort());
    // The UI request path and query are forwarded unchanged, so they must match the REST server's
    // own paths.
    apiURL.append(httpUiRequest.getRequestURI());
    if (httpUiRequest.getQueryString() != null) {
      apiURL.append("?").append(httpUiRequest.getQueryString());
    }

    URI apiURI;
    try {
      apiURI = new URI(apiURL.toString());
    } catch (URISyntaxException e) {
      throw new ServletException("Could not generate REST URI", e);
    }

    HttpRequestBase apiRequest;
    String httpMethod = httpUiRequest.getMethod();
    if ("DELETE".equals(httpMethod)) {
      apiRequest = new HttpDelete();
    } else if ("GET".equals(httpMethod)) {
      apiRequest = new HttpGet();
    } else if ("HEAD".equals(httpMethod)) {
      apiRequest = new HttpHead();
    } else if ("POST".equals(httpMethod)) {
      apiRequest = new HttpPost();
      ((HttpPost) apiRequest).setEntity(new ByteArrayEntity(requestBody.getBytes("ISO-8859-1")));
    } else if ("PUT".equals(httpMethod)) {
      apiRequest = new HttpPut();
      ((HttpPut) apiRequest).setEntity(new ByteArrayEntity(requestBody.getBytes("ISO-8859-1")));
    } else if ("TRACE".equals(httpMethod)) {
      apiRequest = new HttpTrace();
    } else {
      // Only these six methods are proxied; OPTIONS, PATCH or any other method fails here.
      throw new IOException("Invalid HTTP method!");
    }
    apiRequest.setURI(apiURI);

    // For POST and PUT only Content-Type is forwarded, in the check below. For other methods every
    // UI header is copied, one value per name.
    if (!(apiRequest instanceof HttpPost) && !(apiRequest instanceof HttpPut)) {
      // Add the headers from the UI request, but not for "POST" or "PUT"
      @SuppressWarnings("unchecked")
      Enumeration<String> requestHeaders = httpUiRequest.getHeaderNames();
      while (requestHeaders.hasMoreElements()) {
        String header = requestHeaders.nextElement();
        apiRequest.setHeader(header, httpUiRequest.getHeader(header));
      }
    }

    // If we are creating a "POST" or "PUT" and the UI request included a content type, then add that
    if ((apiRequest instanceof HttpPost || apiRequest instanceof HttpPut) && !GlobalUtil.isNullOrEmpty(httpUiRequest.getHeader(CONTENT_TYPE))) {

      apiRequest.addHeader(CONTENT_TYPE, httpUiRequest.getHeader(CONTENT_TYPE));
    }

    // Add the proxied IP
    apiRequest.setHeader(PROXIED_REMOTE_ADDR_HEADER, httpUiRequest.getRemoteAddr());

    // Add an auth token (either by adding an existing one, or creating a new one)
    if (httpUiRequest.getHeader(AUTH_TOKEN_HEADER) == null) {
      // Get the user's auth info generate an auth token
      Authentication auth = SecurityContextHolder.getContext().getAuthentication();
      // Assumes the security context holds an authentication. A principal that is not a User is
      // resolved by its name and owner, and an unknown user fails the request.
      User user;
      if (auth.getPrincipal() instanceof User) {
        user = (User) auth.getPrincipal();
      } else {
        UserFacade facade = UserFacade.make();
        user = facade.getUserByUsernameAndOwner(auth.getPrincipal().toString(), facade.getOwnerFromAuthentication(auth));
        if (user == null) {
          throw new ServletException("Authentication no longer matches a valid user");
        }
      }
      WebAuthenticationDetails authDetails = (WebAuthenticationDetails) auth.getDetails();

      try {
        // A fresh token is created for every proxied call. It is tied to the username, the login
        // remote address and the owner.
        String authToken = UiLoginTokenService.getInstance().createNewToken(user.getUsername(), authDetails.getRemoteAddress(), user.getOwner());
        apiRequest.setHeader(AUTH_TOKEN_HEADER, authToken);
      } catch (ServerException ex) {
        throw new ServletException("Could not generate auth token", ex);
      }
    } else {
      apiRequest.addHeader(AUTH_TOKEN_HEADER, httpUiRequest.getHeader(AUTH_TOKEN_HEADER));
    }

    // A new client is created for each call, so no connection state is shared between requests.
    HttpClient apiClient = new DefaultHttpClient();
    HttpResponse apiResponse = apiClient.execute(apiRequest);

    HttpServletResponse httpUiResponse = (HttpServletResponse) uiResponse;
    // The REST status is passed through as-is, including error codes.
    httpUiResponse.setStatus(apiResponse.getStatusLine().getStatusCode());
    for (Header header : apiResponse.getAllHeaders()) {
      // Don't include some headers
      if (!WWW_AUTHENTICATE_HEADER.equalsIgnoreCase(header.getName()) &&
          !"Transfer-Encoding".equalsIgnoreCase(header.getName()) &&
          !"x-content-type-options".equalsIgnoreCase(header.getName())) {
        httpUiResponse.addHeader(header.getName(), header.getValue());
      }
    }

    HttpEntity apiResponseEntity = apiResponse.getEntity();
    if (apiResponseEntity != null) {
      // There is no body to copy when the REST response has no entity, for example after HEAD.
      IOUtils.copy(apiResponseEntity.getContent(), uiResponse.getOutputStream());
      uiResponse.getOutputStream().flush();
    }

  }

  /**
   * Reads the body unchanged, one char per byte (ISO-8859-1), so that getBytes("ISO-8859-1") gives
   * back its bytes; an empty body gives "".
   */
  String getRequestBody(ServletRequest servletRequest) throws IOException {
    BufferedReader reader = new BufferedReader(new InputStreamReader(servletRequest.getInputStream(), "ISO-8859-1"));
    try {
      StringBuilder inputBuffer = new StringBuilder();
      char[] chunk = new char[4096];
      int count;
      while ((count = reader.read(chunk)) != -1) {
        inputBuffer.append(chunk, 0, count);
      }
      return inputBuffer.toString();
    } finally {
      reader.close();
    }
  }

}
