/*
 * Sends the web detection settings from the machine model to the external output configurator in a
 * single configure call. The global speed threshold is converted to millimetres per second and
 * passed along with the invert flag and a map from one-based unit number to per-unit parameters.
 * The per-unit parameters are anonymous objects that read the unit's listenables each time they
 * are queried, so they report values at query time rather than at configure time. start and
 * shutdown do nothing.
 */
package de.melvelor.register.externsignalsexchange.config;

import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignalsException;
import de.melvelor.register.business.proxy.impl.externsignals.api.out.ExternOutConfigurator;
import de.melvelor.register.business.proxy.impl.externsignals.api.out.MachineComponentWebDetectionParameters;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.MachineUnitFilter;
import de.melvelor.register.machine.api.units.webdetection.WebDetection;

import java.util.HashMap;
import java.util.Map;

public class ExternOutWebDetectionManagerImpl {
	public void start() {
	}

	public void configure(final Machine machine,
			ExternOutConfigurator externOutConfigurator)
			throws ExternalSignalsException {
		{
			// Worked example: 120 m/min becomes 120 / 60 * 1000 = 2000 mm/s. The int cast
			// truncates fractions. The short cast wraps values above 32767 mm/s, which is about
			// 1966 m/min.
			double speedThresholdMeterPerMinute = (double) machine
					.getWebDetection().getSpeedThresholdMeterPerMinuteListenable().readAdmitNullValue();
			// m/min -> mm/s
			short speedThresholdMMPerSecond = (short) (int) (speedThresholdMeterPerMinute / 60D * 1000D);
			final boolean invertWebDetectionSignal = machine
					.getWebDetection().getInvertWebDetectionSignalListenable().readAdmitNullValue();

			Map<Integer, MachineComponentWebDetectionParameters> componentParameterMap = new HashMap<Integer, MachineComponentWebDetectionParameters>();
			// The filter selects every machine unit, so each unit in the repository gets an entry.
			MachineUnitFilter filter = machine.getMachineUnitRepository()
					.getMachineUnitFilters().getAllMachineUnits();
			for (MachineUnit unit : machine.getMachineUnitRepository()
					.getMachineUnits(filter)) {
				final WebDetection unitWebDetection = unit.getWebDetection();
				MachineComponentWebDetectionParameters parameters = new MachineComponentWebDetectionParameters() {
					@Override
					public boolean isDisableWebDetection() {
						// Disabled is reported as the negation of the unit's enabled flag.
						return !unitWebDetection.getEnabledListenable().readAdmitNullValue();
					}

					@Override
					public short getAlarmDampingForamts() {
						// The damping count is narrowed to short with shortValue, which wraps
						// values outside the short range.
						return unitWebDetection
								.getAlarmDampingFormatsListenable().readAdmitNullValue().shortValue();
					}
				};
				// Keys are one-based: the unit with index 0 is stored under 1. A second unit with
				// the same index replaces the earlier entry.
				componentParameterMap.put(unit.getIndex() + 1, parameters);
			}
			externOutConfigurator.configure(speedThresholdMMPerSecond,
					invertWebDetectionSignal, componentParameterMap);
		}
	}

	public void shutdown() {
	}
}
