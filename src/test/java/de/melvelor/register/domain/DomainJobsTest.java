/*
 * Starts the register program once and uses its registry to reach the configuration facades, the
 * mark field persistence, the job list and the diagnostics data. Each test writes through these
 * objects. It then checks the result either through the same object or by reading the stored XML
 * file with a separate reader. Mark fields and diagnostics append to files that other test classes
 * may also fill, so those checks look only at the last stored entry.
 */
package de.melvelor.register.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.melvelor.register.RegisterProgram;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.dataexchange.IPrintUnitsDelegate;
import de.melvelor.register.domain.config.dataexchange.PrintUnitTypesDelegate;
import de.melvelor.register.domain.diagnostics.api.DiagnosticsData;
import de.melvelor.register.domain.diagnostics.api.SessionData;
import de.melvelor.register.domain.partialmarkfield.Markfields;
import de.melvelor.register.domain.partialmarkfield.api.IMarkDetailsDot;
import de.melvelor.register.domain.partialmarkfield.api.IMarkTypes;
import de.melvelor.register.domain.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domain.partialmarkfield.impl.MeasurementTwoDimensionalArea;
import de.melvelor.register.domain.partialmarkfields.api.DomainPartialDotMarkField;
import de.melvelor.register.domain.partialmarkfields.api.DomainPartialMarkField;
import de.melvelor.register.domain.partialmarkfields.api.DomainPartialMarkfieldPersistenceManager;
import de.melvelor.register.domain.partialmarkfields.impl.DomainPartialDotMarkFieldFactory;
import de.melvelor.register.domain.partialmarkfields.impl.DomainPartialMarkfieldFactory;
import de.melvelor.register.domain.partialmarkfields.impl.dotmarks.dotmark.DomainPartialDotMarkFieldDotMarkFactory;
import de.melvelor.register.domain.partialmarkfields.impl.marks.mark.DomainPartialMarkfieldMarkFactory;
import de.melvelor.register.domainjob.api.job.DomainJob;
import de.melvelor.register.domainjob.api.job.DomainJobPersistenceManager;
import de.melvelor.register.domainjob.impl.job.DomainJobFactory;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.persistence.PersistenceException;
import de.melvelor.register.persistence.PersistenceObservableImpl;
import de.melvelor.register.persistence.diagnosticsdata.DiagnosticsDataDelegateImpl;
import de.melvelor.register.persistence.diagnosticsdata.DiagnosticsDataPersistenceManager;
import de.melvelor.register.persistence.hmi.generated.HMIAdaptions;
import de.melvelor.register.persistence.job.JobPersistenceManager;
import de.melvelor.register.persistence.job.PartialMarkFieldPersistenceManager;

import java.io.File;
import java.io.FileReader;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The domain jobs of the register program as its start joins them: the machine configuration
 * through the business facades and delegates, mark fields from their factories, domain jobs through
 * the registered DomainJobPersistenceManager, and the diagnostics data of the session.
 */
public class DomainJobsTest {

	@BeforeClass
	public static void startProgram() throws Exception {
		// The program starts once for the whole class; every test below takes its objects from the
		// registry this start fills.
		RegisterProgram.start();
	}

