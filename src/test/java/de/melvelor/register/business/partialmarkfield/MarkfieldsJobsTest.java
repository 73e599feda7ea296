package de.melvelor.register.business.partialmarkfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.business.jobtrend.output.api.JobTrend;
import de.melvelor.register.business.jobtrend.output.api.JobTrendAdapter;
import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.business.jobtrend.output.api.data.TrendCompositeDataRecord;
import de.melvelor.register.business.partialmarkfield.api.IAmrBlock;
import de.melvelor.register.business.partialmarkfield.api.IAmrSymmetricMarkField;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldContainer;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldProperties;
import de.melvelor.register.domainjob.impl.job.DomainJobFactory;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.impl.JobFacadeBuilder;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.persistence.PersistenceObservableImpl;
import de.melvelor.register.persistence.job.PartialMarkFieldPersistenceManager;
import de.melvelor.register.persistence.job.generated.PartialMarkField;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The business mark field facades and the job trend as the started register program joins them:
 * the container the mark editors use, and the trend the machine side feeds and the trend view reads.
 */
public class MarkfieldsJobsTest {

	@BeforeClass
	public static void startProgram() throws Exception {
		RegisterProgram.start();
	}

	private static IPartialMarkFieldContainer container() {
		return RegisterProgram.get(Markfields.class).getPartialMarkFieldContainer();
	}

	@Test
	public void markFieldIsChangedThroughItsFacadesWithEventsAndSaved() throws Exception {
		// the mark editor creates a new line mark field for the installed print units
		IPartialMarkFieldFacade facade = container().newFacade(MarkFieldType.LINE, "field", 4);
		final List<String> events = new ArrayList<>();
		facade.setPropertyChangeListener(new IBusinessFacadeProperyChangeListener() {
			@Override
			public void propertyChange(BusinessFacadePropertyChangedEvent event) {
				events.add(event.getPropertyName());
			}
		});
		assertEquals(4, facade.getMarks().length);

		facade.setAmrType(1);
		((IAmrBlock) facade.getAmr()).setLength2Mm(4.0);
		facade.setAmrType(2);
		((IAmrSymmetricMarkField) facade.getAmr()).setDistanceKeyColourMm(30.0);
		facade.getDefaultAssignmentMarksToPrintUnits().setAssignmentMarkToPrintUnit(1, 3);
		facade.getMarkDetails().setDistanceInWebDirMm(22.0);
		assertTrue(events.contains(IPartialMarkFieldProperties.AMR_BLOCK_LENGTH_2_MM));
		assertTrue(events.contains(IPartialMarkFieldProperties.AMR_TYPE));
		assertTrue(events.contains(IPartialMarkFieldProperties.DEFAULT_ASSIGNMENT_MARK_TO_PRINT_UNIT));
		assertTrue(events.contains(IPartialMarkFieldProperties.MARK_DISTANCE_IN_WEB_DIR_MM));
		assertEquals(3, facade.getMarks()[1].getAssignedPrintUnitToMark());

		container().setFacade(facade);
		container().save();
		IPartialMarkFieldFacade stored = container().getById(facade.getId());
		assertTrue(stored.getAmr() instanceof IAmrSymmetricMarkField);
		assertEquals(30.0, ((IAmrSymmetricMarkField) stored.getAmr()).getDistanceKeyColourMm().getValue(), 0.0);

		PartialMarkFieldPersistenceManager reread = new PartialMarkFieldPersistenceManager();
		reread.init(new File("data/regMark/partial-mark-fields.xml"), new PersistenceObservableImpl());
		PartialMarkField storedField = reread.getPartialMarkFieldsList().get(reread.getPartialMarkFieldsList().size() - 1);
		assertEquals("field", storedField.getGeneral().getName());
		assertEquals(3, storedField.getMarks().getMark(1).getDefaultPrintUnitIndex());
	}

	@Test
	public void dotMarkFieldIsCreatedWithItsMarksAndTheLastFieldIsNotDeleted() throws Exception {
		IPartialMarkFieldFacade dots = container().newFacade(MarkFieldType.PLANE, "dots", 3);
		assertEquals(MarkFieldType.PLANE, dots.getMarkFieldType());
		assertTrue(dots.getMarks().length > 0);

		// deleting while fewer than two mark fields are stored is refused
		while (container().canDeleteFacade()) {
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
	public void jobTrendRecordsWhatTheMachineSideHandsOn() throws Exception {
		JobTrendAdapter adapter = RegisterProgram.get(JobTrendAdapter.class);
		JobTrend trend = RegisterProgram.get(JobTrend.class);
		JobFacade job = JobFacadeBuilder.createTestFacade(DomainJobFactory.createJob(20), JobRepositorys.JobRepositorySource.JOB_LIST);
		job.getJob().setName("trend job");

		// the machine state handler: loaded, then a record, then producing
		adapter.getMachineStateAdapter().setStateLoaded(job);
		JobTrendData data = trend.getJobTrendDataListenable().readAdmitNullValue();
		assertEquals("trend job", data.getJobNameListenable().readAdmitNullValue());
		adapter.getMarkDeviationAdapters().getJobTrendCompositeDataChangeable().change(record(5));
		// nothing is recorded before production starts
		assertTrue(data.getTimeMachineTrendData().getMachineTrendDataMap().isEmpty());

		adapter.getMachineStateAdapter().setStateProducing();
		assertEquals(1, data.getTimeMachineTrendData().getMachineTrendDataMap().size());
		Thread.sleep(5);
		adapter.getMarkDeviationAdapters().getJobTrendCompositeDataChangeable().change(record(6));
		assertEquals(2, data.getTimeMachineTrendData().getMachineTrendDataMap().size());
		assertTrue(data.getTimeMachineTrendData().getMachineTrendDataMap().lastEntry().getValue().isWebTransport());

		adapter.getMachineStateAdapter().setStateFinished();
		assertFalse(JobTrendData.UNDEFINED.equals(data.getRecordingEndListenable().readAdmitNullValue()));
	}

	private static TrendCompositeDataRecord record(int formatCounter) {
		return new TrendCompositeDataRecord(new short[40], new boolean[20], new boolean[20], formatCounter, false, false, true);
	}
}
