/*
 * Builds the objects behind the FixColourPosition model element, links them by listeners and hands
 * them to the registry definition. Domain changes flow from DomainWrapper to
 * SelectableDomainWrapper, and the selectable domain flows on to ValidatingValueHolder.
 * DependencyWrapper exposes the listeners where this chain starts.
 */
package de.melvelor.register.modelimplementation.machine.fixcolourposition.registration;

import de.melvelor.register.model.elements.machine.FixColourPosition;
import de.melvelor.register.modeladministration.registry.ModelElementDefinition;
import de.melvelor.register.modelimplementation.machine.fixcolourposition.DomainImpl;
import de.melvelor.register.modelimplementation.machine.fixcolourposition.SelectableDomainImpl;
import de.melvelor.register.modelimplementation.machine.fixcolourposition.ValidatingValueHolder;

/**
 * Hooks up the {@link FixColourPosition} model element.
 */
public class FixColourPositionRegistrator {

    /**
     * Each call creates a fresh set of domain, selectable domain and value holder objects, so
     * every definition passed in gets its own independent chain.
     */
    public static void defineFixColourPositionModelElement(ModelElementDefinition<FixColourPosition> modelElementDefinition) {

        DomainImpl domain = new DomainImpl();
        SelectableDomainImpl selectableDomain = new SelectableDomainImpl();
        ValidatingValueHolder valueHolder = new ValidatingValueHolder();
        DomainWrapper domainWrapper = new DomainWrapper(domain);
        SelectableDomainWrapper selectableDomainWrapper = new SelectableDomainWrapper(selectableDomain);

        // These two subscriptions join the chain from domain to selectable domain to value holder.
        // Without them, machine unit updates would stop at DomainWrapper.
        domainWrapper.getEnumerationListenable().addListener(selectableDomainWrapper.getDomainListener());
        selectableDomainWrapper.getSelectableListenable().addListener(valueHolder.getSelectableDomainListener());

        DependencyWrapper dependencyWrapper =
            new DependencyWrapper(domain, domainWrapper, selectableDomainWrapper);

        // The dependencies give outside providers the listeners that start the chain.
        modelElementDefinition.setDependencies(dependencyWrapper);
        modelElementDefinition.addUniqueInstance(valueHolder, domainWrapper, selectableDomainWrapper, valueHolder);

    }
}
