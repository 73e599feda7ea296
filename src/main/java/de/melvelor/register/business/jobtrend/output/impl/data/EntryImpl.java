/*
 * Abstract base for Entry implementations; it holds no state.
 */
package de.melvelor.register.business.jobtrend.output.impl.data;

import de.melvelor.register.business.jobtrend.output.api.data.Entry;

public abstract class EntryImpl implements Entry {
    
    protected EntryImpl() { }

}
