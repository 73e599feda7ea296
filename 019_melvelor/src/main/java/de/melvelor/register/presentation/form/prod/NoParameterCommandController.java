/*
 * Runs a no-parameter command through an HourGlassExecutor task on every action event, whatever
 * its source, and logs any MachineException.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

public class NoParameterCommandController implements ActionListener
{
  private static final Logger log = Logger.getLogger( NoParameterCommandController.class );

  public void actionPerformed(ActionEvent e)
  {
    HourGlassExecutor.scheduleTask( new Task()
    {
      public void exec()
      {
        try
        {
          command.execute();
        }
        catch (MachineException ex)
        {
          log.error( "caught exception", ex );
        }
      }
    } );
  }

  /**
   * The field is declared below the methods but is final and set only here.
   */
  public NoParameterCommandController(NoParameterCommand command)
  {
    this.command = command;
  }

  private final NoParameterCommand command;

}
