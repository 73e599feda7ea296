/*
 * Shows a component unless its command is reported NOT_SUPPORTED, and enables it only when it is
 * ENABLED and the distance typed into a double text field passes isDistanceValid, which subclasses
 * define. Range, current-position and support listeners, plus the text field's action events, each
 * store their value and call updateComponent. That method reads and converts the typed value, logs
 * it, and queues the visibility and enabled update on the event dispatch thread. setView must be
 * called before any of these fire.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.functioncontrol.motion.commands.IntRange;
import de.melvelor.register.machine.functioncontrol.motion.feedback.Position;
import de.melvelor.touch.ETextFieldDouble;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Controller to show a component depending on its support state and to enable it only if the entered distance is
 * valid.
 */
public abstract class JComponentByValidDistanceController implements ActionListener
{
  private static final Logger log = Logger.getLogger( JComponentByValidDistanceController.class );

  private final JComponent component;

  private final IUnitManager unitManager = UnitManager.getInstance();

  /**
   * The range and position fields are protected for isDistanceValid to use, and stay 0 until their
   * listeners first fire.
   */
  protected double rangeMin;

  protected double rangeMax;

  protected double currentPosition;

  private ETextFieldDouble relativePositionTextField;

  private EnabledSupported enabledSupported;

  public JComponentByValidDistanceController(JComponent component)
  {
    this.component = component;
  }

  private Listenable.Listener<IntRange> intRangeListener = new Listenable.Listener<IntRange>()
  {
    public void changed(IntRange property)
    {
      rangeMin = property.getMinimum();
      rangeMax = property.getMaximum();
      updateComponent();
    }
  };

  /**
   * Returns the listener the owner registers with a range source; the same applies to the other
   * two getters.
   */
  public Listenable.Listener<IntRange> getIntRange()
  {
    return intRangeListener;
  }

  private Listenable.Listener<Position> position = new Listenable.Listener<Position>()
  {
    public void changed(Position property)
    {
      currentPosition = property.getPositionMm();
      updateComponent();
    }
  };

  public Listenable.Listener<Position> getPosition()
  {
    return position;
  }

  private Listenable.Listener<EnabledSupported> enabledSupportedListener = new Listenable.Listener<EnabledSupported>()
  {
    public void changed(EnabledSupported property)
    {
      enabledSupported = property;
      updateComponent();
    }
  };

  public Listenable.Listener<EnabledSupported> getEnabledSupportedListener()
  {
    return enabledSupportedListener;
  }

  private void updateComponent()
  {
    try
    {
      // Converted with the unit manager's MKS length conversion. If no text field has been set, or
      // reading it fails, the exception is caught and logged and the component keeps its state.
      final double distanceMm = unitManager.getMksValue( relativePositionTextField.getValue(), UnitType.LENGTH );

      log.debug( "RangeMin: " + rangeMin + " RangeMax: " + rangeMax + " CurrentPosition: " + currentPosition
                 + " Distance: " + distanceMm + " Visible: " + isDistanceValid( distanceMm ) );

      SwingUtilities.invokeLater( new Runnable()
      {
        public void run()
        {
          // A null support state counts as visible but keeps the component disabled.
          component.setVisible( !EnabledSupported.NOT_SUPPORTED.equals( enabledSupported ) );
          // isDistanceValid runs again here against the fields as they are when the Runnable
          // executes, so the result can differ from the value just logged.
          component.setEnabled( isDistanceValid( distanceMm )
                                && EnabledSupported.ENABLED.equals( enabledSupported ) );
        }
      } );
    }
    catch (Exception ex)
    {
      log.error( "Caught exception", ex );
    }
  }

  public void setView(ETextFieldDouble view)
  {
    this.relativePositionTextField = view;
  }

  public void actionPerformed(ActionEvent e)
  {
    // Action events from other kinds of source are ignored.
    if ( e.getSource() instanceof ETextFieldDouble )
    {
      updateComponent();
    }
  }

  protected abstract boolean isDistanceValid(double paramMm);
}
