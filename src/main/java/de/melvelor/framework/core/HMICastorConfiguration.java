package de.melvelor.framework.core;

import org.exolab.castor.xml.XMLContext;

/**
 * Singleton class to hold and configure Castor.
 * 
 * In most cases <code>Marshaller</code> and <code>Unmarshaller</code>
 * are used getting the <code>XMLContext</code> from here. The class is used to
 * configure the <code>XMLContext</code>.
 * 
 * @see org.exolab.castor.xml.Marshaller
 * @see org.exolab.castor.xml.Unmarshaller
 * @see org.exolab.castor.xml.XMLContext
 */
public class HMICastorConfiguration {
	private static HMICastorConfiguration instance;
	private final XMLContext xmlContext = new XMLContext();

	/**
	 * Output is indented. When unmarshalling, element order is lenient and integer validation is
	 * relaxed. The regular expression evaluator is set explicitly.
	 */
	private HMICastorConfiguration() {
		xmlContext.setProperty("org.exolab.castor.indent", "true");
		xmlContext.setProperty("org.exolab.castor.xml.lenient.sequence.order", "true");
		xmlContext.setProperty("org.exolab.castor.xml.lenient.integer.validation", "true");
		xmlContext.setProperty("org.exolab.castor.regexp", "org.exolab.castor.util.SunRegExpEvaluator");
	}

	/**
	 * Created lazily on first call; every later call returns the same context.
	 */
	public static HMICastorConfiguration getInstance() {
		if (instance == null) {
			instance = new HMICastorConfiguration();
		}
		return instance;
	}

	public XMLContext getXMLContext() {
		return xmlContext;
	}

}
