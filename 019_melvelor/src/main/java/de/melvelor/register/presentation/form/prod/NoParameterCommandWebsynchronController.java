/*
 * Runs a no-parameter command directly on the thread that delivers the action event, with no
 * HourGlassExecutor task, and logs any MachineException. Every event triggers it, whatever its
 * source.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

public class NoParameterCommandWebsynchronController implements ActionListener
{

  private static final Logger log = Logger.getLogger( NoParameterCommandWebsynchronController.class );

  private final NoParameterCommand websynchronCommand;

  public void actionPerformed(ActionEvent actionEvent)
  {
    try
    {
      websynchronCommand.execute();
    }
    catch (MachineException ex)
    {
      log.error( ex );
    }

  }

  public NoParameterCommandWebsynchronController(NoParameterCommand websynchronCommand)
  {
    super();
    this.websynchronCommand = websynchronCommand;
  }

}
