/*
 * Exercises the persistence classes directly, without starting the program. It covers the job list
 * manager on a temp copy of the shipped jobs.xml, unmarshalling of a damaged job file, the loaders
 * for settings, raw settings, diagnostics, mark fields, sensors and cameras on the shipped files,
 * and the application and HMI settings. The tests save only to temp directories or temp files,
 * which are first filled from the shipped files where content is needed. Each round trip saves
 * through one manager and checks the result with a second manager initialised on the same file.
 */
package de.melvelor.register.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.melvelor.register.persistence.application.ApplicationPersistencyManagerImpl;
import de.melvelor.register.persistence.camerasetup.CameraSetupContainerImpl;
import de.melvelor.register.persistence.diagnosticsdata.DiagnosticsDataDelegateImpl;
import de.melvelor.register.persistence.diagnosticsdata.DiagnosticsDataPersistenceManager;
import de.melvelor.register.persistence.hmi.HMISettings;
import de.melvelor.register.persistence.job.JobFactory;
import de.melvelor.register.persistence.job.JobPersistenceManager;
import de.melvelor.register.persistence.job.NextJobIdDeterminer;
import de.melvelor.register.persistence.job.PartialMarkFieldFactory;
import de.melvelor.register.persistence.job.PartialMarkFieldPersistenceManager;
import de.melvelor.register.persistence.job.PlainJobsManager;
import de.melvelor.register.persistence.job.generated.Job;
import de.melvelor.register.persistence.job.generated.PartialMarkField;
import de.melvelor.register.persistence.rawsettings.RawParameterDataDelegate;
import de.melvelor.register.persistence.rawsettings.RawSettingsPersistenceManager;
import de.melvelor.register.persistence.sensor.SensorConfigurationParameterImpl;
import de.melvelor.register.persistence.settings.ParameterDataDelegate;
import de.melvelor.register.persistence.settings.SettingsPersistenceManager;
import de.melvelor.register.persistence.settings.api.IParameterSet;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Jobs, the plain job list, settings and application (HMI) data through the persistence classes,
 * on the data files the program ships (config/, data/) or on copies of them.
 */
public class JobPersistenceTest {

	/**
	 * init must come before start. Each call builds a new NextJobIdDeterminer and observable, so
	 * two managers on one directory share only the files.
	 */
	private static JobPersistenceManager startJobList(File dir) throws Exception {
		JobPersistenceManager manager = new JobPersistenceManager("JOBLIST.PERSISTENCE", new PlainJobsManager());
		manager.init(dir, new NextJobIdDeterminer(), new PersistenceObservableImpl());
		manager.start();
		return manager;
	}

	@Test
	public void jobIsSavedAndLoadedBack() throws Exception {
		File dir = Files.createTempDirectory("jobs").toFile();
		// The copied jobs.xml holds no jobs, so the list starts empty and the next id is 1.
		Files.copy(new File("data/jobs/jobs.xml").toPath(), new File(dir, "jobs.xml").toPath());
		JobPersistenceManager manager = startJobList(dir);
		assertEquals(0, manager.getPlainJobs().size());
		assertEquals(1, manager.getNextJobId());

		Job job = JobFactory.createValidJob(2);
		// The id is taken from the manager, so the job gets 1 and the next id then becomes 2.
		job.setId(manager.getNextJobId());
		job.setName("first");
		job.setCustomer("customer");
		manager.insert(job);

		Job loaded = manager.get(1);
		assertEquals("first", loaded.getName());
		// createValidJob(2) gives the job two print units.
		assertEquals(2, loaded.getPrintUnitCount());
		assertEquals(2, manager.getNextJobId());

		loaded.setName("renamed");
		manager.saveJob(loaded);

		// a second manager reads the plain job list back from jobs.xml
		JobPersistenceManager second = startJobList(dir);
		assertEquals(1, second.getPlainJobs().size());
		assertEquals("renamed", second.getPlainJob(1).getName());
		assertEquals("customer", second.getPlainJob(1).getCustomer());
		assertTrue(second.exists("renamed"));
		assertEquals("renamed", second.loadJobs().get(0).getName());

		// Removing the job drops it from the plain list and also deletes job_1.xml.
		second.remove(second.get("renamed"));
		assertEquals(0, second.getPlainJobs().size());
		assertTrue(!new File(dir, "job_1.xml").exists());
	}

	@Test
	public void damagedJobFileIsReported() throws Exception {
		File dir = Files.createTempDirectory("jobs").toFile();
		// The tags are never closed, so the file cannot be parsed as XML.
		try (FileWriter writer = new FileWriter(new File(dir, "job_7.xml"))) {
			writer.write("<job id=\"7\"><name>broken");
		}
		try {
			// Unmarshalling the damaged file directly must throw PersistenceException.
			XMLFileUtility.unmarshalFromFile(new File(dir, "job_7.xml"), Job.class);
			fail();
		} catch (PersistenceException exception) {
			assertTrue(exception.getMessage().startsWith("Couldn't unmarshal"));
		}
		// the plain job list is rebuilt from the job files on start: the damaged one is reported
		try {
			startJobList(dir);
			fail();
		} catch (PersistenceException exception) {
			assertEquals("Couldn't create 'plain jobs file' on startup.", exception.getMessage());
			// The directory holds only job_7.xml, so the exception lists a single failure.
			assertEquals(1, exception.getExceptionList().get().size());
		}
	}

