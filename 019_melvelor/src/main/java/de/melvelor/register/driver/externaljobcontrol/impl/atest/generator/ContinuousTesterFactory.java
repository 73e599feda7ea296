/*
 * Reads two JVM system properties once, when the class is loaded, and uses them to build a
 * ContinuousTester. When testing is on, the numeric setting picks one of six fixed job sequences,
 * which is wrapped in ContinuousTesterImpl. Otherwise a DisabledContinuousTester is returned.
 * Later property changes have no effect unless the public static fields are assigned directly.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.atest.generator;

public class ContinuousTesterFactory {

	/**
	 * Only the exact string "true" in melvelor.externaljobcontrol.continuoustester turns testing
	 * on; any other value leaves it off.
	 */
	static public boolean continuousTesting = false;
	public static int continuousTest = 1;
	static {
		String propertyContinuousTesting = System.getProperty("melvelor.externaljobcontrol.continuoustester");
		if (propertyContinuousTesting != null)
			continuousTesting = propertyContinuousTesting.equals("true");
		continuousTest = 1;
		// melvelor.externaljobcontrol.continuoustest picks sequence 1 to 6; when it is absent,
		// sequence 1 is used.
		String propertyContinuousTest = System.getProperty("melvelor.externaljobcontrol.continuoustest");
		if (propertyContinuousTest != null)
			continuousTest =Integer.valueOf(propertyContinuousTest);
	}
	
	public static ContinuousTester createContinuousTester() {
		CTestAbstractJob testJob;
		ContinuousTester continuousTester;
		if (continuousTesting) {
			if (continuousTest == 1)
				testJob = new CTestUpdateJobSmall();
			else if (continuousTest == 2)
				testJob = new CTestUpdateJobBig();
			else if (continuousTest == 3)
				testJob = new CTestUpdateJobBigger();
			else if (continuousTest == 4)
				testJob = new CTestUpdateJobLatePrintUnits();
			else if (continuousTest == 5)
				testJob = new CTestUpdateJobFormatSmall();
			else if (continuousTest == 6)
				testJob = new CTestUpdateJobPU6To18();
			else {
				// Any number outside 1 to 6 prints this message and passes null to
				// ContinuousTesterImpl.
				System.out.println("bad continuoustest test number "+continuousTest);
				testJob = null;
			}
			continuousTester = new ContinuousTesterImpl(testJob);
		} else
			continuousTester = new DisabledContinuousTester();
		return continuousTester;
	}
}
