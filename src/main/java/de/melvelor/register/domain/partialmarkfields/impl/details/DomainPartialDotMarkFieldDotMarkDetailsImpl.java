/*
 * Wraps a persistence DotMarkDetails object behind the domain details interface. Each get, set,
 * has and delete call for clipping size X, clipping size Y and diameter is passed straight to that
 * object, and no values are stored here. Because the object is held by reference, changes made
 * through this class show up in it at once.
 */
package de.melvelor.register.domain.partialmarkfields.impl.details;

import de.melvelor.register.domain.partialmarkfields.api.details.DomainPartialDotMarkFieldDotMarkDetails;
import de.melvelor.register.persistence.job.generated.DotMarkDetails;

class DomainPartialDotMarkFieldDotMarkDetailsImpl
        implements DomainPartialDotMarkFieldDotMarkDetails {
    private DotMarkDetails dotMarkDetails;

    public DomainPartialDotMarkFieldDotMarkDetailsImpl(DotMarkDetails aDotMarkDetails) {
        this.dotMarkDetails = aDotMarkDetails;
    }

    /**
     * Package-private, so only code in this package can get at the wrapped persistence object.
     */
    DotMarkDetails getPersistenceDotMarkDetails() {
        return this.dotMarkDetails;
    }

    public void deleteClippingSizeXMm() {
        this.dotMarkDetails.deleteClippingSizeXMm();
    }

    public void deleteClippingSizeYMm() {
        this.dotMarkDetails.deleteClippingSizeYMm();
    }

    public void deleteDiameterMm() {
        this.dotMarkDetails.deleteDiameterMm();
    }

    /**
     * The double result cannot signal an unset field on its own, so callers check
     * hasClippingSizeXMm first.
     */
    public double getClippingSizeXMm() {
        return this.dotMarkDetails.getClippingSizeXMm();
    }

    public double getClippingSizeYMm() {
        return this.dotMarkDetails.getClippingSizeYMm();
    }

    public double getDiameterMm() {
        return this.dotMarkDetails.getDiameterMm();
    }

    public boolean hasClippingSizeXMm() {
        return this.dotMarkDetails.hasClippingSizeXMm();
    }

    public boolean hasClippingSizeYMm() {
        return this.dotMarkDetails.hasClippingSizeYMm();
    }

    public boolean hasDiameterMm() {
        return this.dotMarkDetails.hasDiameterMm();
    }

    public void setClippingSizeXMm(double clippingSizeXMm) {
        this.dotMarkDetails.setClippingSizeXMm(clippingSizeXMm);
    }

    public void setClippingSizeYMm(double clippingSizeYMm) {
        this.dotMarkDetails.setClippingSizeYMm(clippingSizeYMm);
    }

    public void setDiameterMm(double diameterMm) {
        this.dotMarkDetails.setDiameterMm(diameterMm);
    }
}
