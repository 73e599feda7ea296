/*
 * Name-keyed store of shared objects. Plug-ins publish objects under names through the register
 * view and look them up through the query view, and both views are backed by one Hashtable in a
 * lazily created single instance. Once the lock is set, every registration is refused.
 */
package de.melvelor.loosecoupling.plugin;

import java.util.Hashtable;

public class InterfaceManager implements IQueryInterfaceManager, IRegisterInterfaceManager
{
	//==========================================================================================
	//  ATTRIBUTES
	//==========================================================================================
	
	/**
	 * Die Hashtabelle in der die Interfaces verwaltet werden
	 */
	private Hashtable<String, Object> m_htInterfaces = new Hashtable<String, Object>();
	
	/** Lock to prevent usage of registerInterface from outside of plugins */
	private boolean registerInterfaceLock = false;
	
	/**
	 * Created on the first getInstance or getInstanceImpl call and reused after that.
	 */
	private static InterfaceManager instance = null;
	
	//==========================================================================================
	//  CONSTRUCTORS
	//==========================================================================================
	
	private InterfaceManager(){
		
	}
	
	//==========================================================================================
	//  public static METHODS
	//==========================================================================================
	
	public static IQueryInterfaceManager getInstance() {
		return getInstanceImpl();
	}
	
	public static InterfaceManager getInstanceImpl() {
		
		if (instance == null){
			instance = new InterfaceManager();
		}
		
		return instance;
	}
	
	//==========================================================================================
	//  PUBLIC METHODS
	//==========================================================================================
	
	public void registerInterface(String strName, Object objInterface)
	{
		// The lock is checked before the arguments, so a locked manager refuses even invalid calls
		// with its own message.
		if (this.registerInterfaceLock){
			throw new IllegalArgumentException(
				"Interface registration is only allowed in plugins!");
		}
		
		if(strName == null){
			throw new IllegalArgumentException();
		}
		
		if(objInterface == null){
			throw new IllegalArgumentException();
		}
		
		// A second registration under the same name replaces the first object.
		m_htInterfaces.put(strName, objInterface);
	}


	public Object queryInterface(String strName)
	{
		// Returns null for an unknown name, and Hashtable rejects a null name with
		// NullPointerException.
		return m_htInterfaces.get(strName);
	}
	
	//==========================================================================================
	//  public METHODS
	//==========================================================================================
	
	public void dispose(){
		m_htInterfaces.clear();
		// This instance holds no table afterwards, so it must not be used again.
		m_htInterfaces = null;
	}
	
	public void setRegisterInterfaceLock(boolean lock){
		this.registerInterfaceLock = lock;
	}
	
}
