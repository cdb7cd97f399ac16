/*
 * Date helpers for a JasperReports scriptlet that work out the begin and end of report periods
 * chosen by a numeric code, returned either as locale display strings or as Timestamps, along with
 * date arithmetic, date differences, formatting and time zone labels. The string path builds an
 * en_US date-time text (getYearStartTime, getDayStartTime or getDateTimes). It then shifts the
 * caller's minute offset by the DST savings when that date's DST state differs from tzdate's.
 * getLocaleDateformat parses the text, subtracts the offset and formats it in the target locale
 * and zone, and the caller cuts off the last word. The Timestamp path formats tz wall-clock fields
 * and reads them back with Timestamp.valueOf, which uses the JVM default zone. The only instance
 * state that calls share is tzdate; every method builds its own Calendar and DateFormat.
 */
package com.ca.bicoe.jasper;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import net.sf.jasperreports.engine.JRDefaultScriptlet;

    
public class CustomFunctions extends JRDefaultScriptlet {
    
    /**
     * Set once when the scriptlet is built and never refreshed, so every DST comparison treats the
     * construction time as "now", while each method takes its own endDate at call time.
     */
    Date tzdate=new Date();
    public CustomFunctions() {
        
    }

    /**
     * Returns the period start as a locale string with the last word of the zone name removed;
     * offset is in minutes and is subtracted after the DST correction. preDefTimePeriod must be 1
     * to 5: for any other value strDate stays null and the final lastIndexOf throws
     * NullPointerException.
     */
    public String getBeginDateasString(int preDefTimePeriod, Date beginDate, TimeZone tz, Locale locale,long offset) {
        // preDefTimePeriod 5= user defined time range
        //preDefTimePeriod 2 = current year from start
        //preDefTimePeriod 3= last 30 days
        //preDefTimePeriod 4=last 60 days
        //preDefTimePeriod 1= from the start of last year
       
        String strDate = null;
        String strDatetemp = null;
        Date tempDate = null;
        
        // The current instant, the anchor that the relative periods count back from.
        Date endDate =new Date();
             
        // The user's own date is formatted directly, with no DST correction and no offset; its
        // zone word is cut off at the end like in the other branches.
        if (preDefTimePeriod==5)
        { strDate=getDateTime(beginDate,tz,locale);
        }
        else if (preDefTimePeriod==2)
        {
        // The year is read in tz, so near New Year the zone's year wins: 23:30 UTC on 31 December
        // is already the next year in a zone two hours ahead.
        Calendar cal = Calendar.getInstance();  
        cal.setTimeZone(tz);
        cal.setTime(endDate);
        int year = cal.get(Calendar.YEAR);
        
        
        //get the first day of the current year
        
       strDatetemp = getYearStartTime(year,tz,locale);
       
       // The deprecated Date(String) constructor parses the en_US text in the JVM default zone;
       // the result is used only to test its DST state.
       Date dt= new Date(strDatetemp);
        //if daylight saving differs between the start date and the current date,
        //correct the offset by the DST savings
        if  ((tz.inDaylightTime(dt)) && !(tz.inDaylightTime(tzdate)))
        {
            // Start date in DST but tzdate not: with 60 minutes of savings, an offset of 300
            // becomes 360.
            offset = offset+ (TimeUnit.MILLISECONDS.toMinutes(tz.getDSTSavings()));
        }
        else
            if  (!(tz.inDaylightTime(dt)) && (tz.inDaylightTime(tzdate)))
            {
            // Start date outside DST but tzdate in DST: an offset of 300 becomes 240.
            offset = offset - (TimeUnit.MILLISECONDS.toMinutes(tz.getDSTSavings()));
            }
             
       // getLocaleDateformat parses strDatetemp, subtracts offset minutes and formats it in locale
       // and tz.
       strDate = getLocaleDateformat(strDatetemp, locale,tz,offset);}
    else
    if (preDefTimePeriod==3)
        {
      
            // Thirty days back in the default-zone calendar, keeping the current time of day.
            tempDate = addDaysToDate(endDate, -30);
            // The text carries the time of day and a zone abbreviation; getLocaleDateformat reads
            // only its leading date and time.
            strDatetemp = getDateTimes(tempDate,tz,locale);
            // Here the DST test uses the real instant rather than a re-parsed string.
            Date dt= tempDate;
            if  ((tz.inDaylightTime(dt)) && !(tz.inDaylightTime(tzdate)))
            {
            offset =offset+(TimeUnit.MILLISECONDS.toMinutes(tz.getDSTSavings()));
            }
            else
            if  (!(tz.inDaylightTime(dt)) && (tz.inDaylightTime(tzdate)))
            {
            offset = offset-(TimeUnit.MILLISECONDS.toMinutes(tz.getDSTSavings()));
            }
            strDate = getLocaleDateformat(strDatetemp, locale,tz,offset);
        }
     else
     if (preDefTimePeriod==4)
        {
          
            // Same steps as code 3, but sixty days back.
            tempDate = addDaysToDate(endDate, -60);
            strDatetemp = getDateTimes(tempDate,tz,locale);
            Date dt= tempDate;
            if  ((tz.inDaylightTime(dt)) && !(tz.inDaylightTime(tzdate)))
            {
            offset =offset+(TimeUnit.MILLISECONDS.toMinutes(tz.getDSTSavings()));
            }
            else
            if  (!(tz.inDaylightTime(dt)) && (tz.inDaylightTime(tzdate)))
            {
            offset =offset-(TimeUnit.MILLISECONDS.toMinutes(tz.getDSTSavings()));
            }
            strDate = getLocaleDateformat(strDatetemp, locale,tz,offset);
        }
    else
    if (preDefTimePeriod==1)
        {
            //get the first day of the previous year 
            tempDate = addYearsToDate(endDate, -1);
            // Working in tz, subtracting (day of year - 1) lands on 1 January: day 45 adds -44.
            // The time of day is kept, and getDayStartTime then replaces it with midnight text.
            Calendar c =  Calendar.getInstance();
            c.setFirstDayOfWeek(Calendar.SUNDAY);
            c.setTimeZone(tz);
            c.setTime(tempDate);
            int today = c.get(Calendar.DAY_OF_YEAR);
            c.add(Calendar.DAY_OF_YEAR, -today + 1);
            strDatetemp = getDayStartTime(c.getTime(),tz,locale);
            // Parsed with Date(String) in the default zone, as in code 2, only to test the DST
            // state.
            Date dt= new Date(strDatetemp);
            if  ((tz.inDaylightTime(dt)) && !(tz.inDaylightTime(tzdate)))
            { offset = offset+(TimeUnit.MILLISECONDS.toMinutes(tz.getDSTSavings()));}
            else
            if  (!(tz.inDaylightTime(dt)) && (tz.inDaylightTime(tzdate)))
            {
            offset =offset- (TimeUnit.MILLISECONDS.toMinutes(tz.getDSTSavings()));
            }
            strDate = getLocaleDateformat(strDatetemp, locale,tz,offset);
           
        }
    // Drops the text after the last space, which is the final word of the zone name that the FULL
    // time style adds.
    int len = strDate.lastIndexOf(" ");
    strDate =  strDate.substring(0, len);
    return strDate;  
  
    }
    
  
      /**
       * Code 5 formats the given enddate, code 1 gives the start of the current year (the end of
       * "last year"), and any other code gives now. No code leaves strDate null here.
       */
      public String getEndDateasString(int preDefTimePeriod, Date enddate, TimeZone tz, Locale locale,long offset) {
     
        
        String strDate = null;
        String strDatetemp = null;
        Date tempDate = null;
        Date endDate ;
         endDate = new Date();
         // preDefTimePeriod = 5- is when end date is user defined
          if (preDefTimePeriod==5)
        { strDate=getDateTime(enddate,tz,locale);
        }
        else if (preDefTimePeriod==1)
        {
        // The year is read in tz, the same as for code 2 of getBeginDateasString.
        Calendar cal = Calendar.getInstance();  
        cal.setTimeZone(tz);
        cal.setTime(endDate);
        int year = cal.get(Calendar.YEAR);
        strDatetemp = getYearStartTime(year,tz,locale);
        
        Date dt= new Date(strDatetemp);
        if  ((tz.inDaylightTime(dt)) && !(tz.inDaylightTime(tzdate)))
       { offset = offset  +  (TimeUnit.MILLISECONDS.toMinutes(tz.getDSTSavings()));}
        else
        if  (!(tz.inDaylightTime(dt)) && (tz.inDaylightTime(tzdate)))
        {
            offset = offset   -   (TimeUnit.MILLISECONDS.toMinutes(tz.getDSTSavings()));
        }
        strDate = getLocaleDateformat(strDatetemp, locale,tz,offset);
            
        }
         else {  
        // For now, dt and tzdate differ in DST state only if a DST change has happened since the
        // scriptlet was built.
        strDatetemp = getDateTimes(endDate,tz,locale);
        Date dt= endDate;
        if  ((tz.inDaylightTime(dt)) && !(tz.inDaylightTime(tzdate)))
        {
            offset = offset   +   (TimeUnit.MILLISECONDS.toMinutes(tz.getDSTSavings()));
        }
        else
            if  (!(tz.inDaylightTime(dt)) && (tz.inDaylightTime(tzdate)))
        {
          
            offset = offset   -   (TimeUnit.MILLISECONDS.toMinutes(tz.getDSTSavings()));
        }
        strDate = getLocaleDateformat(strDatetemp, locale,tz,offset);
          }
 
        // Removes the trailing word of the zone name, as in getBeginDateasString.
        int len = strDate.lastIndexOf(" ");
         strDate =  strDate.substring(0, len);
        return strDate;  
        
    } 
    
    
  
