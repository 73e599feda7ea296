/*
 * Lets the user pick a date from a grid of day buttons plus month and year combo boxes, and
 * returns the result through getSelectedValue. The day, month and year listeners store the chosen
 * parts in fields. Each change rebuilds currentDate from whichever parts are set and refreshes the
 * read-only text field through the given formatter; month and year changes also hide day buttons
 * the month lacks. A shared suppressActions flag is raised while the dialog changes selections
 * itself (initialisation, clearing, locale rebuild), so the listeners ignore those changes. Month
 * names follow the application locale through a listener registered on the I18N locale source and
 * removed in dispose.
 */
package de.melvelor.touch.dialog;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EComboBox;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ETextField;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.time.LocalDate;
import java.time.Month;
import java.time.Year;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoField;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.DefaultComboBoxModel;

public class SimpleLocalDateDialog extends AbstractDialog
{
	private static final long serialVersionUID = -3436906097091279520L;
	/**
	 * Sized from Month.values() (12) and filled in calendar order by the static block;
	 * actualizeLocale walks it to fill the month combo, so its order is the order shown.
	 */
	private static final Month[] sortedMonthArray = new Month[Month.values().length];
	static
	{
		sortedMonthArray[0] = (Month.JANUARY);
		sortedMonthArray[1] = (Month.FEBRUARY);
		sortedMonthArray[2] = (Month.MARCH);
		sortedMonthArray[3] = (Month.APRIL);
		sortedMonthArray[4] = (Month.MAY);
		sortedMonthArray[5] = (Month.JUNE);
		sortedMonthArray[6] = (Month.JULY);
		sortedMonthArray[7] = (Month.AUGUST);
		sortedMonthArray[8] = (Month.SEPTEMBER);
		sortedMonthArray[9] = (Month.OCTOBER);
		sortedMonthArray[10] = (Month.NOVEMBER);
		sortedMonthArray[11] = (Month.DECEMBER);
	}
	/**
	 * Used only to render currentDate into the text field.
	 */
	private final DateTimeFormatter formatter;
	private EButton okButton;
	private EButton clearButton;
	private ETextField dateTextField;
	private EComboBox<MonthItem> monthCombo;
	private DefaultComboBoxModel<MonthItem> monthComboBoxModel;
	private EComboBox<Year> yearCombo;
	private DefaultComboBoxModel<Year> yearComboBoxModel;
	/**
	 * Keys 1 to 31, one per day button, filled in initDialog; every lookup by currentDay or by
	 * 27..31 relies on all 31 keys existing.
	 */
	private Map<Integer, EButton> dayButtonMap;
	/**
	 * Null whenever day, month or year is unset or the day doesn't fit the month; otherwise the
	 * date built from those three fields.
	 */
	private LocalDate currentDate;
	/**
	 * While set, the day, month and year listeners return at once, so selections the dialog makes
	 * itself don't rewrite the current fields.
	 */
	private AtomicBoolean suppressActions;

	public SimpleLocalDateDialog(Frame owner, String title, DateTimeFormatter formatter)
	{
		// Delegates with today, so the dialog opens with the current date selected.
		this(owner, title, LocalDate.now(), formatter);
	}

	public SimpleLocalDateDialog(Frame owner, String title, LocalDate localDate, DateTimeFormatter formatter)
	{
		super(owner, title, 1);
		this.formatter = formatter;
		dayButtonMap =  new HashMap<>();
		suppressActions = new AtomicBoolean(false);
		// Instance field initializers, including the listener fields declared further down, run
		// before this body, so the listeners already exist when initDialog attaches and registers
		// them.
		initDialog(localDate);
		if(owner != null)
		{
			setBackground(owner.getBackground());
		}
	}

