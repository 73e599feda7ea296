/*
 * Picks a continuous-test job from two JVM system properties and wraps it in a tester, or returns
 * a disabled tester when the switch is off. The static block reads the properties once, when the
 * class loads, into public mutable fields that each createContinuousTester call then consults.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.atest.generator;

import java.io.PrintStream;

public class ContinuousTesterFactory {
	public static boolean continuousTesting;
	public static int continuousTest;
	static {
		continuousTesting = false;
		final String prop = System.getProperty("melvelor.externaljobcontrol.continuoustester");
		if (prop != null) {
			// Only the exact lowercase string "true" enables testing; "TRUE" leaves it off.
			continuousTesting = prop.equals("true");
		}
		
		continuousTest = 1;
		final String prop2 = System.getProperty("melvelor.externaljobcontrol.continuoustest");
		if (prop2 != null) {
			// Non-numeric text makes Integer.valueOf throw, which aborts class initialization.
			continuousTest = Integer.valueOf(prop2);
		}
	}
	
	public static ContinuousTester createContinuousTester() {
		
		final ContinuousTester ctester;
		if (continuousTesting == true) {
			
			CTestAbstractJob tester = null;
			// Test number defaults to 1, so setting only the switch property selects the small
			// update job.
			if (continuousTest == 1) {
				tester = new CTestUpdateJobSmall();
			} else if (continuousTest == 2) {
				tester = new CTestUpdateJobBig();
			} else if (continuousTest == 3) {
				tester = new CTestUpdateJobBigger();
			} else if (continuousTest == 4) {
				tester = new CTestUpdateJobLatePrintUnits();
			} else if (continuousTest == 5) {
				tester = new CTestUpdateJobFormatSmall();
			} else if (continuousTest == 6) {
				tester = new CTestUpdateJobPU6To18();
			} else {
				PrintStream out = System.out;
				out.println("bad continuoustest test number " + continuousTest);
			}
			ctester = new ContinuousTesterImpl(tester);
		}
		else {
			ctester = new DisabledContinuousTester();
		}
		
		return ctester;
	}
}
