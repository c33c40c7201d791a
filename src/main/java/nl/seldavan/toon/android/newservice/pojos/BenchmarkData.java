/*
 * Wraps a list of data values, which starts as an empty list.
 */
package nl.seldavan.toon.android.newservice.pojos;

import java.util.ArrayList;
import java.util.List;

import nl.seldavan.toon.android.pojos.net.DataValue;

public class BenchmarkData {

	public List<DataValue> dataValues = new ArrayList<>();
}
