/*
 * Runs the register program once for the whole class and works through what it has started. Mark
 * fields are created by the container, changed through their facades while a listener collects
 * event names, saved and read back from the container and from the stored file, and a dot field's
 * clipping is passed to a sensor mark definition. The trend test waits for the controller
 * connection, starts a controlling job through the job queue, then writes a chart recorder record
 * to the controller and waits for the job trend to grow by one entry. Because the program is
 * shared, mark fields stored or deleted by one test remain for the later ones.
 */
package de.melvelor.register.business.partialmarkfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.business.jobtrend.output.api.JobTrend;
import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.business.partialmarkfield.api.IAmrBlock;
import de.melvelor.register.business.partialmarkfield.api.IAmrSymmetricMarkField;
import de.melvelor.register.business.partialmarkfield.api.IGeneralTwoDimensional;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDot;
import de.melvelor.register.business.partialmarkfield.api.IMarkTypes;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldContainer;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldProperties;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.machine.component.sensor.api.MarkDefinition;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.measurementnetwork.impl.MarkDefinitionBuilder;
import de.melvelor.register.persistence.PersistenceObservableImpl;
import de.melvelor.register.persistence.job.PartialMarkFieldPersistenceManager;
import de.melvelor.register.persistence.job.generated.PartialMarkField;

import static de.melvelor.connectivity.TwinCATTestSupport.await;
import static de.melvelor.connectivity.TwinCATTestSupport.onDaemonThread;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter.ApplicationMachineState;
import de.melvelor.register.production.JobQueue;
import de.melvelor.register.production.JobQueueParameter;
import de.melvelor.register.production.JobQueueResult;
import de.melvelor.register.production.ProductionJob;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The business mark field facades and the job trend as the started register program joins them:
 * the container the mark editors use, and the trend recorded from the controlling machine for the trend view.
 */
public class MarkfieldsJobsTest {

	/**
	 * Started once before every test of the class, so all tests share one running program and its
	 * stored data.
	 */
	@BeforeClass
	public static void startProgram() throws Exception {
		RegisterProgram.start();
	}

	/**
	 * Looks the container up again from the program on every call rather than keeping it in a
	 * field.
	 */
	private static IPartialMarkFieldContainer container() {
		return RegisterProgram.get(Markfields.class).getPartialMarkFieldContainer();
	}

	@Test
	public void markFieldIsChangedThroughItsFacadesWithEventsAndSaved() throws Exception {
		// the mark editor creates a new line mark field for the installed print units
		IPartialMarkFieldFacade facade = container().newFacade(MarkFieldType.LINE, "field", 4);
		final List<String> events = new ArrayList<>();
		// Records the name of each property change the facade reports, in arrival order.
		facade.setPropertyChangeListener(new IBusinessFacadeProperyChangeListener() {
			@Override
			public void propertyChange(BusinessFacadePropertyChangedEvent event) {
				events.add(event.getPropertyName());
			}
		});
		assertEquals(4, facade.getMarks().length);

		// The AMR object follows its type: after type 1 it is cast to IAmrBlock and after type 2
		// to IAmrSymmetricMarkField, so getAmr must be called again after each change.
		facade.setAmrType(1);
		((IAmrBlock) facade.getAmr()).setLength2Mm(4.0);
		facade.setAmrType(2);
		((IAmrSymmetricMarkField) facade.getAmr()).setDistanceKeyColourMm(30.0);
		// Assigns mark 1 to print unit 3, which is read back from the mark itself below and from
		// the stored file later.
		facade.getDefaultAssignmentMarksToPrintUnits().setAssignmentMarkToPrintUnit(1, 3);
		facade.getMarkDetails().setDistanceInWebDirMm(22.0);
		// Contains is used, so further events or repeated names do not fail these checks.
		assertTrue(events.contains(IPartialMarkFieldProperties.AMR_BLOCK_LENGTH_2_MM));
		assertTrue(events.contains(IPartialMarkFieldProperties.AMR_TYPE));
		assertTrue(events.contains(IPartialMarkFieldProperties.DEFAULT_ASSIGNMENT_MARK_TO_PRINT_UNIT));
		assertTrue(events.contains(IPartialMarkFieldProperties.MARK_DISTANCE_IN_WEB_DIR_MM));
		assertEquals(3, facade.getMarks()[1].getAssignedPrintUnitToMark());

		// The facade is put into the container before save; getById then has to return it with
		// type 2 and its 30 mm key colour distance.
		container().setFacade(facade);
		container().save();
		IPartialMarkFieldFacade stored = container().getById(facade.getId());
		assertTrue(stored.getAmr() instanceof IAmrSymmetricMarkField);
		assertEquals(30.0, ((IAmrSymmetricMarkField) stored.getAmr()).getDistanceKeyColourMm().getValue(), 0.0);

		// A separate persistence manager reads the stored file directly, so the check does not
		// rest on the container's copy in memory.
		PartialMarkFieldPersistenceManager reread = new PartialMarkFieldPersistenceManager();
		reread.init(new File("data/regMark/partial-mark-fields.xml"), new PersistenceObservableImpl());
		// The newly saved field is expected as the last entry of the stored list.
		PartialMarkField storedField = reread.getPartialMarkFieldsList().get(reread.getPartialMarkFieldsList().size() - 1);
		assertEquals("field", storedField.getGeneral().getName());
		assertEquals(3, storedField.getMarks().getMark(1).getDefaultPrintUnitIndex());
	}

