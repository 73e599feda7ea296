/*
 * Shows each reported position as text in a label. On the event dispatch thread it converts the
 * millimetre value into the current length unit, formats its absolute value, and puts an explicit
 * sign and a space in front.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.functioncontrol.motion.feedback.Position;

import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class LabelByPositionController implements Listenable.Listener<Position>
{
  private final IUnitManager unitManager = UnitManager.getInstance();

  private final NumberFormat numberFormat;

  private final JLabel statusLabel;

  public LabelByPositionController(JLabel statusLabel, NumberFormat numberFormat)
  {
    this.statusLabel = statusLabel;
    this.numberFormat = numberFormat;
  }

  public void changed(final Position position)
  {
    SwingUtilities.invokeLater( new Runnable()
    {
      public void run()
      {
        double positionCurrentUnit = unitManager.getUnitedValue( position.getPositionMm(), UnitType.LENGTH );
        String absPositionCurrentUnitS = numberFormat.format( Math.abs( positionCurrentUnit ) );
        // A value below zero gets "-" and anything else "+", so 2.5 shows as "+ 2.5" and -2.5 as
        // "- 2.5"; negative zero shows "+". A small negative value that the format rounds to zero
        // still gets "-".
        String value = (positionCurrentUnit < 0.0 ? "-" : "+") + " " + absPositionCurrentUnitS;
        statusLabel.setText( value );
      }
    } );
  }
}
