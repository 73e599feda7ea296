/*
 * Builds the model by handing the registry's definition objects for five element classes to two
 * registrators: one for the fix colour position element and one for the four format-size elements.
 * Each registrator fills the definitions it receives with its converters, dependencies, instances
 * and listeners.
 */
package de.melvelor.register.modelimplementation;

import de.melvelor.register.model.elements.formatsize.AssignedFormatSize;
import de.melvelor.register.model.elements.formatsize.EnabledCustomUnitInstances;
import de.melvelor.register.model.elements.formatsize.FormatSizeCustomUnits;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;
import de.melvelor.register.model.elements.machine.FixColourPosition;
import de.melvelor.register.modeladministration.registry.Registry;
import de.melvelor.register.modelimplementation.formatsize.FormatSizeRegistrator;
import de.melvelor.register.modelimplementation.machine.fixcolourposition.registration.FixColourPositionRegistrator;

/**
 * Finally creates and registers all instances of each defined model element. <br>
 * This is the place, where classes of model implementation package will be
 * instantiated.
 */
public class ModelFactory {

	public static void createAndRegisterModelElements(Registry registry) {
		FixColourPositionRegistrator
				.defineFixColourPositionModelElement(registry.getModelElementDefinition(FixColourPosition.class));

		// The four definitions go in the parameter order of defineFormatSizeModelElements: custom
		// units, metric units, enabled instances, assigned size.
		FormatSizeRegistrator.defineFormatSizeModelElements(
				registry.getModelElementDefinition(FormatSizeCustomUnits.class),
				registry.getModelElementDefinition(FormatSizeMetricUnits.class),
				registry.getModelElementDefinition(EnabledCustomUnitInstances.class),
				registry.getModelElementDefinition(AssignedFormatSize.class));
	}

}