     /**
      * Uses the same codes as getBeginDateasString, but every result is a Timestamp built from tz
      * wall-clock fields. Any code outside 1 to 5 returns null.
      */
     public Timestamp getBeginDateasTimestamp(int preDefTimePeriod, Date beginDate, TimeZone tz, Locale locale,long offset)
     {
            
      
         Timestamp tDate=null;
         Date tempDate=null;
          Date endDate = new Date();
        if (preDefTimePeriod==5)
        { 
         tDate = getDateTimeStamp(beginDate, tz, locale); 
        }
        
      else
        if (preDefTimePeriod==2)
        {
        // Year taken in tz; getYearStartTimeStamp then builds 1 January 00:00:00.000 from a date
        // string, so tz plays no further part.
        Calendar cal = Calendar.getInstance();  
        cal.setTimeZone(tz);
        cal.setTime(endDate);
        int year = cal.get(Calendar.YEAR);
        tDate = getYearStartTimeStamp(year,tz,locale);
        }
       else if (preDefTimePeriod==3)
        {
           
            // Now minus 30 days, time of day kept, rendered as tz wall-clock fields.
            tempDate = addDaysToDate(endDate, -30);
            tDate = getDateTimeStamp(tempDate,tz,locale);
        }
     else if (preDefTimePeriod==4)
        {
           
            tempDate = addDaysToDate(endDate, -60);
            tDate = getDateTimeStamp(tempDate,tz,locale);
        }
     else if (preDefTimePeriod==1)
        {
            //get the first day of the previous year 
            tempDate = addYearsToDate(endDate, -1);
            // Moves back to 1 January of last year in tz; getDayStartTimeStamp then sets midnight.
            Calendar c =  Calendar.getInstance();
            c.setTimeZone(tz);
            c.setFirstDayOfWeek(Calendar.SUNDAY);
            c.setTime(tempDate);
            int today = c.get(Calendar.DAY_OF_YEAR);
            c.add(Calendar.DAY_OF_YEAR, -today + 1);
            tDate = getDayStartTimeStamp(c.getTime(),tz,locale);
           
        }
        
    return tDate;
     } 
    

