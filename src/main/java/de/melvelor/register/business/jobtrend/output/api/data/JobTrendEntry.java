package de.melvelor.register.business.jobtrend.output.api.data;

/** JobTrendEntry specialization for Job related data. */
public interface JobTrendEntry extends Entry {

}
