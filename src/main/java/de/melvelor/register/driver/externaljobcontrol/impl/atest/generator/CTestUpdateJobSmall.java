/*
 * Defines a two-entry cycle with command 3, so getNextJob alternates between these two
 * four-element arrays.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.atest.generator;

class CTestUpdateJobSmall extends CTestAbstractJob {
	
	public CTestUpdateJobSmall()
	{
		CTestUpdateJobParameter updateJobParameter=new CTestUpdateJobParameter(new short []{0x01,0x00,0x00,0x07},(short)3);
		addJob(updateJobParameter);
		updateJobParameter=new CTestUpdateJobParameter(new short []{0x02,0x00,0x00,0x06},(short)3);
		addJob(updateJobParameter);
	}
}
