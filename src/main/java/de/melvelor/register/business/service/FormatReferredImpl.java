/*
 * Stateless singleton implementation of IncrementalEncoderConfiguration.FormatReferred. The
 * private constructor means getInstance always returns the single instance created when the class
 * loads.
 */
package de.melvelor.register.business.service;

class FormatReferredImpl implements IncrementalEncoderConfiguration.FormatReferred {

	private static final IncrementalEncoderConfiguration.FormatReferred INSTANCE = new FormatReferredImpl();

	private FormatReferredImpl() {
		// singleton
	}

	static IncrementalEncoderConfiguration.FormatReferred getInstance() {
		return INSTANCE;
	}

}
