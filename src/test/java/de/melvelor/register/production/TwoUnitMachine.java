/*
 * Copies the program's data, then sets the first presetting_enable_l current value in
 * data/machine.xml from 0 to 1; tests call it before RegisterProgram.start so the program loads
 * it.
 */
package de.melvelor.register.production;

import de.melvelor.register.RegisterProgram;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The run copy of the shipped machine (two print units taking part) with presetting of the first
 * unit's length motor by its absolute encoder switched on.
 */
public final class TwoUnitMachine {

	private TwoUnitMachine() {
	}

	public static void copyData() throws Exception {
		RegisterProgram.copyData();
		Path machine = Paths.get("data/machine.xml");
		// "$11" is group 1 followed by a literal 1, as only one group exists; with no match the
		// file is written back unchanged.
		Files.write(machine, new String(Files.readAllBytes(machine), StandardCharsets.UTF_8)
				.replaceFirst("(<name>presetting_enable_l</name>\\s*<current>)0", "$11").getBytes(StandardCharsets.UTF_8));
	}
}
