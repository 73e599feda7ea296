/*
 * Loads the register control parameters from a temporary copy of
 * data/register_control_parameters.xml through RcParametersPersistenceManager. The first test
 * changes the algorithm parameter, checks that the dirty flag is raised by setIsDirty and cleared
 * by save, and reads the value back with a second manager. The second test corrupts the channel
 * numbers and expects loading to fail with a wrapped index error.
 */
package de.melvelor.register.controlparams.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.melvelor.register.controlparams.database.Parameter;
import de.melvelor.uibuilder.datamodel.datasource.PersistenceException;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

/**
 * The register control parameters as ControlParamsInit wires them (the persistence manager behind the
 * registered RCParameters), on a copy of data/register_control_parameters.xml: read,
 * changed, written with the mapping and read back.
 */
public class ControlParametersTest {

	@Test
	public void parameterIsChangedWrittenAndReadBack() throws Exception {
		// The work is done on a temporary copy, so the real data file stays unchanged.
		File file = Files.createTempFile("register_control_parameters", ".xml").toFile();
		Files.copy(new File("data/register_control_parameters.xml").toPath(), file.toPath(),
				StandardCopyOption.REPLACE_EXISTING);

		RcParametersPersistenceManager manager = new RcParametersPersistenceManager(file.getPath());
		// The arguments are print unit 0, the length channel (false) and set 0, matching the
		// comment below.
		Parameter algorithm = manager.getRCParameters().getParameterSet(0, false, 0).getParameter("algorithm");
		assertEquals(0, algorithm.getValue());
		// The parameter's type gives the allowed range, here 0 to 3.
		assertEquals(0, algorithm.getType().getMin());
		assertEquals(3, algorithm.getType().getMax());
		// A freshly loaded manager is clean.
		assertEquals(Boolean.FALSE, manager.getDirtyStateListenable().readAdmitNullValue());

		// the value as the registered RCParameters hand it out (print unit 1, length channel)
		algorithm.setValue(AlgorithmEnumerationData.ALGO_OFFSET);
		manager.setIsDirty();
		assertEquals(Boolean.TRUE, manager.getDirtyStateListenable().readAdmitNullValue());

		manager.save();
		assertEquals(Boolean.FALSE, manager.getDirtyStateListenable().readAdmitNullValue());

		// A second manager on the same file proves the value reached disk and not just memory.
		RcParametersPersistenceManager reread = new RcParametersPersistenceManager(file.getPath());
		assertEquals(AlgorithmEnumerationData.ALGO_OFFSET,
				reread.getRCParameters().getParameterSet(0, false, 0).getParameter("algorithm").getValue());
	}

	@Test
	public void parameterSetOutOfRangeIsRefused() throws Exception {
		File file = Files.createTempFile("register_control_parameters", ".xml").toFile();
		String xml = new String(Files.readAllBytes(new File("data/register_control_parameters.xml").toPath()), "UTF-8");
		// 40 channels (20 print units, length and side): channel 41 is out of range
		Files.write(file.toPath(), xml.replace("channel=1", "channel=41").getBytes("UTF-8"));
		try {
			new RcParametersPersistenceManager(file.getPath());
			// Reached only if loading wrongly succeeds.
			fail();
		} catch (PersistenceException exception) {
			assertEquals("Caught exception when loading register control parameters from " + file.getPath(),
					exception.getMessage());
			// The persistence exception wraps the index error raised by the out-of-range channel.
			assertTrue(exception.getCause() instanceof ArrayIndexOutOfBoundsException);
		}
	}
}
