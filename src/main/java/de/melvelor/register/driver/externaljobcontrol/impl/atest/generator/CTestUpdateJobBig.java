/*
 * Defines a two-entry cycle, both with command 3. The two four-element arrays differ only in their
 * first and last elements.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.atest.generator;

class CTestUpdateJobBig extends CTestAbstractJob {

	public CTestUpdateJobBig() {
		CTestUpdateJobParameter updateJobParameter=new CTestUpdateJobParameter(new short[]{0x1,0x0,0x0,0xff},(short)3);
		addJob(updateJobParameter);
		updateJobParameter=new CTestUpdateJobParameter(new short[]{0x2,0x0,0x0,0xfe},(short)3);
		addJob(updateJobParameter);
	}

}
