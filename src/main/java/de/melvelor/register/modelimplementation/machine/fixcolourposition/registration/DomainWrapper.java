/*
 * Keeps the collection of FixColourPositions in step with the machine units and publishes it as an
 * enumeration. When the machine unit listener fires, DomainImpl is updated first. Its resulting
 * domain is then pushed into the property manager, whose listenable side is what
 * getEnumerationListenable exposes to subscribers such as SelectableDomainWrapper.
 */
package de.melvelor.register.modelimplementation.machine.fixcolourposition.registration;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.loosecoupling.selectable.types.enumeration.EnumerationProvider;
import de.melvelor.register.model.elements.machine.FixColourPosition;
import de.melvelor.register.model.elements.machineunit.MachineComponent;
import de.melvelor.register.modelimplementation.machine.fixcolourposition.DomainImpl;

import java.util.Collection;

/**
 * Wraps the domain logic for the {@link FixColourPosition} model element, containing the {@link EnumerationProvider} logic.
 *
 *
 */
public class DomainWrapper implements EnumerationProvider<FixColourPosition> {

    private final DomainImpl domainHolder;
    /**
     * Named with this class's simple name. Its changeable side is written only by
     * machineUnitsListener, and its listenable side is returned by getEnumerationListenable.
     */
    private final DefaultPropertyManager<Collection<FixColourPosition>> fixColourPositionDomainManager =
        new DefaultPropertyManager<>(DomainWrapper.class.getSimpleName());
    @SuppressWarnings("synthetic-access")
    private final Listenable.Listener<Collection<MachineComponent>> machineUnitsListener =
        new Listenable.Listener<Collection<MachineComponent>>() {
            @Override
            public void changed(Collection<MachineComponent> machineUnits) {
                // The domain must be rebuilt from the new units before it is read and published,
                // or subscribers would receive the domain as it was before this change.
                domainHolder.updateDomainByMachineUnits(machineUnits);
                fixColourPositionDomainManager.getChangeable().change(DomainWrapper.this.domainHolder.getDomain());
            }
        };

    DomainWrapper(DomainImpl domainHolder) {
        this.domainHolder = domainHolder;

    }

    @Override
    public Listenable<Collection<FixColourPosition>> getEnumerationListenable() {
        return fixColourPositionDomainManager.getListenable();
    }

    /**
     * shall be listened by the using {@link MachineComponent} provider.
     *
     * @return the machine units listener.
     */
    Listenable.Listener<Collection<MachineComponent>> getMachineUnitCollectionListener() {
        return machineUnitsListener;
    }

}
