package de.melvelor.register.presentation.form.prod.rgb.markmovement.model;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

import java.util.HashMap;
import java.util.Map;

/**
 * The MarkMovementRepository. For each printUnit/color a MarkMovement is located, so it can be tracked over view instances. Use
 * clear to stop an active MarkMovement and properly clean up the state machines.
 */
public class MarkMovementRepository {

    /**
     * Use this to access each color's MarkMovement instance.
     */
    private final Map<IPrintUnitFacade, MarkMovementStateMachine> markMovementStateMap;
    /**
     * Get the mark movement selection property. Each time it is triggered, a color was newly selected.
     */
    private final DefaultPropertyManager<MarkMovementStateMachine> stateMachineManager;

    public MarkMovementRepository() {
        markMovementStateMap = new HashMap<>();
        stateMachineManager = new DefaultPropertyManager<>(MarkMovementRepository.class.getSimpleName() + "-selection");
    }

    public MarkMovementStateMachine selectMarkMovementStateMachine(IPrintUnitFacade printUnit) {
        // One state machine per print unit, created on first selection and reused afterwards. The
        // print unit serves as the map key, so its equals/hashCode decide what counts as the same
        // unit.
        if (!markMovementStateMap.containsKey(printUnit)) {
            MarkMovementStateMachine markMovementStateMachine = new MarkMovementStateMachine(printUnit);
            markMovementStateMap.put(printUnit, markMovementStateMachine);
        }
        MarkMovementStateMachine stateMachine = markMovementStateMap.get(printUnit);
        // Republished on every call, even when the same unit is selected again.
        stateMachineManager.getChangeable().change(stateMachine);
        return stateMachine;
    }

    public Listenable<MarkMovementStateMachine> getMarkMovementStateMachineListenable() {
        return stateMachineManager.getListenable();
    }

    public void clear() {
        // Dispose each machine first, so editing is cancelled and positioning is stopped before
        // the map drops it.
        for (MarkMovementStateMachine stateMachine : markMovementStateMap.values()) {
            stateMachine.dispose();
        }
        markMovementStateMap.clear();
    }

}
