/*
 * Tests CustomFunctions directly and through a compiled example report, comparing its text and
 * Timestamp results with either fixed instants in several zones or values computed from the clock.
 * Clock-dependent results go through assertNow, which accepts the value for a moment read just
 * before or just after the call, so a test that crosses a second or a year boundary still passes.
 * JUnit 4 creates a new test instance for each test method, so the tzdate assignments some tests
 * make never carry into another test.
 */
package com.ca.bicoe.jasper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.Supplier;

import org.junit.Test;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * Runs under the runtime the class is written for (surefire's argLine): JVM zone UTC, locale en_US,
 * COMPAT locale data.
 */
public class CustomFunctionsTest {

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    private static final TimeZone NEW_YORK = TimeZone.getTimeZone("America/New_York");
    private static final TimeZone SYDNEY = TimeZone.getTimeZone("Australia/Sydney");
    private static final TimeZone KOLKATA = TimeZone.getTimeZone("Asia/Kolkata");
    /**
     * BEGIN and END are 30 days and 12 hours apart; 08:00Z is 3:00 AM in New York (EST, -5:00) and
     * 1:30 PM in Kolkata (+5:30).
     */
    private static final Date BEGIN = Date.from(Instant.parse("2024-03-01T08:00:00Z"));
    private static final Date END = Date.from(Instant.parse("2024-03-31T20:00:00Z"));
    /**
     * Used to step back 30 or 60 days from now; subtracting whole days of milliseconds is exact
     * here because the expected text is formatted in UTC, which has no daylight saving.
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    /**
     * A new instance per test, so tzdate starts at whatever CustomFunctions sets it to.
     */
    private final CustomFunctions functions = new CustomFunctions();

    // Job 1: the example report gets the scriptlet from JasperReports and its expressions call it.
    @Test
    public void exampleReportCallsTheScriptlet() throws Exception {
        Map<String, Object> parameters = new HashMap<>();
        // Period 5 is the user-defined code, so the report shows BeginDate and EndDate instead of
        // a range computed from the clock.
        parameters.put("Period", 5);
        parameters.put("BeginDate", BEGIN);
        parameters.put("EndDate", END);
        parameters.put("Day", "03/10/24");
        // With Kolkata at +330 minutes, BEGIN at 08:00Z prints as 1:30 PM and END at 20:00Z as
        // 1:30 AM the next day.
        parameters.put(JRParameter.REPORT_TIME_ZONE, KOLKATA);
        parameters.put(JRParameter.REPORT_LOCALE, Locale.US);
        // The relative path resolves against the working directory, so the test must run from the
        // project root.
        JasperPrint print = JasperFillManager.fillReport(
                JasperCompileManager.compileReport("example/date-range.jrxml"), parameters, new JREmptyDataSource());
        List<String> lines = new ArrayList<>();
        // Only the first page is read, and every element is cast to JRPrintText, so the report
        // must hold nothing but text elements on that page.
        for (JRPrintElement element : print.getPages().get(0).getElements()) {
            lines.add(((JRPrintText) element).getFullText());
        }
        // "Days: 30" is the 30.5-day range truncated, and "Begin plus 7 days" shows the zone
        // abbreviation while the begin and end lines do not.
        assertEquals(Arrays.asList(
                "Zone: (GMT+5:30) India Standard Time",
                "Offset: 330",
                "Begin: 3/1/24 1:30:00 PM",
                "End: 4/1/24 1:30:00 AM",
                "Begin timestamp: 2024-03-01 13:30:00.0",
                "End timestamp: 2024-04-01 01:30:00.0",
                "Days: 30",
                "Begin plus 7 days: 3/8/24 1:30:00 PM IST",
                "Day start: 2024-03-09 13:00:00.0",
                "Next day start: 2024-03-10 13:00:00.0"), lines);
    }

    // Jobs 2 to 5: a user-defined range (code 5) shows the given dates in the report's zone.
    @Test
    public void userDefinedRange() {
        // Both the string and the Timestamp show New York wall time: toString renders in the UTC
        // JVM zone and still prints 03:00, so the Timestamp's millis are shifted by the -300
        // minute offset rather than being the same instant.
        assertEquals("3/1/24 3:00:00 AM", functions.getBeginDateasString(5, BEGIN, NEW_YORK, Locale.US, -300));
        assertEquals("3/31/24 4:00:00 PM", functions.getEndDateasString(5, END, NEW_YORK, Locale.US, -300));
        assertEquals("2024-03-01 03:00:00.0", functions.getBeginDateasTimestamp(5, BEGIN, NEW_YORK, Locale.US, -300).toString());
        assertEquals("2024-03-31 16:00:00.0", functions.getEndDateasTimestamp(5, END, NEW_YORK, Locale.US, -300).toString());
    }

    @Test
    public void rangeBeginFollowsEachPeriodCode() {
        // Code 1 starts at January 1 of last year, 2 at January 1 of this year, 3 and 4 at 30 and
        // 60 days before now; the null date argument is not needed for these codes.
        assertNow(now -> "1/1/" + yy(now, UTC, -1) + " 12:00:00 AM", () -> functions.getBeginDateasString(1, null, UTC, Locale.US, 0));
        assertNow(now -> "1/1/" + yy(now, UTC, 0) + " 12:00:00 AM", () -> functions.getBeginDateasString(2, null, UTC, Locale.US, 0));
        assertNow(now -> utc("M/d/yy h:mm:ss a", now.getTime() - 30 * DAY), () -> functions.getBeginDateasString(3, null, UTC, Locale.US, 0));
        assertNow(now -> utc("M/d/yy h:mm:ss a", now.getTime() - 60 * DAY), () -> functions.getBeginDateasString(4, null, UTC, Locale.US, 0));
        // For unknown code 9 the text method throws NullPointerException, while the timestamp
        // method returns null.
        assertThrows(NullPointerException.class, () -> functions.getBeginDateasString(9, BEGIN, UTC, Locale.US, 0));

        // seconds drops the milliseconds, so only the second of the clock reading has to match.
        assertNow(now -> year(now, UTC, -1) + "-01-01 00:00:00", () -> seconds(functions.getBeginDateasTimestamp(1, null, UTC, Locale.US, 0)));
        assertNow(now -> year(now, UTC, 0) + "-01-01 00:00:00", () -> seconds(functions.getBeginDateasTimestamp(2, null, UTC, Locale.US, 0)));
        assertNow(now -> utc("yyyy-MM-dd HH:mm:ss", now.getTime() - 30 * DAY), () -> seconds(functions.getBeginDateasTimestamp(3, null, UTC, Locale.US, 0)));
        assertNow(now -> utc("yyyy-MM-dd HH:mm:ss", now.getTime() - 60 * DAY), () -> seconds(functions.getBeginDateasTimestamp(4, null, UTC, Locale.US, 0)));
        assertNull(functions.getBeginDateasTimestamp(9, BEGIN, UTC, Locale.US, 0));
    }

    @Test
    public void rangeBeginTextDoesNotDependOnTheDefaultLocale() {
        Locale saved = Locale.getDefault();
        // The default locale is JVM-wide, so it is restored in finally to keep other tests on
        // en_US.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertNow(now -> "1/1/" + yy(now, UTC, -1) + " 12:00:00 AM", () -> functions.getBeginDateasString(1, null, UTC, Locale.US, 0));
            assertNow(now -> "1/1/" + yy(now, UTC, 0) + " 12:00:00 AM", () -> functions.getBeginDateasString(2, null, UTC, Locale.US, 0));
            assertNow(now -> utc("M/d/yy h:mm:ss a", now.getTime() - 30 * DAY), () -> functions.getBeginDateasString(3, null, UTC, Locale.US, 0));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void rangeEndIsJanuaryFirstForCodeOneAndNowOtherwise() {
        // Code 1 ends at January 1 of this year; other codes end at now, ignoring the END
        // argument.
        assertNow(now -> "1/1/" + yy(now, UTC, 0) + " 12:00:00 AM", () -> functions.getEndDateasString(1, END, UTC, Locale.US, 0));
        assertNow(now -> utc("M/d/yy h:mm:ss a", now.getTime()), () -> functions.getEndDateasString(3, END, UTC, Locale.US, 0));
        assertNow(now -> year(now, UTC, 0) + "-01-01 00:00:00", () -> seconds(functions.getEndDateasTimestamp(1, END, UTC, Locale.US, 0)));
        assertNow(now -> utc("yyyy-MM-dd HH:mm:ss", now.getTime()), () -> seconds(functions.getEndDateasTimestamp(3, END, UTC, Locale.US, 0)));
    }

    @Test
    public void rangeTextCorrectsTheOffsetWhenDaylightSavingDiffersFromTheReference() {
        // In July New York is in DST and January 1 is not; in Sydney it is the other way round.
        functions.tzdate = Date.from(Instant.parse("2024-07-01T00:00:00Z"));
        // With the reference set to July, New York's offset is -240 and Sydney's +600, yet the
        // expected text is still local midnight of January 1, when New York is at -300 and Sydney
        // at +660.
        for (TimeZone tz : new TimeZone[] {NEW_YORK, SYDNEY}) {
            long offset = TimeUnit.MILLISECONDS.toMinutes(tz.getOffset(functions.tzdate.getTime()));
            assertNow(now -> "1/1/" + yy(now, tz, 0) + " 12:00:00 AM", () -> functions.getBeginDateasString(2, null, tz, Locale.US, offset));
        }
    }

    // Job 6
    @Test
    public void dateArithmetic() {
        // Adding two weeks crosses the New York change on March 10 and still lands on 08:00Z, as
        // expected for calendar arithmetic in the UTC JVM zone.
        assertEquals(Instant.parse("2024-03-02T08:00:00Z"), functions.addDaysToDate(BEGIN, 1).toInstant());
        assertEquals(Instant.parse("2024-03-15T08:00:00Z"), functions.addWeeksToDate(BEGIN, 2).toInstant());
        assertEquals(Instant.parse("2024-03-01T13:00:00Z"), functions.addHoursToDate(BEGIN, 5).toInstant());
        assertEquals(Instant.parse("2024-04-01T08:00:00Z"), functions.addMonthsToDate(BEGIN, 1).toInstant());
        assertEquals(Instant.parse("2023-03-01T08:00:00Z"), functions.addYearsToDate(BEGIN, -1).toInstant());
        // addMinutesToDate takes the minute count first and a Timestamp second, unlike the other
        // add methods.
        assertEquals(Instant.parse("2024-03-01T07:00:00Z"), functions.addMinutesToDate(-60, new Timestamp(BEGIN.getTime())).toInstant());
    }

    // Job 7: 30 days and 12 hours, truncated to each unit.
    @Test
    public void dateDifferences() {
        // 30 days 12 hours gives 30 days, 732 hours, 43920 minutes and 2635200 seconds.
        assertEquals(30, functions.dateDiffInDays(BEGIN, END));
        assertEquals(732, functions.dateDiffInHours(BEGIN, END));
        assertEquals(43920, functions.dateDiffInMinutes(BEGIN, END));
        assertEquals(2635200, functions.dateDiffInSeconds(BEGIN, END));
    }

    // Job 8
    @Test
    public void displayInAZoneAndLocale() {
        Timestamp begin = new Timestamp(BEGIN.getTime());
        assertNow(now -> utc("M/d/yy h:mm:ss a", now.getTime()), () -> functions.getCurrentDateTime(UTC, Locale.US));
        assertEquals("3/1/24 3:00:00 AM EST", functions.getDateTime(BEGIN, NEW_YORK, Locale.US));
        assertEquals("3/1/24 3:00:00 AM EST", functions.getDateTime(BEGIN, NEW_YORK, Locale.US, -300));
        // With the flag set, the output leaves out the zone name.
        assertEquals("3/1/24 1:30:00 PM", functions.getDateTime(BEGIN, KOLKATA, Locale.US, true));
        assertEquals("3/1/24 3:00:00 AM EST", functions.getDateTimeWithoutLocale(BEGIN, NEW_YORK));
        assertEquals("March 1, 2024", functions.getDate(BEGIN, NEW_YORK, Locale.US));
        assertEquals("2/29/24", functions.getDate(BEGIN, NEW_YORK, Locale.US, 300));
        assertEquals("3/1/24 3:00:00 AM EST", functions.getDateTimes(BEGIN, NEW_YORK, Locale.US));
        // The text is read as New York wall time, so 08:00 AM comes back as 8:00 AM EST rather
        // than being shifted.
        assertEquals("3/1/24 8:00:00 AM EST", functions.getLocaleDateformat("3/1/24 08:00:00 AM", Locale.US, NEW_YORK, -300));
        // The UK locale under COMPAT data gives day-first order and the "o'clock" time pattern.
        assertEquals("01/03/24 03:00:00 o'clock EST", functions.getLocaleDateformat(begin, NEW_YORK, Locale.UK, -300));
        assertEquals("3/1/24 3:00:00 AM", functions.getLocaleDateformatwithoutTimezone(begin, NEW_YORK, Locale.US, -300));
    }

    @Test
    public void daylightFlagShiftsByTheSavingsWhenDaylightDiffersFromTheReference() {
        // Sydney is at +11 in January and +10 in July, so 09:46:40Z is 8:46:40 PM on January 3 and
        // 7:46:40 PM on July 3.
        Date july = Date.from(Instant.parse("2024-07-03T09:46:40Z"));
        Date january = Date.from(Instant.parse("2024-01-03T09:46:40Z"));
        functions.tzdate = july;
        // Reference in July and date in January: the expected 7:46:40 PM is the true 8:46:40 PM
        // shifted back by the one-hour saving.
        assertEquals("1/3/24 7:46:40 PM", functions.getDateTime(january, SYDNEY, Locale.US, true));
        functions.tzdate = january;
        // Reference in January and date in July: the expected 8:46:40 PM is the true 7:46:40 PM
        // shifted forward by the same hour.
        assertEquals("7/3/24 8:46:40 PM", functions.getDateTime(july, SYDNEY, Locale.US, true));
    }

    // Job 9
    @Test
    public void timeZoneLabelAndOffset() {
        // Kolkata has no daylight saving, so only the one-argument form is needed; for New York
        // the boolean picks the daylight or standard name and offset.
        assertEquals("(GMT+5:30) India Standard Time", functions.getCurrentTimeZone(KOLKATA));
        assertEquals("(GMT-4:00) Eastern Daylight Time", functions.getCurrentTimeZone(NEW_YORK, true));
        assertEquals("(GMT-5:00) Eastern Standard Time", functions.getCurrentTimeZone(NEW_YORK, false));
        assertEquals(330, functions.getCurrentTimeZoneOffset(KOLKATA));
    }

    @Test
    public void offsetIsTheZonesOffsetNowWhateverItsSavings() {
        // Troll saves two hours in the northern summer, Lord Howe half an hour in the southern one,
        // so one of them is outside DST at any time of year.
        for (String id : new String[] {"Antarctica/Troll", "Australia/Lord_Howe", "America/New_York"}) {
            TimeZone tz = TimeZone.getTimeZone(id);
            // The expected value comes from the zone's offset at the current moment, whatever its
            // savings, so it holds in any season.
            assertNow(now -> TimeUnit.MILLISECONDS.toMinutes(tz.getOffset(now.getTime())), () -> functions.getCurrentTimeZoneOffset(tz));
        }
    }

    // Job 10
    @Test
    public void dayStartAndNextDayStartOfATypedDay() {
        // Slash and dash separators give the same day start.
        assertEquals("2024-03-01 10:00:00.0", functions.getDayStartTimeasDate("03/01/24", NEW_YORK, Locale.US, -300).toString());
        assertEquals("2024-03-01 10:00:00.0", functions.getDayStartTimeasDate("03-01-24", NEW_YORK, Locale.US, -300).toString());
        assertEquals("2024-03-02 10:00:00.0", functions.getNextDayStartTimeasDate("03/01/24", NEW_YORK, Locale.US, -300).toString());
        // March 10 2024 has 23 hours in New York.
        assertEquals(functions.getDayStartTimeasDate("03/11/24", NEW_YORK, Locale.US, -300),
                functions.getNextDayStartTimeasDate("03/10/24", NEW_YORK, Locale.US, -300));
    }

    @Test
    public void unparseableDayFails() {
        // Text that fits no date pattern fails with IllegalArgumentException rather than returning
        // null.
        assertThrows(IllegalArgumentException.class, () -> functions.getDayStartTimeasDate("tomorrow", NEW_YORK, Locale.US, 0));
        assertThrows(IllegalArgumentException.class, () -> functions.getNextDayStartTimeasDate("tomorrow", NEW_YORK, Locale.US, 0));
    }

    // Job 11
    @Test
    public void periodStarts() {
        // BEGIN is 3:00 AM March 1 in New York, so its day starts at March 1 midnight.
        assertEquals("3/1/24 12:00:00 AM", functions.getDayStartTime(BEGIN, NEW_YORK, Locale.US));
        // Month 1 gives February, so months are counted from zero as in Calendar.
        assertEquals("2/1/24 12:00:00 AM", functions.getMonthStartTime(1, 2024, NEW_YORK, Locale.US));
        assertEquals("1/1/24 12:00:00 AM", functions.getYearStartTime(2024, NEW_YORK, Locale.US));
        // In Sydney BEGIN is 7:00 PM March 1, so the day is still March 1.
        assertEquals("2024-03-01 00:00:00.0", functions.getDayStartTimeStamp(BEGIN, SYDNEY, Locale.US).toString());
        assertEquals("2024-02-01 00:00:00.0", functions.getMonthStartTimeStamp(1, 2024, NEW_YORK, Locale.US).toString());
        assertEquals("2024-01-01 00:00:00.0", functions.getYearStartTimeStamp(2024, NEW_YORK, Locale.US).toString());
        assertEquals("2024-03-01 03:00:00.0", functions.getDateTimeStamp(BEGIN, NEW_YORK, Locale.US).toString());
    }

    /** Asserts that what call gives now is what expected gives for a moment just before or just after it. */
    private static void assertNow(Function<Date, Object> expected, Supplier<Object> call) {
        // Reading the clock before and after the call brackets the moment the call used.
        Date before = new Date();
        Object actual = call.get();
        Object first = expected.apply(before);
        Object last = expected.apply(new Date());
        // The message shows both candidates so a failure shows which moments were tried.
        assertTrue(actual + " is neither " + first + " nor " + last, actual.equals(first) || actual.equals(last));
    }

    private static String utc(String pattern, long millis) {
        // A fixed US locale and UTC zone make the AM/PM text independent of the JVM defaults.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(UTC);
        return format.format(new Date(millis));
    }

    private static String seconds(Timestamp timestamp) {
        return utc("yyyy-MM-dd HH:mm:ss", timestamp.getTime());
    }

    /**
     * The year is taken in the given zone, so near New Year it can differ from the UTC year.
     */
    private static int year(Date now, TimeZone tz, int years) {
        return LocalDate.ofInstant(now.toInstant(), tz.toZoneId()).getYear() + years;
    }

    private static String yy(Date now, TimeZone tz, int years) {
        // Two digits with zero padding, for example 2024 gives "24" and 2005 gives "05".
        return String.format("%02d", year(now, tz, years) % 100);
    }
}
