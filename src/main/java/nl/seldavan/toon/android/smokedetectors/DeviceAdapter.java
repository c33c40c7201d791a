/*
 * Shows a switch-all control row followed by one row per device. Position p ≥ 1 maps to
 * devices[p-1], and DeviceUtils.isHueLight picks the Hue or plug layout for that row. A row is
 * greyed out and its toggle disabled when the Toon state is unavailable, or when the device's info
 * is missing or reports no connection. Toggle taps go to toggleDevice or AllSwitchClickListener.
 * Their callbacks update the DeviceInfo objects and call notifyDataSetChanged, which reads the
 * connection flag again before redrawing. setDevices must run before the list is shown, because
 * getCount reads the list.
 */
package nl.seldavan.toon.android.smokedetectors;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.SmartPlugService;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.pojos.DeviceConfig;
import nl.seldavan.toon.android.newservice.pojos.DeviceInfo;
import nl.seldavan.toon.android.utils.DeviceUtils;
import nl.seldavan.toon.android.utils.ValueFormatter;
import nl.seldavan.toon.android.views.CheckableTextView;

public class DeviceAdapter extends BaseAdapter
{
	/**
	 * Also used by the click listeners and callbacks for string lookups and service calls.
	 */
	final Context context;

	/**
	 * Package-private because AllSwitchCallback walks this list to update each device's state.
	 */
	List<DeviceConfig> devices;
	/**
	 * Row position of the first device that is not a Hue light. For example, devices [hue, hue,
	 * plug] give 3. The field is only set when such a device is found.
	 */
	private int firstUnswitchedIndex = 0;
	/**
	 * Drives the checked state and the on/off label of the control row. It is set by setAllOn and
	 * by AllSwitchCallback.
	 */
	boolean allOn;

	/**
	 * The view type values must stay in the range 0 to getViewTypeCount() - 1, which is 0 to 2.
	 */
	private static int CONTROL_TYPE = 0;
	private static int PLUG_TYPE = 1;
	private static int HUE_TYPE = 2;
	/**
	 * Starts as true and is refreshed from ToonStateManager on each notifyDataSetChanged.
	 */
	private boolean connected = true;

	public DeviceAdapter(Context context)
	{
		this.context = context;
	}

	public void setDevices(List<DeviceConfig> devices)
	{
		this.devices = devices;

		int i = 0;
		for(DeviceConfig config : this.devices)
		{
			if(!DeviceUtils.isHueLight(config))
			{
				// Adding one accounts for the control row at position 0.
				firstUnswitchedIndex = i + 1;
				break;
			}
			i++;
		}
	}

	public void setAllOn(boolean checked)
	{
		this.allOn = checked;
	}

	@Override
	public int getCount() 
	{
		// One extra row holds the switch-all control.
		return this.devices.size() + 1;
	}

	public DeviceConfig getDevice(int i)
	{
		// Positions start at 1 here, because position 0 is the control row and has no device.
		return this.devices.get(i - 1);
	}

	@Override
	public Object getItem(int i) 
	{
		return this.getDevice(i);
	}

	@Override
	public long getItemId(int i) 
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		boolean aconnected = true;

		int viewType = getItemViewType(position);

		// The view types let Android recycle only views of the same type, so a reused view already
		// has the right layout.
		if (convertView == null) 
		{
			if(viewType == HUE_TYPE)
			{
				convertView = LayoutInflater.from(this.context).inflate(R.layout.device_hue_list_item, parent, false);
			}
			
			if(viewType == PLUG_TYPE)
			{
				convertView = LayoutInflater.from(this.context).inflate(R.layout.device_plug_list_item, parent, false);
			}
			
			if(viewType == CONTROL_TYPE) 
			{
				convertView = LayoutInflater.from(this.context).inflate(R.layout.device_control_list_item, parent, false);
			}
		}

		convertView.setTag(Integer.valueOf(position));

