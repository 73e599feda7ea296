/*
 * Exposes one AMR block mark's settings from a domain block object as bounded value objects,
 * writes changes back and announces each change through the notification delegate under a property
 * name. The block's position is stored as a signed distance to the first mark.
 * getDistanceToMarkfieldMm and setDistanceToMarkfieldMm convert it to and from a gap measured from
 * the mark field, using the block's own lengths, the mark count from the general data and the mark
 * spacing from the mark details delegate. As a listener on the same delegate, the class re-clamps
 * that gap whenever mark geometry, mark length, mark count, mark spacing or the first-mark
 * distance change.
 */
package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.business.partialmarkfield.api.IAmrBlock;
import de.melvelor.register.business.partialmarkfield.api.IGeneral;
import de.melvelor.register.business.partialmarkfield.api.INotificationDelegate;
import de.melvelor.register.domain.config.AmrSettings;
import de.melvelor.register.domain.partialmarkfields.api.amr.block.DomainPartialMarkFieldAmrBlock;

class AmrBlockFacade implements IAmrBlock, IBusinessFacadeProperyChangeListener {

    /**
     * Each min/max pair is attached as the range of the matching getter's value object, in
     * millimetres; the setters store whatever they receive without checking it against these
     * bounds.
     */
    private static final double WIDTH_MIN_MM = 3;
    private static final double WIDTH_MAX_MM = 50;

    private static final double LENGTH_1_MIN_MM = 1;
    private static final double LENGTH_1_MAX_MM = 20;

    private static final double LENGTH_2_MIN_MM = 1;
    private static final double LENGTH_2_MAX_MM = 20;

    private static final double LENGTH_3_MIN_MM = 1;
    private static final double LENGTH_3_MAX_MM = 20;

    private static final double DIST_1_2_MIN_MM = 1;
    private static final double DIST_1_2_MAX_MM = 10;

    private static final double DIST_2_3_MIN_MM = 1;
    private static final double DIST_2_3_MAX_MM = 10;

    /**
     * The first-mark distance is signed, and its sign picks the side of the mark field the block
     * sits on (see getOrder), so this range runs from negative to positive.
     */
    private static final double DIST_FIRST_MARK_MIN_MM = -6000;
    private static final double DIST_FIRST_MARK_MAX_MM = 6000;

    /**
     * Lower bound of the gap to the mark field; for a block behind the field,
     * getDistanceToMarkfieldMm shifts this range by the mark details' total length and by the
     * block's own extent.
     */
    private static final double DIST_MARKFIELD_MIN_MM = 2;
    private static final double DIST_MARKFIELD_MAX_MM = 6000;

    /**
     * May be null; every accessor except isEnabled dereferences it, so those accessors require an
     * enabled block.
     */
    private final DomainPartialMarkFieldAmrBlock facadedAmrBlock;
    private final IGeneral general;
    private final MarkDetailsFacadeDelegate markDetailsFacadeDelegate;
    private final INotificationDelegate notificationDelegate;
    private final AmrSettings amrSettings;

    /**
     * Constructor.
     *
     * @param anAmrBlock the {@link DomainPartialMarkFieldAmrBlock} to be facaded; may be null
     * @param amrSettings the {@link AmrSettings} with global settings for AMR
     * @param general the {@link IGeneral} with data for the partial mark field
     * @param markDetailsFacadeDelegate the facade for the mark geometry
     * @param aNotificationDelegate the {@link INotificationDelegate} informed on data changes.
     */
    AmrBlockFacade(DomainPartialMarkFieldAmrBlock anAmrBlock,
            AmrSettings amrSettings,
            IGeneral general,
            MarkDetailsFacadeDelegate markDetailsFacadeDelegate,
            INotificationDelegate aNotificationDelegate) {

        this.facadedAmrBlock = anAmrBlock;
        this.general = general;
        this.markDetailsFacadeDelegate = markDetailsFacadeDelegate;
        this.notificationDelegate = aNotificationDelegate;
        this.amrSettings = amrSettings;

        // Only a present block subscribes to changes, so propertyChange never reaches the getters
        // through a null block.
        if (this.facadedAmrBlock != null) {
            this.notificationDelegate.addListener(this);
        }
    }

    @Override
    public boolean isEnabled() {
        return this.facadedAmrBlock != null;
    }

    @Override
    public IDoubleUnitValueObject getWidthMm() {
        // A new value object with an empty unit key is built on each call; changing it does not
        // write back to the domain block.
        return new DoubleUnitValueObject(this.facadedAmrBlock.getWidthMm(), "", WIDTH_MIN_MM, WIDTH_MAX_MM);
    }

    @Override
    public void setWidthMm(double widthMm) {

        // The old value is read before the write so the event can carry both values, and the event
        // fires after the write so listeners, this one included, see the new state; it fires on
        // every call, even when the value is unchanged.
        double oldValue = this.facadedAmrBlock.getWidthMm();
        this.facadedAmrBlock.setWidthMm(widthMm);

        notificationDelegate.firePropertyChanged(this, "partialmarkfield.amr-block-width-mm", oldValue, widthMm);
    }