	/**
	 * getById answers an id with no stored field with null rather than an exception.
	 */
	@Test
	public void markFieldThatIsNotStoredIsNotFound() {
		// the editor reloads a field that is no longer stored
		assertNull(container().getById(987654));
	}

	@Test
	public void dotMarkFieldIsCreatedWithItsMarksAndTheLastFieldIsNotDeleted() throws Exception {
		// A PLANE field, the dot kind, gets its marks created together with it.
		IPartialMarkFieldFacade dots = container().newFacade(MarkFieldType.PLANE, "dots", 3);
		assertEquals(MarkFieldType.PLANE, dots.getMarkFieldType());
		assertTrue(dots.getMarks().length > 0);

		// deleting while fewer than two mark fields are stored is refused
		while (container().canDeleteFacade()) {
			// Deletes the first stored field until canDeleteFacade turns false; the next delete
			// must then fail with IllegalStateException and the message checked below.
			container().deleteFacade(container().getAllPartialMarkFields().get(0));
		}
		try {
			container().deleteFacade(dots);
			fail();
		} catch (IllegalStateException expected) {
			assertEquals("Deleting facade breaks container constraint", expected.getMessage());
		}
	}

	@Test
	public void dotMarkFieldClippingGoesToTheSensorInMicrometres() {
		// the dot mark editor sets a clipping window of 2.5 mm by 12.25 mm
		IPartialMarkFieldFacade dots = container().newFacade(MarkFieldType.PLANE, "clipped", 3);
		((IGeneralTwoDimensional) dots.getGeneral()).setClippingSizeXMm(2.5);
		((IGeneralTwoDimensional) dots.getGeneral()).setClippingSizeYMm(12.25);
		// The builder turns millimetres into whole micrometres, 2.5 mm into 2500 and 12.25 mm into
		// 12250.
		MarkDefinition definition = new MarkDefinitionBuilder().createMarkDefinition(dots);
		assertEquals(2500, definition.getClippingSizeXMicrometer());
		assertEquals(12250, definition.getClippingSizeYMicrometer());
	}