	@Test
	public void settingsAreReadAndWritten() throws Exception {
		PersistenceObservableImpl observable = new PersistenceObservableImpl();
		// These inits only have to load each shipped file without throwing. Their results are not
		// kept.
		new ParameterDataDelegate(new SettingsPersistenceManager(), observable).init(new File("data/machine.xml"));
		new ParameterDataDelegate(new SettingsPersistenceManager(), observable).init(new File("data/traversebar.xml"));
		new RawParameterDataDelegate(new RawSettingsPersistenceManager(), observable).init(new File("data/control_parameters.xml"));
		new DiagnosticsDataDelegateImpl(new DiagnosticsDataPersistenceManager()).init(new File("data/diagnostic_data.xml"));
		new PartialMarkFieldPersistenceManager().init(new File("data/regMark/partial-mark-fields.xml"), observable);
		new SensorConfigurationParameterImpl().init(new File("config/sensor.properties"));
		CameraSetupContainerImpl cameras = new CameraSetupContainerImpl();
		cameras.setCameraSetupDirectory(new File("config/cameras"));
		cameras.readFiles();
		// config/cameras must yield 11 camera setups.
		assertEquals(11, cameras.getCameraSetups().size());

		// The save goes to a temp copy, so the shipped mark fields file stays as it was.
		File markfields = Files.createTempFile("partial-mark-fields", ".xml").toFile();
		Files.copy(new File("data/regMark/partial-mark-fields.xml").toPath(), markfields.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		PartialMarkFieldPersistenceManager partialMarkFields = new PartialMarkFieldPersistenceManager();
		partialMarkFields.init(markfields, observable);
		// One line mark field and one dot mark field are added before the save.
		partialMarkFields.addPartialMarkFieldsList(partialMarkFields.createPartialMarkField());
		partialMarkFields.addPartialDotMarkFieldsList(partialMarkFields.createPartialDotMarkField());
		partialMarkFields.savePartialMarkFieldsList();
		PartialMarkFieldPersistenceManager rereadMarkFields = new PartialMarkFieldPersistenceManager();
		rereadMarkFields.init(markfields, observable);
		// the shipped line mark field and the one added
		assertEquals(2, rereadMarkFields.getPartialMarkFieldsList().size());
		assertEquals(1, rereadMarkFields.getPartialDotMarkFieldsList().size());

		File file = Files.createTempFile("settings", ".xml").toFile();
		try (FileWriter writer = new FileWriter(file)) {
			// A minimal settings file: block "block" with instance key 1 holds item = 3, and its
			// item properties allow 0 to 10 with default 1.
			writer.write("<settings><version>1.1.0</version><name>test</name>"
					+ "<block><name>block</name><instancekey>1</instancekey><item><name>item</name><current>3</current></item></block>"
					+ "<itempropertieslist><itemproperties min=\"0\" max=\"10\"><blockname>block</blockname><itemname>item</itemname>"
					+ "<_default>1</_default><unit>mm</unit><type>int</type><options></options></itemproperties></itempropertieslist></settings>");
		}
		ParameterDataDelegate settings = new ParameterDataDelegate(new SettingsPersistenceManager(), observable);
		settings.init(file);
		IParameterSet set = settings.getParameterSet("block", "1");
		assertEquals(Integer.valueOf(3), set.get("item"));
		// 7 lies within the item's range of 0 to 10.
		set.assign("item", 7);
		// setParameterSet puts the changed set back before store writes the file.
		settings.setParameterSet("block", "1", set);
		settings.store();

		ParameterDataDelegate reread = new ParameterDataDelegate(new SettingsPersistenceManager(), observable);
		reread.init(file);
		assertEquals(Integer.valueOf(7), reread.getParameterSet("block", "1").get("item"));
	}

	@Test
	public void editingAMarkFieldCopyLeavesTheOriginal() throws Exception {
		PartialMarkFieldPersistenceManager markFields = new PartialMarkFieldPersistenceManager();
		markFields.init(new File("data/regMark/partial-mark-fields.xml"), new PersistenceObservableImpl());
		PartialMarkField original = markFields.getPartialMarkFieldsList().get(0);
		// The test requires createCopy to copy both AMR blocks, so a width of 99 set on the copy
		// leaves the original at 10 mm.
		PartialMarkField copy = new PartialMarkFieldFactory().createCopy(original);
		copy.getAmr().getAmrBlock().setWidthMm(99);
		copy.getSeparatePrintunitAmr().getAmrBlock().setWidthMm(99);
		assertEquals(10.0, original.getAmr().getAmrBlock().getWidthMm(), 0);
		assertEquals(10.0, original.getSeparatePrintunitAmr().getAmrBlock().getWidthMm(), 0);
	}

	@Test
	public void applicationAndHmiDataAreReadAndWritten() throws Exception {
		HMISettings hmiSettings = new HMISettings();
		// HMISettings is read with no file given, and its current resolution must be "default".
		assertNotNull(hmiSettings.readSettings());
		assertEquals("default", hmiSettings.getCurrentResolution());

		File file = Files.createTempFile("application", ".xml").toFile();
		// The test works on a temp copy, so storing leaves data/application.xml as it was.
		Files.copy(new File("data/application.xml").toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		ApplicationPersistencyManagerImpl manager = new ApplicationPersistencyManagerImpl();
		manager.init(file, new PersistenceObservableImpl());
		// init must come before start, as with the job list manager.
		manager.start();
		assertEquals("en", manager.getApplicationSettingsDelegate().getDefaultLocale().getLanguage());
		// The shipped application data has no last production job id.
		assertEquals(null, manager.getApplicationSettingsDelegate().getLastProductionJobId());
		manager.getApplicationSettingsDelegate().setCurrentResolution("1024x768");
		// The resolution is stored here and then checked through a second manager on the same
		// file.
		manager.storeApplicationSettings();

		ApplicationPersistencyManagerImpl reread = new ApplicationPersistencyManagerImpl();
		reread.init(file, new PersistenceObservableImpl());
		reread.start();
		assertEquals("1024x768", reread.getApplicationSettingsDelegate().getCurrentResolution());
	}
}
