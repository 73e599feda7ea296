/*
 * Builds filters over a small list of jobs and over Swing table models and checks which items
 * pass. A Filter holds conditions, each pairing a structure, which reads one field of a job, with
 * an operator and a value; its predicate joins them by the current link. The table tests check the
 * filter that keeps only the newest row per job, and that a filtered table model reports source
 * changes at its own row numbers.
 */
package de.melvelor.register.business.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.melvelor.register.business.common.filter.DateCondition;
import de.melvelor.register.business.common.filter.DoubleCondition;
import de.melvelor.register.business.common.filter.Filter;
import de.melvelor.register.business.common.filter.Operator;
import de.melvelor.register.business.common.filter.StringCondition;
import de.melvelor.register.business.common.filter.structure.DateConditionStructure;
import de.melvelor.register.business.common.filter.structure.DoubleConditionStructure;
import de.melvelor.register.business.common.filter.structure.StringConditionStructure;
import de.melvelor.register.presentation.filter.model.AutoFilter;
import de.melvelor.register.presentation.filter.model.CurrentJobsFilter;
import de.melvelor.register.presentation.filter.model.FilterTableModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * Filters select jobs by name, speed and date, their conditions linked by AND or OR.
 */
public class FilterTest {

	/**
	 * Speed is boxed to Double in the constructor so the structure's getter can hand it out as an
	 * object.
	 */
	private static final class Job {
		final String name;
		final Double speed;
		final Date date;

		Job(String name, double speed, Date date) {
			this.name = name;
			this.speed = speed;
			this.date = date;
		}
	}

	/**
	 * Takes a 1-based month and shifts it to Calendar's 0-based one, so day(2024, 3, 5, 18) is 5
	 * March 2024 at 18:00 in the default time zone.
	 */
	private static Date day(int year, int month, int day, int hour) {
		return new GregorianCalendar(year, month - 1, day, hour, 0).getTime();
	}

	/**
	 * Returns the names of the jobs the filter's predicate accepts, in list order.
	 */
	private static List<String> select(Filter<Job> filter, List<Job> jobs) {
		return jobs.stream().filter(filter.getPredicate()).map(j -> j.name).collect(Collectors.toList());
	}

	@Test
	public void conditionsSelectJobs() {
		List<Job> jobs = Arrays.asList(new Job("Milk Carton", 120, day(2024, 3, 5, 18)),
				new Job("milk bottle label", 80, day(2024, 3, 6, 8)), new Job("Coffee", 200, day(2024, 2, 1, 9)));
		StringConditionStructure<Job> name = new StringConditionStructure<Job>("name", j -> j.name);
		DoubleConditionStructure<Job> speed = new DoubleConditionStructure<Job>("speed", j -> j.speed);
		DateConditionStructure<Job> date = new DateConditionStructure<Job>("date", j -> j.date);

		Filter<Job> filter = new Filter<Job>();
		filter.setConditionLink(Filter.ConditionLink.AND);
		// With no conditions yet, the filter lets all three jobs through.
		assertEquals(3, select(filter, jobs).size());
		// EQUAL to MILK with these flags accepts both names starting with milk in either case, so
		// it is not a case-sensitive whole-name match; Coffee is dropped.
		filter.addCondition(new StringCondition<Job>(name, Operator.EQUAL, "MILK", true, false));
		assertEquals(Arrays.asList("Milk Carton", "milk bottle label"), select(filter, jobs));
		// Under AND, speed at least 100 keeps Milk Carton at 120 and drops milk bottle label at
		// 80.
		filter.addCondition(new DoubleCondition<Job>(speed, Operator.toOperator(">="), 100.0));
		assertEquals(Arrays.asList("Milk Carton"), select(filter, jobs));
		// the same day counts whatever the hour
		filter.addCondition(new DateCondition<Job>(date, Operator.SMALLER_EQUAL, day(2024, 3, 5, 6)));
		assertEquals(Arrays.asList("Milk Carton"), select(filter, jobs));
		// Milk Carton's 5 March is not before 5 March when compared by day, so with AND no job is
		// left.
		filter.addCondition(new DateCondition<Job>(date, Operator.SMALLER, day(2024, 3, 5, 6)));
		assertEquals(0, select(filter, jobs).size());

		// Switching to OR needs only one condition per job: milk bottle label passes by name and
		// Coffee by its date of 1 February.
		filter.setConditionLink(Filter.ConditionLink.OR);
		assertEquals(Arrays.asList("Milk Carton", "milk bottle label", "Coffee"), select(filter, jobs));

		// toOperator accepted >= above but throws IllegalArgumentException for an unknown sign,
		// naming the sign in its message.
		try {
			Operator.toOperator("=");
			fail("an unknown sign is refused");
		} catch (IllegalArgumentException e) {
			assertEquals("Sign '=' doesn't exist.", e.getMessage());
		}
	}

	@Test
	public void theCurrentJobsFilterShowsEachJobOnceInItsNewestRow() {
		// Job A has rows 0 (3 March) and 1 (1 March), job B rows 2, 3 and 4 (1, 3 and 2 March);
		// column 0 is the job and column 1 the date the filter compares.
		DefaultTableModel model = new DefaultTableModel(new Object[][] { { "A", day(2024, 3, 3, 8) }, { "A", day(2024, 3, 1, 8) },
				{ "B", day(2024, 3, 1, 8) }, { "B", day(2024, 3, 3, 8) }, { "B", day(2024, 3, 2, 8) } }, new Object[] { "job", "changed" });
		CurrentJobsFilter filter = new CurrentJobsFilter("current", model, 0, 1);
		List<Integer> shown = new ArrayList<>();
		for (int row = 0; row < model.getRowCount(); row++) {
			// Each row is asked with its job cell and its row index, and only the row with the
			// newest date of its job is accepted.
			if (filter.isAccepted(model.getValueAt(row, 0), row))
				shown.add(row);
		}
		assertEquals(Arrays.asList(0, 3), shown);
	}

	@Test
	public void aChangedRowOfAFilteredTableIsReportedAtItsFilteredRow() {
		// The AutoFilter on column 0 with A keeps source rows 0 and 2, which become filtered rows
		// 0 and 1.
		DefaultTableModel model = new DefaultTableModel(new Object[][] { { "A", "1" }, { "B", "2" }, { "A", "3" } }, new Object[] { "job", "note" });
		FilterTableModel filtered = new FilterTableModel(model);
		AutoFilter filter = new AutoFilter(model, 0);
		filter.setFilteringObject("A");
		filtered.setFilterForColumn(filter, 0);
		// Filtering is done before the listener is added, so the only events collected come from
		// the change below.
		filtered.doFilterSourceModel();
		List<TableModelEvent> events = new ArrayList<>();
		filtered.addTableModelListener(events::add);
		model.setValueAt("4", 2, 1); // shown as the filtered table's row 1
		assertEquals("4", filtered.getValueAt(1, 1));
		// The event's row range must cover filtered row 1, where the changed source row 2 is
		// shown.
		assertTrue(events.get(0).getFirstRow() <= 1 && 1 <= events.get(0).getLastRow());
	}
}