     /**
      * Code 5 uses endDate, code 1 gives 1 January midnight of the current year in tz, and any
      * other code gives now.
      */
     public Timestamp getEndDateasTimestamp(int preDefTimePeriod,Date endDate, TimeZone tz,Locale locale,long offset)
     {
        Timestamp tDate=null;
        Date tempDate = new Date();
        if (preDefTimePeriod==5){ tDate = getDateTimeStamp(endDate, tz, locale); }
         else if  (preDefTimePeriod==1)
        {
            //get the first day of the current year 
            Calendar c =  Calendar.getInstance();
            c.setFirstDayOfWeek(Calendar.SUNDAY);
            c.setTimeZone(tz);
            c.setTime(tempDate);
            // Day 45 adds -44 and reaches 1 January, counted in tz.
            int today = c.get(Calendar.DAY_OF_YEAR);
            c.add(Calendar.DAY_OF_YEAR, -today + 1);
            tDate = getDayStartTimeStamp(c.getTime(),tz,locale);
           
        }
        else
        tDate = getDateTimeStamp(tempDate, tz, locale);
            
         
        return tDate;
     }  
  
    
   // Inner Functions for modifying dateTime Objects 
  // Methods to Add or Subtract provided period to Date Object.

    public Date addDaysToDate(Date date, int days){
        // Uses the default-zone calendar, and negative counts subtract. Adding days keeps the
        // wall-clock time, so a span that crosses a DST change can be 23 or 25 hours long.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_MONTH, days);
        Date result = cal.getTime();
        return result;
    }

    public Date addWeeksToDate(Date date, int weeks){
        // One week is seven calendar days; a negative count moves back.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.WEEK_OF_YEAR, weeks);
        Date result = cal.getTime();
        return result;
    }
    
