/*
 * Defines a two-entry cycle with command 3. Its four-element arrays share their second and third
 * elements and differ in the first and last.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.atest.generator;

class CTestUpdateJobPU6To18 extends CTestAbstractJob {

	public CTestUpdateJobPU6To18() {
		CTestUpdateJobParameter updateJobParameter=new CTestUpdateJobParameter(new short[]{0x6,0x3,0xff,0xe0},(short)3);
		addJob(updateJobParameter);
		updateJobParameter=new CTestUpdateJobParameter(new short[]{0x7,0x3,0xff,0xc0},(short)3);
		addJob(updateJobParameter);
	}

}
