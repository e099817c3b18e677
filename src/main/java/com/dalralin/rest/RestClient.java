/*
 * Abstract JSON-over-HTTP client built on Apache HttpClient. Every get, post, put and delete
 * overload funnels into executeRequestWithTimeout, which resolves the URL from base URL, subclass
 * namespace and local path, then applies read timeout, credentials, a JSON body and marker
 * headers. It executes the request and maps the status: 404 and any other non-200 code become
 * RestException, and 200 is deserialized through JSONHelper. With reuseConnections, one
 * DefaultHttpClient is created on the first call and shared, and requests on it run one at a time
 * under reuseLock through synchronizedRequest; otherwise each call builds a fresh client with
 * keep-alive disabled.
 */
package com.dalralin.rest;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JavaType;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.io.IOUtils;
import org.apache.http.ConnectionReuseStrategy;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

public abstract class RestClient {

	protected static final Logger log = Logger.getLogger(RestClient.class);
	protected String baseServiceURL = "";
	/**
	 * When true, every request carries the cloudMessage header.
	 */
	protected boolean isCloudSBM = false;
	
	/**
	 * Both marker headers are sent with a value equal to their own name.
	 */
	private final String CLOUD_MESSAGE_HEADER = "cloudMessage";
	private final String ASYNCH_MESSAGE_HEADER = "asynchronous";
	//the default read timeout for http requests. 15min
	private final int DEFAULT_READ_TIMEOUT_MILLIS = 60 * 1000 * 15;
	
	/**
	 * Guards the shared client so that execution, status handling and stream closing of one
	 * request finish before the next begins.
	 */
	private Object reuseLock = new Object();
	
	// These fields are used to handle the use-case where the client must reuse
	// the same Apache HttpClient to carry out requests. 
	private boolean reuseConnections = false;
	/**
	 * Set on the first request when reuseConnections is true and kept for the life of this object.
	 */
	private DefaultHttpClient reusedClient = null;
	
	/**
	 * Inserted between the base URL and the local path with no separator added, so base B,
	 * namespace N and local path L give the URI BNL; any slashes must already be in the parts.
	 */
	public abstract String getNameSpace() throws RestException;

	/**
	 * Defaults to true, so every request gets the asynchronous header unless a subclass overrides
	 * this.
	 */
	public boolean isAsynchronous() {
		return true;
	}

	public boolean isCloudSBM() {
		return isCloudSBM;
	}

	public RestClient(String baseServiceURL, boolean isCloudSBM) {
		this(baseServiceURL, isCloudSBM, false);
	}

	/**
	 * With reuseConnections false, every request opens and closes its own connection.
	 */
	public RestClient(String baseServiceURL, boolean isCloudSBM, boolean reuseConnections) {
		this.baseServiceURL = baseServiceURL;
		this.isCloudSBM = isCloudSBM;
		this.reuseConnections = reuseConnections;
	}

	public String getBaseURL() {
		return this.baseServiceURL;
	}

	/**
	 * Overloads without a timeout use the 15-minute default (60 * 1000 * 15 ms); those without
	 * credentials or headers pass null, which the core methods skip.
	 */
	public <T> RestResponse<T> get(String localURL, TypeReference<T> typeRef)
			throws RestException {
		return get(localURL, typeRef, (Credentials) null);
	}

	public <T> RestResponse<T> get(String localURL, TypeReference<T> typeRef,
			Header[] headers) throws RestException {
		return get(localURL, typeRef, (JavaType) null, (Credentials) null,
				DEFAULT_READ_TIMEOUT_MILLIS, headers);
	}
	
	public <T> RestResponse<T> get(String localURL, JavaType javaType,
			Header[] headers) throws RestException {
		return get(localURL, null, javaType, (Credentials) null,
				DEFAULT_READ_TIMEOUT_MILLIS, headers);
	}

	public <T> RestResponse<T> get(String localURL, TypeReference<T> typeRef,
			int readTimeoutMillis) throws RestException {
		return get(localURL, typeRef, (Credentials) null, readTimeoutMillis);
	}

	public <T> RestResponse<T> get(String localURL, TypeReference<T> typeRef,
			Credentials credentials) throws RestException {
		return this.get(localURL, typeRef, credentials,
				DEFAULT_READ_TIMEOUT_MILLIS);
	}

