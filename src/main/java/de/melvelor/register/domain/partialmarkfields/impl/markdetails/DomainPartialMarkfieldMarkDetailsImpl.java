/*
 * Exposes the shape and placement of a line markfield's marks through the domain interface.
 * Geometry and orientation are long codes; length, width, cut length and the distances in and
 * across the web direction are in millimetres. Each call reads or writes the held MarkDetails
 * directly, with no caching or validation.
 */
package de.melvelor.register.domain.partialmarkfields.impl.markdetails;

import de.melvelor.register.domain.partialmarkfields.api.markdetails.DomainPartialMarkfieldMarkDetails;
import de.melvelor.register.persistence.job.generated.MarkDetails;

/**
 * Domain view over a persistence MarkDetails; every accessor reads or writes the wrapped object directly.
 */
class DomainPartialMarkfieldMarkDetailsImpl implements DomainPartialMarkfieldMarkDetails {

	/**
	 * Final and set by the package-private constructor, so the wrapper refers to the same
	 * MarkDetails for its whole lifetime.
	 */
	private final MarkDetails markDetails;

	DomainPartialMarkfieldMarkDetailsImpl(MarkDetails aMarkDetails) {
		this.markDetails = aMarkDetails;
	}

	@Override
	public long getGeometry() {
		// Geometry and orientation are plain long codes that pass through unchanged; this class
		// gives them no meaning.
		return markDetails.getGeometry();
	}

	@Override
	public void setGeometry(long geometry) {
		markDetails.setGeometry(geometry);
	}

	@Override
	public long getOrientation() {
		return markDetails.getOrientation();
	}

	@Override
	public void setOrientation(long orientation) {
		markDetails.setOrientation(orientation);
	}

	@Override
	public double getLengthMm() {
		return markDetails.getLengthMm();
	}

	@Override
	public void setLengthMm(double lengthMm) {
		markDetails.setLengthMm(lengthMm);
	}

	@Override
	public double getWidthMm() {
		return markDetails.getWidthMm();
	}

	@Override
	public void setWidthMm(double widthMm) {
		markDetails.setWidthMm(widthMm);
	}

	@Override
	public double getCutLengthMm() {
		return markDetails.getCutLengthMm();
	}

	@Override
	public void setCutLengthMm(double cutLengthMm) {
		markDetails.setCutLengthMm(cutLengthMm);
	}

	@Override
	public double getDistanceInWebDirMm() {
		// The two distances are independent values, so setting one leaves the other as it was.
		return markDetails.getDistanceInWebDirMm();
	}

	@Override
	public void setDistanceInWebDirMm(double distanceInWebDirMm) {
		markDetails.setDistanceInWebDirMm(distanceInWebDirMm);
	}

	@Override
	public double getDistanceAcrossWebDirMm() {
		return markDetails.getDistanceAcrossWebDirMm();
	}

	@Override
	public void setDistanceAcrossWebDirMm(double distanceAcrossWebDirMm) {
		markDetails.setDistanceAcrossWebDirMm(distanceAcrossWebDirMm);
	}
}
