package de.melvelor.register.business.partialmarkfield;

import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.register.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.register.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.persistence.generated.AmrBlock;

/**
 * Facade for the register block mark AMR type.
 */
class AmrBlockFacade implements IAmrBlock, IBusinessFacadeProperyChangeListener {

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
   * The range is symmetric because the sign carries the order: zero or positive means the block
   * mark comes first.
   */
  private static final double DIST_FIRST_MARK_MIN_MM = -6000;
  private static final double DIST_FIRST_MARK_MAX_MM = 6000;

  /**
   * In the marks-first case this minimum is raised by the marks' total length, and the maximum is
   * lowered by diff.
   */
  private static final double DIST_MARKFIELD_MIN_MM = 2;
  private static final double DIST_MARKFIELD_MAX_MM = 6000;

  private final AmrBlock facadedAmrBlock;
  private final IGeneral general;
  private final MarkDetailsFacadeDelegate markDetailsFacadeDelegate;
  private final INotificationDelegate notificationDelegate;
  private final AmrSettings amrSettings;

  AmrBlockFacade(AmrBlock anAmrBlock, AmrSettings anAmrSettings, IGeneral general, MarkDetailsFacadeDelegate markDetailsFacadeDelegate, INotificationDelegate aNotificationDelegate) {
    this.facadedAmrBlock = anAmrBlock;
    this.general = general;
    this.markDetailsFacadeDelegate = markDetailsFacadeDelegate;
    this.notificationDelegate = aNotificationDelegate;
    this.amrSettings = anAmrSettings;
    // Only a persisted block is kept in range on later changes; with no block this facade never
    // listens.
    if (this.facadedAmrBlock != null) {
      this.notificationDelegate.addListener(this);
    }
  }

  @Override
  public boolean isEnabled() {
    // Always enabled, in contrast to AmrNoneFacade.
    return true;
  }

  @Override
  public IDoubleUnitValueObject getWidthMm() {

    // The range travels with the value for callers; the setters below store any value without
    // checking it.
    return new DoubleUnitValueObject(this.facadedAmrBlock.getWidthMm(), "", WIDTH_MIN_MM, WIDTH_MAX_MM);
  }

  @Override
  public void setWidthMm(double widthMm) {
    final double oldValue = this.facadedAmrBlock.getWidthMm();
    this.facadedAmrBlock.setWidthMm(widthMm);
    // The old value is read before the write so the event carries both; only the first-mark event
    // is acted on by propertyChange here.
    this.notificationDelegate.firePropertyChanged(this, "partialmarkfield.amr-block-width-mm", new Double(oldValue), new Double(widthMm));
  }

  @Override
  public IDoubleUnitValueObject getLength1Mm() {

    return new DoubleUnitValueObject(this.facadedAmrBlock.getLength1Mm(), "", LENGTH_1_MIN_MM, LENGTH_1_MAX_MM);
  }

  @Override
  public void setLength1Mm(double length1Mm) {
    final double oldValue = this.facadedAmrBlock.getLength1Mm();
    this.facadedAmrBlock.setLength1Mm(length1Mm);
    this.notificationDelegate.firePropertyChanged(this, "partialmarkfield.amr-block-length-1-mm", new Double(oldValue), new Double(length1Mm));
  }

  @Override
  public IDoubleUnitValueObject getLength2Mm() {

    return new DoubleUnitValueObject(this.facadedAmrBlock.getLength2Mm(), "", LENGTH_2_MIN_MM, LENGTH_2_MAX_MM);
  }

  @Override
  public void setLength2Mm(double length2Mm) {
    final double oldValue = this.facadedAmrBlock.getLength2Mm();
    this.facadedAmrBlock.setLength2Mm(length2Mm);
    this.notificationDelegate.firePropertyChanged(this, "partialmarkfield.amr-block-length-2-mm", new Double(oldValue), new Double(length2Mm));
  }

  @Override
  public IDoubleUnitValueObject getLength3Mm() {

    return new DoubleUnitValueObject(this.facadedAmrBlock.getLength3Mm(), "", LENGTH_3_MIN_MM, LENGTH_3_MAX_MM);
  }

  @Override
  public void setLength3Mm(double length3Mm) {
    final double oldValue = this.facadedAmrBlock.getLength3Mm();
    this.facadedAmrBlock.setLength3Mm(length3Mm);
    this.notificationDelegate.firePropertyChanged(this, "partialmarkfield.amr-block-length-3-mm", new Double(oldValue), new Double(length3Mm));
  }

