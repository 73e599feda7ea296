/*
 * Shows a component unless its command is reported NOT_SUPPORTED, and enables it only when it is
 * ENABLED and the position typed into a double text field lies within the last reported range.
 * Range and support listeners, as well as the text field's action events, call updateComponent.
 * That method converts the typed value and queues the visibility and enabled update on the event
 * dispatch thread. setView must be called first; until then updateComponent throws, and the
 * exception is logged.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.functioncontrol.motion.commands.IntRange;
import de.melvelor.touch.ETextFieldDouble;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Controller to show a component depending on its support state and to enable it only if the entered position lies
 * within the valid range.
 */
public class JComponentByValidPositionController implements ActionListener
{
  private static final Logger log = Logger.getLogger( JComponentByValidPositionController.class );

  private final JComponent component;

  private final IUnitManager unitManager = UnitManager.getInstance();

  /**
   * Both bounds stay 0 until the range listener fires, so before that only an entered value of
   * exactly 0 passes the range check.
   */
  protected double rangeMin;

  protected double rangeMax;

  private ETextFieldDouble positionTextField;

  private EnabledSupported enabledSupported;

  /**
   * @param component the component to show and enable
   */
  public JComponentByValidPositionController(JComponent component)
  {
    this.component = component;
  }

  private Listenable.Listener<IntRange> intRange = new Listenable.Listener<IntRange>()
  {
    public void changed(IntRange property)
    {
      rangeMin = property.getMinimum();
      rangeMax = property.getMaximum();
      updateComponent();
    }
  };

  public Listenable.Listener<IntRange> getIntRange()
  {
    return intRange;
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
      // The conversion uses the unit manager's MKS length conversion and runs on the calling
      // thread; only the Swing update is deferred.
      final double position = unitManager.getMksValue( positionTextField.getValue(), UnitType.LENGTH );

      SwingUtilities.invokeLater( new Runnable()
      {
        public void run()
        {
          log.debug( "rangeMin: " + rangeMin + "rangeMax: " + rangeMax + "CurrentPos: " + position);
          component.setVisible( !EnabledSupported.NOT_SUPPORTED.equals( enabledSupported ) );
          // Both bounds are inclusive. With range 0 to 100, an entry of 100 enables the component
          // and 100.5 does not, and a null support state leaves it disabled.
          component.setEnabled( ((position >= rangeMin) && (position <= rangeMax))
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
    this.positionTextField = view;
  }

  public void actionPerformed(ActionEvent e)
  {
    // Only action events from ETextFieldDouble sources trigger an update.
    if ( e.getSource() instanceof ETextFieldDouble )
    {
      updateComponent();
    }
  }
}
