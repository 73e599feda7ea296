package de.melvelor.register.business.proxy.impl.externsignals.api;

import de.melvelor.register.business.proxy.impl.externsignals.api.in.ExternIn;
import de.melvelor.register.business.proxy.impl.externsignals.api.in.convenience.ExternInConvenience;
import de.melvelor.register.business.proxy.impl.externsignals.api.out.ExternOut;

import java.util.Collection;

/**
 * Definition of all extern signals of the machine interface through connectivity.
 * 
 * There is one extern output for the whole machine and several indexed
 * extern inputs.
 */
public interface ExternalSignals
{
    /**
     * @param index the index of the extern input
     * @return input interface of the whole extern input
     */
    ExternIn getExternIn(int index);

    /**
     * @return all available extern inputs
     */
    Collection<ExternIn> getAllExternIns();

    /**
     * @return input interface of the convenience extern inputs
     */
    ExternInConvenience getExternInConvenience();

    /**
     * @return output interface of extern output
     */
    ExternOut getExternOut();
}
