/*
 * Defines a four-entry cycle that alternates between eight-element arrays with command 4 and
 * four-element arrays with command 3.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.atest.generator;

class CTestUpdateJobFormatSmall extends CTestAbstractJob {

	public CTestUpdateJobFormatSmall() {
		// Command 4 entries carry eight elements, twice as many as the command 3 entries.
		CTestUpdateJobParameter updateJobParameter=new CTestUpdateJobParameter(new short[]{0x0,0x0,0x63,0x1,0x0,0x0,0x2c,0x1},(short)4);
		addJob(updateJobParameter);
		updateJobParameter=new CTestUpdateJobParameter(new short[]{0x2,0x0,0x0,0x6},(short)3);
		addJob(updateJobParameter);
		updateJobParameter=new CTestUpdateJobParameter(new short[]{0x0,0x0,0xbc,0x1,0x0,0x0,0x85,0x1},(short)4);
		addJob(updateJobParameter);
		updateJobParameter=new CTestUpdateJobParameter(new short[]{0x1,0x0,0x0,0x7},(short)3);
		addJob(updateJobParameter);
	}

}
