/*
 * Holds one persisted MarkDetails record and reads and writes its length, width, cut length,
 * distances, orientation and geometry for the shape facades. Getters wrap raw values in
 * DoubleUnitValueObject with bounds, some of them computed from other fields. Setters record the
 * old value, write the new one, and fire a named property event through the notification delegate.
 * Because the object registers itself as a listener, propertyChange receives those events and
 * pushes dependent fields back into range. A correction fires its own event, so adjustments can
 * chain.
 */
package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.domain.partialmarkfield.api.IGeneral;
import de.melvelor.register.domain.partialmarkfield.api.IGeneralOneDimensional;
import de.melvelor.register.domain.partialmarkfield.api.INotificationDelegate;
import de.melvelor.register.persistence.job.generated.MarkDetails;

import org.apache.log4j.Logger;

/**
 * (Delegate der) BO des IMarkDetails.<br/>
 * Siehe GoF-pattern 'Facade' und 'Decorator'.
 */
class MarkDetailsFacadeDelegate implements IBusinessFacadeProperyChangeListener
{
  /** minimum of 3mm between two successive marks */
  private static final double SOME_SPACE = 3.0;
  /**
   * These fixed bounds are handed to the value objects. The across-web minimum only serves as a
   * floor, and the in-web minimum is computed from geometry.
   */
  private static final double LENGTH_MIN_MM = 1.0;
  private static final double LENGTH_MAX_MM = 50.0;
  private static final double WIDTH_MIN_MM = 3.0;
  private static final double WIDTH_MAX_MM = 50.0;
  private static final double DISTANCE_ACROSS_WEB_DIR_MIN_MM = 10.0;
  private static final double DISTANCE_ACROSS_WEB_DIR_MAX_MM = 100.0;
  private static final double DISTANCE_IN_WEB_DIR_MAX_MM = 300.0;
  private static final double CUT_LENGTH_MIN_MM = 0.0;
  /**
   * The same 1 mm is also used as the margin of the across-web distance over the width.
   */
  private static final double CUT_LENGTH_MIN_DIFF_TO_LENGTH = 1.0;

  private static final Logger LOG = Logger.getLogger(MarkDetailsFacadeDelegate.class);

  private final MarkDetails facadedMarkDetails;
  private final IGeneral generalFacade;
  private final INotificationDelegate notificationDelegate;


  MarkDetailsFacadeDelegate(final MarkDetails facadedMarkDetails, final IGeneral generalFacade,
      final INotificationDelegate notificationDelegate)
  {
    this.facadedMarkDetails = facadedMarkDetails;
    this.generalFacade = generalFacade;
    this.notificationDelegate = notificationDelegate;
    // Registering makes this object receive its own setters' events, which drive the corrections
    // in propertyChange.
    this.notificationDelegate.addListener(this);
  }

  IDoubleUnitValueObject getDistanceMm()
  {
    // generalFacade must be an IGeneralOneDimensional, or this cast throws ClassCastException.
    final IGeneralOneDimensional oneDimensional = (IGeneralOneDimensional) generalFacade;
    if (oneDimensional.getFieldDirection() == 2)
    {
      return getDistanceAcrossWebDirMm();
    }
    else if (oneDimensional.getFieldDirection() == 1)
    {
      return getDistanceInWebDirMm();
    }
    else
    {
      // An unknown direction falls back to the in-web distance instead of failing.
      LOG.warn("Unknown field direction '" + oneDimensional.getFieldDirection()
          + "' detected. Returning distance in web dir.");
      return getDistanceInWebDirMm();
    }
  }

  void setDistanceMm(final double distanceMm)
  {
    final IGeneralOneDimensional oneDimensional = (IGeneralOneDimensional) generalFacade;
    if (oneDimensional.getFieldDirection() == 2)
    {
      setDistanceAcrossWebDirMm(distanceMm);
    }
    else if (oneDimensional.getFieldDirection() == 1)
    {
      setDistanceInWebDirMm(distanceMm);
    }
    else
    {
      LOG.warn("Unknown field direction '" + oneDimensional.getFieldDirection()
          + "' detected. Setting distance in web dir.");
      setDistanceInWebDirMm(distanceMm);
    }
  }

  IDoubleUnitValueObject getDistanceAcrossWebDirMm()
  {
    // The minimum follows the current width: a 12 mm width gives 13, and a 5 mm width gives the 10
    // mm floor.
    return new DoubleUnitValueObject(facadedMarkDetails.getDistanceAcrossWebDirMm(), "", calcDistAcrossWebDirMinMm(facadedMarkDetails
        .getWidthMm()), DISTANCE_ACROSS_WEB_DIR_MAX_MM);
  }

