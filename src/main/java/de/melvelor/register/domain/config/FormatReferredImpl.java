/*
 * Supplies one shared, stateless FormatReferred instance; the private constructor means
 * getInstance is the only way to obtain it.
 */
package de.melvelor.register.domain.config;

class FormatReferredImpl implements IncrementalEncoderConfiguration.FormatReferred {

    private static final IncrementalEncoderConfiguration.FormatReferred INSTANCE = new FormatReferredImpl();
    
    private FormatReferredImpl()
    {
        super();
    }

    static IncrementalEncoderConfiguration.FormatReferred getInstance()
    {
        return INSTANCE;
    }

}