	@Test
	public void machineConfigurationIsReadAndMaterialsAreStored() throws Exception {
		IBusinessFacadeDelegate facades = RegisterProgram.get(IBusinessFacadeDelegate.class);
		// data/machine.xml: two print units of the twenty the data store holds
		assertEquals(2, facades.getMachineOptionsFacade().getMaxPrintUnitCount());
		// The machine uses two print units (the value above), while the configuration data store
		// holds twenty; the two counts come from different sources.
		assertEquals(20, RegisterProgram.get(IConfigurationFacade.class).getNumberOfPrintUnits());
		assertEquals("Material 1", facades.getMaterialFacade().getMaterialDenotations().get(0));
		assertEquals("left_to_right",
				facades.getApplicationParametersFacade().getApplicationParameters().getPrintUnitPanelAlignment());
		assertEquals("Cyan", facades.getMachineOptionsFacade().getColorNames().get(0));
		assertEquals("mm", facades.getUnitsFacade().getUnit("FORMAT_SIZE_1"));
		assertEquals("1", RegisterProgram.get(IPrintUnitsDelegate.class).getDisplayName(1));
		// Built directly rather than taken from the registry; the test only requires that at least
		// one print unit type setting exists.
		assertTrue(new PrintUnitTypesDelegate().getPrintUnitTypeSettings().length > 0);

		// the service screen stores six material denotations into config/HMIAdaptions.xml
		facades.getMaterialFacade().storeMaterialDenotations(
				Arrays.asList("Paper", "Foil", "Material 3", "Material 4", "Material 5", "Material 6"));
		// The file is parsed with a new reader instead of through the facade, so the check covers
		// what was written to disk. Try-with-resources closes the reader even when an assertion
		// fails.
		try (FileReader reader = new FileReader("config/HMIAdaptions.xml")) {
			HMIAdaptions stored = HMIAdaptions.unmarshal(reader);
			// Settings are indexed from zero, so index 1 is the second denotation stored, "Foil".
			assertEquals("Foil", stored.getMaterialTable().getMaterialSetting(1).getMaterialValue());
			assertEquals(6, stored.getMaterialTable().getMaterialSettingCount());
		}
	}

	@Test
	public void markFieldsAreCreatedWithTheirMarksStoredAndReadBack() throws Exception {
		DomainPartialMarkField markField = DomainPartialMarkfieldFactory.createEmptyDomainPartialMarkField();
		markField.getGeneral().setName("line");
		// Each mark is appended first and then reached through getMark(i); while the list starts
		// empty, index i is the mark just added. Mark 2 gets default print unit index 3, which is
		// checked after reading back.
		for (int i = 0; i < 3; i++) {
			markField.getMarks().addMark(DomainPartialMarkfieldMarkFactory.createDomainMarkfieldsPartialMarkfieldMark());
			markField.getMarks().getMark(i).setIndex(i);
			markField.getMarks().getMark(i).setDefaultPrintUnitIndex(i + 1);
		}
		DomainPartialDotMarkField dotField = DomainPartialDotMarkFieldFactory.createEmptyDomainPartialDotMarkField();
		dotField.getDotMarkGeneral().setName("dots");
		dotField.getDotMarks().addDotMark(DomainPartialDotMarkFieldDotMarkFactory.createDomainJobMarkfieldsDotMark());
		dotField.getDotMarks().getDotMark(0).setSetposXMm(12.5);

		// Both fields go through the registered manager. The save writes the lists that the
		// separate reader below parses from data/regMark/partial-mark-fields.xml.
		DomainPartialMarkfieldPersistenceManager manager = RegisterProgram.get(DomainPartialMarkfieldPersistenceManager.class);
		manager.addPartialMarkFieldsList(markField);
		manager.addPartialDotMarkFieldsList(dotField);
		manager.savePartialMarkFieldsList();

		// A fresh persistence manager reads the file on its own, so the result cannot come from
		// the registered manager's memory.
		PartialMarkFieldPersistenceManager reread = new PartialMarkFieldPersistenceManager();
		reread.init(new File("data/regMark/partial-mark-fields.xml"), new PersistenceObservableImpl());
		// the last stored ones (other test classes of the run may have stored mark fields before)
		DomainPartialMarkField readField = DomainPartialMarkfieldFactory.createDomainMarkfieldsPartialMarkfield(
				reread.getPartialMarkFieldsList().get(reread.getPartialMarkFieldsList().size() - 1));
		assertEquals("line", readField.getGeneral().getName());
		assertEquals(3, readField.getMarks().getMarkCount());
		assertEquals(3, readField.getMarks().getMark(2).getDefaultPrintUnitIndex());
		DomainPartialDotMarkField readDots = DomainPartialDotMarkFieldFactory.createDomainJobMarkfieldsPartialDotMarkField(
				reread.getPartialDotMarkFieldsList().get(reread.getPartialDotMarkFieldsList().size() - 1));
		// The delta is 0.0 because 12.5 is exact in binary floating point and is expected to come
		// back unchanged.
		assertEquals(12.5, readDots.getDotMarks().getDotMark(0).getSetposXMm(), 0.0);
	}