    @Override
    public IDoubleUnitValueObject getLength1Mm() {
        return new DoubleUnitValueObject(this.facadedAmrBlock.getLength1Mm(), "", LENGTH_1_MIN_MM, LENGTH_1_MAX_MM);
    }

    @Override
    public void setLength1Mm(double length1Mm) {

        double oldValue = this.facadedAmrBlock.getLength1Mm();
        this.facadedAmrBlock.setLength1Mm(length1Mm);

        notificationDelegate.firePropertyChanged(this, "partialmarkfield.amr-block-length-1-mm", oldValue, length1Mm);
    }

    @Override
    public IDoubleUnitValueObject getLength2Mm() {
        return new DoubleUnitValueObject(this.facadedAmrBlock.getLength2Mm(), "", LENGTH_2_MIN_MM, LENGTH_2_MAX_MM);
    }

    @Override
    public void setLength2Mm(double length2Mm) {

        double oldValue = this.facadedAmrBlock.getLength2Mm();
        this.facadedAmrBlock.setLength2Mm(length2Mm);

        notificationDelegate.firePropertyChanged(this, "partialmarkfield.amr-block-length-2-mm", oldValue, length2Mm);
    }

    @Override
    public IDoubleUnitValueObject getLength3Mm() {
        return new DoubleUnitValueObject(this.facadedAmrBlock.getLength3Mm(), "", LENGTH_3_MIN_MM, LENGTH_3_MAX_MM);
    }

    @Override
    public void setLength3Mm(double length3Mm) {

        double oldValue = this.facadedAmrBlock.getLength3Mm();
        this.facadedAmrBlock.setLength3Mm(length3Mm);

        notificationDelegate.firePropertyChanged(this, "partialmarkfield.amr-block-length-3-mm", oldValue, length3Mm);
    }

    @Override
    public IDoubleUnitValueObject getDistance1To2Mm() {
        return new DoubleUnitValueObject(this.facadedAmrBlock.getDistance12Mm(), "", DIST_1_2_MIN_MM, DIST_1_2_MAX_MM);
    }

    @Override
    public void setDistance1To2Mm(double distance1To2Mm) {

        double oldValue = this.facadedAmrBlock.getDistance12Mm();
        this.facadedAmrBlock.setDistance12Mm(distance1To2Mm);

        notificationDelegate.firePropertyChanged(this, "partialmarkfield.amr-block-distance-1-2-mm", oldValue, distance1To2Mm);
    }

    @Override
    public IDoubleUnitValueObject getDistance2To3Mm() {
        return new DoubleUnitValueObject(this.facadedAmrBlock.getDistance23Mm(), "", DIST_2_3_MIN_MM, DIST_2_3_MAX_MM);
    }

    @Override
    public void setDistance2To3Mm(double distance2To3Mm) {

        double oldValue = this.facadedAmrBlock.getDistance23Mm();
        this.facadedAmrBlock.setDistance23Mm(distance2To3Mm);

        notificationDelegate.firePropertyChanged(this, "partialmarkfield.amr-block-distance-2-3-mm", oldValue, distance2To3Mm);
    }

    @Override
    public IDoubleUnitValueObject getDistanceToFirstMarkMm() {
        return new DoubleUnitValueObject(this.facadedAmrBlock.getDistanceFirstMarkMm(), "", DIST_FIRST_MARK_MIN_MM, DIST_FIRST_MARK_MAX_MM);
    }

    @Override
    public void setDistanceToFirstMarkMm(double distanceToFirstMarkMm) {

        double oldValue = this.facadedAmrBlock.getDistanceFirstMarkMm();
        // Firing this property name re-enters this object's propertyChange, which may clamp and
        // rewrite the distance.
        this.facadedAmrBlock.setDistanceFirstMarkMm(distanceToFirstMarkMm);

        notificationDelegate.firePropertyChanged(this, "partialmarkfield.amr-block-distance-first-mark-mm", oldValue, distanceToFirstMarkMm);
    }

    /**
     * Sum of the three block mark lengths and the two distances between them.
     */
    public double getRegisterBlockMarkLength() {

        // Example: lengths of 2, 2 and 2 with distances of 1 and 1 give 8 mm.
        return this.getDistance1To2Mm().getValue()
                + this.getDistance2To3Mm().getValue()
                + this.getLength1Mm().getValue()
                + this.getLength2Mm().getValue()
                + this.getLength3Mm().getValue();
    }

    /**
     * Mark length plus a geometry dependent addition.
     */
    public double getTotalMarkLength() {

        // Example: a mark length of 10 gives 14 for geometry 2, 13 for geometry 3 and 10 for any
        // other geometry.
        double length = this.markDetailsFacadeDelegate.getLengthMm().getValue();

        switch (this.markDetailsFacadeDelegate.getGeometry()) {
            case 2:
                length += 4;
                break;
            case 3:
                length += 3;
                break;
            default:
                break;
        }

        return length;
    }

