/*
 * Orders BaseModel objects by ascending date. Other types throw ClassCastException, and a null
 * date on either side throws NullPointerException.
 */
package nl.seldavan.toon.android.newservice.chart;

import java.util.Comparator;

import nl.seldavan.toon.android.newservice.cache.BaseModel;

public class DateComparator implements Comparator
{

    @Override
    public int compare(Object lhs, Object rhs)
    {
        return compareDates((BaseModel)lhs, (BaseModel)rhs);
    }

    public int compareDates(BaseModel lhs, BaseModel rhs)
    {

        return lhs.getDate().compareTo(rhs.getDate());
    }

}
