/*
 * Builds a stream of process commands for automatic testing. The constructor starts a background
 * thread that waits one minute and then loops until an exception ends it. In each cycle it waits
 * 10 seconds, takes the next job parameters from the test job and publishes a command built from
 * them. It then waits 20 seconds and publishes a reset command. Listeners obtained from
 * getProcessCommandListenable are handed these commands through the shared property manager.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.atest.generator;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessCommand;
import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessCommandFactory;
import de.melvelor.register.driver.externaljobcontrol.impl.process.impl.listener.CommandToRegistarTransferObject;
import de.melvelor.register.driver.externaljobcontrol.impl.process.impl.listener.ProcessInfoTransferObject;
import de.melvelor.register.driver.externaljobcontrol.impl.process.impl.listener.ProcessListenerTransferObject;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Instance of this class will generate commands for EJC job execution. Are they used for automatic testing.
 */
class ContinuousTesterImpl implements ContinuousTester {

 private static final Logger logger = Logger.getLogger(ContinuousTesterImpl.class);

 static {
  // Forcing DEBUG here makes the start and reset debug messages appear whatever level the logging
  // configuration sets.
  logger.setLevel(Level.DEBUG);
 }

 /**
  * Written only by the background thread through its changeable side; read by callers through its
  * listenable side.
  */
 private final DefaultPropertyManager<ProcessCommand> processCommandPropertyManager;

 /**
  * getNextJob is called once per loop cycle, so this job decides the order of the generated
  * commands.
  */
 private final CTestAbstractJob testJob;

 ContinuousTesterImpl(CTestAbstractJob testJob) {
  this.testJob = testJob;
  this.processCommandPropertyManager = new DefaultPropertyManager<ProcessCommand>(ContinuousTesterImpl
    .class.getSimpleName());
  // Called last, after both fields are assigned, because the started thread reads testJob and the
  // property manager.
  start();
 }

 @Override
 public boolean isRunning() {
  return true;
 }

 @Override
 public Listenable<ProcessCommand> getProcessCommandListenable() {
  return processCommandPropertyManager.getListenable();
 }

 private void start() {
  Runnable runnable = new Runnable() {

   @Override
   public void run() {
    logger.debug("starting EJC-Continuous Tester");
    try {
     // sleep 1 minute
     Thread.currentThread();
     Thread.sleep(60 * 1000);
     // Each cycle takes at least 30 seconds (10 plus 20), so start commands are spaced at least
     // that far apart.
     while (true) {
      Thread.currentThread();
      Thread.sleep(10 * 1000);
      CTestUpdateJobParameter parameter = testJob.getNextJob();
      // start job
      {
       logger.debug("start command");
       ProcessListenerTransferObject processListenerTransferObject = createProcessListenerTransferObject(
         parameter.getCommand(), parameter.getSelectedPrintUnits());
       ProcessCommand processCommand = ProcessCommandFactory
         .createProcessCommand(processListenerTransferObject);
       // The command is handed to the property manager, which passes it on to any registered
       // listeners.
       processCommandPropertyManager.getChangeable().change(processCommand);
      }
      // sleep 20 sec
      Thread.currentThread();
      Thread.sleep(20 * 1000);
      {
       // write done
       logger.debug("start reset");
       // Code 0 with the single parameter 0 is the reset sent after each job command.
       ProcessListenerTransferObject processListenerTransferObject = createProcessListenerTransferObject(
         (short) 0,
         new short[] { 0 });
       ProcessCommand processCommand = ProcessCommandFactory
         .createProcessCommand(processListenerTransferObject);
       processCommandPropertyManager.getChangeable().change(processCommand);
      }
     }
    } catch (Exception e) {
     // Any exception, including an interrupted sleep, is logged and ends the loop, and the thread
     // is not started again.
     logger.error("", e);
    }
   }
  };
  new Thread(runnable, ContinuousTesterImpl.class.getSimpleName()).start();
 }

 /**
  * Wraps the code and parameter array in fixed transfer objects; the array is returned as given,
  * not copied.
  */
 private ProcessListenerTransferObject createProcessListenerTransferObject(final short commandCode,
   final short[] commandParameters) {
  final ProcessInfoTransferObject pito = new ProcessInfoTransferObject() {

   @Override
   public long[] getInfoPosition() {
    // Empty arrays rather than null, so callers can iterate the position and angle info directly.
    return new long[0];
   }

   @Override
   public long[] getInfoAngle() {
    return new long[0];
   }
  };
  final CommandToRegistarTransferObject ctrto = new CommandToRegistarTransferObject() {

   @Override
   public short getCommandCode() {
    return commandCode;
   }

   @Override
   public short[] getCommandParameter() {
    return commandParameters;
   }
  };
  ProcessListenerTransferObject plto = new ProcessListenerTransferObject() {

   @Override
   public ProcessInfoTransferObject getProcessInfo() {
    return pito;
   }

   @Override
   public byte getOperationalStatus() {
    return 0;
   }

   @Override
   public CommandToRegistarTransferObject getCommandToRegistar() {
    return ctrto;
   }
  };
  return plto;
 }

}
