/*
 * Forwards manual scope min and max scaling to a supplied Writer. Writes are refused with a
 * MachineException while the inherited auto flag reads true.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.rgb;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.impl.commands.ScopeScalingBroker;
import de.melvelor.register.machine.processor.api.MachineException;

public class ScopeScalingBrokerImpl extends ScopeScalingBroker {

	@FunctionalInterface
	public interface Writer {
		void write(int min, int max) throws MachineException;
	}

	private final Writer writer;

	public ScopeScalingBrokerImpl(Writer writer, Listenable<Boolean> autoListenable) {
		super(autoListenable);
		this.writer=writer;
	}

    @Override
    public void writeMinMax(int min, int max) throws MachineException {
        // The Boolean is unboxed, so a null auto value throws NullPointerException and nothing is
        // written.
        if (autoListenable.readAdmitNullValue()) {
            throw new MachineException("Scope scaling is in auto mode.");
        }
        writer.write(min, max);
    }

}
