/*
 * Validates an XML document against an XML schema using the Xerces SAX parser with validation,
 * schema validation and full schema checking switched on. The path overload opens both files as
 * readers and delegates to the InputSource overload, which returns true only when parsing ends
 * without an exception. The inner error handler rethrows recoverable validation errors, so the
 * first one stops the parse and yields false.
 */
package de.melvelor.register.persistence;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class SchemaValidator {
	private static final Logger log = Logger.getLogger(SchemaValidator.class);

	public boolean validateSchema(InputSource schema, InputSource xml) {
		boolean result = false;

		SAXParser parser = new SAXParser();
		try {
			parser.setFeature("http://xml.org/sax/features/validation", true);
			parser.setFeature("http://apache.org/xml/features/validation/schema", true);
			parser.setFeature("http://apache.org/xml/features/validation/schema-full-checking", true);

			Validator handler = new Validator();

			parser.setErrorHandler(handler);
			// every entity, including the schema location, resolves to the given schema
			parser.setEntityResolver(new SchemaEntityResolver(schema));

			parser.parse(xml);

			// Reached only when parse returned normally; a rethrown validation error or any parse
			// or I/O failure goes to the catch and leaves false.
			result = true;
		} catch (Exception e) {
			if (log.isInfoEnabled())
				log.info(e);
		}

		return result;
	}

	public boolean validateSchema(String schemaUrl, String xmlDocumentUrl) {
		boolean result = false;
		try {
			result = validateSchema(new InputSource(new FileReader(schemaUrl)), new InputSource(new FileReader(
					xmlDocumentUrl)));
		} catch (FileNotFoundException e) {
			// A missing schema or document file yields false with only a warning.
			log.warn(e.getMessage());
		}

		return result;
	}

	private class SchemaEntityResolver implements EntityResolver {
		private final InputSource entityInputSource;

		public SchemaEntityResolver(InputSource entityInputSource) {
			this.entityInputSource = entityInputSource;
		}

		@Override
		public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
			return entityInputSource;
		}
	}

	private class Validator extends DefaultHandler {

		public Validator() {
		}

		@Override
		public void error(SAXParseException e) throws SAXException {
			// Rethrowing makes recoverable validation errors, which DefaultHandler would ignore,
			// fail the parse; warnings still pass.
			throw e;
		}
	}

}