		if (viewType == CONTROL_TYPE) 
		{
			TextView onOffTextview = (TextView) convertView.findViewById(R.id.fragment_control_all_textview_onoff);
			CheckableTextView switchAll = (CheckableTextView) convertView.findViewById(R.id.fragment_thermostat_programs_checkabletextview);

			// The switch state is set again on every bind so that a recycled control row never
			// shows a stale state.
			switchAll.setChecked(allOn);

			if (allOn) 
			{
				onOffTextview.setText(context.getString(R.string.control_on));
			}
			else
			{
				onOffTextview.setText(context.getString(R.string.control_off));
			}

			int color;

			if(this.connected)
			{
				color = getColor2(R.color.grey_dark);
			}
			else
			{
				color = getColor2(R.color.device_no_connection);
			}

			onOffTextview.setTextColor(color);

			// The switch stays enabled only if at least one switch-all device has info and reports
			// a connection.
			boolean heeftDevicesMetConnection = false;
			Iterator<DeviceConfig> iterator = this.devices.iterator();

			while(iterator.hasNext())
			{
				DeviceConfig config = iterator.next();
				if(config.inSwitchAll == 1 && config.getDeviceInfo() != null && config.getDeviceInfo().isConnected == 1)
				{
					heeftDevicesMetConnection = true;
					break;
				}
			}

			// no connection, or no connected device in the switch-all group
			if(!this.connected || !heeftDevicesMetConnection)
			{
				switchAll.setEnabled(false);
			}
			else
			{
				switchAll.setEnabled(true);
			}

			// A new listener is created on each bind, tied to this row's switch and label.
			switchAll.setOnClickListener(new AllSwitchClickListener(this, switchAll, onOffTextview));

			return convertView;
		}
		
		// Any exception while binding a device row is logged, and the partly bound view is still
		// returned.
		try 
		{
			DeviceConfig device = getDevice(position);
			// The info may be null. It is then treated as disconnected and off.
			DeviceInfo deviceInfo = getDevice(position).getDeviceInfo();

			TextView name = (TextView) convertView.findViewById(R.id.device_name_textview);
			ImageView linkIcon = (ImageView) convertView.findViewById(R.id.device_link_imageview);

			CheckableTextView state = (CheckableTextView) convertView.findViewById(R.id.device_status_checkabletextview);

			if(!connected || !this.isConnected(deviceInfo))
			{
				state.setEnabled(false);
			}
			else
			{
				// aconnected is always true at this point, so the toggle ends up enabled.
				state.setEnabled(aconnected);
			}
			
			if(this.connected && this.isConnected(deviceInfo))
			{
				// No listener is attached to a disconnected row, and its toggle is disabled on the
				// line above.
				state.setOnClickListener(new DeviceToggleClickListener(this, state, device));
			}

			name.setText(device.name);

			int textColor;
			if(!this.connected || !this.isConnected(deviceInfo))
			{
				 textColor = getColor2(R.color.device_no_connection);
			}
			else
			{
				textColor = getColor2(R.color.grey_dark);
			}

			name.setTextColor(textColor);

			linkIcon.setVisibility((device.inSwitchAll == 1)?View.VISIBLE:View.INVISIBLE);
			// Unchecked when the info is missing or its state is anything other than 1.
			state.setChecked(deviceInfo != null && deviceInfo.currentState == 1);

			state.setTag(Integer.valueOf(position));
			name.setTag(Integer.valueOf(position));
			linkIcon.setTag(Integer.valueOf(position));

			if(viewType == PLUG_TYPE)
			{
				View divider = convertView.findViewById(R.id.device_smartplug_divider_view);
				ImageView deviceIcon = (ImageView) convertView.findViewById(R.id.device_icon_plug);

				if(this.connected && this.isConnected(deviceInfo))
				{
					int filterColor;
					if(this.isOn(deviceInfo))
					{
						filterColor = this.colorForUsage(deviceInfo.currentUsage);
					}
					else
					{
						filterColor = getColor2(R.color.device_off);
					}

					deviceIcon.setColorFilter(filterColor);
				}
				else
				{
					deviceIcon.setColorFilter(getColor2(R.color.device_no_connection));
				}

				TextView deviceInfoText = (TextView) convertView.findViewById(R.id.device_info_textview);

				if(deviceInfo != null)
				{
					// An off plug reports 0 even if the info carries a nonzero usage, so state 0
					// with usage 120 shows 0 watts.
					float currentUsage = deviceInfo.currentState == 1?deviceInfo.currentUsage:0;
					deviceInfoText.setText(ValueFormatter.formatWholeNumber(currentUsage) + " " + context.getString(R.string.wattage));
				}
				else
				{
					deviceInfoText.setText("0 " + context.getString(R.string.wattage));
				}

				// INVISIBLE keeps the row's layout stable while the number is hidden.
				deviceInfoText.setVisibility((this.connected && this.isConnected(deviceInfo))?View.VISIBLE:View.INVISIBLE);
				// Shown only on the first non-Hue row that follows at least one Hue row. For
				// example, [hue, plug] gives firstUnswitchedIndex 2, so the divider appears on row
				// 2. With [plug, ...] the value is 1, and position ≤ 1 hides it.
				divider.setVisibility(position <= 1 || firstUnswitchedIndex != position?View.GONE:View.VISIBLE);
			}
			else if(viewType == HUE_TYPE)
			{
				ImageView hue_base = (ImageView) convertView.findViewById(R.id.hue_icon_base);
				ImageView hue_bulb = (ImageView) convertView.findViewById(R.id.hue_icon_bulb);

				if(this.connected && this.isConnected(deviceInfo))
				{
					hue_base.setColorFilter(this.isOn(deviceInfo)? getColor2(R.color.device_on_base) : getColor2(R.color.device_off));
					// Color.parseColor throws IllegalArgumentException on a malformed rgbColor,
					// and the surrounding catch logs it.
					hue_bulb.setColorFilter(this.isOn(deviceInfo)? Color.parseColor("#" + deviceInfo.rgbColor) : getColor2(R.color.device_off));
				}
				else
				{
					hue_base.setColorFilter(getColor2(R.color.device_no_connection));
					hue_bulb.setColorFilter(getColor2(R.color.device_no_connection));
				}
			}
		}
		catch (Exception e) 
		{
			Log.e(this.getClass().getName(), e.getMessage(), e);
		}