	@Test
	public void dotMarkFieldFacadeKeepsTheDotGeometry() throws Exception {
		Markfields markfields = RegisterProgram.get(Markfields.class);
		// The measurement area is configured to 600 mm by 600 mm before any facade is created from
		// the container.
		markfields.configure(new MeasurementTwoDimensionalArea() {
			public double getMaxWidthMm() {
				return 600;
			}

			public double getMaxLengthMm() {
				return 600;
			}
		});
		// a dot mark field has no line mark details: the dot geometry is the only one it takes
		IPartialMarkFieldFacade dots = markfields.getPartialMarkFieldContainer().newFacade(MarkFieldType.PLANE, "dots", 3);
		dots.setGeometry(IMarkTypes.MARK_GEOMETRY_DOT);
		assertTrue(dots.getMarkDetails() instanceof IMarkDetailsDot);
		try {
			// Switching a dot field to block geometry must throw IllegalArgumentException;
			// reaching fail() means the change was accepted.
			dots.setGeometry(IMarkTypes.MARK_GEOMETRY_BLOCK);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void domainJobIsCreatedChangedStoredAndLoaded() throws Exception {
		// The registry is looked up by a key here rather than by type, so the result has to be
		// cast.
		DomainJobPersistenceManager jobList = (DomainJobPersistenceManager) RegisterProgram.get(DomainJobPersistenceManager.JOBLIST);
		JobPersistenceManager persistence = (JobPersistenceManager) RegisterProgram.get("JOBLIST.PERSISTENCE");

		DomainJob job = DomainJobFactory.createJob(4);
		// The id comes from the job persistence's counter, so it does not collide with ids of jobs
		// already stored.
		job.setId(persistence.getNextJobId());
		job.setName("domain job");
		jobList.saveJob(job);

		DomainJob loaded = jobList.loadJob(job.getId());
		assertEquals("domain job", loaded.getName());
		// The print unit count given to the factory (4) has to survive the save and load round
		// trip.
		assertEquals(4, loaded.getPrintUnitCount());
		loaded.setCustomer("customer");
		jobList.saveJob(loaded);
		// A second load shows that the customer set on the loaded copy was stored, not only kept
		// in that object.
		assertEquals("customer", jobList.loadJob(job.getId()).getCustomer());

		jobList.removeJob(loaded);
		// a job that is not there is refused
		try {
			// After removal, loading the same id must raise PersistenceException rather than
			// return an empty job.
			jobList.loadJob(job.getId());
			fail();
		} catch (PersistenceException expected) {
		}
	}

	@Test
	public void diagnosticsDataKeepsTheSession() throws Exception {
		DiagnosticsData diagnostics = RegisterProgram.get(DiagnosticsData.class);
		List<SessionData> sessions = diagnostics.getSessionList();
		// The last session in the list belongs to the running program; its end time is still null
		// because the program has not ended.
		SessionData current = sessions.get(sessions.size() - 1);
		assertTrue(current.getVersion().contains(" built on "));
		assertNull(current.getEndTime());

		diagnostics.setTimeoutExceptions(3);
		// Setting the end time is followed by reading data/diagnostic_data.xml through a new
		// delegate, so the timeout count of 3 is checked as stored in the file.
		diagnostics.setEndTime(new Date(), false);
		DiagnosticsDataDelegateImpl reread = new DiagnosticsDataDelegateImpl(new DiagnosticsDataPersistenceManager());
		reread.init(new File("data/diagnostic_data.xml"));
		assertEquals(3, reread.getSessions()[reread.getSessions().length - 1].getTimeout_exceptions());
	}
}
