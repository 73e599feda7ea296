package de.melvelor.register.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.business.partialmarkfield.Markfields;
import de.melvelor.register.business.partialmarkfield.api.IGeneralTwoDimensional;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldContainer;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.commands.RemoveJobCommand;
import de.melvelor.register.job.impl.commands.VetoableJobRemoveListener;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.PrintUnitEntity;
import de.melvelor.register.job.jobmachineunits.Web;
import de.melvelor.register.job.jobprepare.JobPreparationManagerChange;
import de.melvelor.register.job.jobprepare.JobPreparationSaver;
import de.melvelor.register.machine.cameramountedsettings.MountedRotation;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.machine.runningdirection.RunningDirections;
import de.melvelor.register.machine.webguidance.WebGuidance;

import de.melvelor.register.domainjob.api.job.printunit.measurement.definition.DomainPrintUnitMeasurementDefinition;
import de.melvelor.register.job.markassignment.MultipleMarks;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarks;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignstrategy.AbstractReferenceMarksAssignStrategy;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignstrategy.ReferenceMarksAssignStrategyBuilder;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.domainrefmarks.AbstractReferenceMarksDelegate;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.domainrefmarks.ReferenceMarksDelegateFactory;
import de.melvelor.register.jobvalidation.IJobValidationTestResult;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.jobvalidation.TestJobFacadeValidator;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of the register program as its start joins them: new jobs of the job list, the job
 * context the preparation screens edit, mark assignment in it, saving the prepared job.
 */
public class JobJobsTest {

	@BeforeClass
	public static void startProgram() throws Exception {
		// the print unit (data/machine.xml) rides over and has its camera mounted at 90 degrees
		RegisterProgram.copyData();
		Path machine = Paths.get("data/machine.xml");
		String xml = new String(Files.readAllBytes(machine), StandardCharsets.UTF_8)
				.replaceFirst("(<name>web_guide</name>\\s*<current>)0", "$11")
				.replaceFirst("(<name>mounted_camera_rotation_by_default</name>\\s*<current>)0", "$11");
		Files.write(machine, xml.getBytes(StandardCharsets.UTF_8));
		RegisterProgram.start();
	}

	private static JobFacade newPreparedJob() throws Exception {
		JobRepository list = RegisterProgram.get(JobRepositorys.class).getJobListRepository();
		JobFacade job = list.getJobRepositoryCommands().getCreateNewJobCommand().createJob();
		RegisterProgram.get(JobPreparationManagerChange.class).prepare(job);
		return job;
	}

	/** Machine units, the job context and saving; the user renames the prepared job. */
	@Test
	public void newJobIsPreparedEditedAndSaved() throws Exception {
		JobRepository list = RegisterProgram.get(JobRepositorys.class).getJobListRepository();
		int jobs = list.getJobModel().size();
		JobFacade job = newPreparedJob();
		assertEquals(jobs + 1, list.getJobModel().size());

		IEditJobContext context = RegisterProgram.get(IEditJobContext.class);
		assertEquals(job.getJob().getId(), context.getJobFacade().getJob().getId());
		// the machine's one print unit (data/machine.xml) takes part with the populated defaults
		IPrintUnitFacade printUnit = context.getPrintUnitContainerFacade().getPrintUnitFacade(0);
		assertTrue(IPrintUnitContainerFacade.ACTIVE.accepts(printUnit));
		assertTrue(printUnit.isFixColour());
		assertEquals(Integer.valueOf(20), printUnit.getPrintUnitEntity().getMeasurementEntity().getGateWidthMmItem().getValue());

		JobPreparationSaver saver = RegisterProgram.get(JobPreparationSaver.class);
		String name = job.getJob().getName();
		context.getJobAttributesEntity().getNameProperty().setValue("edited " + job.getJob().getId());
		assertTrue(saver.isPreparationJobEdited());
		assertTrue(saver.save());
		assertEquals(job.getJob().getId(), list.getFromJobPersistenceByName("edited " + job.getJob().getId()).getJob().getId());
		// the old name is free again for the next new job
		assertEquals(name, list.getJobRepositoryCommands().getCreateNewJobCommand().createJob().getJob().getName());
	}

	/** A job whose copy could not be written into the job memory (its folder out of reach) is not held there; copied again, it is. */
	@Test
	public void jobNotWrittenIntoTheJobMemoryIsNotHeldThere() throws Exception {
		JobRepositorys repositories = RegisterProgram.get(JobRepositorys.class);
		JobFacade job = repositories.getJobListRepository().getJobRepositoryCommands().getCreateNewJobCommand().createJob();
		JobRepository memory = repositories.getJobMemoryRepository();
		int jobs = memory.getJobModel().size();
		Path folder = Paths.get("data/jobsCentral");
		Path away = Paths.get("data/jobsCentral.away");
		Files.move(folder, away);
		Files.createFile(folder);
		try {
			repositories.copyListJob2Memory(job);
			fail("copied without the job memory's folder");
		} catch (JobException expected) {
			// the copy is refused
		} finally {
			Files.delete(folder);
			Files.move(away, folder);
		}
		assertNull(memory.getFromJobModelByName(job.getJob().getName()));
		assertEquals(jobs, memory.getJobModel().size());
		repositories.copyListJob2Memory(job);
		assertEquals(jobs + 1, memory.getJobModel().size());
	}