		return convertView;
	}

	@Override
	public int getViewTypeCount()
	{
		return 3;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Position 0 is always the control row. Any other position is classified by its device.
		return (position == 0)? CONTROL_TYPE : (DeviceUtils.isHueLight(this.devices.get(position-1))? HUE_TYPE : PLUG_TYPE);
	}

	/**
	 * Buckets usage by inclusive upper bounds. 0 takes the first color, 50 the second, 51 the
	 * third, and anything above 2500 the last. A negative value fails the zero test and falls into
	 * the ≤ 50 bucket.
	 */
	private int colorForUsage(float usage)
	{
		if(usage == 0)
		{
			return Color.parseColor("#FF656e79");
		}

		if(usage <= 50)
		{
			return Color.parseColor("#FF90BD29");
		}

		else if(usage <= 100)
		{
			return  Color.parseColor("#FFADC21B");
		}

		else if(usage <= 250)
		{
			return  Color.parseColor("#FFCDC21C");
		}

		else if(usage <= 500)
		{
			return  Color.parseColor("#FFEAC21E");
		}

		else if(usage <= 750)
		{
			return  Color.parseColor("#FFFDC221");
		}

		else if(usage <= 1000)
		{
			return  Color.parseColor("#FFFFAF24");
		}

		else if(usage <= 1500)
		{
			return  Color.parseColor("#FFFA8A2D");
		}

		else if(usage <= 2000)
		{
			return  Color.parseColor("#FFEC5E35");
		}

		else if(usage <= 2500)
		{
			return  Color.parseColor("#FFDD353C");
		}

		else
		{
			return Color.parseColor("#FFD6264E");
		}
	}

	/**
	 * Called from DeviceToggleClickListener. DeviceToggleCallback writes the new state and redraws
	 * the list when the request completes.
	 */
	final void toggleDevice(final CheckableTextView view, final DeviceConfig device)
	{
		try
		{
			// Sends the view's current checked state as the target. A request that cannot be sent,
			// for example with no signed-in user, puts the toggle back. The local state changes
			// only in the callback.
			SmartPlugService.setTarget(this.context, SessionService.requireUser(), device.devUUID, view.isChecked(),
					new DeviceToggleCallback(this, device, view));
		}
		catch(Exception e2)
		{
			view.applyChecked(!view.isChecked(), false);
		}
	}

	public boolean hasStateChanged()
	{
		// True when the cached connection flag differs from the current state availability. The
		// next notifyDataSetChanged brings them back in line.
		return this.connected != ToonStateManager.isStateAvailable();
	}

	private int getColor2(int color)
	{
		return this.context.getResources().getColor(color);
	}

	private boolean isOn(DeviceInfo deviceInfo)
	{
		return deviceInfo != null && deviceInfo.currentState == 1;
	}

	private boolean isConnected(DeviceInfo deviceInfo)
	{
		return deviceInfo != null && deviceInfo.isConnected == 1;
	}

	@Override
	public void notifyDataSetChanged()
	{
		// Refreshed before super, so the redraw that super triggers already sees the new value.
		this.connected = ToonStateManager.isStateAvailable();
		super.notifyDataSetChanged();
	}
}
