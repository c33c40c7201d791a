/*
 * Keeps one process-wide Toon state in static fields and refreshes it by polling on the main
 * looper. startPolling posts a PollTask, poll sends an authenticated GET, and
 * ToonStatePollCallback hands the reply to onStateReceived or onPollFailed and then calls
 * scheduleNextPoll. A received state is merged with the previous one, saved as JSON through the
 * storage and split into events on the bus. Without a storage nothing is saved, and without a bus
 * nothing is posted.
 */
package nl.seldavan.toon.android.newservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nl.seldavan.toon.android.ServerConfig;
import nl.seldavan.toon.android.enums.BillingInformationType;
import nl.seldavan.toon.android.events.BenchmarkDataHolder;
import nl.seldavan.toon.android.events.BenchmarkInfoHolder;
import nl.seldavan.toon.android.events.FlagEvent;
import nl.seldavan.toon.android.events.GasUsageHolder;
import nl.seldavan.toon.android.events.NetworkErrorEvent;
import nl.seldavan.toon.android.events.PowerUsageHolder;
import nl.seldavan.toon.android.events.ThermostatInfoHolder;
import nl.seldavan.toon.android.events.ThermostatStatesHolder;
import nl.seldavan.toon.android.events.ToonStateHolder;
import nl.seldavan.toon.android.newservice.graph.MeterType;
import nl.seldavan.toon.android.newservice.graph.TimePeriod;
import nl.seldavan.toon.android.newservice.pojos.BillingInfoDetail;
import nl.seldavan.toon.android.newservice.pojos.BoilerChangedEvent;
import nl.seldavan.toon.android.newservice.pojos.DeviceConfig;
import nl.seldavan.toon.android.newservice.pojos.DeviceConfigStatesChangedEvent;
import nl.seldavan.toon.android.newservice.pojos.DeviceStatusStatesChangedEvent;
import nl.seldavan.toon.android.newservice.pojos.MonthData;
import nl.seldavan.toon.android.newservice.pojos.SmokeDetectorsChangedEvent;
import nl.seldavan.toon.android.newservice.pojos.ThermostatProgram;
import nl.seldavan.toon.android.newservice.pojos.ToonState;
import nl.seldavan.toon.android.utils.AppLogger;

import org.json.JSONObject;

/**
 * Holds the last Toon state. While polling it fetches client/auth/retrieveToonState every
 * POLL_INTERVAL_MS, keeps the result in the ToonStateStorage and posts its parts on the event bus.
 * A failed poll posts a NetworkErrorEvent and stops polling.
 */
public final class ToonStateManager extends BaseApiService {

    private static final String STATE_URL = ServerConfig.basePath + "client/auth/retrieveToonState";
    /**
     * The delay counts from the end of the previous request, because scheduleNextPoll runs from
     * the callback's onFinish, so the real period is ten seconds plus the request time.
     */
    static final long POLL_INTERVAL_MS = 10000L;

    private static ToonStateManager instance;
    private static ToonStateStorage storage;
    private static Bus eventBus;
    private static ToonState toonState;
    private static ThermostatProgram thermostatProgram;
    private static boolean polling;
    private static Context context;
    /**
     * Bound to the main looper, so each poll runs on the main thread whichever thread asked for
     * it.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Every post of this one instance is preceded by removeCallbacks on the same handler, so a new
     * start or tick replaces a waiting tick instead of adding one.
     */
    private static final Runnable pollTask = new PollTask();

    private static ToonStateManager getInstance() {
        if (instance == null) {
            instance = new ToonStateManager();
        }
        return instance;
    }

    /**
     * Takes the storage and restores the state it holds.
     */
    public static void setStorage(ToonStateStorage stateStorage) {
        storage = stateStorage;
        // Old state and program are cleared first, so an empty or unreadable store leaves no state
        // rather than one from a previous storage.
        toonState = null;
        thermostatProgram = null;
        // The string read here is the one onStateReceived writes with setToken.
        String json = storage.getToken();
        if (json != null) {
            try {
                toonState = JsonModel.fromJSONObject(new JSONObject(json), ToonState.class);
            } catch (Exception e) {
                // An unreadable string is only logged; toonState stays null until the next poll
                // arrives.
                AppLogger.logErrorWithThrowable("ToonStateManager", "Stored state unreadable", e);
            }
        }
    }

    public static void setEventBus(Bus bus) {
        eventBus = bus;
    }

    public static void startPolling(Context ctx) {
        // Keeping the application context means this static field does not hold on to the calling
        // activity.
        context = ctx.getApplicationContext();
        polling = true;
        handler.removeCallbacks(pollTask);
        handler.post(pollTask);
    }

    public static boolean isPolling() {
        return polling;
    }

    public static void stop() {
        // Clearing the flag also ends a request already in flight: its onFinish calls
        // scheduleNextPoll, which sees polling false and queues nothing.
        polling = false;
        handler.removeCallbacks(pollTask);
    }

    /**
     * Asks for a poll now. Safe to call from any thread.
     */
    public static void firePollTick() {
        if (polling) {
            handler.removeCallbacks(pollTask);
            handler.post(pollTask);
        }
    }

    static void poll() {
        if (!polling) {
            return;
        }
        // Without a logged-in user nothing is sent, but the loop keeps ticking every interval, so
        // polling picks up once a user is set.
        if (SessionService.getUser() == null) {
            scheduleNextPoll();
            return;
        }
        // Poll does not reschedule after sending: ToonStatePollCallback plans the next tick in its
        // onFinish, after success or failure.
        getInstance().get(context, STATE_URL, SessionService.getUser().getAuthRequestParameters(),
                SessionService.getUser().getAuthHeaderParameters(), null, new ToonStatePollCallback(), null, false);
    }

