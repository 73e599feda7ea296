package de.melvelor.register.business.jobtrend.output.api.data;

/** Entry contains a recording of the machine data. */
public interface Entry {

}
