/*
 * Adds to the common block fields one writable flag telling whether the AMR mark is the first mark
 * of the markfield.
 */
package de.melvelor.register.domain.partialmarkfields.api.amr;

/**
 * The single block mark; it may be the first mark of the markfield itself.
 */
public interface DomainPartialMarkFieldAmrBlockSingle extends DomainPartialMarkFieldAmrBlockCommon {

	boolean isAmrMarkIsFirstMarkfieldMark();

	void setAmrMarkIsFirstMarkfieldMark(boolean amrMarkIsFirstMarkfieldMark);
}
