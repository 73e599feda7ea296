/*
 * Plug-in that publishes validation results for the job being prepared. register exposes the
 * publisher, and connect looks up the edit job context, failing if it is absent. start builds a
 * preparation validation context, takes every test in its suite except the sensor-readiness and
 * mark-format-size checks, and hands that reduced collection to the publisher. shutdown undoes
 * start, and only when start has run.
 */
package de.melvelor.register.jobvalidation;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.jobvalidation.glue.TestSuiteBusinessGlue;

import java.util.Collection;

public class PreparationContextValidationPlugIn implements IPlugIn {

	private PreparationContextValidationPublisherImpl preparationContextValidationPublisher = new PreparationContextValidationPublisherImpl();
	
	private IEditJobContext editJobContext;
	private TestSuiteBusinessGlue testSuiteBusinessGlue;
	private ValidationContext validationContext;
	private boolean isStarted;
	
	public int register(IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(PreparationContextValidationPublisher.class.getName(), preparationContextValidationPublisher);
		// Makes the publisher queryable under the PreparationContextValidationPublisher interface
		// name before connect runs; the int goes back to the plug-in framework.
		return 60;
	}

	public boolean connect(IQueryInterfaceManager interfaceManager) {
		editJobContext = (IEditJobContext) interfaceManager.queryInterface(IEditJobContext.class.getName());
		return (editJobContext != null);
	}

	public boolean isStarted() {
		return isStarted;
	}

	public void start() {
		testSuiteBusinessGlue = new TestSuiteBusinessGlue();
		validationContext = ValidationContextFactory.createPreparationValidationContext(editJobContext, testSuiteBusinessGlue);
		Collection<IJobValidationTest> validationCollection = validationContext.getJobValidationTestSuite().getAllTests();
		// Removal relies on getAllTests returning a collection the caller may change and on the
		// getters returning the same instances held in it.
		validationCollection.remove(validationContext.getJobValidationTestSuite().getEachActiveSensorIsReady());
		validationCollection.remove(validationContext.getJobValidationTestSuite().getEachAssignedMarkFitsIntoFormatSize());
	
		preparationContextValidationPublisher.setParameter(testSuiteBusinessGlue, validationCollection);
		preparationContextValidationPublisher.start();
		
		isStarted = true;
	}

	public void shutdown() {
		// The guard keeps a shutdown without a prior start from touching the publisher or the
		// context, which are still null then.
		if (isStarted()) {
			preparationContextValidationPublisher.shutdown();
			validationContext.dispose();
			isStarted = false;
		}
	}

	public boolean canShutdown() {
		return isStarted();
	}
}
