package de.melvelor.register.jobvalidation.impl;

import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.partialmarkfield.IMark;
import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldFacade;
import de.melvelor.register.business.printedmarksproperty.PrintedMarksPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegateRepository;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnMarkFields;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Validation test: each mark field the first camera sensor can measure must have its sync marks
 * printed at a print unit placed at or before that sensor. Fails with the list of mark fields that
 * break this.
 */
final class SyncMarksMeasuredByFirstSensor extends AbstractJobValidationTest {

	public SyncMarksMeasuredByFirstSensor() {
		super(IJobValidationTestSuite.ValidationJob.SYNC_MARKS_MEASURED_BY_FIRST_SENSOR);
	}

	@Override
	protected void doTest() {
		IPrintUnitFacade fixColourPrintUnit = getPrintUnitContainerFacade().getFixColourPrintUnitFacade();
		if (fixColourPrintUnit != null
				&& fixColourPrintUnit.getBacksidePrintunitRole().equals(IPrintUnitFacade.BacksidePrintUnitRole.MASTER)) {
			//fixColourAsMaster is configured.
			//don't test
			//as it's difficult to test. fix colour is placed before 1st printunit. position is quite arbitrary
			testOK();
			return;
		}
		// Ordered by ascending index, so first() is the lowest index. Units with equal index count
		// as one entry because the comparator returns 0 for them.
		SortedSet<IPrintUnitFacade> activePrintUnits = new TreeSet<IPrintUnitFacade>(printUnitIndexComparator);
		activePrintUnits.addAll(getPrintUnitContainerFacade().getPrintUnits(IPrintUnitContainerFacade.ACTIVE));
		if (activePrintUnits.size() > 0) {
			IPrintUnitFacade firstPrintUnitFacade = activePrintUnits.first();
			//get 1st sensor
			SensorDelegateRepository sensorDelegateRepository = (SensorDelegateRepository) InterfaceManager
					.getInstance().queryInterface(SensorDelegateRepository.class.getName());
			// Only the first sensor in the returned list is used. An empty list leaves
			// sensorDelegate null.
			List<SensorDelegate> sensorDelegates = sensorDelegateRepository
					.getSensorsAtOrFirstBehindMachinePosition(SensorDelegateRepository.FILTER_CAMERA, firstPrintUnitFacade.getPositionInMachine());
			SensorDelegate sensorDelegate = null;
			Iterator<SensorDelegate> sensorDelegateIterator = sensorDelegates.iterator();
			if (sensorDelegateIterator.hasNext()) {
				sensorDelegate = sensorDelegateIterator.next();
			}
			// A missing sensor counts as a pass, not a failure.
			if (sensorDelegate == null) {
				//should not occur. cause: no sensor mounted?
				testOK();
				return;
			}
			//now we've got the 1st sensor
			IPartialMarkFieldFacade[] markFields = getMarkFieldContainerFacade().getPartialMarkFields();
			PrintedMarksPropertyManager printedMarksPropertyManager = getPrintUnitContainerFacade().getPrintedMarksPropertyManager();
			final List<IPartialMarkFieldFacade> failedMarkFields = new ArrayList<IPartialMarkFieldFacade>();
			for (IPartialMarkFieldFacade markField : markFields) {
				if(sensorDelegate.getVariant().canMeasureMarkFieldType(markField.getMarkFieldType())){
					//this markfield can be measured by our first sensor
					//get the printunit of the first sync mark only
					for (IMark dotMark : markField.getSyncMarks()) {
						// Only the first sync mark with a printing unit decides. The break below
						// ends the loop after it, whether the field failed or not.
						IPrintUnitFacade printUnit = printedMarksPropertyManager.getMarkPrintingPrintUnit(dotMark);
						if (printUnit != null) {
							//printUnit can be null if a partial markfield is empty
							if(printUnit.getIndex()>sensorDelegate.getMountedAtPrintUnitIndex()){
								//test if the measuring-sensor can measure the whole mark field.
								//means: all marks printed at a printunit that's placed before or at the sensor.
								failedMarkFields.add(markField);
							}
							break;
						}
					}
				}
			}
			if(failedMarkFields.isEmpty()){
				testOK();
			} else{
				// The anonymous result holds the same list object that was filled above.
				testFailed(new IJobValidationTestFailedOnMarkFields(){
					@Override
					public List<IPartialMarkFieldFacade> getFailedMarkFields() {
						return failedMarkFields;
					}
				});
			}
		} else {
			testOK();
		}
	}

	/**
	 * Orders by getIndex. Explicit comparisons instead of subtraction cannot overflow.
	 */
	private final Comparator<IPrintUnitFacade> printUnitIndexComparator = new Comparator<IPrintUnitFacade>() {
		public int compare(IPrintUnitFacade printUnitOne, IPrintUnitFacade printUnitTwo) {
			int result;
			if (printUnitOne.getIndex() < printUnitTwo.getIndex()) {
				result = -1;
			} else if (printUnitOne.getIndex() > printUnitTwo.getIndex()) {
				result = 1;
			} else {
				result = 0;
			}
			return result;
		}
	};

}
