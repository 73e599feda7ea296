/*
 * Recomputes and publishes a validation result each time the glue signals a context change. The
 * owning plug-in must call setParameter with the glue and the tests, then start to subscribe to
 * the glue, and shutdown to unsubscribe. Consumers see each result through the listenable of an
 * internal property manager.
 */
package de.melvelor.register.jobvalidation;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.jobvalidation.glue.TestSuiteBusinessGlue;

import java.util.Collection;

class PreparationContextValidationPublisherImpl implements PreparationContextValidationPublisher {
	
	private final DefaultPropertyManager<IJobValidationTestResult> validationResultProperty;
	private TestSuiteBusinessGlue testSuiteBusinessGlue;
	private Collection<IJobValidationTest> validationCollection;

	PreparationContextValidationPublisherImpl() {
		validationResultProperty = new DefaultPropertyManager<IJobValidationTestResult>(PreparationContextValidationPublisherImpl.class.getSimpleName() + "-ValidationResult");
	}
	
	@Override
	public Listenable<IJobValidationTestResult> getPreparationValidationResultListenable() {
		return validationResultProperty.getListenable();
	}
	
	/**
	 * Valid only after setParameter; until then the glue field is null.
	 */
	@Override
	public void setEnable(boolean enable) {
		testSuiteBusinessGlue.setEnable(enable);
	}
	
	void setParameter(TestSuiteBusinessGlue testSuiteBusinessGlue, Collection<IJobValidationTest> validationCollection) {
		this.testSuiteBusinessGlue = testSuiteBusinessGlue;
		this.validationCollection = validationCollection;
	}
	
	/**
	 * The publisher holds the glue's change notifications only between start and shutdown.
	 */
	void start() {
		testSuiteBusinessGlue.getContextChangedListenable().addListener(contextChangedListener, false);
	}
	
	void shutdown() {
		testSuiteBusinessGlue.getContextChangedListenable().removeListener(contextChangedListener);		
	}
	
	private final Listenable.Listener<Boolean> contextChangedListener = new Listenable.Listener<Boolean>() {

		@Override
		public void changed(Boolean changed) {
			// Only a TRUE notification triggers a run; FALSE and null are ignored.
			if (changed == Boolean.TRUE) {
				// Runs the stored tests in collection order and publishes either the first failure
				// or the last test's result.
				IJobValidationTestResult result = TestCollectionValidator.validate(validationCollection);
				validationResultProperty.getChangeable().change(result);
			}
		}
	};
}
