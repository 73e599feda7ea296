/*
 * Sends the helical gear influence percentage of every installed machine unit's length motor to
 * the controller in one acknowledged batch. Each unit index from zero up to the installed count is
 * mapped to its length motor index. For each one, a transfer-object write variable is created,
 * added to a shared mass writer and then filled from that unit's length configuration. The mass
 * writer sends nothing until the loop is done.
 */
package de.melvelor.register.business.proxy.impl.motor.helicalgear;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.transferobjects.HelicalgearTransferObject;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.writer.Helicalgear;
import de.melvelor.register.business.service.IMotorConfigurationFacade;
import de.melvelor.register.business.service.MotorConfiguration;
import de.melvelor.register.machine.impl.PrintUnitToMotor;

public class HelicalgearDelegate {

    private static final String HELICAL_GEAR_PARAMETERS_VAR_NAME = ".HELICAL_GEAR_PARAMETERS";

    private final WriteService writeService;
    private final MachineUnitRepository machineUnitRepository;

    public HelicalgearDelegate(WriteService ws, MachineUnitRepository machineUnitRepository) {
        writeService = ws;
        this.machineUnitRepository = machineUnitRepository;
    }

    public void parametrize(IMotorConfigurationFacade allMotorConfigurations) throws ConnectivityException {
        MassWriter massWriter = writeService.newMassWriter();
        for (int i = 0;
             i < machineUnitRepository.getInstalledMachineUnitsListenable().readAdmitNullValue();
             i++) {
            // Helicalgear parameter write
            int lengthMotorIndex = PrintUnitToMotor.getMotorIndex(i, PrintUnitToMotor.Direction.LENGTH);
            MotorConfiguration configLength = allMotorConfigurations.getMotorConfigurationLength(i);
            // The parameter array is addressed one past the motor index, so length motor index 0
            // writes element 1.
            HelicalgearTransferObject writableHelicalgearTransferObject = (HelicalgearTransferObject) writeService.newWriteVariable(
                    HelicalgearTransferObject.class,
                    HELICAL_GEAR_PARAMETERS_VAR_NAME,
                    new int[] {lengthMotorIndex + 1});

            massWriter.addToMassWriter(writableHelicalgearTransferObject);

            // The percentage is unboxed to int and then narrowed to short, which keeps only its
            // low 16 bits.
            Helicalgear.writeTransferObject(
                    (short) (int) configLength.getHelicalGearInfluencePercent().getValue(),
                    writableHelicalgearTransferObject);
        }
        // All units go out in one acknowledged write after the loop. With zero installed units,
        // the mass writer is written while still empty.
        massWriter.doAcknowledgedMassWrite();
    }

}
