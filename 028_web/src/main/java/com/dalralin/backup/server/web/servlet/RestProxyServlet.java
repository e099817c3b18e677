/*
 * Forwards each request it receives to the local REST API server and relays the answer back.
 * service reads the caller's body, builds a target URL from the API server settings and the
 * original path and query, and rebuilds the request with the same method, headers and body. An
 * auth token is either passed through or newly created for the logged-in user. The API server's
 * status, headers and body are then copied into the caller's response.
 */
package com.dalralin.backup.server.web.servlet;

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
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.log4j.Logger;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.WebAuthenticationDetails;

public class RestProxyServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;
    protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(RestProxyServlet.class);
    protected final static org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(RestProxyServlet.class);
    /**
     * Header that carries the login token to the API server; its presence on the incoming request
     * decides whether a new token is created.
     */
    final static String AUTH_TOKEN_HEADER = "AuthToken";
    /**
     * Header set on every forwarded request with the address of the client that called this
     * servlet.
     */
    final static String PROXIED_REMOTE_ADDR_HEADER = "ProxiedRemoteAddr";
    final static String WWW_AUTHENTICATE_HEADER = "WWW-Authenticate";
    
    @Override
    public void service(ServletRequest uiRequest, ServletResponse uiResponse) throws ServletException, IOException {
        HttpRequestBase apiRequest;
        HttpResponse apiResponse;
        HttpClient apiClient;
        HttpServletRequest httpUiRequest;
        HttpServletResponse httpUiResponse;
        StringBuilder apiURL;
        URI apiURI;
        APIServerProperties apiProperties;
        String apiHostname;
        String httpMethod;
        String requestBody;
        
        // Get the GUI's servlet request's request body
        httpUiRequest = (HttpServletRequest) uiRequest;
        requestBody = getRequestBody(httpUiRequest);

        // Will point back at the API server as specified in the configuration, so get config info
        apiProperties = CDPServerFacade.getAPIServerProperties();
        if (apiProperties.getHttpEnabled() &&
            apiProperties.getHttpBindToInterface() != null && !apiProperties.getHttpBindToInterface().isEmpty() &&
            !apiProperties.getHttpBindToInterface().equals("0.0.0.0")) {
            apiHostname = apiProperties.getHttpBindToInterface();
        } else {
            apiHostname = "127.0.0.1";
        }
        
        // Generate the URL this request will be forwarded to
        apiURL = new StringBuilder("http://");
        apiURL.append(apiHostname).append(":").append(apiProperties.getHttpPort());
        apiURL.append(httpUiRequest.getRequestURI());
        if (httpUiRequest.getQueryString() != null) apiURL.append("?").append(httpUiRequest.getQueryString());
        try {
            apiURI = new URI(apiURL.toString());
        } catch (URISyntaxException uriException) {
            throw new ServletException("Could not generate REST URI", uriException);
        }

        
        // Create the API request using the method from the original GUI request
        httpMethod = httpUiRequest.getMethod();
        // Only these six methods are forwarded; any other, such as OPTIONS, ends with an
        // IOException before anything is sent to either side.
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
            throw new IOException("Invalid HTTP method!");
        }
        // Set the forwarded URI
        apiRequest.setURI(apiURI);
        
        /*
         * Copy the original request headers; for POST and PUT, whose body is
         * sent as a ByteArrayEntity, the entity sets the length headers itself.
         */
        {
            Enumeration<String> requestHeaders = httpUiRequest.getHeaderNames();
            while (requestHeaders.hasMoreElements()) {
                String header = requestHeaders.nextElement();
                // The entity supplies its own length, so copying the caller's Content-Length or
                // Transfer-Encoding here could contradict it; other methods keep these headers as
                // sent.
                if ((apiRequest instanceof HttpPost || apiRequest instanceof HttpPut) &&
                    ("Content-Length".equalsIgnoreCase(header) || "Transfer-Encoding".equalsIgnoreCase(header))) continue;
                apiRequest.setHeader(header, httpUiRequest.getHeader(header));
            }
        }
        
        // Pass the caller's remote address on to the API server
        apiRequest.setHeader(PROXIED_REMOTE_ADDR_HEADER, httpUiRequest.getRemoteAddr());
        
        
        /*
         * Without a token in the request, a new one is created for the authenticated
         * user and sent to the API server; otherwise the given token is passed on.
         */
        if (httpUiRequest.getHeader(AUTH_TOKEN_HEADER) == null) {
            Authentication auth;
            User user;
            WebAuthenticationDetails authDetails;
            
            // Will need user's remote address to generate token, so build that here
            auth = SecurityContextHolder.getContext().getAuthentication();
            // The principal is either a User already or an object whose string form is the
            // username, which is then looked up together with the owner taken from the
            // authentication.
            if (auth.getPrincipal() instanceof User) {
                user = (User) auth.getPrincipal();
            } else {
                UserFacade facade;
                
                facade = UserFacade.make();
                user = facade.getUserByUsernameAndOwner(auth.getPrincipal().toString(), facade.getOwnerFromAuthentication(auth));
                if (user == null) throw new ServletException("Authentication no longer matches a valid user");
            }
            // The token is bound to the remote address recorded at login in the authentication
            // details, not to the address of this request.
            authDetails = (WebAuthenticationDetails) auth.getDetails();
            
            // Generate new token and add it to the request to API REST invocation
            try {
                String authToken;
                
                // Any ServerException from token creation becomes a ServletException, so nothing
                // is sent to the API server.
                authToken = UiLoginTokenService.getInstance().createNewToken(user.getUsername(), authDetails.getRemoteAddress(), user.getOwner());
                apiRequest.setHeader(AUTH_TOKEN_HEADER, authToken);
            } catch (ServerException ex) {
                throw new ServletException("Could not generate auth token", ex);
            }
        } else {
            // An existing token is passed on as given; no new one is made for this request.
            apiRequest.addHeader(AUTH_TOKEN_HEADER, httpUiRequest.getHeader(AUTH_TOKEN_HEADER));
        }
        
        
        // Send request to REST API
        apiClient = new DefaultHttpClient();
        // A new client is built for each call; the call blocks until the API server answers, and
        // I/O errors propagate to the servlet container.
        apiResponse = apiClient.execute((HttpUriRequest) apiRequest);

        
        // Add HTTP response headers
        httpUiResponse = (HttpServletResponse) uiResponse;
        // Status and headers are set before the body is written, since writing the output stream
        // can commit the response and later header changes would be lost.
        httpUiResponse.setStatus(apiResponse.getStatusLine().getStatusCode());
        for (Header header : apiResponse.getAllHeaders()) {
            
            // Forward every header except WWW-Authenticate
            if (!WWW_AUTHENTICATE_HEADER.equalsIgnoreCase(header.getName())) httpUiResponse.addHeader(header.getName(), header.getValue());
        }

        // Copy the response body
        HttpEntity apiResponseEntity = apiResponse.getEntity();
        // Responses without an entity, such as to HEAD, leave the body empty.
        if (apiResponseEntity != null) {
            IOUtils.copy(apiResponseEntity.getContent(), uiResponse.getOutputStream());
            uiResponse.getOutputStream().flush();
        }
    }
    
    
    /**
     * Reads the entire input stream in 4096-char chunks and returns it as one string, which is
     * empty for an empty body; the reader, and with it the stream, is closed in every case.
     */
    String getRequestBody(ServletRequest servletRequest) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(servletRequest.getInputStream(), "ISO-8859-1"));
        try {
            String line = null;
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
