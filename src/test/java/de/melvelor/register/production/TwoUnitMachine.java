package de.melvelor.register.production;

import de.melvelor.register.RegisterProgram;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The run copy of a machine that can produce: two installed print units taking part by default (a
 * job needs two) and presetting of the first unit's length motor by its
 * absolute encoder switched on.
 */
public final class TwoUnitMachine {

	private TwoUnitMachine() {
	}

	public static void copyData() throws Exception {
		RegisterProgram.copyData();
		Path machine = Paths.get("data/machine.xml");
		String xml = new String(Files.readAllBytes(machine), StandardCharsets.UTF_8)
				.replaceFirst("(<name>print_unit_count</name>\\s*<current>)1", "$12")
				.replaceFirst("(<name>installed_print_unit_count</name>\\s*<current>)1", "$12")
				.replaceFirst("(<name>unit-takes-part-by-default</name>\\s*<current>)0", "$11")
				.replaceFirst("(<name>presetting_enable_l</name>\\s*<current>)0", "$11");
		Files.write(machine, secondUnit(xml, "block", "SensorDigitizerAssignment").getBytes(StandardCharsets.UTF_8));
		Path control = Paths.get("data/control_parameters.xml");
		Files.write(control, secondUnit(new String(Files.readAllBytes(control), StandardCharsets.UTF_8), "rawblock", "\\w+")
				.getBytes(StandardCharsets.UTF_8));
	}

	/** Gives the blocks of the first unit (instance key 1) a copy for the second unit. */
	private static String secondUnit(String xml, String tag, String name) {
		Matcher block = Pattern.compile("<" + tag + ">\\s*<name>" + name + "</name>(?:(?!</" + tag + ">).)*?<instancekey>1</instancekey>\\s*</"
				+ tag + ">", Pattern.DOTALL).matcher(xml);
		StringBuffer out = new StringBuffer();
		while (block.find()) {
			block.appendReplacement(out, Matcher.quoteReplacement(block.group() + block.group().replace("<instancekey>1<", "<instancekey>2<")));
		}
		return block.appendTail(out).toString();
	}
}