	public <T> RestResponse<T> get(String localURL, TypeReference<T> typeRef,
			Credentials credentials, int readTimeoutMillis)
			throws RestException {
		return get(localURL, typeRef, (JavaType) null, credentials,
				readTimeoutMillis, null);
	}
	
	/**
	 * Core GET: headers given here replace any already on the new request, and both type arguments
	 * are passed on. A TypeReference or a JavaType selects JSON decoding; with neither, the
	 * non-reusing path returns the raw body bytes.
	 */
	public <T> RestResponse<T> get(String localURL,
			TypeReference<T> typeRef, JavaType javaType,
			Credentials credentials, int readTimeoutMillis, Header[] headers)
			throws RestException {
		HttpGet req = new HttpGet();
		if (headers != null) {
			req.setHeaders(headers);
		}
		return this.executeRequestWithTimeout(req, localURL, null, typeRef,
				javaType, credentials, readTimeoutMillis);
	}

	// POST CALLS
	public <T> RestResponse<T> post(String localURL) throws RestException {
		// No body and no return type: on 200 the non-reusing path returns the response bytes,
		// while the reusing path returns a null object.
		return post(localURL, null, null);
	}

	public <T> RestResponse<T> post(String localURL, Object arg,
			TypeReference<T> returnType, Header[] headers) throws RestException {
		return this.post(localURL, arg, returnType,
				DEFAULT_READ_TIMEOUT_MILLIS, headers);
	}

	public <T> RestResponse<T> post(String localURL, Object arg,
			TypeReference<T> returnType) throws RestException {
		return this.post(localURL, arg, returnType,
				DEFAULT_READ_TIMEOUT_MILLIS);
	}

	public <T> RestResponse<T> post(String localURL, Object arg,
			TypeReference<T> returnType, int readTimeoutMillis)
			throws RestException {
		return post(localURL, arg, returnType, readTimeoutMillis, null);
	}

	/**
	 * Core POST: always sends without credentials and without a JavaType, so the result is decoded
	 * only through returnType.
	 */
	public <T> RestResponse<T> post(String localURL, Object arg,
			TypeReference<T> returnType, int readTimeoutMillis, Header[] headers)
			throws RestException {
		HttpPost req = new HttpPost();
		if (headers != null) {
			req.setHeaders(headers);
		}
		return this.executeRequestWithTimeout(req, localURL, arg, returnType,
				null, readTimeoutMillis);
	}

	// PUT CALLS
	public <T> RestResponse<T> put(String localURL) throws RestException {
		return put(localURL, null);
	}

	public <T> RestResponse<T> put(String localURL, Object arg)
			throws RestException {
		return put(localURL, arg, (TypeReference<T>) null);
	}

	public <T> RestResponse<T> put(String localURL, Object arg,
			TypeReference<T> returnType) throws RestException {
		// PUT and DELETE take no headers or timeout and always use the 15-minute default.
		return executeRequest(new HttpPut(), localURL, arg, returnType, null);
	}

	// DELETE CALLS
	public <T> RestResponse<T> delete(String localURL) throws RestException {
		return delete(localURL, (Object) null);
	}

	public <T> RestResponse<T> delete(String localURL, Object arg)
			throws RestException {
		return delete(localURL, arg, (TypeReference<T>) null);
	}

	public <T> RestResponse<T> delete(String localURL, Object arg,
			TypeReference<T> returnType) throws RestException {
		return executeRequest(new HttpDelete(), localURL, arg, returnType, null);
	}

	private <T> RestResponse<T> executeRequest(HttpRequestBase req,
			String localURL, Object arg, TypeReference<T> returnType,
			Credentials credentials) throws RestException {
		return executeRequestWithTimeout(req, localURL, arg, returnType,
				credentials, DEFAULT_READ_TIMEOUT_MILLIS);
	}

	private <T> RestResponse<T> executeRequestWithTimeout(HttpRequestBase req, String localURL,
			Object arg, TypeReference<T> returnType, Credentials credentials,
			int readTimeoutMillis) throws RestException {
		return executeRequestWithTimeout(req, localURL, arg, returnType,
				(JavaType) null, credentials, readTimeoutMillis);
	}

