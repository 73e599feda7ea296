/*
 * Remembers the last "supported" flag and signal level reported for one external input and
 * forwards the level to a machine unit's reverting signal. Each listener stores its value and
 * re-evaluates. While support is false nothing is written, so a level that arrives first is
 * applied once support turns true.
 */
package de.melvelor.register.business.proxy.impl.externsignals.reverting;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.machine.api.units.MachineUnit;

class SetRevertingStateOnMachineUnit
{
	private final MachineUnit machineUnit;
	
	private final Listener<Boolean> supportedListener = new Listener<Boolean>() {
		
		@Override
		public void changed(Boolean isSignalSupported)
		{
			SetRevertingStateOnMachineUnit.this.isSignalSupported = isSignalSupported;
			updateRevertingState();
		}
	};
	
	private final Listener<Boolean> signalListener = new Listener<Boolean>() {
		
		@Override
		public void changed(Boolean signalLevel)
		{
			SetRevertingStateOnMachineUnit.this.signalLevel = signalLevel;
			updateRevertingState();
		}
	};

	/**
	 * Both flags start false, so the unit is not written until a supported=true event arrives.
	 */
	private boolean isSignalSupported = false;
	private boolean signalLevel = false;

	SetRevertingStateOnMachineUnit(MachineUnit machineUnit)
	{
		this.machineUnit = machineUnit;
	}

	Listener<Boolean> getSupportedListener()
	{
		return supportedListener;
	}

	Listener<Boolean> getSignalListener()
	{
		return signalListener;
	}

	private void updateRevertingState()
	{
		if(isSignalSupported)
		{
			machineUnit.setRevertingSignal(signalLevel);
		}
	}
}
