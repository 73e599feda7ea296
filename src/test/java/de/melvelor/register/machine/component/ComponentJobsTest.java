package de.melvelor.register.machine.component;

import static org.junit.Assert.assertEquals;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.machine.external.dimudrive.api.Dimudrive;
import de.melvelor.register.machine.external.dimudrive.api.DimudriveEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The machine components (issue 15) as the started register program joins them. The controller
 * stand-in holds no PLC project yet, so the jobs that write to the controller (sensor commands,
 * live image, traverse bar, MAP, a configured dimudrive) wait for its image.
 */
public class ComponentJobsTest {

	@BeforeClass
	public static void startProgram() throws Exception {
		RegisterProgram.start();
	}

	@Test
	public void dimudriveOfAMachineWithoutOneRefusesToBeParametrized() throws Exception {
		// the shipped machine settings configure no dimudrive (dimudrive_fieldbustype 0): a job
		// that asks it for a format is refused, and the machine state's listeners hear why
		Dimudrive dimudrive = RegisterProgram.get(Dimudrive.class);
		final List<DimudriveEvent> heard = new ArrayList<>();
		dimudrive.getDimudriveEventListenable().addListener(new Listenable.Listener<DimudriveEvent>() {
			@Override
			public void changed(DimudriveEvent event) {
				heard.add(event);
			}
		});
		assertEquals(-1, dimudrive.getDrivenUnitId());
		assertEquals(DimudriveEvent.PARAMETRIZATION_REJECTED_DIMUDRIVE_NOT_SUPPORTED, dimudrive.parametrize(2, 1, 620000));
		assertEquals(DimudriveEvent.PARAMETRIZATION_REJECTED_DIMUDRIVE_NOT_SUPPORTED, heard.get(heard.size() - 1));
	}
}
