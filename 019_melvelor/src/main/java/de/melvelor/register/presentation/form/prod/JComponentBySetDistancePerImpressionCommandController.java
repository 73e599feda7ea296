/*
 * Keeps a Swing component's visibility and enabled state in step with two inputs: an
 * impression-ratio flag set by the owner, and the EnabledSupported value published by an inner
 * command controller built for the same machine and unit selection. Each input stores its value
 * only when it differs from the stored one, then calls actualize, which queues an update on the
 * event dispatch thread. The owner assigns commands through setCommand and unsetCommand and must
 * call connect before the component follows changes; disconnect reverses connect.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.functioncontrol.Command;
import de.melvelor.register.machine.statecontrol.Machine;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Same as JComponentByEnabledSupportedCommandController, except that it is additionally restricted (not only the
 * command has to be supported, but also the impression ratio has to be set to true).
 */
class JComponentBySetDistancePerImpressionCommandController
{
  private final JComponentByEnabledSupportedCommandControllerAbstract enabledSupportedCommandController;

  private final JComponent component;

  /**
   * Stays null until setImpressionRatio is first called, which keeps the component hidden.
   */
  private Boolean impressionRatio;

  /**
   * Stays null until the inner controller first reports, which keeps the component disabled.
   */
  private EnabledSupported enabledSupported;

  private Listenable.Listener<EnabledSupported> enabledSupportedListener = new Listenable.Listener<EnabledSupported>()
  {
    public void changed(EnabledSupported newEnabledSupported)
    {
      synchronized (JComponentBySetDistancePerImpressionCommandController.this)
      {
        // A null stored value always counts as a change, so the first event is applied even when
        // later repeats of it are ignored.
        if ( JComponentBySetDistancePerImpressionCommandController.this.enabledSupported == null
             || !JComponentBySetDistancePerImpressionCommandController.this.enabledSupported
                     .equals( newEnabledSupported ) )
        {
          JComponentBySetDistancePerImpressionCommandController.this.enabledSupported = newEnabledSupported;
          actualize();
        }
      }
    }
  };

  JComponentBySetDistancePerImpressionCommandController(Machine machine,
      MachineUnitSelectionListenable machineUnitSelectionListenable, JComponent component)
  {
    this.enabledSupportedCommandController = new JComponentByEnabledSupportedCommandControllerAbstract( machine,
        machineUnitSelectionListenable );

    this.component = component;
  }

  private synchronized void actualize()
  {
    SwingUtilities.invokeLater( new Runnable()
    {
      public void run()
      {
        try
        {
          // The Runnable reads the fields when it runs, not when it is queued, so several quick
          // changes can be shown as the latest state more than once. The component is visible only
          // for a TRUE ratio with support not NOT_SUPPORTED, and enabled only for ENABLED; an
          // ENABLED state with ratio FALSE gives a component that is enabled but hidden.
          boolean visible = Boolean.TRUE.equals( impressionRatio )
                            && !EnabledSupported.NOT_SUPPORTED.equals( enabledSupported );
          boolean enable = EnabledSupported.ENABLED.equals( enabledSupported );

          component.setVisible( visible );
          component.setEnabled( enable );
        }
        catch (Exception exception)
        {
          exception.printStackTrace();
        }
      }
    } );
  }

  synchronized void setImpressionRatio(Boolean impressionRatio)
  {
    if ( this.impressionRatio == null || !this.impressionRatio.equals( impressionRatio ) )
    {
      this.impressionRatio = impressionRatio;
      actualize();
    }
  }

  void setCommand(Command command)
  {
    enabledSupportedCommandController.setCommand( command );
  }

  void unsetCommand()
  {
    enabledSupportedCommandController.unsetCommand();
  }

  void connect()
  {
    // The listener is added before the inner controller connects, so a value published during
    // connect is not missed.
    enabledSupportedCommandController.getEnabledSupportedListenable().addListener( enabledSupportedListener );
    enabledSupportedCommandController.connect();
  }

  void disconnect()
  {
    // The order is the reverse of connect: the inner controller stops first, then the listener is
    // removed.
    enabledSupportedCommandController.disconnect();
    enabledSupportedCommandController.getEnabledSupportedListenable().removeListener( enabledSupportedListener );
  }
}
