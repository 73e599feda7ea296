package de.melvelor.loosecoupling.plugin;

import java.util.Hashtable;

public class InterfaceManager 
    implements IQueryInterfaceManager, IRegisterInterfaceManager 
{            
    /**
     * A later registration under the same name replaces the earlier one. Null names and values are
     * rejected before reaching the Hashtable, which would not accept them.
     */
    private Hashtable<String, Object>   m_htInterfaces = new Hashtable<String, Object>();
    
    /**
     * Prevent anybody from calling <code>registerInterface</code> unless that
     * its explicitly allowed.
     */
    private boolean registerInterfaceLock = false;


    private InterfaceManager(){};
    
    private static InterfaceManager instance = null;

    /** 
     * Get the serveral instance
     * @return
     */
    public static IQueryInterfaceManager getInstance() {
    	return getInstanceImpl();
    }
    
    public static InterfaceManager getInstanceImpl(){
    	if (instance == null){
    		instance = new InterfaceManager();
    	}
    	
    	return instance;
    }
    
    /**
     * @param strName
     * @param objInterface
     * @throws IllegalArgumentException
     */
    public void registerInterface(String strName, Object objInterface) {
        // PlugInManager sets the lock after every plugin has registered, so registration succeeds
        // only during the register phase.
        if (registerInterfaceLock) {
            throw new IllegalArgumentException
                ("Interface registration is only allowed in plugins!");
        }
        
        if (strName == null) {
            throw new IllegalArgumentException("A null value for the name is not allowed.");
        }
        if (objInterface == null) {
            throw new IllegalArgumentException("A null reference for interface "
                + strName + " is not allowed.");
        }
        
        m_htInterfaces.put(strName, objInterface);
    }

        
    /**
     * @param  strName
     * @return Reference auf das Interface wenn bekannt, sonst null.
     */
    public Object queryInterface(String strName) {
        // Returns null for names nobody registered. After dispose the table is null, so querying
        // or registering fails.
        return m_htInterfaces.get(strName);
    }
    
    /**
     * When terminating the framework the registry must be disposed explicitly,
     * because it may contain a number of references to objects outside the registry
     * itself. Therefore invoke this method right before terminating the framework.
     */
    public void dispose() {
        m_htInterfaces.clear();
        m_htInterfaces = null;
    }    

    /**
     * Prevents further calls to <code>registerInterface</code>.
     * 
     * @param lock - true to lock, false to unlock 
     */
    public void setRegisterInterfaceLock(boolean lock) {
        registerInterfaceLock=lock;
    }
    
        
}
