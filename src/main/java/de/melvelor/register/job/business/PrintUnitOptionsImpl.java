/*
 * Provides one lazily created instance that holds fixed option lists, filled once in the private
 * constructor. The getters return the stored vectors themselves, so every caller works on the same
 * lists.
 */
package de.melvelor.register.job.business;

import java.util.Vector;

public class PrintUnitOptionsImpl implements PrintUnitOptions{
    
    private final Vector<String> bahnfuehrungen ;
    private final Vector<String> laufrichtungen;
    private final Vector<String> dryers;
    private final Vector<String> mountedRotations;
    private static PrintUnitOptions instance;
    
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PrintUnitOptions getInstance(){
        if(instance == null){
            instance = new PrintUnitOptionsImpl();
        }
        return instance;
    }
    
    /**
     * The insertion order is the order callers see. For example, getLaufrichtungen yields FORWARD
     * then BACKWARD, and the rotations run from ZERO to TWOHUNDRETSEVENTY, that is from 0 to 270
     * degrees.
     */
    private PrintUnitOptionsImpl(){
        bahnfuehrungen = new Vector<String>();
        bahnfuehrungen.add("RIDE_THROUGH");
        bahnfuehrungen.add("RIDE_OVER");
        bahnfuehrungen.add("RIDE_UNDER");
        
        dryers = new Vector<String>();
        dryers.add("NONE");
        dryers.add("HALF");
        dryers.add("FULL");
        
        laufrichtungen = new Vector<String>();
        laufrichtungen.add(PrintUnitOptions.DIRECTION_FORWARD);
        laufrichtungen.add(PrintUnitOptions.DIRECTION_BACKWARD);
        
        mountedRotations = new Vector<String>();
        mountedRotations.add(PrintUnitOptions.MOUNTED_ROTATION_0_STRING);
        mountedRotations.add(PrintUnitOptions.MOUNTED_ROTATION_90_STRING);
        mountedRotations.add(PrintUnitOptions.MOUNTED_ROTATION_180_STRING);
        mountedRotations.add(PrintUnitOptions.MOUNTED_ROTATION_270_STRING);
    }

    /**
     * Returns the field without copying it, so an element one caller adds or removes is seen by
     * every other caller.
     */
    public Vector<String> getBahnfuehrungen() {
        return bahnfuehrungen;
    }

    public Vector<String> getLaufrichtungen() {
        return laufrichtungen;
    }

    public Vector<String> getTrocknerOptions() {
        return this.dryers;
    }

    public Vector<String> getMountedRotationOptions() {
        return this.mountedRotations;
    }

}
