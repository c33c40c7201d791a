/*
 * A friend entry for benchmark comparison. It holds identity strings, int state fields, a home and
 * family profile, and a list of data values that starts empty.
 */
package nl.seldavan.toon.android.newservice.pojos;

import java.util.ArrayList;
import java.util.List;

import nl.seldavan.toon.android.enums.FamilyType;
import nl.seldavan.toon.android.enums.HomeBuildPeriod;
import nl.seldavan.toon.android.enums.HomeType;
import nl.seldavan.toon.android.pojos.net.DataValue;

public class Friend {

	public String hash;

	public String name;

	public String commonname;

	public int compareActive;

	public int accepted;

	public int friendState;

	public String zipcode;

	public int homeSize;

	public HomeType homeType;

	/**
	 * Typed as HomeType here, unlike the int flag field in BenchmarkInfo.
	 */
	public HomeType homeTypeAlt;

	public HomeBuildPeriod homeBuildPeriod;

	public FamilyType familyType;

	public int setTime;

	public int requestT;

	public List<DataValue> dataValues = new ArrayList<>();
}