	@Test
	public void dotMarkFieldKeepsTheDotGeometry() {
		// a dot mark field has no line mark details: the dot geometry is the only one it takes
		IPartialMarkFieldFacade dots = container().newFacade(MarkFieldType.PLANE, "dot geometry", 3);
		// Setting the dot geometry keeps dot details; asking for block geometry throws
		// IllegalArgumentException and leaves the details as they were.
		dots.setGeometry(IMarkTypes.MARK_GEOMETRY_DOT);
		assertTrue(dots.getMarkDetails() instanceof IMarkDetailsDot);
		try {
			dots.setGeometry(IMarkTypes.MARK_GEOMETRY_BLOCK);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		assertTrue(dots.getMarkDetails() instanceof IMarkDetailsDot);
	}

	/** The controller's chart recorder parameter (ST_CHART_RECORDER_PARAMETER) as the controller reads it. */
	public interface ChartRecorderParameter {
		/**
		 * Compared below with the recording interval in milliseconds read from the controller.
		 */
		short getUpdatePeriod();
	}

	/** The controller's chart recorder output (ST_OUT_CHART_RECORDER) as the controller writes it. */
	public interface ChartRecorder {
		/**
		 * The test writes an array of 40 zeros here.
		 */
		void setRegisterControlError1000PerMm(short[] errors);

		void setWebTransport(boolean webTransport);

		void setSpliceUnwinder(boolean splice);

		void setAcceleration(boolean acceleration);

		void setUpdateCounter(int counter);

		void setFormatCounter(int counter);
	}

	@Test
	public void jobTrendIsRecordedFromTheControllingMachine() throws Exception {
		// The connection state is looked up in the program by the class name, so the unchecked
		// cast to its listenable is needed.
		@SuppressWarnings("unchecked")
		Listenable<PlcConnectionState> state = (Listenable<PlcConnectionState>) RegisterProgram.get(PlcConnectionState.class.getName());
		// Waits for the state to become PlcConnected, passing 10000 as the limit, and takes the
		// read and write services from it.
		PlcConnected plc = await(state, PlcConnected.class, 10000);
		// the recording interval of data/machine.xml (trend-recording-intervall-millis) went down to the controller
		assertEquals(1000, plc.getReadService().doRead(ChartRecorderParameter.class, ".CHART_RECORDER_PARAMETER").getUpdatePeriod());

		JobFacade job = RegisterProgram.get(JobRepositorys.class).getJobListRepository().getJobRepositoryCommands().getCreateNewJobCommand().createJob();
		// The job is queued to produce in controlling state with the finish strategy; get waits at
		// most 20 seconds and the result must be STARTED.
		assertEquals(JobQueueResult.ProductionResult.STARTED, RegisterProgram.get(JobQueue.class).addJob(new JobQueueParameter(
				new ProductionJob(job, ApplicationMachineState.CONTROLLING), JobQueueParameter.JobQueueStrategy.FINISH_PRODUCTION))
				.get(20, TimeUnit.SECONDS).getProductionResult());
		// The trend data must already name the started job before the controller writes a record.
		JobTrendData data = RegisterProgram.get(JobTrend.class).getJobTrendDataListenable().readAdmitNullValue();
		assertEquals(job.getJob().getName(), data.getJobNameListenable().readAdmitNullValue());
		// The number of records now is the baseline the new record is counted against.
		int records = data.getTimeMachineTrendData().getMachineTrendDataMap().size();

		// the controller records a format with the web running
		WriteService write = plc.getWriteService();
		// The write is done through the helper's daemon thread; the lambda returns null because it
		// only has to write.
		onDaemonThread(() -> {
			ChartRecorder recorder = write.newWriteVariable(ChartRecorder.class, ".OUT_CHART_RECORDER");
			recorder.setRegisterControlError1000PerMm(new short[40]);
			recorder.setWebTransport(true);
			recorder.setFormatCounter(7);
			// Web transport true, format counter 7 and update counter 1 go out in one
			// unacknowledged write of the whole structure.
			recorder.setUpdateCounter(1);
			write.doUnacknowledgedWrite(recorder);
			return null;
		});
		// Polls every 20 ms for up to 20 seconds until the map grows, so a missing record ends as
		// a failed count below instead of a hang.
		long end = System.currentTimeMillis() + 20000;
		while (data.getTimeMachineTrendData().getMachineTrendDataMap().size() == records && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals(records + 1, data.getTimeMachineTrendData().getMachineTrendDataMap().size());
		// lastEntry is the entry with the highest key, expected to be the record just written,
		// with web transport set.
		assertTrue(data.getTimeMachineTrendData().getMachineTrendDataMap().lastEntry().getValue().isWebTransport());
	}
}