	/** A job that a veto listener of the removal objects to stays in the job list. */
	@Test
	public void jobVetoedByAListenerIsNotRemoved() throws Exception {
		JobRepository list = RegisterProgram.get(JobRepositorys.class).getJobListRepository();
		list.getJobRepositoryCommands().getCreateNewJobCommand().createJob();
		JobFacade job = list.getJobRepositoryCommands().getCreateNewJobCommand().createJob();
		RemoveJobCommand remove = list.getJobRepositoryCommands().getRemoveJobCommand();
		Listenable.Listener<VetoableJobRemoveListener> veto = v -> v.setVeto(v.getJobId() == job.getJob().getId());
		remove.getVetoableJobRemoveListenable().addListener(veto);
		try {
			remove.removeJob(job);
			fail("removed although vetoed");
		} catch (JobException expected) {
			assertTrue(list.getJobModel().contains(job));
		} finally {
			remove.getVetoableJobRemoveListenable().removeListener(veto);
		}
	}

	/** A rename that the program publishes again (update) before it saves is still saved. */
	@Test
	public void editedJobPublishedAgainBeforeSavingIsSaved() throws Exception {
		JobFacade job = newPreparedJob();
		RegisterProgram.get(IEditJobContext.class).getJobAttributesEntity().getNameProperty().setValue("renamed " + job.getJob().getId());
		RegisterProgram.get(JobPreparationManagerChange.class).update();
		assertTrue(RegisterProgram.get(JobPreparationSaver.class).save());
	}

	/** A new job takes the machine's defaults: colour by index, web guidance, cylinder, camera rotation. */
	@Test
	public void newJobTakesTheMachineDefaults() throws Exception {
		newPreparedJob();
		PrintUnitEntity printUnit = RegisterProgram.get(IEditJobContext.class).getPrintUnitContainerFacade().getPrintUnitFacade(0).getPrintUnitEntity();
		// the first colour of config/HMIAdaptions.xml for the first print unit
		assertEquals("Cyan", printUnit.getPropertiesEntity().getColorEntity().getColorItem().getValue().getName());
		assertEquals(WebGuidance.RIDE_OVER, printUnit.getPropertiesEntity().getWebGuidanceEntity().getComponentItem().getValue());
		assertEquals(RunningDirections.FORWARD, printUnit.getPropertiesEntity().getCylinderEntity().getRunningDirectionsItem().getValue());
		assertEquals(MountedRotation.NINETY, printUnit.getPropertiesEntity().getCameraMountedSettingsEntity().getMountedRotationItem().getValue());
	}

	/** The web lengths of data/machine.xml (both 0) reach the prepared job, as the waste and web state orchestration reads them. */
	@Test
	public void preparedJobHasTheMachinesWebLengths() throws Exception {
		newPreparedJob();
		Web web = RegisterProgram.get(IEditJobContext.class).getJobMachineProperties().getWeb();
		assertEquals(0, web.getViewpointToWasteMarkingMm());
		assertEquals(0, web.getSpliceToFirstPrintUnitMm());
	}

	/** A dot mark field of the prepared job, taken into preparation again, spreads new marks over the machine's measurement area. */
	@Test
	public void dotMarkFieldOfAPreparedJobGetsMoreMarks() throws Exception {
		newPreparedJob();
		IEditJobContext context = RegisterProgram.get(IEditJobContext.class);
		context.getMarkenfeldContainerFacade().createAndAddMarkenfeld(0,
				RegisterProgram.get(Markfields.class).getPartialMarkFieldContainer().newFacade(MarkFieldType.PLANE, "dots", 3));
		RegisterProgram.get(JobPreparationManagerChange.class).prepare(context.getJobFacade());
		IPartialMarkFieldFacade dots = context.getMarkenfeldContainerFacade().getMarkenfeldFacade(0);
		int marks = dots.getMarks().length;
		((IGeneralTwoDimensional) dots.getGeneral()).setNumberOfMarks(marks + 2);
		assertEquals(marks + 2, dots.getMarks().length);
	}

