/*
 * Defines an eight-entry cycle: four four-element arrays with command 3, then two three-element
 * arrays with command 2, then the same two contents again with command 1.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.atest.generator;

class CTestUpdateJobBigger extends CTestAbstractJob {

	public CTestUpdateJobBigger() {
		CTestUpdateJobParameter updateJobParameter=new CTestUpdateJobParameter(new short[]{0x1,0x0,0x0,0x7},(short)3);
		addJob(updateJobParameter);
		updateJobParameter=new CTestUpdateJobParameter(new short[]{0x2,0x0,0x0,0x1e},(short)3);
		addJob(updateJobParameter);
		updateJobParameter=new CTestUpdateJobParameter(new short[]{0x3,0x0,0x0,0x1c},(short)3);
		addJob(updateJobParameter);
		updateJobParameter=new CTestUpdateJobParameter(new short[]{0x4,0x0,0x0,0xf8},(short)3);
		addJob(updateJobParameter);
		// A numeric first element is followed by char literals, which widen to short.
		updateJobParameter=new CTestUpdateJobParameter(new short[]{0x61,'a','a'},(short)2);
		addJob(updateJobParameter);
		updateJobParameter=new CTestUpdateJobParameter(new short[]{0x62,'b','b'},(short)2);
		addJob(updateJobParameter);
		// New arrays with the same contents as the command 2 entries, now sent with command 1.
		updateJobParameter=new CTestUpdateJobParameter(new short[]{0x61,'a','a'},(short)1);
		addJob(updateJobParameter);
		updateJobParameter=new CTestUpdateJobParameter(new short[]{0x62,'b','b'},(short)1);
		addJob(updateJobParameter);
	}

}
