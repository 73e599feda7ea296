/*
 * Runs a no-parameter command on an injected Executor when an action event arrives. The command is
 * wrapped once, in the constructor, as a Runnable that logs any exception. Each event schedules an
 * HourGlassExecutor task whose only job is to submit that Runnable.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.Executor;

import org.apache.log4j.Logger;

public class MultipleAmeCommandController implements ActionListener
{
  final static Logger logger = Logger.getLogger( MultipleAmeCommandController.class );

  private final Runnable runnableCommnand;

  private Executor executor;

  public MultipleAmeCommandController(final NoParameterCommand multipleExecuteAme, Executor executor)
  {
    this.executor = executor;

    // Every event reuses this one Runnable, so repeated clicks submit the same command again.
    runnableCommnand = new Runnable()
    {

      public void run()
      {
        try
        {
          logger.debug("execute multipleAmeCommand");
          multipleExecuteAme.execute();
        }
        catch (Exception e)
        {
          logger.error( "Couldn't execute multipleAmeCommand.", e );
        }
      }
    };

  }

  public void actionPerformed(ActionEvent e)
  {
    HourGlassExecutor.scheduleTask( new Task()
    {
      public void exec()
      {
        // The task ends once the Runnable is submitted, so the command itself runs wherever the
        // executor runs it.
        executor.execute( runnableCommnand );
      }
    } );

  }

}