    public Date addHoursToDate(Date date, int hours){
        // Calendar.HOUR used with add moves the time by whole hours, the same as HOUR_OF_DAY.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.HOUR, hours);
        Date result = cal.getTime();
        return result;
    }
    
    public Date addYearsToDate(Date date, int years){
        // Lenient calendar: 29 February plus one year gives 28 February.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.YEAR, years);
        Date result = cal.getTime();
        return result;
    }

    public Date addMonthsToDate(Date date, int months){
        // Clamps to the month's length: 31 January plus one month gives the last day of February.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.MONTH, months);
        Date result = cal.getTime();
        return result;
    }
    
    // Provides difference between two dates. 
    public long dateDiffInDays(Date startDate, Date endDate){
        // Elapsed milliseconds, negative if endDate is earlier.
        long duration = endDate.getTime() - startDate.getTime();
        // Integer division truncates toward zero: 47 hours gives 1, and -47 hours gives -1.
        return duration / (1000 * 60 * 60 * 24);
    }

    public long dateDiffInMinutes(Date startDate, Date endDate){
        long duration = endDate.getTime() - startDate.getTime();
        // TimeUnit truncates toward zero, so 119 seconds gives 1.
        return TimeUnit.MILLISECONDS.toMinutes(duration);
    }

    public long dateDiffInHours(Date startDate, Date endDate){
        long duration = endDate.getTime() - startDate.getTime();
        return TimeUnit.MILLISECONDS.toHours(duration);
    }

    public long dateDiffInSeconds(Date startDate, Date endDate){
        long duration = endDate.getTime() - startDate.getTime();
        return TimeUnit.MILLISECONDS.toSeconds(duration);
    }
    
    
 // Formatting and getting current dateTime;As String

    public String getCurrentDateTime(TimeZone tz,Locale locale) { 
        // Now in tz, SHORT date and FULL time, with the last word of the zone name removed.
        Date today = new Date();
        
        DateFormat newDateFormat = SimpleDateFormat.getDateTimeInstance( SimpleDateFormat.SHORT, SimpleDateFormat.FULL,locale);
        // Rebuilds the zone from its ID; an ID the lookup doesn't know becomes GMT.
        newDateFormat.setTimeZone(TimeZone.getTimeZone(tz.getID()));
        String fullDateTime = newDateFormat.format(today);
        int len = fullDateTime.lastIndexOf(" ");
        fullDateTime =  fullDateTime.substring(0, len);
        return fullDateTime;
    }    
     
    public String getDateTime(Date today, TimeZone tz,Locale locale) {  
        
         DateFormat newDateFormat = SimpleDateFormat.getDateTimeInstance( SimpleDateFormat.SHORT, SimpleDateFormat.FULL,locale);
         newDateFormat.setTimeZone(TimeZone.getTimeZone(tz.getID())); 
         // Unlike getCurrentDateTime, the zone name stays at the end.
         String fullDateTime = newDateFormat.format(today); return fullDateTime; }
    
    public String getDateTime(Date today, TimeZone tz,Locale locale,long offset) {  
        
         DateFormat newDateFormat = SimpleDateFormat.getDateTimeInstance( SimpleDateFormat.SHORT, SimpleDateFormat.FULL,locale);
         newDateFormat.setTimeZone(TimeZone.getTimeZone(tz.getID())); 
         // Gives the same text as the three-argument overload.
         String fullDateTime = newDateFormat.format(today); 
         return fullDateTime; 
    }

    public String getDateTime(Date today, TimeZone tz,Locale locale,Boolean daylightFlag) {  
        
         DateFormat newDateFormat = SimpleDateFormat.getDateTimeInstance( SimpleDateFormat.SHORT, SimpleDateFormat.FULL,locale);
         // When today's DST state differs from tzdate's, the instant is moved by the DST savings.
         // Date in DST but tzdate not: 60 minutes of savings means 60 minutes earlier. The reverse
         // case means 60 minutes later.
         boolean daylight = tz.inDaylightTime(today);
       
         // Writes the flag to standard output on every call.
         System.out.println(daylight);
         Timestamp ts= new Timestamp(today.getTime());
         long offset=(TimeUnit.MILLISECONDS.toMinutes(tz.getDSTSavings()));
         if  (daylight && !(tz.inDaylightTime(tzdate)))
         {
              
          Timestamp newts = addMinutesToDate(-offset,ts);
          today = new Date(newts.getTime());
         }
         else
             if  (!daylight && (tz.inDaylightTime(tzdate)))
         {
              
          Timestamp newts = addMinutesToDate(offset,ts);
          today = new Date(newts.getTime());
         }
        newDateFormat.setTimeZone(TimeZone.getTimeZone(tz.getID())); 
         String fullDateTime = newDateFormat.format(today); 
          // Removes the final word of the zone name.
          int len = fullDateTime.lastIndexOf(" ");
         fullDateTime =  fullDateTime.substring(0, len);
         return fullDateTime; 
    }
     