	/**
	 * Configures and sends req; in reuse mode, the timeout and credentials set here stay on the
	 * shared client for later calls.
	 */
	private <T> RestResponse<T> executeRequestWithTimeout(HttpRequestBase req, String localURL,
			Object arg, TypeReference<T> returnType, JavaType javaType,
			Credentials credentials, int readTimeoutMillis)
			throws RestException {
		try {
			DefaultHttpClient httpclient;

			// If we've been told to reuse the connection, then check if we've
			// already made a request
			if (reusedClient == null) {
				// If we haven't, create the client; without connection reuse, keep-alive is disabled.
				httpclient = new DefaultHttpClient();
				// A strategy that never keeps a connection alive; it is installed only on fresh
				// per-request clients, so each one closes its connection after the response.
				ConnectionReuseStrategy connReuseStrategy = new ConnectionReuseStrategy() {
					public boolean keepAlive(HttpResponse response, HttpContext cont) {
						return false;
					}
				};
				if (!reuseConnections) {
					httpclient.setReuseStrategy(connReuseStrategy);
				}
			} else {
				// If yes, then reuse the client
				httpclient = reusedClient;
			}

			// If we're reusing connections, set it
			if (reuseConnections && reusedClient == null) {
				// Stores the new client only once; later calls take the else branch above and skip
				// client setup.
				reusedClient = httpclient;
			}

			// A positive timeout replaces the client's whole parameter set with one holding only
			// SO_TIMEOUT. Zero or negative leaves the parameters as they are, which on a shared
			// client means the previous call's timeout still applies.
			if (readTimeoutMillis > 0) {
				HttpParams httpParams = new BasicHttpParams();
				httpParams.setIntParameter(CoreConnectionPNames.SO_TIMEOUT,
						readTimeoutMillis);
				httpclient.setParams(httpParams);
			}

			// A malformed result raises URISyntaxException, which is wrapped into RestException
			// below.
			URI restURI = new URI(this.getBaseURL() + this.getNameSpace()
					+ localURL);
			req.setURI(restURI);
			log.debug(restURI);

			// Credentials are bound to the target host and port only.
			if (credentials != null) {
				URI uri = req.getURI();
				AuthScope authScope = new AuthScope(uri.getHost(), uri.getPort());
				httpclient.getCredentialsProvider().setCredentials(authScope,
						credentials);
			}

			// Only entity-enclosing requests (POST, PUT) with a non-null arg get a body: arg is
			// serialized to JSON and sent as UTF-8, and the JSON content type is added just for
			// these.
			if (req instanceof HttpEntityEnclosingRequestBase) {
				if (arg != null) {
					// Only set JSON as the content type for the POST/PUT
					// requests that actually have content being posted
					req.addHeader(new BasicHeader("Content-Type",
							"application/json"));
					String entityStr = JSONHelper.serializeToJson(arg);
					log.debug(entityStr);
					StringEntity ent = new StringEntity(entityStr, "UTF-8");
					HttpEntityEnclosingRequestBase entPost = (HttpEntityEnclosingRequestBase) req;
					entPost.setEntity(ent);
				}
			}

			if (isAsynchronous()) {
				req.setHeader(ASYNCH_MESSAGE_HEADER, ASYNCH_MESSAGE_HEADER);
			}

			if (isCloudSBM()) {
				req.setHeader(CLOUD_MESSAGE_HEADER, CLOUD_MESSAGE_HEADER);
			}

			HttpResponse response;
			// Reuse mode hands off completely here, so the status handling below applies only to
			// per-request clients.
			if (reuseConnections) {
				return synchronizedRequest(httpclient, req, javaType, returnType);
			} else {
				response = httpclient.execute(req);
			}

			int statusCode = response.getStatusLine().getStatusCode();
			log.debug("Status code:   " + statusCode);
			try {

				if (statusCode == HttpStatus.SC_NOT_FOUND) {
					throw new RestException(HttpStatus.SC_NOT_FOUND,
							"Messages.requested-service-not-available");
				} else if (statusCode == HttpStatus.SC_OK) {
					// A TypeReference or JavaType selects JSON decoding of the body; with neither,
					// the raw bytes are returned, so post(url) yields a byte[] payload.
					Object returnObject = null;

					if (returnType != null) {
						returnObject = JSONHelper.deserializeFromJson(
								response.getEntity(), returnType);
					}

					if (javaType != null) {
						returnObject = JSONHelper.deserializeFromJson(
								response.getEntity(), javaType);
					}

					if (returnType == null && javaType == null) {
						returnObject = EntityUtils.toByteArray(response
								.getEntity());
					}

					return new RestResponse<T>(statusCode, returnObject);
				} else {
					// Every status other than 200 and 404, including other 2xx codes such as 204,
					// ends here, with the response body text attached through getErrorString.
					throw new RestException(statusCode,
							"Messages.server-returned-internal-server-error",
							statusCode, this.getErrorString(response));
				}
			} finally {
				// Runs after a return or throw, including after getErrorString has read the body,
				// so the entity stream is closed on every outcome of the status handling.
				if (response.getEntity() != null) {
					response.getEntity().getContent().close();
				}
			}
		} catch (IOException ex) {
			// I/O failures are wrapped with the request URI and the cause's message.
			throw new RestException(ex,
					"Messages.exception-occurred-during-rest-api-call",
					req.getURI(), ex.getLocalizedMessage());
		} catch (URISyntaxException ex) {
			throw new RestException(ex,
					"Messages.exception-occurred-during-rest-api-call",
					req.getURI(), ex.getLocalizedMessage());
		}
	}