	/**
	 * Day of the selected button, or null; the month and year counterparts are declared beside
	 * their listeners.
	 */
	private Integer currentDay;
	private final ActionListener dayActionListener = actionEvent ->
	{
		if(!(actionEvent.getSource() instanceof EButton)) return;
		if(suppressActions.get()) return;
		EButton dayButton = (EButton)actionEvent.getSource();
		// Only one day button stays selected: the previous one is deselected before the new one is
		// selected.
		if(currentDay != null)
		{
			dayButtonMap.get(currentDay).setSelected(false);
		}
		// The day number comes from the button's label, which initDialog sets to the map key, so
		// the text "14" finds button 14 again.
		currentDay = Integer.valueOf(dayButton.getText());
		dayButtonMap.get(currentDay).setSelected(true);
		actualizeCurrentDate();
	};

	/**
	 * A date exists only when day, month and year are all chosen and the month has the day (31
	 * November has none); otherwise the date and the text field are cleared.
	 */
	private void actualizeCurrentDate()
	{
		// Day 29 with February yields a date only in a leap year, where lengthOfMonth is 29;
		// otherwise the date becomes null.
		if(currentDay != null && currentMonth != null && currentYear != null
				&& currentDay <= YearMonth.of(currentYear.getValue(), currentMonth).lengthOfMonth())
		{
			currentDate = LocalDate.of(currentYear.getValue(), currentMonth, currentDay);
		}
		else
		{
			currentDate = null;
		}
		actualizeDateTextField();
	}

	private void actualizeDateTextField()
	{
		// Empty text stands for no date; the formatter is used only for a full date.
		dateTextField.setText(currentDate == null ? "" : formatter.format(currentDate));
	}

	private Month currentMonth;
	private final ActionListener monthActionListener = actionEvent ->
	{
		if(suppressActions.get()) return;
		// A null selection, or anything that isn't a MonthItem, leaves currentMonth unchanged.
		if(!(monthCombo.getSelectedItem() instanceof MonthItem)) return;
		currentMonth = ((MonthItem)monthCombo.getSelectedItem()).month;
		actualizeCurrentDate();
		actualizeDaysOfMonth();
	};

	private Year currentYear;
	private final ActionListener yearActionListener = actionEvent ->
	{
		if(suppressActions.get()) return;
		// A null selection sets currentYear to null, which nulls the date and makes
		// actualizeDaysOfMonth return early.
		currentYear = (Year)yearCombo.getSelectedItem();
		actualizeCurrentDate();
		actualizeDaysOfMonth();
	};

	private void actualizeDaysOfMonth()
	{
		// Without both month and year, the grid keeps whatever visibility it had.
		if(currentMonth == null || currentYear == null) return;
		YearMonth yearMonth = YearMonth.of(currentYear.getValue(), currentMonth);
		// only the last days (27..31) may be missing in a month
		for(int i = (int)ChronoField.DAY_OF_MONTH.range().getMaximum();
				i >= (int)ChronoField.DAY_OF_MONTH.range().getMaximum() - 4; --i)
		{
			// For a 30-day month, button 31 is hidden and 27..30 are shown; a non-leap February
			// hides 29, 30 and 31. A hidden button can still be currentDay, and the date stays
			// null until another day is chosen.
			boolean visible = i <= yearMonth.lengthOfMonth();
			dayButtonMap.get(i).setVisible(visible);
		}
	}

	private void actualizeLocale(Locale locale)
	{
		// Keeps the month listener from reacting while the model is emptied and refilled.
		suppressActions.set(true);
		MonthItem selected = (MonthItem)monthComboBoxModel.getSelectedItem();
		monthComboBoxModel.removeAllElements();
		for(Month month: sortedMonthArray)
		{
			monthComboBoxModel.addElement(new MonthItem(month, month.getDisplayName(TextStyle.FULL_STANDALONE, locale)));
		}
		suppressActions.set(false);
		// Restored after actions are re-enabled; MonthItem compares by month only, so the earlier
		// item equals the rebuilt entry for the same month.
		monthComboBoxModel.setSelectedItem(selected);
	}

