/*
 * Adds the second and third bar lengths and the two gaps between the bars to the width, first
 * length and first-mark distance inherited from the common block.
 */
package de.melvelor.register.domain.partialmarkfields.api.amr;

/**
 * The register block mark of three bars: lengths of bars two and three and the gaps between the bars, in mm.
 */
public interface DomainPartialMarkFieldAmrBlock extends DomainPartialMarkFieldAmrBlockCommon {

	double getLength2Mm();

	void setLength2Mm(double length2Mm);

	double getLength3Mm();

	void setLength3Mm(double length3Mm);

	double getDistance12Mm();

	void setDistance12Mm(double distance12Mm);

	double getDistance23Mm();

	void setDistance23Mm(double distance23Mm);
}
