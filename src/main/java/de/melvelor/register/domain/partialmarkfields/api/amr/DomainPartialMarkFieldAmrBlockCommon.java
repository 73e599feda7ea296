package de.melvelor.register.domain.partialmarkfields.api.amr;

/**
 * What the register block mark (three bars) and the single block mark have in common, in mm.
 */
public interface DomainPartialMarkFieldAmrBlockCommon {

	double getWidthMm();

	void setWidthMm(double widthMm);

	double getLength1Mm();

	void setLength1Mm(double length1Mm);

	double getDistanceFirstMarkMm();

	void setDistanceFirstMarkMm(double distanceFirstMarkMm);
}
