/*
 * Defines a seven-entry cycle: three four-element arrays with command 3, then two arrays with
 * command 2, then the same two contents again with command 1.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.atest.generator;

class CTestUpdateJobLatePrintUnits extends CTestAbstractJob {

	public CTestUpdateJobLatePrintUnits() {
		CTestUpdateJobParameter updateJobParameter=new CTestUpdateJobParameter(new short[]{0x6,0x0,0x0,0xe0},(short)3);
		addJob(updateJobParameter);
		updateJobParameter=new CTestUpdateJobParameter(new short[]{0x7,0x0,0x0,0xe0},(short)3);
		addJob(updateJobParameter);
		updateJobParameter=new CTestUpdateJobParameter(new short[]{0x6,0x0,0x7,0xe0},(short)3);
		addJob(updateJobParameter);
		// Char literals widen to short, so these arrays hold character codes as numbers rather
		// than bit-style values.
		updateJobParameter=new CTestUpdateJobParameter(new short[]{'a','a','a','b'},(short)2);
		addJob(updateJobParameter);
		updateJobParameter=new CTestUpdateJobParameter(new short[]{'b','b','b','a'},(short)2);
		addJob(updateJobParameter);
		updateJobParameter=new CTestUpdateJobParameter(new short[]{'a','a','a','b'},(short)1);
		addJob(updateJobParameter);
		updateJobParameter=new CTestUpdateJobParameter(new short[]{'b','b','b','a'},(short)1);
		addJob(updateJobParameter);
	}

}
