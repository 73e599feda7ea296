package de.melvelor.register.controlparams.persistence;

/**
 *         The top level that contains all register control parameters.
 */
public class ControllerParams {

    /**
     * All fields are null after the default constructor until a setter or Castor fills them.
     */
    private String version;

    private String name;

    private ParamTypes paramTypes;

    /**
     * May be null or empty; nothing here checks its length or contents.
     */
    private ParamSet paramSets[];

    /** Default constructor. */
    public ControllerParams() {}

    /**
     * Constructor initializing all class members.
     * 
     * @param paramTypes the type defining all register control parameters with their boundaries
     * @param paramSets the sets of concrete parameter values
     * @param version the version of the data format that is used for storing the register control parameters
     * @param name the name this set of register control parameters stands for
     */
    public ControllerParams(ParamTypes paramTypes, ParamSet[] paramSets, String version, String name) {
        this.paramTypes = paramTypes;
        // The array is stored by reference, so later changes by the caller show through this
        // object and getParamSets().
        this.paramSets = paramSets;
        this.version = version;
        this.name = name;
    }

    /**
     * Returns the parameter types definition.
     * 
     * @return the paramTypes
     */
    public ParamTypes getParamTypes() {
        return paramTypes;
    }

    /**
     * Sets the parameter types definition.
     * 
     * @param paramTypes the paramTypes to set
     */
    public void setParamTypes(ParamTypes paramTypes) {
        this.paramTypes = paramTypes;
    }

    /**
     * Returns the array of parameter sets.
     * 
     * @return the paramSets
     */
    public ParamSet[] getParamSets() {
        // Returns the stored array itself, so edits to its elements change this object.
        return paramSets;
    }

    /**
     * Sets the array of parameter sets.
     * 
     * @param paramSets the paramSets to set
     */
    public void setParamSets(ParamSet[] paramSets) {
        this.paramSets = paramSets;
    }

    /**
     * Returns the version identifying the format of the register control parameters.
     * 
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the version identifying the format of the register control parameters.
     * 
     * @param version the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns the name identifying the set of register control parameters.
     * 
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name identifying the set of register control parameters.
     * 
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }
}
