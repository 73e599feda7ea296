/*
 * Resolves a parameter from a material index and an event flag.
 */
package de.melvelor.register.controlparams.datasource;

import de.melvelor.register.controlparams.database.Parameter;

interface ParameterPerMaterialAndEvent {

    Parameter get(int material, boolean event);

}
