/*
 * A ContinuousTester that reports it is not running and exposes a listenable on which nothing ever
 * publishes, so its listeners receive no commands.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.atest.generator;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessCommand;

class DisabledContinuousTester implements ContinuousTester {

 private final DefaultPropertyManager<ProcessCommand> processCommandPropertyManager;

 DisabledContinuousTester() {
  // Named with ContinuousTesterImpl's simple name, the same name the active tester uses.
  this.processCommandPropertyManager = new DefaultPropertyManager<ProcessCommand>(ContinuousTesterImpl
    .class.getSimpleName());
 }

 @Override
 public boolean isRunning() {
  return false;
 }

 @Override
 public Listenable<ProcessCommand> getProcessCommandListenable() {
  return processCommandPropertyManager.getListenable();
 }

}
