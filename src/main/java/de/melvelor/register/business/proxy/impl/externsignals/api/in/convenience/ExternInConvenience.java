/*
 * Declares accessors for four input signals: three that start sequences and one that starts
 * zero-position parametrization.
 */
package de.melvelor.register.business.proxy.impl.externsignals.api.in.convenience;

import de.melvelor.register.business.proxy.impl.externsignals.api.in.InputSignal;

public interface ExternInConvenience {

	InputSignal getStartSeqAmrExtern();

	InputSignal getStartSeqAutoExtern();

	InputSignal getStartSeqAutoFixColourExtern();

	InputSignal getStartParametrizeAmrZeroPosition();

}
