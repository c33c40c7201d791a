/*
 * Sorts DeviceConfig objects by ascending position; the raw compare casts both arguments to
 * DeviceConfig and delegates to comparePositions.
 */
package nl.seldavan.toon.android.newservice.pojos;

import java.util.Comparator;

final class DeviceConfigPositionComparator implements Comparator
{
  @Override
  public int compare(Object left, Object right)
  {
    return comparePositions((DeviceConfig) left, (DeviceConfig) right);
  }

  public int comparePositions(DeviceConfig left, DeviceConfig right)
  {
    return left.position - right.position;
  }
}