	private final ActionListener clearButtonActionListener = actionEvent ->
	{
		// Nulling the model selections must not reach the month and year listeners; finally resets
		// the flag even if a step throws.
		suppressActions.set(true);
		try
		{
			currentDate = null;
			if(currentDay != null)
			{
				dayButtonMap.get(currentDay).setSelected(false);
			}
			currentDay = null;
			currentMonth = null;
			monthComboBoxModel.setSelectedItem(null);
			currentYear = null;
			yearComboBoxModel.setSelectedItem(null);
			// Only the text field is refreshed; day-button visibility stays as it was for the last
			// month.
			actualizeDateTextField();
		}
		finally
		{
			suppressActions.set(false);
		}
	};

	@Override
	protected Container createButtonArea()
	{
		Container buttonArea = super.createButtonArea();
		// Right-aligns whatever the base class placed in the button area.
		buttonArea.setLayout(new FlowLayout(FlowLayout.RIGHT));
		return buttonArea;
	}

	protected void initDialog(LocalDate localDate)
	{
		EPanel contentPanel = new EPanel();
		contentPanel.setLayout(new FormLayout("12px, p:grow, 12px",
				"12px, p, 12px, p, 12px, p, 12px"));
		contentPanel.setOpaque(false);
		// date text field, clear button, ok button
		EPanel buttonOkPanel = new EPanel();
		buttonOkPanel.setLayout(new FormLayout("8px, 256px, p:grow, p, 8px, p, 8px", "64px"));
		buttonOkPanel.setOpaque(false);
		dateTextField = new ETextField();
		dateTextField.setEnabled(false);
		buttonOkPanel.add(dateTextField, new CellConstraints(2, 1));
		clearButton = new EButton();
		clearButton.setText(I18N.getInstance().getString("melvelor.touch.localdatedialog.button.clear", "touch"));
		clearButton.setToolTipText(I18N.getInstance().getString("melvelor.touch.localdatedialog.button.clear.tooltip", "touch"));
		clearButton.addActionListener(clearButtonActionListener);
		buttonOkPanel.add(clearButton, new CellConstraints(4, 1));
		okButton = super.createOkButton();
		buttonOkPanel.add(okButton, new CellConstraints(6, 1));
		contentPanel.add(buttonOkPanel, new CellConstraints(2, 2, CellConstraints.FILL, CellConstraints.FILL));
		// month and year comboboxes
		EPanel monthYearPanel = new EPanel();
		monthYearPanel.setLayout(new FormLayout("p:grow, p, 8px, p, 8px", "8px, 64px, 8px"));
		monthYearPanel.setOpaque(false);
		monthCombo = new EComboBox<>();
		monthComboBoxModel = new DefaultComboBoxModel<>();
		// Fills the model with English names before it is attached and before the listener is
		// added, so no month action runs; the locale listener replaces the names later.
		actualizeLocale(Locale.ENGLISH);
		monthCombo.setModel(monthComboBoxModel);
		monthCombo.setSelectedItem(null);
		monthCombo.addActionListener(monthActionListener);
		monthYearPanel.add(monthCombo, new CellConstraints(2, 2));
		yearCombo = new EComboBox<>();
		yearCombo.addActionListener(yearActionListener);
		Year[] years = new Year[20];
		// The list ends two years after today's year and holds 20 consecutive years, oldest first:
		// with endYear E, i from 1 to 20 gives E-19 up to E.
		int endYear = LocalDate.now().plusYears(2).getYear();
		for(int i = 1; i <= 20; ++i)
		{
			years[i - 1] = Year.of(endYear - 20 + i);
		}
		yearComboBoxModel =  new DefaultComboBoxModel<>(years);
		yearCombo.setModel(yearComboBoxModel);
		yearCombo.setSelectedItem(null);
		monthYearPanel.add(yearCombo, new CellConstraints(4, 2));
		contentPanel.add(monthYearPanel, new CellConstraints(2, 4, CellConstraints.FILL, CellConstraints.FILL));
		// days grid
		EPanel dayPanel = new EPanel();
		dayPanel.setLayout(new FormLayout("p, p, p, p, p, p, p", "p:grow, p, p, p, p, p, p, p:grow"));
		dayPanel.setOpaque(false);
		EButton dayButton;
		boolean breakBoth = false;
		int day = 0;
		// Creates 31 buttons row by row, seven per row. Days 1 to 28 fill rows 1–4, and 29–31 take
		// columns 1–3 of row 5, where day 31 ends both loops, so row 6 is never reached.
		for(int row = 1; row <= 6; ++row)
		{
			if(breakBoth) break;
			for(int column = 1; column <= 7; ++column)
			{
				++day;
				dayButton = new EButton(null, "keyButShape");
				dayButtonMap.put(day, dayButton);
				dayButton.setText(String.valueOf(day));
				dayButton.addActionListener(dayActionListener);
				dayPanel.add(dayButton, new CellConstraints(column, row));
				if(day == 31)
				{
					breakBoth = true;
					break;
				}
			}
		}
		contentPanel.add(dayPanel, new CellConstraints(2, 6, CellConstraints.CENTER, CellConstraints.CENTER));
		addCard(contentPanel, "date");
		// init all values
		currentDate = localDate;
		try
		{
			// The fields are assigned directly while listeners are suppressed, then the grid and
			// text field are refreshed explicitly.
			suppressActions.set(true);
			if(currentDate != null)
			{
				currentDay = currentDate.getDayOfMonth();
				dayButtonMap.get(currentDay).setSelected(true);
				currentMonth = currentDate.getMonth();
				// Named in the current I18N locale; because equality ignores the name, it still
				// matches the model entry for that month.
				MonthItem selectedMonth = new MonthItem(currentMonth, currentMonth.getDisplayName(TextStyle.FULL_STANDALONE,
						I18N.getInstance().getCurrentLocaleListenable().readAdmitNullValue()));
				monthComboBoxModel.setSelectedItem(selectedMonth);
				currentYear = Year.of(currentDate.getYear());
				yearComboBoxModel.setSelectedItem(currentYear);
			}
			else
			{
				// With no date given, today's day, month and year are preselected but currentDate
				// stays null, so the text field stays empty until the user changes a part.
				LocalDate today = LocalDate.now();
				currentDay = today.getDayOfMonth();
				dayButtonMap.get(currentDay).setSelected(true);
				currentMonth = today.getMonth();
				MonthItem selectedMonth = new MonthItem(currentMonth, currentMonth.getDisplayName(TextStyle.FULL_STANDALONE,
						I18N.getInstance().getCurrentLocaleListenable().readAdmitNullValue()));
				monthComboBoxModel.setSelectedItem(selectedMonth);
				currentYear = Year.of(today.getYear());
				yearComboBoxModel.setSelectedItem(currentYear);
			}
			actualizeDaysOfMonth();
			actualizeDateTextField();
		}
		finally
		{
			suppressActions.set(false);
		}
		// register for locale change
		I18N.getInstance().getCurrentLocaleListenable().addListener(localeListener);
	}

	public LocalDate getSelectedValue()
	{
		// Null when the parts are incomplete, after clearing, or when the dialog opened with a
		// null date and nothing was changed.
		return currentDate;
	}

	@Override
	public void dispose()
	{
		// Pairs with the registration in initDialog, so the locale source stops calling into this
		// dialog after disposal.
		I18N.getInstance().getCurrentLocaleListenable().removeListener(localeListener);
		super.dispose();
	}

	/**
	 * Rebuilds the month names for the new locale and keeps the chosen month.
	 */
	private final Listenable.Listener<Locale> localeListener = locale -> {
		actualizeLocale(locale);
	};

	/**
	 * Combo entry pairing a month with its display name; toString supplies the shown text, while
	 * equals and hashCode use the month only.
	 */
	private static class MonthItem
	{
		final Month month;
		final String displayValue;

		MonthItem(Month month, String displayValue)
		{
			this.month = month;
			this.displayValue = displayValue;
		}

		@Override
		public String toString()
		{
			return displayValue;
		}

		@Override
		public int hashCode()
		{
			return Objects.hash(month);
		}

		@Override
		public boolean equals(Object obj)
		{
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			MonthItem other = (MonthItem) obj;
			return month == other.month;
		}
	}
}
