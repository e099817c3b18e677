/*
 * Publishes SOAP endpoints while CXF loads its bus. After the base servlet has set the bus up,
 * every init parameter whose name starts with "/" is read as an address, and its value as an
 * implementation class. That class is instantiated through its no-argument constructor and
 * published on the bus at that address. The bus is made the JVM-wide default first, so CXF objects
 * created without naming a bus use this one. A class that cannot be loaded or built is logged and
 * skipped, and the others are still published.
 */
package com.dalralin.startup;

import java.util.Enumeration;

import javax.servlet.ServletConfig;

import mazz.i18n.LoggerFactory;

import org.apache.cxf.Bus;
import org.apache.cxf.BusFactory;
import org.apache.cxf.jaxws.EndpointImpl;
import org.apache.cxf.transport.servlet.CXFNonSpringServlet;

/**
 * Publishes the SOAP services that its web.xml names: each init parameter whose name starts with
 * "/" is an address below the servlet's mapping, its value the class of the service's
 * implementation (a class annotated with @WebService). The service list is shown at the mapping
 * itself, each service's WSDL at its address with "?wsdl".
 */
public class WebServiceServlet extends CXFNonSpringServlet
{
	private static final long serialVersionUID = 1L;

	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(WebServiceServlet.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(WebServiceServlet.class);

	@Override
	protected void loadBus(ServletConfig servletConfig)
	{
		// Must run first, because the bus that getBus returns is created here.
		super.loadBus(servletConfig);
		Bus bus = getBus();
		BusFactory.setDefaultBus(bus);
		Enumeration<String> names = servletConfig.getInitParameterNames();
		while (names.hasMoreElements()) {
			String address = names.nextElement();
			// Names without a leading "/" are not service addresses, so they are skipped.
			if (!address.startsWith("/")) {
				continue;
			}
			// Trimmed so that whitespace around the class name in web.xml does not break
			// Class.forName.
			String implementation = servletConfig.getInitParameter(address).trim();
			try {
				// Needs an accessible no-argument constructor; this one instance then serves every
				// request to the endpoint.
				Object implementor = Class.forName(implementation).getDeclaredConstructor().newInstance();
				new EndpointImpl(bus, implementor).publish(address);
				debug.debug("Published " + implementation + " at " + address);
			} catch (Exception e) {
				logger.error(e, "Messages.Main.could-not-start-web-server", implementation);
			} catch (LinkageError e) {
				logger.error(e, "Messages.Main.could-not-start-web-server", implementation);
			}
		}
	}
}
