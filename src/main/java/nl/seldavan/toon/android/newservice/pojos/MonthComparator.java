/*
 * Orders MonthData.Month values by date for sorting; the raw compare casts both arguments and
 * delegates to compareMonths.
 */
package nl.seldavan.toon.android.newservice.pojos;

import java.util.Comparator;

class MonthComparator implements Comparator
{
  final MonthData monthData;                

  MonthComparator(MonthData monthData)
  {
    this.monthData = monthData;
  }


  @Override
  public int compare(Object left, Object right)
  {
    return compareMonths((MonthData.Month) left, (MonthData.Month) right);
  }

  // Orders by year, then by month; equal months give 0.
  public int compareMonths(MonthData.Month left, MonthData.Month right)
  {
    // Starts at -1 so a smaller left year falls through unchanged, e.g. 2019 against 2020 gives -1
    // without looking at months.
    int delta = -1;
    if (left.year >= right.year)
    {
      if (left.year > right.year)
      {
        delta = 1;
      }
      else
      {
        delta = left.month > right.month ? 1 : left.month == right.month ? 0 : -1;
      }
    }

    return delta;
  }
}