	/**
	 * Reuse a DefaultHttpClient in a synchronized way
	 * 
	 * @param httpClient
	 *            The client to reuse
	 * @param httpRequest
	 *            The request
	 * @param returnType
	 *            The type of return value
	 * @throws RestException
	 * @throws IOException 
	 * @throws ClientProtocolException 
	 */
	private <T> RestResponse<T> synchronizedRequest(
			DefaultHttpClient httpClient, HttpRequestBase httpRequest,
			JavaType javaType,TypeReference<T> returnType)
			throws RestException, ClientProtocolException, IOException {
		// The lock spans execute, decoding and closing, so only one request uses the shared client
		// at a time. Unlike the per-request path, passing no type gives a null result object
		// instead of the body bytes.
		synchronized (reuseLock) {
			HttpResponse response = httpClient.execute(httpRequest);

			int statusCode = response.getStatusLine().getStatusCode();
			log.debug("Status code:   " + statusCode);
			try {
				if (statusCode == HttpStatus.SC_NOT_FOUND) {
					throw new RestException(HttpStatus.SC_NOT_FOUND,
							"Messages.requested-service-not-available");
				} else if (statusCode == HttpStatus.SC_OK) {
					Object returnObject = null;
					if (returnType != null) {
						returnObject = JSONHelper.deserializeFromJson(
								response.getEntity(), returnType);
					}
					if (javaType != null) {
						returnObject = JSONHelper.deserializeFromJson(
								response.getEntity(), javaType);
					}
					return new RestResponse<T>(statusCode, returnObject);
				} else {
					throw new RestException(statusCode,
							"Messages.server-returned-internal-server-error",
							statusCode, this.getErrorString(response));
				}
			} finally {
				if (response.getEntity() != null) {
					response.getEntity().getContent().close();
				}
			}
		}
	}

	/**
	 * Reads the body as UTF-8 only when available() reports bytes. Otherwise, or when reading
	 * fails, it returns the empty string, and failures are logged rather than thrown.
	 */
	public String getErrorString(HttpResponse response) {
		String error = "";
		try {
			if (response != null && response.getEntity() != null
					&& response.getEntity().getContent() != null) {
				InputStream is = response.getEntity().getContent();
				try {
					if (is.available() > 0) {
						error = IOUtils.toString(is, "UTF-8");
					}
				} catch (IOException exception) {
					log.error(
							"Messages.exception-occurred-during-rest-api-call",
							exception);
				}
			}
		} catch (IllegalStateException exception) {
			log.error("Messages.exception-occurred-during-rest-api-call",
					exception);
		} catch (IOException exception) {
			log.error("Messages.exception-occurred-during-rest-api-call",
					exception);
		}
		return error;
	}
}