    /**
     * Returns the order value that setDistanceToMarkfieldMm expects, so propertyChange can write a
     * clamped gap back on the side where the block already sits.
     */
    @Override
    public int getOrder() {
        // A non-negative distance places the block mark before the mark field
        return this.getDistanceToFirstMarkMm().getValue() >= 0 ? 1 : 0;
    }

    @Override
    public IDoubleUnitValueObject getDistanceToMarkfieldMm() {

        IDoubleUnitValueObject result = null;
        IDoubleUnitValueObject value = this.getDistanceToFirstMarkMm();
        double dist = value.getValue();

        // Case 1: Block mark in web field is BEFORE registration mark field
        if (dist >= 0) {

            // In front of the field the stored distance already is the gap; only the range differs
            // from the first-mark distance.
            result = new DoubleUnitValueObject(dist, value.getUnitKey(), DIST_MARKFIELD_MIN_MM, DIST_MARKFIELD_MAX_MM);
        } // Case 2: Block mark in web field is BEHIND registration mark field
        else {
            double registerBlockMarkLength = this.getRegisterBlockMarkLength();
            int nMarks = this.general.getNumberOfMarks().getValue();
            double dMarks = this.markDetailsFacadeDelegate.getDistanceInWebDirMm().getValue();

            // diff is the block's length plus the spacing across all marks; example: a block
            // length of 8 and 4 marks spaced 5 mm apart give 8 + 3 * 5 = 23.
            double diff = registerBlockMarkLength + (nMarks - 1) * dMarks;

            // Continuing the example, a first-mark distance of -40 gives a gap of 40 - 23 = 17;
            // the maximum of 6000 - 23 = 5977 maps back to a stored distance of -6000, and the
            // minimum adds the mark details' total length to 2.
            result = new DoubleUnitValueObject(-1 * dist - diff, value.getUnitKey(), DIST_MARKFIELD_MIN_MM + this.markDetailsFacadeDelegate.getTotalLengthMm(), DIST_MARKFIELD_MAX_MM - diff);
        }

        return result;
    }

    @Override
    public void setDistanceToMarkfieldMm(double distance, int order) {

        // Order 1: block mark before the mark field
        if (order == 1) {

            this.setDistanceToFirstMarkMm(distance);
        } else {

            // Any order other than 1 takes this branch, which inverts the behind-the-field case of
            // getDistanceToMarkfieldMm: with a diff of 23, a gap of 17 is stored as -17 - 23 =
            // -40.
            double lengthRegisterBlockMark = this.getRegisterBlockMarkLength();
            int nMarks = this.general.getNumberOfMarks().getValue();
            double dMarks = this.markDetailsFacadeDelegate.getDistanceInWebDirMm().getValue();

            double diff = lengthRegisterBlockMark + (nMarks - 1) * dMarks;

            this.setDistanceToFirstMarkMm(-1 * distance - diff);
        }
    }

    @Override
    public void propertyChange(BusinessFacadePropertyChangedEvent event) {
        if (event.getPropertyName().equals("partialmarkfield.mark-geometry")
                || event.getPropertyName().equals("partialmarkfield.mark-length-mm")
                || event.getPropertyName().equals("partialmarkfield.number-of-marks")
                || event.getPropertyName().equals("partialmarkfield.amr-block-distance-first-mark-mm")
                || event.getPropertyName().equals("partialmarkfield.mark-distance-in-web-dir-mm")) {

            // value is a fresh object, so clamping it changes nothing stored; only the
            // setDistanceToMarkfieldMm call below writes to the domain block.
            IDoubleUnitValueObject value = this.getDistanceToMarkfieldMm();
            double oldDist = value.getValue();

            if (value.getValue() < value.getMin()) {
                value.setValue(value.getMin());
            }
            if (value.getValue() > value.getMax()) {
                value.setValue(value.getMax());
            }

            // Writing back fires the first-mark event, which this listener also handles, so the
            // method runs again; that nested run writes again only if its recomputed gap still
            // differs from the clamped value.
            if (oldDist != value.getValue()) {
                this.setDistanceToMarkfieldMm(value.getValue(), this.getOrder());
            }
        }
    }

    /**
     * @see IAmrBlock#getPrintFreeSpaceBeforeMm()
     */
    public double getPrintFreeSpaceBeforeMm() {
        // The free-space and tolerance values come from the global AMR settings, so every block
        // returns the same numbers.
        return this.amrSettings.getPrintFreeSpaceBeforeBlockMarkMm();
    }

    /**
     * @see IAmrBlock#getPrintFreeSpaceBehindMm()
     */
    public double getPrintFreeSpaceBehindMm() {
        return this.amrSettings.getPrintFreeSpaceBehindBlockMarkMm();
    }

    /**
     * @see IAmrBlock#getSizeToleranceYMm()
     */
    public double getSizeToleranceYMm() {
        return this.amrSettings.getToleranceForBlockMarkSizeMm();
    }
}
