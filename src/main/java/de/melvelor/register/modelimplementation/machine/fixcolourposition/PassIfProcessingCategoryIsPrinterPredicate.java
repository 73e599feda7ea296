/*
 * Passes a FixColourPosition only while its processing category equals PRINTER; a null category
 * fails.
 */
package de.melvelor.register.modelimplementation.machine.fixcolourposition;

import de.melvelor.loosecoupling.collectionfilter.PredicateForPassing;
import de.melvelor.register.model.elements.machineunit.ProcessingCategory;

class PassIfProcessingCategoryIsPrinterPredicate implements
		PredicateForPassing<ProcessingCategory> {

	@Override
	public boolean isPassingWithProperty(ProcessingCategory processingCategory) {
		return ProcessingCategory.PRINTER.equals(processingCategory);
	}

}
