/*
 * Moves an axis to the lower bound of its last reported range when a button is pressed. The range
 * listener stores only the minimum. The button action schedules an absolute move through
 * HourGlassExecutor, and any MachineException is logged. setModel must supply the motion command
 * before the first press.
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

public class MoveToZeroController implements ActionListener, Listenable.Listener<IntRange>
{
  private static final Logger log = Logger.getLogger( MoveToZeroController.class );

  private AbsoluteMotion command;

  /**
   * Stays 0 until the first range event, so a press before then moves to 0.
   */
  private int rangeMin;

  public void setModel(AbsoluteMotion model)
  {
    this.command = model;
  }

  public void actionPerformed(ActionEvent e)
  {
    // Events whose source is not an AbstractButton are ignored.
    if ( e.getSource() instanceof AbstractButton )
    {
      HourGlassExecutor.scheduleTask( new Task()
      {
        public void exec()
        {
          try
          {
            command.triggerMoveAbsolute( (short)rangeMin );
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
  }
}