	/** With several dot marks as reference, a mark put into the other of two dot mark fields is that field's only reference mark, not added to the first field's. */
	@Test
	public void referenceMarkOfAnotherDotMarkFieldIsNotAddedToTheFirstFieldsMarks() throws Exception {
		newPreparedJob();
		IEditJobContext context = RegisterProgram.get(IEditJobContext.class);
		IPartialMarkFieldContainer container = RegisterProgram.get(Markfields.class).getPartialMarkFieldContainer();
		context.getMarkenfeldContainerFacade().createAndAddMarkenfeld(0, container.newFacade(MarkFieldType.PLANE, "first", 3));
		context.getMarkenfeldContainerFacade().createAndAddMarkenfeld(1, container.newFacade(MarkFieldType.PLANE, "second", 3));
		IPartialMarkFieldFacade first = context.getMarkenfeldContainerFacade().getMarkenfeldFacade(0);
		IPartialMarkFieldFacade second = context.getMarkenfeldContainerFacade().getMarkenfeldFacade(1);
		IPrintUnitFacade printUnit = context.getPrintUnitContainerFacade().getPrintUnitFacade(1);
		// the print unit's reference marks are the first field's, which the job stores as measured
		DomainPrintUnitMeasurementDefinition definition = context.getJobFacade().getJob().getPrintUnit(1).getMeasurement().getMeasurementDefinition();
		definition.setMeasuredPartialMarkFieldId(first.getId());
		AbstractReferenceMarksDelegate delegate = ReferenceMarksDelegateFactory.createReferenceMarksDelegate(ReferenceMarks.ReferenceType.FIX, printUnit);
		delegate.init(definition);
		DefaultPropertyManager<ReferenceMarks> printUnitMarks = new DefaultPropertyManager<>("fix");
		printUnitMarks.getChangeable().change(new ReferenceMarks(ReferenceMarks.ReferenceType.FIX, MultipleMarks.MULTIPLE_MARKS_SUPPORTED, first.getMarks()[0]));

		AbstractReferenceMarksAssignStrategy strategy = new ReferenceMarksAssignStrategyBuilder(true).buildMarkAssignStrategy(printUnit, printUnitMarks, second, delegate);
		strategy.initialize();
		strategy.putReferenceMark(second.getMarks()[1]);
		assertEquals(Arrays.asList(second.getMarks()[1]), strategy.getMarkfieldReferenceMarksPropertyManager().getListenable().<ReferenceMarks> readAdmitNullValue().getReferenceMarks());
	}

	/** Printed, reference and measured mark assignment; a job of one print unit is refused by validation. */
	@Test
	public void markFieldsPrintedMarksAreAssignedInThePreparedJob() throws Exception {
		newPreparedJob();
		IEditJobContext context = RegisterProgram.get(IEditJobContext.class);
		IPartialMarkFieldFacade markfield = RegisterProgram.get(Markfields.class).getPartialMarkFieldContainer()
				.newFacade(MarkFieldType.LINE, "line", 2);
		context.getMarkenfeldContainerFacade().createAndAddMarkenfeld(0, markfield);
		IPartialMarkFieldFacade inJob = context.getMarkenfeldContainerFacade().getMarkenfeldFacade(0);
		IPrintUnitFacade printUnit = context.getPrintUnitContainerFacade().getPrintUnitFacade(0);
		IMark first = inJob.getMarks()[0];
		IMark second = inJob.getMarks()[1];

		// the default assignment gives the first mark to the print unit; the second is assigned by hand
		PrintedMarksAssignment printed = context.getPrintedMarksAssignment();
		assertEquals(Arrays.asList(first), printed.getPrintedMarksListenable(printUnit, inJob).readAdmitNullValue().getPrintedMarksList());
		printed.assignMark(printUnit, second);
		assertEquals(Arrays.asList(first, second), printed.getPrintedMarksListenable(printUnit, inJob).readAdmitNullValue().getPrintedMarksList());
		printed.removeMark(first);
		assertEquals(Arrays.asList(second), printed.getPrintedMarksListenable(printUnit, inJob).readAdmitNullValue().getPrintedMarksList());

		// the fix colour unit is the reference: it gets no reference marks, and without a sensor no measured mark
		context.getReferenceMarkAssignment().doDefaultReferenceMarkAssignment();
		assertTrue(context.getReferenceMarkAssignment().getFixReferenceMarksListenable(printUnit).readAdmitNullValue().getReferenceMarks().isEmpty());
		context.getMeasuredMarkAssignment().putMeasuringMark(printUnit, inJob, second);
		assertTrue(context.getMeasuredMarkAssignment().getMeasuredMarkListenable(printUnit, inJob).readAdmitNullValue().getMeasuringMarks().isEmpty());

		// a job of one print unit (the second taken out) is refused for production (the copy validated holds the mark field)
		context.getPrintUnitContainerFacade().getPrintUnitFacade(1).getPrintUnitEntity().getParticipationItem().setValue(false);
		IJobValidationTestResult result = TestJobFacadeValidator.validateJob(context.getJobFacade());
		assertFalse(result.isTestOK());
		assertEquals(IJobValidationTestSuite.ValidationJob.MORE_THAN_ONE_PRINT_UNIT, result.getValidationJob());
	}
}