  void setDistanceAcrossWebDirMm(final double distanceAcrossWebDirMm)
  {
    // The old value is read before the write so the event carries both values, and listeners, this
    // object included, see the new value already stored.
    final double oldValue = facadedMarkDetails.getDistanceAcrossWebDirMm();
    facadedMarkDetails.setDistanceAcrossWebDirMm(distanceAcrossWebDirMm);
    notificationDelegate.firePropertyChanged(this, "partialmarkfield.mark-distance-across-web-dir-mm", new Double(
        oldValue), new Double(distanceAcrossWebDirMm));
  }

  IDoubleUnitValueObject getDistanceInWebDirMm()
  {
    // The bounds are the geometry-dependent minimum and the fixed 300 mm maximum.
    return new DoubleUnitValueObject(facadedMarkDetails.getDistanceInWebDirMm(), "", calcDistWebDirMinMm((int) facadedMarkDetails
        .getGeometry(), facadedMarkDetails.getLengthMm(), facadedMarkDetails.getCutLengthMm()), calcDistWebDirMaxMm());
  }

  void setDistanceInWebDirMm(final double distanceInWebDirMm)
  {
    final double oldValue = facadedMarkDetails.getDistanceInWebDirMm();
    facadedMarkDetails.setDistanceInWebDirMm(distanceInWebDirMm);
    notificationDelegate.firePropertyChanged(this, "partialmarkfield.mark-distance-in-web-dir-mm", new Double(oldValue),
        new Double(distanceInWebDirMm));
  }

  int getOrientation()
  {
    return (int) facadedMarkDetails.getOrientation();
  }

  void setOrientation(final int orientation)
  {
    final int oldValue = (int) facadedMarkDetails.getOrientation();
    facadedMarkDetails.setOrientation(orientation);
    notificationDelegate.firePropertyChanged(this, "partialmarkfield.mark-orientation", new Integer(oldValue),
        new Integer(orientation));
  }

  boolean isCutLengthAdmissible()
  {
    // Only geometry 1 disallows a cut length.
    return getGeometry() != 1;
  }

  IDoubleUnitValueObject getCutLengthMm()
  {
    // The cut length may range from 0 up to the length minus 1, so an 8 mm length allows at most
    // 7.
    return new DoubleUnitValueObject(facadedMarkDetails.getCutLengthMm(), "", CUT_LENGTH_MIN_MM, calcCutLengthMaxMm(facadedMarkDetails
        .getLengthMm()));
  }

  void setCutLengthMm(final double cutLengthMm)
  {
    final double oldValue = facadedMarkDetails.getCutLengthMm();
    facadedMarkDetails.setCutLengthMm(cutLengthMm);
    notificationDelegate.firePropertyChanged(this, "partialmarkfield.mark-cut-length-mm", new Double(oldValue),
        new Double(cutLengthMm));
  }

  int getGeometry()
  {
    return (int) facadedMarkDetails.getGeometry();
  }

  void setGeometry(final int geometry)
  {
    final int oldValue = (int) facadedMarkDetails.getGeometry();
    facadedMarkDetails.setGeometry(geometry);
    notificationDelegate.firePropertyChanged(this, "partialmarkfield.mark-geometry", new Integer(oldValue), new Integer(
        geometry));
  }

  IDoubleUnitValueObject getLengthMm()
  {
    return new DoubleUnitValueObject(facadedMarkDetails.getLengthMm(), "", LENGTH_MIN_MM, calcLengthMaxMm());
  }

  double getTotalLengthMm()
  {
    // Only geometries 0 to 3 are handled here. Any other value logs an error and returns the bare
    // length.
    double length = facadedMarkDetails.getLengthMm();
    switch ((int) facadedMarkDetails.getGeometry())
    {
      case 0:
      case 1:
        // do nothing
        break;
      case 2:
        length += 4.0;
        break;
      case 3:
        length += SOME_SPACE;
        break;
      default:
        LOG.error("getTotalLengthMm: Unknown geometry " + facadedMarkDetails.getGeometry());
        break;
    }
    return length;
  }

  void setLengthMm(final double lengthMm)
  {
    final double oldValue = facadedMarkDetails.getLengthMm();
    facadedMarkDetails.setLengthMm(lengthMm);
    notificationDelegate.firePropertyChanged(this, "partialmarkfield.mark-length-mm", new Double(oldValue),
        new Double(lengthMm));
  }

  IDoubleUnitValueObject getWidthMm()
  {
    return new DoubleUnitValueObject(facadedMarkDetails.getWidthMm(), "", WIDTH_MIN_MM, WIDTH_MAX_MM);
  }

  void setWidthMm(final double widthMm)
  {
    final double oldValue = facadedMarkDetails.getWidthMm();
    facadedMarkDetails.setWidthMm(widthMm);
    notificationDelegate.firePropertyChanged(this, "partialmarkfield.mark-width-mm", new Double(oldValue), new Double(
        widthMm));
  }

