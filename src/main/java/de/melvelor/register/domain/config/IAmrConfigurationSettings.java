/*
 * Declares the three Y-direction block sizes and tolerances as doubles.
 */
package de.melvelor.register.domain.config;

public interface IAmrConfigurationSettings 
{
	
	public abstract double getBlockToleranceY();
	
	public abstract double getBlockPreSizeY();
	
	public abstract double getBlockPostSizeY();

}
