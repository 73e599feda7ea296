package de.melvelor.register.business.jobtrend.output.api.data.printunit;

import de.melvelor.register.business.jobtrend.output.api.data.Entry;

/** PrintUnitEntry specialization for PrintUnit related data. */
public interface PrintUnitEntry extends Entry {

}