  /**
   * {@inheritDoc}
   */
  public void propertyChange(final BusinessFacadePropertyChangedEvent event)
  {
    // Any of these three changes can raise the in-web minimum, so a stored distance below it is
    // lifted. Example: geometry 3, length 30 and cut 5 give 30 + 5 + 3 + 3 = 41, so a distance of
    // 25 becomes 41.
    if (event.getPropertyName().equals("partialmarkfield.mark-geometry")
        || event.getPropertyName().equals("partialmarkfield.mark-cut-length-mm")
        || event.getPropertyName().equals("partialmarkfield.mark-length-mm"))
    {
      final double newDistWebDirMin = calcDistWebDirMinMm((int) facadedMarkDetails.getGeometry(), facadedMarkDetails
          .getLengthMm(), facadedMarkDetails.getCutLengthMm());
      if (facadedMarkDetails.getDistanceInWebDirMm() < newDistWebDirMin)
      {
        this.setDistanceInWebDirMm(newDistWebDirMin);
      }
    }

    if (event.getPropertyName().equals("partialmarkfield.mark-geometry"))
    {
      final int newGeometry = ((Integer) event.getNewValue()).intValue();
      // Geometry 3 allows only orientations 0 and 3, and any other orientation is reset to 0. The
      // Integer cast relies on setGeometry firing Integer values.
      if (newGeometry == 3)
      {
        int oldOrientation = getOrientation();
        if ((oldOrientation != 0)
            && (oldOrientation != 3))
        {
          setOrientation(0);
        }
      }
    }

    if (event.getPropertyName().equals("partialmarkfield.mark-length-mm"))
    {
      final double newLength = ((Double) event.getNewValue()).doubleValue();
      // A cut length above the length minus 1 is clamped. The clamp fires a cut-length event that
      // re-enters this method and rechecks the in-web distance.
      if (facadedMarkDetails.getCutLengthMm() > calcCutLengthMaxMm(newLength))
      {
        this.setCutLengthMm(calcCutLengthMaxMm(newLength));
      }
    }

    if (event.getPropertyName().equals("partialmarkfield.mark-width-mm"))
    {
      final double newWidth = ((Double) event.getNewValue()).doubleValue();
      // The across-web distance is raised to max(width + 1, 10) if the new width would leave it
      // below that.
      if (facadedMarkDetails.getDistanceAcrossWebDirMm() < calcDistAcrossWebDirMinMm(newWidth))
      {
        this.setDistanceAcrossWebDirMm(calcDistAcrossWebDirMinMm(newWidth));
      }
    }
  }


  private double calcLengthMaxMm()
  {
    return LENGTH_MAX_MM;
  }

  /**
   * Hier ist die Geometrie zu beachten.
   */
  private double calcDistWebDirMinMm(final int geometry, final double lengthMm, final double cutLengthMm)
  {
    // Geometries 0, 1, 4 and 5 need the length plus 3 mm, geometry 2 adds a further 4 mm, and
    // geometry 3 adds the cut length and twice the 3 mm spacing. For example, geometry 2 with a 10
    // mm length gives 17.
    switch (geometry)
    {
      case 0:
      case 1:
      case 4:
      case 5:
        // keine weitere Einschraenkung
        return lengthMm + SOME_SPACE;
      case 2:
        return lengthMm + 4.0 + SOME_SPACE;
      case 3:
        // Schnittlaenge zusaetzlich beachten
        return lengthMm + cutLengthMm + SOME_SPACE + SOME_SPACE;

      // An unknown geometry logs an error and yields 0.0, which leaves no effective lower bound.
      default:
        LOG.error("calcDistWebDirMinMm: Unknown geometry " + geometry);
        return 0.0;
    }
  }

  private double calcDistWebDirMaxMm()
  {
    return DISTANCE_IN_WEB_DIR_MAX_MM;
  }

  private double calcDistAcrossWebDirMinMm(final double width)
  {
    return Math.max(width + CUT_LENGTH_MIN_DIFF_TO_LENGTH, DISTANCE_ACROSS_WEB_DIR_MIN_MM);
  }

  private double calcCutLengthMaxMm(final double length)
  {
    return length - CUT_LENGTH_MIN_DIFF_TO_LENGTH;
  }

  double getVirtualWidthMm()
  {
    // Returns width times length divided by (length minus cut length): width 4, length 10 and cut
    // 5 give 8.0. If length equals cut length, the double division yields infinity or NaN instead
    // of throwing.
    final double width = getWidthMm().getValue();
    final double length = getLengthMm().getValue();
    final double cutLength = getCutLengthMm().getValue();
    return width * length / (length - cutLength);
  }
}
