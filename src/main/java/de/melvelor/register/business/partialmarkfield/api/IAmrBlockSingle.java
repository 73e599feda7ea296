package de.melvelor.register.business.partialmarkfield.api;

/**
 * A register block of one mark. Its length 1 is the whole register block length, up to 50 mm.
 */
public interface IAmrBlockSingle extends IAmrBlockCommon {
	/** Gets whether this single AMR block is declared as first mark of the markfield. This block should be separated correctly. */
	public boolean isAmrMarkIsFirstMarkfieldMark();


	/** Sets whether this single AMR block is to be declared as markfield first mark and to be separated correctly. */
	public void setAmrMarkIsFirstMarkfieldMark(boolean amrMarkIsFirstMarkfieldMark);
}
