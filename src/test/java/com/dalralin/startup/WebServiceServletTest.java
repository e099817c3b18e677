/*
 * addresses() reads backup-api's web.xml from the classpath and turns each WebServiceServlet's
 * init parameter names into request paths, prefixed by the servlet's mapping. The first test
 * requests every such path with ?wsdl through BackupApiServer.request and needs a 200 answer
 * holding the WSDL. The second starts the server and checks that a request with no credentials, or
 * with the admin and a wrong password, gets 401.
 */
package com.dalralin.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalralin.BackupApiServer;
import com.dalralin.BackupServerHarness;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * backup-api as TomcatWrapper serves it: every SOAP service that web.xml has WebServiceServlet
 * publish (api at the root, apiV2 below /apiV2/) answers its WSDL, behind HTTP Basic.
 */
public class WebServiceServletTest {

	@Test
	public void everyPublishedServiceAnswersItsWsdl() throws Exception {
		List<String> addresses = addresses();
		// The count is pinned, so adding or removing a service in web.xml fails here until this
		// number changes with it.
		assertEquals(13, addresses.size());
		for (String address : addresses) {
			// An answer begins with the HTTP status code and a space; the assertion message
			// carries the address and the whole answer.
			String answer = BackupApiServer.request("GET", address + "?wsdl", null);
			assertTrue(address + ": " + answer, answer.startsWith("200 ") && answer.contains("wsdl:definitions"));
		}
	}

	@Test
	public void refusedWithoutCredentialsOrWithAWrongPassword() throws Exception {
		BackupApiServer.start();
		// The five-argument form passes null for user and password, so no credentials go with the
		// request, while the three-argument form above gets 200.
		assertTrue(BackupApiServer.request("GET", "/Configuration?wsdl", null, null, null).startsWith("401 "));
		// The right user, with one character appended to the password.
		assertTrue(BackupApiServer.request("GET", "/Configuration?wsdl", null, BackupApiServer.admin(),
				BackupServerHarness.PASSWORD + "x").startsWith("401 "));
	}

	/** The service addresses of web.xml's WebServiceServlets, with their servlet's mapping. */
	private static List<String> addresses() throws Exception {
		// If the resource is missing, the stream is null and parse throws IllegalArgumentException
		// before any address is read.
		InputStream in = WebServiceServletTest.class.getClassLoader().getResourceAsStream("backup-api/WEB-INF/web.xml");
		Document webXml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		in.close();
		List<String> addresses = new ArrayList<String>();
		NodeList servlets = webXml.getElementsByTagName("servlet");
		for (int i = 0; i < servlets.getLength(); i++) {
			Element servlet = (Element) servlets.item(i);
			// Only servlets whose servlet-class is exactly WebServiceServlet's full name count;
			// other servlets in web.xml are skipped.
			if (!WebServiceServlet.class.getName().equals(text(servlet, "servlet-class"))) {
				continue;
			}
			// The servlet named api serves at the root; any other is mapped under its own name, so
			// a param-name of /Configuration under apiV2 gives /apiV2/Configuration. Names are
			// joined without a separator, so each param-name carries its own leading slash.
			String prefix = "api".equals(text(servlet, "servlet-name")) ? "" : "/" + text(servlet, "servlet-name");
			// getElementsByTagName searches all descendants, so every param-name inside this
			// servlet counts as one service address.
			NodeList names = servlet.getElementsByTagName("param-name");
			for (int j = 0; j < names.getLength(); j++) {
				addresses.add(prefix + names.item(j).getTextContent());
			}
		}
		return addresses;
	}

	private static String text(Element parent, String tag) {
		// Takes the first descendant with that tag, trimmed. If there is none, item(0) gives null
		// and getTextContent throws a NullPointerException.
		return parent.getElementsByTagName(tag).item(0).getTextContent().trim();
	}
}