  @Override
  public IDoubleUnitValueObject getDistance1To2Mm() {
    return new DoubleUnitValueObject(this.facadedAmrBlock.getDistance12Mm(), "", DIST_1_2_MIN_MM, DIST_1_2_MAX_MM);
  }

  @Override
  public void setDistance1To2Mm(double distance1To2Mm) {
    final double oldValue = this.facadedAmrBlock.getDistance12Mm();
    this.facadedAmrBlock.setDistance12Mm(distance1To2Mm);
    this.notificationDelegate.firePropertyChanged(this, "partialmarkfield.amr-block-distance-1-2-mm", new Double(oldValue), new Double(distance1To2Mm));
  }

  @Override
  public IDoubleUnitValueObject getDistance2To3Mm() {
    return new DoubleUnitValueObject(this.facadedAmrBlock.getDistance23Mm(), "", DIST_2_3_MIN_MM, DIST_2_3_MAX_MM);
  }

  @Override
  public void setDistance2To3Mm(double distance2To3Mm) {
    final double oldValue = this.facadedAmrBlock.getDistance23Mm();
    this.facadedAmrBlock.setDistance23Mm(distance2To3Mm);
    this.notificationDelegate.firePropertyChanged(this, "partialmarkfield.amr-block-distance-2-3-mm", new Double(oldValue), new Double(distance2To3Mm));
  }

  @Override
  public IDoubleUnitValueObject getDistanceToFirstMarkMm() {
    return new DoubleUnitValueObject(this.facadedAmrBlock.getDistanceFirstMarkMm(), "", DIST_FIRST_MARK_MIN_MM, DIST_FIRST_MARK_MAX_MM);
  }

  @Override
  public void setDistanceToFirstMarkMm(double distanceToFirstMarkMm) {
    final double oldValue = this.facadedAmrBlock.getDistanceFirstMarkMm();
    this.facadedAmrBlock.setDistanceFirstMarkMm(distanceToFirstMarkMm);
    // This property name is one propertyChange reacts to, so the write can trigger a clamp of the
    // markfield distance.
    this.notificationDelegate.firePropertyChanged(this, "partialmarkfield.amr-block-distance-first-mark-mm", new Double(oldValue), new Double(distanceToFirstMarkMm));
  }

  /**
   * Returns the length of the register block mark in Web direction
   * @return sum of the distances and lengths (unit: mm)
   */
  public double getRegisterBlockMarkLength() {
    // Example: lengths 5, 5, 5 and distances 2, 2 give 19 mm.
    return getDistance1To2Mm().getValue() + getDistance2To3Mm().getValue() + getLength1Mm().getValue() + getLength2Mm().getValue() + getLength3Mm().getValue();
  }

  /**
   * The total mark length along the web direction, including
   * the gap added for some mark geometries.
   *
   * @return the total length (unit: mm).
   */
  public double getTotalMarkLength() {

    double length = this.markDetailsFacadeDelegate.getLengthMm().getValue();

    // Example: a length of 10 mm with geometry 2 gives 14 mm, and with geometry 3 it gives 13 mm.
    switch (this.markDetailsFacadeDelegate.getGeometry()) {
    case 2:
      length += 4.0;
      break;
    case 3:
      length += 3.0;
      break;
    default:
      // no gap
      break;
    }

    return length;
  }

  /**
   * Decides on the order of mark sequence (first-AMR or first-normal-mark)
   *
   * @return 1 if the register block mark comes first, 0 if the marks come first
   */
  @Override
  public int getOrder() {
    // A distance of exactly 0 counts as block mark first.
    return getDistanceToFirstMarkMm().getValue() >= 0 ? 1 : 0;
  }