    public String getDateTimeWithoutLocale(Date today, TimeZone tz) {  
        
         // Uses the JVM default locale for the date and time styles.
         DateFormat newDateFormat = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.FULL); 
         newDateFormat.setTimeZone(TimeZone.getTimeZone(tz.getID())); 
         String fullDateTime = newDateFormat.format(today); 
         return fullDateTime; 
    }

    
    /**
     * Returns the zone's UTC offset in minutes at the moment of the call, with DST included when
     * it is in effect: raw +60 with 60 minutes of savings gives 120 in summer.
     */
    public long getCurrentTimeZoneOffset(TimeZone timezone) {

         TimeZone tz = TimeZone.getTimeZone(timezone.getID());

      boolean daylight = tz.inDaylightTime(new Date());

       long minutes=0;
       // Zones with no DST take the raw offset in either case.
       if (tz.useDaylightTime())
       {
          if (daylight)
          { minutes=TimeUnit.MILLISECONDS.toMinutes(tz.getRawOffset()+tz.getDSTSavings());}
          else {
           // Outside DST the offset is the raw offset. For example, raw -300 min gives -240 in
           // DST and -300 otherwise.
           minutes=TimeUnit.MILLISECONDS.toMinutes(tz.getRawOffset());
          }
       }
       else
       {
       minutes=TimeUnit.MILLISECONDS.toMinutes(tz.getRawOffset()); 
       }   
             
        
        return minutes;
      
}
     

     /**
      * Builds a label such as "(GMT+5:30) India Standard Time": a raw offset of 19800000 ms gives
      * hours 5 and minutes 330 - 300 = 30. DST is checked for the moment of the call.
      */
     public String getCurrentTimeZone(TimeZone timezone) {

         TimeZone tz = TimeZone.getTimeZone(timezone.getID());

      boolean daylight = tz.inDaylightTime(new Date());

       long hours = 0;
       long minutes=0;

       if (daylight)
       { hours=(TimeUnit.MILLISECONDS.toHours(tz.getRawOffset()+tz.getDSTSavings()));
           // Minutes are the remainder after whole hours. For -3:30, toHours truncates to -3 and
           // the remainder is -210 - (-180) = -30.
           minutes=(TimeUnit.MILLISECONDS.toMinutes(tz.getRawOffset()+tz.getDSTSavings())
                      - TimeUnit.HOURS.toMinutes(hours));}
       else {hours=(TimeUnit.MILLISECONDS.toHours(tz.getRawOffset()));
           minutes=(TimeUnit.MILLISECONDS.toMinutes(tz.getRawOffset())
                      - TimeUnit.HOURS.toMinutes(hours));
           
             
       }
       // Drops the remainder's sign so that %02d prints 30, not -30.
       minutes = Math.abs(minutes);
         String result = "";
         // Positive hours need an explicit '+'; for negative hours %d prints the '-' itself,
         // giving "(GMT-3:30)". Zero gives "(GMT0:00)".
         if (hours > 0) {
         result = String.format("(GMT+%d:%02d) %s",            hours,

                                    minutes,

                             tz.getDisplayName(daylight, TimeZone.LONG));

         } else {

         result = String.format("(GMT%d:%02d) %s",

                hours,

                                minutes,

                 tz.getDisplayName(daylight, TimeZone.LONG));

         }

    	return result;

   
}
     
 

   public String getDate(Date today, TimeZone tz,Locale locale) {  
         // Date only, in LONG style, with no time.
         DateFormat newDateFormat =
                     SimpleDateFormat.getDateInstance( SimpleDateFormat.LONG,locale);
         newDateFormat.setTimeZone(TimeZone.getTimeZone(tz.getID())); String fullDateTime = newDateFormat.format(today); return fullDateTime; }
    
   public Timestamp getDayStartTimeasDate(String todaystr,TimeZone tz,Locale locale,long offset) {  
       // Accepts a MM/dd/yy or MM-dd-yy date and returns midnight of that day in tz minus offset
       // minutes: "03/15/24" with offset 60 gives 23:00 on 14 March in tz. Lenient parsing also
       // accepts single digits, and a two-digit year resolves to within 80 years before or 20
       // years after now.
       DateFormat newDateFormat = new SimpleDateFormat("MM-dd-yy HH:mm:ss"); 
       newDateFormat.setTimeZone(TimeZone.getTimeZone(tz.getID())); 
       String fullDateTime = todaystr + " 00:00:00";
       // replaceAll takes a regex, but '/' has no special meaning in it.
       fullDateTime = fullDateTime.replaceAll("/", "-");
       Date date = null; 
         try {
             date = newDateFormat.parse(fullDateTime);
         } catch (ParseException ex) {
             throw new IllegalArgumentException(ex);
         }
         // A string that doesn't match MM-dd-yy throws IllegalArgumentException above.
         Timestamp ts = new Timestamp(date.getTime()); 
         ts = new Timestamp(ts.getTime() - TimeUnit.MINUTES.toMillis(offset));
         return ts;

    }
   
   public Timestamp getNextDayStartTimeasDate(String todaystr,TimeZone tz,Locale locale,long offset) {  
       // Returns midnight of the following day in tz minus offset minutes: "03-15-24" with offset
       // 0 gives 00:00 on 16 March.
       DateFormat newDateFormat = new SimpleDateFormat("MM-dd-yy HH:mm:ss");
         newDateFormat.setTimeZone(TimeZone.getTimeZone(tz.getID())); 
         String fullDateTime = todaystr + " 00:00:00";
         fullDateTime = fullDateTime.replaceAll("/", "-");
         Date date = null;
         try {
             date = newDateFormat.parse(fullDateTime);
         } catch (ParseException ex) {
             throw new IllegalArgumentException(ex);
         }
         // Adds one calendar day in tz, so a day with a DST change still ends at local midnight.
         Calendar cal = Calendar.getInstance(newDateFormat.getTimeZone());
         cal.setTime(date);
         cal.add(Calendar.DAY_OF_MONTH, 1);
         // The offset is subtracted after the day is added, as in getDayStartTimeasDate.
         Timestamp ts = new Timestamp(cal.getTimeInMillis()-TimeUnit.MINUTES.toMillis(offset));
          return ts;
    }
    
   public String getDate(Date today, TimeZone tz,Locale locale,long offset) {  
         DateFormat newDateFormat =
                     SimpleDateFormat.getDateInstance( SimpleDateFormat.SHORT,locale);
          // Moves the instant offset minutes earlier before taking the SHORT date in tz: 00:30
          // with offset 60 becomes 23:30 and shows the previous day's date.
          Timestamp ts = new Timestamp(today.getTime());
         Timestamp newts = addMinutesToDate(-offset,ts);
         Date newdt= new Date(newts.getTime());
         newDateFormat.setTimeZone(TimeZone.getTimeZone(tz.getID())); 
         String fullDateTime = newDateFormat.format(newdt); 
         return fullDateTime; }
    
    
    // GET TIMESTAMP VALUES
   
    public Timestamp getDateTimeStamp(Date today, TimeZone tz,Locale locale) {  
         // Formats the wall-clock fields in tz, and Timestamp.valueOf reads them in the default
         // zone. If tz is 9 hours ahead of the default zone, the Timestamp's instant is 9 hours
         // later, but its fields print as the tz time.
         DateFormat newDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
          newDateFormat.setTimeZone(TimeZone.getTimeZone(tz.getID()));
         String fullDateTime = newDateFormat.format(today);
            Timestamp timestamp = Timestamp.valueOf(fullDateTime);
            return timestamp;
    }
   
    // START Time For DAY
    
    public String getDayStartTime(Date today, TimeZone tz,Locale locale) {   
         DateFormat newDateFormat =
                     SimpleDateFormat.getDateInstance( SimpleDateFormat.SHORT, Locale.US);
         newDateFormat.setTimeZone(TimeZone.getTimeZone(tz.getID())); 
         // The " 12:00:00 AM" suffix and the en_US SHORT date exist so that getLocaleDateformat
         // can parse this string with M/d/yy hh:mm:ss a, whatever the JVM default locale.
         String fullDateTime = newDateFormat.format(today) + " 12:00:00 AM"; return fullDateTime;  
      
    }
    
    
    public String getDateTimes(Date today, TimeZone tz,Locale locale) {  
        
         // en_US SHORT date and LONG time, which ends in a zone abbreviation; this text is what
         // the string path passes to getLocaleDateformat.
         DateFormat newDateFormat =
                     SimpleDateFormat.getDateTimeInstance(
                SimpleDateFormat.SHORT, SimpleDateFormat.LONG, Locale.US);
         newDateFormat.setTimeZone(TimeZone.getTimeZone(tz.getID())); 
         String fullDateTime = newDateFormat.format(today); 
         return fullDateTime; }

     
    
    public String getMonthStartTime(int  month,int year, TimeZone tz,Locale locale) {   
      // month is zero-based, as in Calendar, so 0 is January. The lenient calendar rolls over, so
      // month 12 gives January of year + 1. The text uses the default locale's SHORT date, unlike
      // getYearStartTime, which fixes en_US.
      Calendar calendarStart = Calendar.getInstance();
        calendarStart.set(Calendar.YEAR, year);
        calendarStart.set(Calendar.MONTH, month);
        calendarStart.set(Calendar.DAY_OF_MONTH, 1);
        calendarStart.setTimeZone(tz);
        Date startDate = calendarStart.getTime();
         DateFormat newDateFormat =
                     SimpleDateFormat.getDateInstance( SimpleDateFormat.SHORT);
         newDateFormat.setTimeZone(TimeZone.getTimeZone(tz.getID())); 
         String fullDateTime = newDateFormat.format(startDate) + " 12:00:00 AM"; return fullDateTime;  
      
    }
    
        
    public Timestamp getMonthStartTimeStamp(int  month,int year, TimeZone tz,Locale locale) {   
      // First of the month at 00:00:00.000 built from a date string, so the fields are read in the
      // default zone. month is zero-based and rolls over the same way.
      Calendar calendarStart = Calendar.getInstance();
        calendarStart.set(Calendar.YEAR, year);
        calendarStart.set(Calendar.MONTH, month);
        calendarStart.set(Calendar.DAY_OF_MONTH, 1);
        Date startDate = calendarStart.getTime();
         DateFormat newDateFormat =
                     new SimpleDateFormat("yyyy-MM-dd");
         String fullDateTime = newDateFormat.format(startDate) + " 00:00:00.000";
          Timestamp timestamp = Timestamp.valueOf(fullDateTime);
            return timestamp;
    }
       
    public String getYearStartTime(int  year, TimeZone tz,Locale locale) {   
      // Produces en_US text such as "1/1/24 12:00:00 AM", which getLocaleDateformat and
      // Date(String) both parse.
      Calendar calendarStart = Calendar.getInstance();
        calendarStart.set(Calendar.YEAR, year);
        calendarStart.set(Calendar.MONTH, 0);
        calendarStart.set(Calendar.DAY_OF_MONTH, 1);
        calendarStart.setTimeZone(tz);
        Date startDate = calendarStart.getTime();
         DateFormat newDateFormat =
                     SimpleDateFormat.getDateInstance( SimpleDateFormat.SHORT, Locale.US);
         newDateFormat.setTimeZone(TimeZone.getTimeZone(tz.getID())); 
         String fullDateTime = newDateFormat.format(startDate) + " 12:00:00 AM"; return fullDateTime;  
      
    }
    
    
     public Timestamp getYearStartTimeStamp(int  year, TimeZone tz,Locale locale) {   
      // 1 January of year at 00:00:00.000, read in the default zone.
      Calendar calendarStart = Calendar.getInstance();
        calendarStart.set(Calendar.YEAR, year);
        calendarStart.set(Calendar.MONTH, 0);
        calendarStart.set(Calendar.DAY_OF_MONTH, 1);
        Date startDate = calendarStart.getTime();
         DateFormat newDateFormat =
                     new SimpleDateFormat("yyyy-MM-dd");
         String fullDateTime = newDateFormat.format(startDate) +  " 00:00:00.000"; 
          Timestamp timestamp = Timestamp.valueOf(fullDateTime);
            return timestamp;
    }
     
     public Timestamp getDayStartTimeStamp(Date today, TimeZone tz,Locale locale) {   
         // The date is taken in tz and its midnight is read in the default zone: an instant that
         // is already the next day in tz gives that next day's midnight.
         DateFormat newDateFormat =
                     new SimpleDateFormat("yyyy-MM-dd");
         newDateFormat.setTimeZone(TimeZone.getTimeZone(tz.getID()));
         String fullDateTime = newDateFormat.format(today) + " 00:00:00.000"; 
          Timestamp timestamp = Timestamp.valueOf(fullDateTime);
            return timestamp;
      
    }
     
     public Timestamp addMinutesToDate(long minutes, Timestamp beforeTime){
        // minutes may be negative: -300 moves five hours earlier. The result goes through a format
        // and valueOf round trip, both in the default zone.
        final long ONE_MINUTE_IN_MILLIS=60000;//millisecs

        long curTimeInMs = beforeTime.getTime();
        Date afterAddingMins = new Date(curTimeInMs + (minutes * ONE_MINUTE_IN_MILLIS));
        DateFormat newDateFormat =
                     new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
         String fullDateTime = newDateFormat.format(afterAddingMins);
          Timestamp timestamp = Timestamp.valueOf(fullDateTime);
            return timestamp;
    }
     
       public String getLocaleDateformat(String stringDate, Locale locale,TimeZone tz,long offset){     
       // Parsed in the JVM default zone. The input must start with M/d/yy hh:mm:ss a. Only the
       // leading match is used, so the zone text that getDateTimes leaves at the end is ignored.
       // Any other input throws IllegalArgumentException with the ParseException as its cause.
       DateFormat oldDateFormat = new SimpleDateFormat("M/d/yy hh:mm:ss a", Locale.US);
        Date dt = null;
        try {
            dt = oldDateFormat.parse(stringDate);
        } catch (ParseException ex) {
            throw new IllegalArgumentException(ex);
        }
          Timestamp ts;
         ts = new Timestamp(dt.getTime());
         // Moves the parsed instant offset minutes earlier before it is formatted in tz: with
         // offset 300, 00:00 becomes 19:00 of the previous day, read in the same zone.
         Timestamp newts = addMinutesToDate(-offset,ts);
         Date newdt= new Date(newts.getTime());
          
         DateFormat newDateFormat =
                     SimpleDateFormat.getDateTimeInstance( SimpleDateFormat.SHORT, SimpleDateFormat.FULL,locale);
         newDateFormat.setTimeZone(TimeZone.getTimeZone(tz.getID())); 
         String fullDateTime = newDateFormat.format(newdt);
         return fullDateTime; }
    
    public String getLocaleDateformat(Timestamp ts,TimeZone tz,Locale locale,long offset){     
         // Formats the Timestamp's instant in tz and locale with SHORT date and FULL time, zone
         // name included.
         Date today = new Date(ts.getTime()); 
         
         DateFormat newDateFormat =
                     SimpleDateFormat.getDateTimeInstance(
                SimpleDateFormat.SHORT, SimpleDateFormat.FULL,locale);
         newDateFormat.setTimeZone(TimeZone.getTimeZone(tz.getID())); 
         String fullDateTime = newDateFormat.format(today);
         return fullDateTime; }
       
    public String getLocaleDateformatwithoutTimezone(Timestamp ts,TimeZone tz,Locale locale,long offset){    
          String fullDateTime = this.getLocaleDateformat(ts, tz, locale, offset);
         // Cuts only the text after the last space, which is the final word of the zone name.
         int len = fullDateTime.lastIndexOf(" ");
         fullDateTime =  fullDateTime.substring(0, len);
         return fullDateTime; }
    
    /**
     * Same label as the one-argument overload, but the caller picks the DST state: raw +1 hour
     * with 60 minutes of savings and daylight true gives "(GMT+2:00)" followed by the DST long
     * name. A null daylight fails when it is unboxed.
     */
    public String getCurrentTimeZone(TimeZone timezone,Boolean daylight) {

         TimeZone tz = TimeZone.getTimeZone(timezone.getID());

       long hours = 0;
       long minutes=0;

       if (daylight)
       { hours=(TimeUnit.MILLISECONDS.toHours(tz.getRawOffset()+tz.getDSTSavings()));
           minutes=(TimeUnit.MILLISECONDS.toMinutes(tz.getRawOffset()+tz.getDSTSavings())
                      - TimeUnit.HOURS.toMinutes(hours));}
       else {hours=(TimeUnit.MILLISECONDS.toHours(tz.getRawOffset()));
           minutes=(TimeUnit.MILLISECONDS.toMinutes(tz.getRawOffset())
                      - TimeUnit.HOURS.toMinutes(hours));
           
             
       }
       // Drops the remainder's sign, as in the one-argument overload.
       minutes = Math.abs(minutes);
         String result = "";
         if (hours > 0) {
         result = String.format("(GMT+%d:%02d) %s",            hours,

                                    minutes,

                             tz.getDisplayName(daylight, TimeZone.LONG));

         } else {

         result = String.format("(GMT%d:%02d) %s",

                hours,

                                minutes,

                 tz.getDisplayName(daylight, TimeZone.LONG));

         }

    	return result;

   
    }

}
