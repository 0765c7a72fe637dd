/*
 * Converts between calendar dates and a count of whole hours since 1956, and checks day and month
 * combinations. setSeconds turns a date and hour into that count, and yymmddFromAbsHour turns a
 * count back into a yyMMdd string, both using the same 122736-hour offset between 1956 and 1970.
 */
package maria;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class CheckDate
{
  boolean myDateTest = true ;
  long transToYear56 = 441849600L ;  // Seconds from 1956-01-01 to 1970-01-01.
  int extraSec = 3600;

  GregorianCalendar myCal = null ;
  String dateString = null;

  public String yymmddFromAbsHour(long myHour) {  // Hours counted from 1956.
    
    // Subtracting 14 years of 365 days plus 4 leap days (122736 hours) moves the count onto the
    // 1970 epoch before scaling to milliseconds.
    Date myDate = new Date((myHour - 14*365*24 - 4*24)*1000*60*60 );
    dateString = new SimpleDateFormat("yyMMdd").format(myDate);
    return dateString;
  }


  public long setSeconds(int year, int month, int day, int hour)  {
    long myHour = 0 ;
  
    myCal = new GregorianCalendar(year, month-1, day, hour, 0  ) ;  // månad-1. 
    
    myCal.set(myCal.DST_OFFSET, 0 );
    long sek = myCal.getTime().getTime()/1000 ;
    
    System.out.println("sekunder " + sek + " year " + year + " month " + month +  " day "  + day +  " hr " + hour);
    // Example: sek = 0 gives (0 + 3600 + 441849600) / 3600 = 122737, one hour past the epoch in
    // yymmddFromAbsHour.
    myHour =(sek+ extraSec + transToYear56)/3600 ;
    System.out.println("myHour "+myHour  );
    return myHour;
  }

// Test if date is valid (to further avoid Exceptions related to a Weird Date (tm).)

  public boolean testDate(int year, int month, int day)  {
    GregorianCalendar testDateCal = new GregorianCalendar(year, month, day  ) ;

    // Month is 1-based here; days above 31 and months outside 1 to 12 still return true.
    if (  (month == 2 ) && (day >= 30))
      myDateTest = false ;
    else 
      if
      ( ((month == 4) | (month == 6) | (month == 9) | (month == 11) )  && ( day == 31) )
      myDateTest = false ;
  else
        if (  (month == 2 ) && (day == 29) && ! testDateCal.isLeapYear(year) )
      myDateTest = false ;
        else myDateTest = true ;
    
    return myDateTest ;
  }
}
