/*
 * When a job is loaded, clears the active flag of each print unit's length and side register
 * control unless the machine unit at the same index has that direction activated. Print units are
 * matched to machine units only by array position. A control that is already inactive in the job
 * stays inactive, so this method can switch a control off but never on.
 */
package de.melvelor.register.dataexchange;

import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.proxy.impl.machine.api.units.directions.ConfiguredDirections;
import de.melvelor.register.persistence.job.api.IJobPersistencyEventObserver;
import de.melvelor.register.persistence.job.generated.Job;
import de.melvelor.register.persistence.job.generated.PrintUnit;
import de.melvelor.register.persistence.job.generated.RegisterControl;

public class JobConsistencyManager implements IJobPersistencyEventObserver
{

    private final MachineUnitRepository machineUnitRepository;
    
    public JobConsistencyManager(MachineUnitRepository machineUnitRepository)
    {
        this.machineUnitRepository = machineUnitRepository;
    }

    @Override
    public void jobLoaded(Job job)
    {
        final PrintUnit[] pus = job.getPrintUnit();

        for (int i = 0; i < pus.length; i++)
        {
            final RegisterControl length = PrintUnitHelper.getLengthConfiguration(pus[i]).getRegisterControl();
            final RegisterControl side = PrintUnitHelper.getSideConfiguration(pus[i]).getRegisterControl();

            // register control stays active only if the direction is configured for the machine unit
            final boolean configuredLengthActive;
            final boolean configuredSideActive;
            // The bounds check keeps getMachineUnit(i) from being called past the repository's
            // size. For example, with 5 print units and 3 machine units, print units 3 and 4 take
            // the else branch and lose both controls.
            if (machineUnitRepository.getAllMachineUnits().size() > i)
            {
                final ConfiguredDirections configuredDirections = machineUnitRepository.getMachineUnit(i)
                        .getConfiguredDirections();
                configuredLengthActive = configuredDirections.getConfiguredDirectionLength()
                        .getActivatedListenable().readAdmitNullValue();
                configuredSideActive = configuredDirections.getConfiguredDirectionSide()
                        .getActivatedListenable().readAdmitNullValue();
            }
            else
            {
                configuredLengthActive = false;
                configuredSideActive = false;
            }
            
            // The AND keeps the job's own setting as an upper limit: the control ends up active
            // only if the job had it active and the machine unit has the direction activated.
            length.setActive(length.getActive() && configuredLengthActive);
            side.setActive(side.getActive() && configuredSideActive);
        }
    }

}