  /**
   * Calculates the distance between register block mark and
   * mark field, dependent on the arrangement of the mark
   * and the register block mark (their <tt>order</tt>).
   *
   * @return distance between mark field and the register block mark (unit: mm).
   */
  @Override
  public IDoubleUnitValueObject getDistanceToMarkfieldMm() {
    IDoubleUnitValueObject result = null;
    IDoubleUnitValueObject value = getDistanceToFirstMarkMm();
    double dist = value.getValue();

    // Block mark first: the stored distance is already the distance to the mark field.
    if (dist >= 0) {
      result = new DoubleUnitValueObject(dist, value.getUnitKey(), DIST_MARKFIELD_MIN_MM, DIST_MARKFIELD_MAX_MM);
    }
    else {
      final double registerBlockMarkLength = getRegisterBlockMarkLength(); // Register block mark in Web direction, length of distances' and length's sum. (Unit: mm)

      final int nMarks = general.getNumberOfMarks().getValue(); // Number of marks
      final double dMarks = this.markDetailsFacadeDelegate.getDistanceInWebDirMm().getValue(); // Distance between marks in Web direction (Unit: mm)
      // Example: a 19 mm block, 4 marks and 5 mm spacing give diff = 19 + 3 * 5 = 34.
      final double diff = registerBlockMarkLength + (nMarks - 1) * dMarks;

      // Example: a stored -50 with diff 34 gives 50 - 34 = 16 mm. The range can be inverted (min
      // above max) when diff or the total length is large.
      result = new DoubleUnitValueObject(-dist - diff, value.getUnitKey(), DIST_MARKFIELD_MIN_MM + this.markDetailsFacadeDelegate.getTotalLengthMm(), DIST_MARKFIELD_MAX_MM - diff);
    }

    return result;
  }

  /**
   * Calculates and sets the distance between the register block mark and the mark field,
   * dependent on the arrangement of the mark and the register block mark.
   *
   * @param distance distance between register block mark and the mark field
   * @param order 1 if the register block mark comes before the marks, otherwise the marks come first
   */
  @Override
  public void setDistanceToMarkfieldMm(double distance, int order) {
    // Any order other than 1 is treated as marks first.
    if (order == 1) {
      setDistanceToFirstMarkMm(distance);
    }
    else {
      final double lengthRegisterBlockMark = getRegisterBlockMarkLength(); // Register block mark in web direction, length of distances' and length's sum (Unit: mm)
      final int nMarks = general.getNumberOfMarks().getValue(); // Number of marks
      final double dMarks = this.markDetailsFacadeDelegate.getDistanceInWebDirMm().getValue(); // Distance between marks in Web direction (Unit: mm)
      final double diff = lengthRegisterBlockMark + (nMarks - 1) * dMarks;
      // Inverse of getDistanceToMarkfieldMm: a distance of 16 with diff 34 stores -50.
      setDistanceToFirstMarkMm(-distance - diff);
    }
  }

  @Override
  public void propertyChange(BusinessFacadePropertyChangedEvent event) {
    // These properties move the mark field or change diff, so the markfield distance may have left
    // its range.
    if (event.getPropertyName().equals("partialmarkfield.mark-geometry") //$NON-NLS-1$
        || event.getPropertyName().equals("partialmarkfield.mark-length-mm") //$NON-NLS-1$
        || event.getPropertyName().equals("partialmarkfield.number-of-marks") //$NON-NLS-1$
        || event.getPropertyName().equals("partialmarkfield.amr-block-distance-first-mark-mm") //$NON-NLS-1$
        || event.getPropertyName().equals("partialmarkfield.mark-distance-in-web-dir-mm")) { //$NON-NLS-1$
      // clamp the distance to the mark field into its valid range
      IDoubleUnitValueObject value = getDistanceToMarkfieldMm();
      final double oldDist = value.getValue();
      // Min is checked before max, so with an inverted range the value ends at max.
      if (value.getValue() < value.getMin()) {
        value.setValue(value.getMin());
      }
      if (value.getValue() > value.getMax()) {
        value.setValue(value.getMax());
      }
      // Writes back only if clamping changed the value, which avoids firing events for no change.
      if (oldDist != value.getValue()) {
        // The order is taken from the current stored value, so the clamped distance is written
        // back on the same side. The write fires the first-mark event handled by this method.
        setDistanceToMarkfieldMm(value.getValue(), getOrder());
      }
    }
  }

  @Override
  public double getPrintFreeSpaceBeforeMm() {
    // The print-free spaces and size tolerance come from the shared AmrSettings, not from the
    // persisted block.
    return this.amrSettings.getPrintFreeSpaceBeforeBlockMarkMm();
  }

  @Override
  public double getPrintFreeSpaceBehindMm() {
    return this.amrSettings.getPrintFreeSpaceBehindBlockMarkMm();
  }

  @Override
  public double getSizeToleranceYMm() {
    return this.amrSettings.getToleranceForBlockMarkSizeMm();
  }
}
