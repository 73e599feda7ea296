/*
 * Passes the machine's web-detection configuration to the external output. configure reads the
 * global speed threshold and the signal inversion flag, builds per-unit parameter objects keyed by
 * unit number, and hands everything to the ExternOutConfigurator in one call. start and shutdown
 * do nothing.
 */
package de.melvelor.register.externsignalsexchange.config;

import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignalsException;
import de.melvelor.register.business.proxy.impl.externsignals.api.out.ExternOutConfigurator;
import de.melvelor.register.business.proxy.impl.externsignals.api.out.MachineComponentWebDetectionParameters;
import de.melvelor.register.business.proxy.impl.machine.api.MachineConfigFake;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnit;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.proxy.impl.machine.api.units.webdetection.WebDetection;

import java.util.HashMap;
import java.util.Map;

public class ExternOutWebDetectionManagerImpl {
  public ExternOutWebDetectionManagerImpl() {
  }

  public void configure(MachineUnitRepository machineUnitRepository, MachineConfigFake machineConfigFake,
      ExternOutConfigurator externOutConfigurator) throws ExternalSignalsException {

    // The threshold is read in metres per minute and truncated to a whole number.
    double speedThreshold = machineConfigFake.getWebDetection().getSpeedThresholdMeterPerMinuteListenable().readAdmitNullValue().intValue();
    // Converts to mm/s, so 120 m/min gives 120 / 60 * 1000 = 2000; above about 1966 m/min the
    // result exceeds 32767 and the short cast wraps.
    short speedThresholdMMPerSecond = (short) (speedThreshold / 60 * 1000);
    boolean invertWebDetectionSignal = machineConfigFake.getWebDetection().getInvertWebDetectionSignalListenable().readAdmitNullValue();

    Map<Integer, MachineComponentWebDetectionParameters> machineComponentWebDetectionParameterMap = new HashMap<Integer, MachineComponentWebDetectionParameters>();
    for (MachineUnit machineUnit : machineUnitRepository.getAllMachineUnits()) {
      final WebDetection machineUnitWebDetection = machineUnit.getWebDetection();
      // Each getter reads the unit's listenable on every call, so the configurator sees current
      // values rather than a snapshot.
      MachineComponentWebDetectionParameters machineComponentWebDetectionParameters = new MachineComponentWebDetectionParameters() {
        public boolean isDisableWebDetection() {
          return !machineUnitWebDetection.getEnabledListenable().readAdmitNullValue();
        }

        public short getAlarmDampingForamts() {
          return machineUnitWebDetection.getAlarmDampingFormatsListenable().readAdmitNullValue().shortValue();
        }
      };
      // Zero-based unit index 0 becomes key 1.
      machineComponentWebDetectionParameterMap.put(machineUnit.getIndex() + 1, machineComponentWebDetectionParameters);
    }

    externOutConfigurator.configure(speedThresholdMMPerSecond, invertWebDetectionSignal, machineComponentWebDetectionParameterMap);
  }

  /**
   * No work here; all setup happens in configure.
   */
  public void start() {
  }

  public void shutdown() {
  }
}
