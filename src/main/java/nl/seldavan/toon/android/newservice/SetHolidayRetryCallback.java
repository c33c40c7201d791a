/*
 * Carries the setHoliday arguments through an abortHoliday call made by
 * ThermostatService.setHolidayOrRetry. When the abort succeeds, onSuccess sends setHoliday with
 * the same values and the caller's callback. No other outcome is overridden here, so the holiday
 * request goes out only after a successful abort.
 */
package nl.seldavan.toon.android.newservice;

import android.content.Context;

import nl.seldavan.toon.android.newservice.pojos.BaseResponse;

final class SetHolidayRetryCallback extends ThermostatResponseCallback {
    final Context context;
    final int startTime;
    final int endTime;
    final String tempDegree;
    final int temperatureState;
    final HolidayResponseCallback callback;

    SetHolidayRetryCallback(Context context, int startTime, int endTime, String tempDegree, int temperatureState, HolidayResponseCallback callback) {
        this.context = context;
        this.startTime = startTime;
        this.endTime = endTime;
        this.tempDegree = tempDegree;
        this.temperatureState = temperatureState;
        this.callback = callback;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        ThermostatService.setHoliday(this.context, this.startTime, this.endTime, this.tempDegree, this.temperatureState, this.callback);
    }
}
