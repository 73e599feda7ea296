/*
 * Keeps one MarkMovementStateMachine per print unit and creates it on first selection. Whichever
 * machine was selected last is published through a listenable property so that listeners can
 * follow the selection. clear disposes every machine before dropping them.
 */
package de.melvelor.register.presentation.form.prod.register.rgb.markmovement.model;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

import java.util.HashMap;
import java.util.Map;

public class MarkMovementRepository {
    /**
     * Keyed by the facade, so lookups depend on its equals and hashCode.
     */
    private final Map<IPrintUnitFacade, MarkMovementStateMachine> markMovementStateMap =
        new HashMap<IPrintUnitFacade, MarkMovementStateMachine>();
    private final DefaultPropertyManager<MarkMovementStateMachine> stateMachineManager =
        new DefaultPropertyManager<MarkMovementStateMachine>(MarkMovementRepository.class
            .getSimpleName() + "-selection");

    public MarkMovementStateMachine selectMarkMovementStateMachine(IPrintUnitFacade printUnit) {
        if (!markMovementStateMap.containsKey(printUnit)) {
            MarkMovementStateMachine markMovementStateMachine =
                new MarkMovementStateMachine(printUnit);
            markMovementStateMap.put(printUnit, markMovementStateMachine);
        }
        MarkMovementStateMachine stateMachine = markMovementStateMap.get(printUnit);
        // Published on every call, also when the machine already existed.
        stateMachineManager.getChangeable().change(stateMachine);
        return stateMachine;
    }

    public Listenable<MarkMovementStateMachine> getMarkMovementStateMachineListenable() {
        return stateMachineManager.getListenable();
    }

    public void clear() {
    	for (MarkMovementStateMachine stateMachine : markMovementStateMap.values()) {
    		stateMachine.dispose();
    	}
        markMovementStateMap.clear();
    }
}
