/*
 * Holds a user's benchmark profile settings. It gives value equality over every field and a
 * shallow copy through clone.
 */
package nl.seldavan.toon.android.newservice.pojos;

import java.util.Objects;

import nl.seldavan.toon.android.enums.FamilyType;
import nl.seldavan.toon.android.enums.HomeBuildPeriod;
import nl.seldavan.toon.android.enums.HomeType;

public class BenchmarkInfo implements Cloneable {

	/**
	 * Flag values for homeTypeAlt. The nonzero values are distinct bits, so ROOF | BASEMENT gives
	 * 5 without overlapping CORNER.
	 */
	public static final int HOME_TYPE_ALT_NONE = 0;
	public static final int HOME_TYPE_ALT_ROOF = 1;
	public static final int HOME_TYPE_ALT_CORNER = 2;
	public static final int HOME_TYPE_ALT_BASEMENT = 4;

	public int permission;
	public String screenName;
	public boolean gotSJV;
	public HomeType homeType;
	public int homeTypeAlt;
	public HomeBuildPeriod homeBuildPeriod;
	public int homeSize;
	public FamilyType familyType;
	public int wizardDone;
	public int disableNotifications;
	public int setTime;

	/**
	 * Compares every field: the enums by identity and screenName with equals, null included.
	 */
	@Override public boolean equals(final Object o) {
		// Stays false for null and for objects of another type.
		boolean equals = false;
		if (o != null && o instanceof BenchmarkInfo) {
			final BenchmarkInfo b = (BenchmarkInfo) o;

			//this should test all values
			if (b.permission == permission &&
					b.wizardDone == wizardDone &&
					b.disableNotifications == disableNotifications &&
					Objects.equals(b.screenName, screenName) &&
					b.gotSJV == gotSJV &&
					b.homeType == homeType &&
					b.homeTypeAlt == homeTypeAlt &&
					b.homeBuildPeriod == homeBuildPeriod &&
					b.homeSize == homeSize &&
					b.familyType == familyType &&
					b.setTime == setTime
					) {
				equals = true;
			}
		}
		return equals;
	}


	/**
	 * Object.clone copies each field, so the enum and String references are shared, not copied.
	 */
	@Override protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Exposes clone with a BenchmarkInfo return type. The class implements Cloneable, so
	 * Object.clone does not throw here.
	 */
	public BenchmarkInfo cloneObject () throws CloneNotSupportedException{
		return (BenchmarkInfo) this.clone();
	}
}
