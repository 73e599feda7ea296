/*
 * Holds listeners that copy machine model changes into the job currently set for updating: the fix
 * colour position, the custom units of two format sizes, and each machine unit's assigned format
 * size. All listeners share one field holding the target job. Each listener first reads that field
 * and does nothing while it is null, so events only reach a job after
 * setJobToUpdateWithModelChanges and stop after updateNoJobWithModelChanges. The per-unit
 * listeners are created on first request and cached, so each machine unit gets one listener
 * instance.
 */
package de.melvelor.register.job.jobcontext;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.model.elements.formatsize.AssignedFormatSize;
import de.melvelor.register.model.elements.formatsize.FormatSizeCustomUnits;
import de.melvelor.register.model.elements.machine.FixColourPosition;
import de.melvelor.register.model.elements.machineunit.MachineComponent;

import java.util.HashMap;
import java.util.Map;

class JobUpdater {

    private JobFacade jobToUpdateWithModelChanges;

    private final Listenable.Listener<FixColourPosition> fixColourPositionListener = new Listenable.Listener<>() {
        @Override
        public void changed(FixColourPosition fixColourPosition) {
            // Reading the field once means the null check and the writes below use the same job
            // even if the field is reassigned meanwhile.
            final JobFacade jobToUpdate = jobToUpdateWithModelChanges;
            if (jobToUpdate == null) return;
            for (DomainJobPrintUnit printUnit : jobToUpdate.getJob().getPrintUnit()) {
                // Every print unit is rewritten, so only the unit whose id equals the position
                // gets true; for position 3, unit 3 gets true and all others get false.
                printUnit.setPrintsFixColour(fixColourPosition.getPositionInMachine() == printUnit.getId());
            }
        }
    };

    private final Listenable.Listener<FormatSizeCustomUnits> firstFormatSizeCustomUnitsListener = new Listenable.Listener<>() {
        @Override
        public void changed(FormatSizeCustomUnits formatSizeCustomUnits) {
            final JobFacade jobToUpdate = jobToUpdateWithModelChanges;
            if (jobToUpdate == null) return;
            // The first listener does not react to an initial state; only changes write the size.
            jobToUpdate.getJob().getGlobalProperties().setFormatSize1CustomUnits(formatSizeCustomUnits.getSize());
        }
    };

    private final Listenable.Listener<FormatSizeCustomUnits> secondFormatSizeCustomUnitsListener = new Listenable.InitialStateInterestedListener<>() {
        // Unlike a change, the initial state removes the second format size's custom units from
        // the job instead of writing a value.
        public void initialState() {
            final JobFacade jobToUpdate = jobToUpdateWithModelChanges;
            if (jobToUpdate == null) return;
            jobToUpdate.getJob().getGlobalProperties().deleteFormatSize2CustomUnits();
        }

        @Override
        public void changed(FormatSizeCustomUnits formatSizeCustomUnits) {
            final JobFacade jobToUpdate = jobToUpdateWithModelChanges;
            if (jobToUpdate == null) return;
            jobToUpdate.getJob().getGlobalProperties().setFormatSize2CustomUnits(formatSizeCustomUnits.getSize());
        }
    };

    // One updater per machine unit; writes the assigned cylinder circumference of the matching print unit
    private class AssignedFormatSizeUpdater implements Listenable.InitialStateInterestedListener<AssignedFormatSize> {

        private final MachineComponent machineUnit;

        AssignedFormatSizeUpdater(MachineComponent machineUnit) {
            this.machineUnit = machineUnit;
        }

        public void initialState() {
            // The initial state is handled like FIRST and clears the assigned circumference to
            // null.
            assignFormatSize(null);
        }

        @Override
        public void changed(AssignedFormatSize assignedFormatSize) {
            switch (assignedFormatSize) {
                // FIRST is stored as null and SECOND as the string "second"; no other case writes
                // anything.
                case FIRST -> assignFormatSize(null);
                case SECOND -> assignFormatSize("second");
            }
        }

        private void assignFormatSize(String assignedFormatSizeAsString) {
            final JobFacade jobToUpdate = jobToUpdateWithModelChanges;
            if (jobToUpdate == null) return;
            // Print units are indexed from zero while machine positions are not, so position 1
            // selects print unit 0.
            jobToUpdate.getJob()
                    .getPrintUnit(machineUnit.getPositionInMachine() - 1)
                    .getPrintUnitProperties()
                    .getCylinder()
                    .setAssignedCylinderCircumference(assignedFormatSizeAsString);
        }
    }

    /**
     * Keyed by machine unit, so repeated requests for one unit return the same listener rather
     * than a new one.
     */
    private final Map<MachineComponent, AssignedFormatSizeUpdater> machineUnitToAssignedFormatSizeUpdaterMap = new HashMap<>();

    public Listenable.Listener<FixColourPosition> getFixColourPositionListener() {
        return fixColourPositionListener;
    }

    public Listenable.Listener<FormatSizeCustomUnits> getFirstFormatSizeCustomUnitsListener() {
        return firstFormatSizeCustomUnitsListener;
    }

    public Listenable.Listener<FormatSizeCustomUnits> getSecondFormatSizeCustomUnitsListener() {
        return secondFormatSizeCustomUnitsListener;
    }

    public Listenable.Listener<AssignedFormatSize> getAssignedFormatSizeListenerForMachineUnit(MachineComponent machineUnit) {
        // The updater is built only on the first request for a unit; later calls return the cached
        // instance.
        if (!machineUnitToAssignedFormatSizeUpdaterMap.containsKey(machineUnit)) {
            machineUnitToAssignedFormatSizeUpdaterMap.put(machineUnit, new AssignedFormatSizeUpdater(machineUnit));
        }
        return machineUnitToAssignedFormatSizeUpdaterMap.get(machineUnit);
    }

    public void updateNoJobWithModelChanges() {
        // Later events are then ignored until a job is set again.
        this.jobToUpdateWithModelChanges = null;
    }

    public void setJobToUpdateWithModelChanges(JobFacade domainJob) {
        this.jobToUpdateWithModelChanges = domainJob;
    }
}
