/*
 * Keeps one job as the target for model changes and hands out listeners that write each change
 * into that job's print units or global properties. Every listener first reads the current target
 * into a local and returns at once when it is null, so changes arriving while no job is set are
 * dropped, not queued. The target is swapped with setJobToUpdateWithModelChanges and cleared with
 * updateNoJobWithModelChanges, while the listeners themselves stay the same objects. For assigned
 * format sizes one updater is created per machine component and cached, so repeated requests for
 * one component return the same listener.
 */
package de.melvelor.register.business;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.model.elements.formatsize.AssignedFormatSize;
import de.melvelor.register.model.elements.formatsize.FormatSizeCustomUnits;
import de.melvelor.register.model.elements.machine.FixColourPosition;
import de.melvelor.register.model.elements.machineunit.MachineComponent;
import de.melvelor.register.persistence.generated.PrintUnit;

import java.util.HashMap;
import java.util.Map;

public class JobUpdater {

    private JobFacade jobToUpdateWithModelChanges;

    private final Listenable.Listener<FixColourPosition> fixColourPositionListener =
        new Listenable.Listener<FixColourPosition>() {
            @Override
            public void changed(FixColourPosition fixColourPosition) {
                // Reading the field once means the null check and the writes below act on the same
                // job reference even if the target is reassigned in between.
                JobFacade jobToUpdate = jobToUpdateWithModelChanges;
                if (jobToUpdate == null) return;

                // Every print unit is rewritten, so exactly the units whose id equals the fix
                // colour position get true and all others get false; with position 3 and units 1
                // to 4 only unit 3 prints the fix colour.
                for (PrintUnit printUnit: jobToUpdate.getJob().getPrintUnit()) {
                    printUnit.setPrintsFixColour(fixColourPosition.getPositionInMachine() == printUnit.getId());
                }
            }
        };

    private final Listenable.Listener<FormatSizeCustomUnits> firstFormatSizeCustomUnitsListener =
            new Listenable.Listener<FormatSizeCustomUnits>() {
                @Override
                public void changed(FormatSizeCustomUnits formatSizeCustomUnits) {
                    JobFacade jobToUpdate = jobToUpdateWithModelChanges;
                    if (jobToUpdate == null) return;

                    // The new size replaces the first format size's custom units in the job's
                    // global properties.
                    jobToUpdate.getJob().getGlobalProperties()
                        .setFormatSize1CustomUnits(formatSizeCustomUnits.getSize());
                }
            };

    /**
     * Unlike the first listener this one also reacts to the initial state, where it deletes the
     * second format size's custom units; a later change writes the new size back.
     */
    private final Listenable.Listener<FormatSizeCustomUnits> secondFormatSizeCustomUnitsListener =
            new Listenable.InitialStateInterestedListener<FormatSizeCustomUnits>() {

                @Override
                public void initialState() {
                    JobFacade jobToUpdate = jobToUpdateWithModelChanges;
                    if (jobToUpdate == null) return;

                    jobToUpdate.getJob().getGlobalProperties().deleteFormatSize2CustomUnits();
                }

                @Override
                public void changed(FormatSizeCustomUnits formatSizeCustomUnits) {
                    JobFacade jobToUpdate = jobToUpdateWithModelChanges;
                    if (jobToUpdate == null) return;

                    jobToUpdate.getJob().getGlobalProperties()
                        .setFormatSize2CustomUnits(formatSizeCustomUnits.getSize());
                }
            };

    /**
     * Bound to one machine component, so each updater only ever touches the print unit at that
     * component's position.
     */
    private class AssignedFormatSizeUpdater implements
    	Listenable.InitialStateInterestedListener<AssignedFormatSize> {

    	private final MachineComponent machineUnit;

    	AssignedFormatSizeUpdater(MachineComponent machineUnit) {
    		this.machineUnit = machineUnit;
    	}

    	@Override
        public void initialState() {
            // The initial state is handled like FIRST, so the cylinder circumference assignment is
            // reset to null.
            assignFormatSize(null);
        }

        @Override
        public void changed(AssignedFormatSize assignedFormatSize) {
            // FIRST clears the assignment with null and SECOND stores the string "second"; any
            // other constant falls through and leaves the job untouched, and a null argument makes
            // the switch throw NullPointerException.
            switch (assignedFormatSize) {
            case FIRST:
                assignFormatSize(null);
                break;
            case SECOND:
                assignFormatSize("second");
                break;
            }
        }

        private void assignFormatSize(String assignedFormatSizeAsString) {
            JobFacade jobToUpdate = jobToUpdateWithModelChanges;
            if (jobToUpdate == null) return;

            // Positions in the machine are one-based while print units are indexed from zero, so
            // position 1 updates print unit 0.
            jobToUpdate.getJob()
                .getPrintUnit(machineUnit.getPositionInMachine()-1)
                .getPrintUnitProperties()
                .getCylinder()
                .setAssignedCylinderCircumference(assignedFormatSizeAsString);
        }
    }

    /**
     * Lookups depend on MachineComponent's equals and hashCode to find the updater created earlier
     * for the same component.
     */
    private final Map<MachineComponent, AssignedFormatSizeUpdater> machineUnitToAssignedFormatSizeUpdaterMap =
        new HashMap<>();

    public Listenable.Listener<FixColourPosition> getFixColourPositionListener() {
        return fixColourPositionListener;
    }

    public Listenable.Listener<FormatSizeCustomUnits> getFirstFormatSizeCustomUnitsListener() {
        return firstFormatSizeCustomUnitsListener;
    }

    public Listenable.Listener<FormatSizeCustomUnits> getSecondFormatSizeCustomUnitsListener() {
        return secondFormatSizeCustomUnitsListener;
    }

    public Listenable.Listener<AssignedFormatSize> getAssignedFormatSizeListenerForMachineUnit(
    		MachineComponent machineUnit) {

    	// The updater is created only on the first request for a component; later calls return
    	// that same instance.
    	if (!machineUnitToAssignedFormatSizeUpdaterMap.containsKey(machineUnit)) {
    		machineUnitToAssignedFormatSizeUpdaterMap.put(
    				machineUnit, new AssignedFormatSizeUpdater(machineUnit));
    	}

    	return machineUnitToAssignedFormatSizeUpdaterMap.get(machineUnit);
    }

    /**
     * After this call every listener returns early until a new job is set.
     */
    public void updateNoJobWithModelChanges() {
        jobToUpdateWithModelChanges = null;
    }

    public void setJobToUpdateWithModelChanges(JobFacade jobToUpdateWithModelChanges) {
        this.jobToUpdateWithModelChanges = jobToUpdateWithModelChanges;
    }
}
