/*
 * Captures the class loader that defined this class once, at construction. It hands that loader to
 * PlugInManager, which resolves every configured plug-in class name through it.
 */
package de.melvelor.loosecoupling.plugin;

final class SimplePlugInLoader 
{	
    //==========================================================================================
    //  ATTRIBUTES
    //==========================================================================================
	
    private ClassLoader clazzLoader = null;
    
    //==========================================================================================
    //  CONSTRUCTORS
    //==========================================================================================
    
    /**
     * Konstruktor
     */
    SimplePlugInLoader()
    {
	    // Class.getClassLoader returns null under the bootstrap loader, and PlugInEntry then falls
	    // back to plain Class.forName.
	    clazzLoader = getClass().getClassLoader();
    }

    //==========================================================================================
    //  PACKAGE PRIVATE METHODS
    //==========================================================================================

    ClassLoader getClassLoader(){
    	return this.clazzLoader;
    }
}
