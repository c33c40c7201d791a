package nl.seldavan.toon.android.newservice.cache;

import java.util.Date;

/**
 * Base of the cached values: the moment a value belongs to.
 */
public abstract class BaseModel {

    protected Date date;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