    static void scheduleNextPoll() {
        handler.removeCallbacks(pollTask);
        if (polling) {
            handler.postDelayed(pollTask, POLL_INTERVAL_MS);
        }
    }

    /**
     * Takes a polled state. Thermostat info and states are only sent when they changed, so the
     * previous ones are kept when they are missing, as is whether the panel was closed.
     */
    static void onStateReceived(ToonState state) {
        if (toonState != null) {
            // Example: the previous state had thermostatInfo X and the new one has none, so the
            // new state takes X and ThermostatInfoHolder below reports X again.
            if (state.thermostatInfo == null) state.thermostatInfo = toonState.thermostatInfo;
            if (state.thermostatStates == null) state.thermostatStates = toonState.thermostatStates;
            // Copied even when the new state carries its own value.
            state.thermostatPanelClosed = toonState.thermostatPanelClosed;
        }
        state.timestamp = System.currentTimeMillis();
        // Set before any event is posted, so listeners calling getToonState see this state.
        toonState = state;
        if (storage != null) {
            storage.setToken(state.toJSONString());
        }
        post(new ToonStateHolder(state));
        post(new ThermostatInfoHolder(state.thermostatInfo));
        post(new ThermostatStatesHolder(state.thermostatStates));
        // The states object is also posted bare, only when present; every other event is posted
        // even with null content.
        if (state.thermostatStates != null) post(state.thermostatStates);
        post(new PowerUsageHolder(state.powerUsage));
        post(new GasUsageHolder(state.gasUsage != null ? state.gasUsage : state.heatUsage));
        post(new BenchmarkDataHolder(state.benchmarkData));
        post(new BenchmarkInfoHolder(state.benchmarkInfo));
        post(new BoilerChangedEvent(state.boilerErrorInfo));
        post(new DeviceConfigStatesChangedEvent(state.deviceConfigInfo));
        post(new DeviceStatusStatesChangedEvent(state.deviceStatusInfo));
        post(new SmokeDetectorsChangedEvent(state.smokeDetectors));
        post(new FlagEvent(true));
    }

    /**
     * A failed poll stops the polling; the screen that shows the error starts it again.
     */
    static void onPollFailed(String message) {
        // Stopping first clears polling, so the onFinish that ToonStatePollCallback runs after
        // showError does not queue another tick.
        stop();
        post(new NetworkErrorEvent(new Exception(message)));
    }

    private static void post(Object event) {
        // With no bus set the state still updates and is saved, but nothing is announced.
        if (eventBus != null) {
            eventBus.post(event);
        }
    }

    public static ToonState getToonState() {
        return toonState;
    }

    public static boolean isStateAvailable() {
        return toonState != null;
    }

    /**
     * Clears memory and storage but leaves polling running, so the next successful poll fills the
     * state again.
     */
    public static void eraseToonState() {
        toonState = null;
        thermostatProgram = null;
        if (storage != null) {
            storage.clear();
        }
    }

    public static boolean isDemoMode() {
        return BaseApiService.isDemoMode();
    }

    public static ThermostatProgram getThermostatProgram() {
        return thermostatProgram;
    }

    public static void setThermostatProgram(ThermostatProgram program) {
        thermostatProgram = program;
    }

    /**
     * The smart plugs (usage reporting devices that are not lamps), keyed by devUUID, in position
     * order.
     */
    public static Map<String, DeviceConfig> getSmartPlugConfigs() {
        // LinkedHashMap keeps the order of getSmartPlugs; a repeated devUUID keeps its first
        // position but holds the last config.
        Map<String, DeviceConfig> plugs = new LinkedHashMap<>();
        if (toonState != null && toonState.deviceConfigInfo != null) {
            for (DeviceConfig config : toonState.deviceConfigInfo.getSmartPlugs()) {
                plugs.put(config.devUUID, config);
            }
        }
        return plugs;
    }

    public static Map<String, DeviceConfig> getDevices() {
        return getSmartPlugConfigs();
    }

    public static boolean hasSmartPlugs() {
        return !getSmartPlugConfigs().isEmpty();
    }

    /**
     * The smart plugs' graph ids: flow graphs for hours, quantity graphs for the other periods.
     */
    public static List<String> getGraphUuids(TimePeriod period) {
        List<String> uuids = new ArrayList<>();
        for (DeviceConfig config : getSmartPlugConfigs().values()) {
            // Example: HOURS with two plugs gives their two flowGraphUuid values in map order; any
            // other period gives their quantityGraphUuid values.
            uuids.add(period == TimePeriod.HOURS ? config.flowGraphUuid : config.quantityGraphUuid);
        }
        return uuids;
    }

    /**
     * Null when the state has no billing entry of that type.
     */
    public static BillingInfoDetail getBillingInfoDetail(BillingInformationType type) {
        if (toonState != null && toonState.billingInfo != null && toonState.billingInfo.info != null) {
            for (BillingInfoDetail detail : toonState.billingInfo.info) {
                if (type.getValue().equals(detail.type)) {
                    return detail;
                }
            }
        }
        return null;
    }

    /**
     * The date of the oldest month with data for the meter, or now when there is none.
     */
    public static Date getLastMonthDate(MeterType type) {
        // Starts at now, so only dates before this moment can replace it; months dated later never
        // count, and with no months the result is now.
        Date oldest = new Date();
        if (toonState != null && toonState.monthData != null) {
            for (MonthData.Month month : toonState.monthData.GetMonthDataByType(type)) {
                if (month.getDate().before(oldest)) {
                    oldest = month.getDate();
                }
            }
        }
        return oldest;
    }
}
