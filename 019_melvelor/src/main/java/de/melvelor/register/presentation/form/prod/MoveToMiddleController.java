/*
 * Moves an axis to the middle of its last reported range when a button is pressed. The range
 * listener stores both bounds. The button action schedules an absolute move through
 * HourGlassExecutor and logs any MachineException. setModel must supply the motion command before
 * the first press.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.motion.commands.AbsoluteMotion;
import de.melvelor.register.machine.functioncontrol.motion.commands.IntRange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import org.apache.log4j.Logger;

public class MoveToMiddleController implements ActionListener, Listenable.Listener<IntRange>
{
  private static final Logger log = Logger.getLogger( MoveToMiddleController.class );

  private AbsoluteMotion command;

  /**
   * Both bounds stay 0 until the first range event, so a press before then moves to 0.
   */
  private int rangeMin;

  private int rangeMax;

  public void setModel(AbsoluteMotion model)
  {
    this.command = model;
  }

  public void actionPerformed(ActionEvent e)
  {
    if ( e.getSource() instanceof AbstractButton )
    {
      HourGlassExecutor.scheduleTask( new Task()
      {
        public void exec()
        {
          try
          {
            // Integer division truncates toward zero: range 0 to 101 moves to 50, and -5 to 0
            // moves to -2.
            command.triggerMoveAbsolute( (short)((rangeMax + rangeMin) / 2) );
          }
          catch (MachineException ex)
          {
            log.error( "Caught exception", ex );
          }
        }
      } );
    }
  }

  public void changed(IntRange property)
  {
    rangeMin = property.getMinimum();
    rangeMax = property.getMaximum();
  }
}
