/*
 * Writes the helical gear influence percentage of every installed machine unit into an indexed
 * parameter variable. All values are collected in one mass writer and sent with a single
 * acknowledged write at the end. For each unit, it maps the unit index to its length-direction
 * motor index and looks up that unit's length configuration. It then creates a transfer object at
 * the derived index, registers it with the mass writer, and fills it.
 */
package de.melvelor.register.business.proxy.impl.motor.helicalgear;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.transferobjects.HelicalgearTransferObject;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.writer.Helicalgear;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.domain.config.MotorConfiguration;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.MachineUnitFilter;
import de.melvelor.register.machine.component.common.PrintUnitToMotor;

public class HelicalgearDelegate {
    private static final String HELICAL_GEAR_PARAMETERS_VAR_NAME =
        ".HELICAL_GEAR_PARAMETERS";

    private final WriteService writeService;
    private final Machine machine;

    public HelicalgearDelegate(WriteService writeService, Machine machine) {
        this.writeService = writeService;
        this.machine = machine;
    }

    public void parametrize(IMotorConfigurationFacade allMotorConfigurations)
        throws ConnectivityException {
        // Nothing is sent while the loop runs; every transfer object is only collected here.
        MassWriter massWriter = writeService.newMassWriter();

        // The filter limits the loop to installed units, so uninstalled units get no parameter
        // write.
        MachineUnitFilter filter =
            machine.getMachineUnitRepository().getMachineUnitFilters()
                .getInstalledMachineUnits();

        for (MachineUnit machineUnit : machine.getMachineUnitRepository()
            .getMachineUnits(filter)) {

            int motorIndexLength =
                PrintUnitToMotor.getMotorIndex(machineUnit.getIndex(),
                    PrintUnitToMotor.Direction.LENGTH);

            // get configuration for the current motor unit index
            MotorConfiguration motorConfigurationLength =
                allMotorConfigurations
                    .getMotorConfigurationLength(machineUnit.getIndex());

            HelicalgearTransferObject helicalgearTransferObject =
                writeService.newWriteVariable(HelicalgearTransferObject.class,
                    HELICAL_GEAR_PARAMETERS_VAR_NAME,
                    new int[]{motorIndexLength + 1});
            // The object is registered before it is filled on the next statement. Sending happens
            // only after the loop.
            massWriter.addToMassWriter(helicalgearTransferObject);

            // The value is narrowed to short through int. A value beyond the short range, such as
            // 40000, wraps to -25536.
            Helicalgear.writeTransferObject((short) (int) motorConfigurationLength
                .getHelicalGearInfluencePercent().getValue(),
                helicalgearTransferObject);
        }

        // One acknowledged write covers all units. It still runs when no unit is installed and
        // nothing was added.
        massWriter.doAcknowledgedMassWrite();
    }
}
