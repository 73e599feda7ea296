/*
 * Command that executes for a distance in millimetres, can first report an optimized value for a
 * given distance, can be cancelled, and publishes whether it is in progress.
 */
package de.melvelor.register.machine.processor.api.register.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.Command;

public interface DistanceCommand extends Command {	
	public double evaluateOptimizedDistanceMM(double distanceMM);
		
	public void execute(double distanceMM);
	
	public void cancel();
	
	public Listenable<Boolean> getInProgressListenable();
}
