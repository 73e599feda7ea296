package de.melvelor.framework.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * an immuttable structure that holds the parameters that
 * a form can recieve.
 * Parameters are stored as key-value pairs.
 */
public class FormParameters {
    
    /**
     * Built from a null array, so it holds no entries. It is shared, so never store values into
     * it.
     */
    public static final FormParameters EMPTY = new FormParameters(null);
    
    /**
     * HashMap: toString lists entries in no fixed order. A null or empty key may be stored, but
     * getParameter never returns its value.
     */
    private final Map<String, Object> variables = new HashMap<String, Object>();
    
    public FormParameters(String name, Object value) {
        variables.put(name, value);
    }
    
    /**
     * 
     * @param data alternating series of keys and values, e.g. "key1", otherObject, "key2", otherObject2.
     */
    public FormParameters(Object[] data) throws IllegalArgumentException {
        // A null array gives an empty parameter set.
        if (data == null) return;
        if (data.length % 2 != 0)
            throw new IllegalArgumentException("Array length is odd. Must be a pair of key,value");
        // Every even index must be a String or the cast throws ClassCastException. A repeated key
        // keeps the last value, e.g. {"a",1,"a",2} gives a=2.
        for (int i = 0; i < data.length; i += 2) {
            String parameterName = (String) data[i];
            Object parameterValue = data[i + 1];
            variables.put(parameterName, parameterValue);
        }
    }
    
    /**
     * Returns a parameter or null if the Parameter does not exist.
     * 
     * @param parameterName the name of the parameter.
     * @return null or the value to a parameter
     */
    public Object getParameter(String parameterName) {
        // Null is returned both for a missing name and for a name stored with a null value.
        if (parameterName == null || parameterName.length() == 0) return null;
        return variables.get(parameterName);
    }
    
    @Override
    public String toString() {
        StringBuffer b = new StringBuffer("Parameters [");
        for (Iterator<Map.Entry<String, Object>> it = variables.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Object> entry = it.next();
            b.append(entry.getKey()).append("=").append(entry.getValue());
            if (it.hasNext()) {
                b.append(", ");
            }
        }
        b.append("]");
        return b.toString();
    }

}
