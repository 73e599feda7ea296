/*
 * Identifies one controller parameter set by machine unit index and material type, serving as a
 * value key for hash maps.
 */
package de.melvelor.register.presenter.controller.parameter.data;

public final class ControllerParameterSetKey
{
    private final int machineUnitIndex;
    private final int materialType;

    public ControllerParameterSetKey(int machineUnitIndex, int materialType)
    {
        this.machineUnitIndex = machineUnitIndex;
        this.materialType = materialType;
    }

// API methods
    public boolean equals(Object other)
    {
        // The instanceof test comes first, so null or an object of another type returns false
        // before the cast below.
        if(!(other instanceof ControllerParameterSetKey))
        {
            return false;
        }

        if(this == other)
        {
            return true;
        }

        ControllerParameterSetKey setKey = (ControllerParameterSetKey) other;

        if(this.machineUnitIndex != setKey.machineUnitIndex)
        {
            return false;
        }

        if(this.materialType != setKey.materialType)
        {
            return false;
        }

        return true;
    }

    public int hashCode()
    {
        // Seed 13, multiplier 31: unit 1 and material 2 give 31*13+1 = 404, then 31*404+2 = 12526.
        // Equal keys give equal hashes because both fields take part.
        int result = 13;
        result = 31 * result + machineUnitIndex;
        result = 31 * result + materialType;

        return result;
    }

    public String toString()
    {
        return "DataModelKey[" + machineUnitIndex + ", " + materialType + "]";
    }
}
