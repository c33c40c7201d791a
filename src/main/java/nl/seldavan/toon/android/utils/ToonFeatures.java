/*
 * Answers feature-availability questions from boolean resources read through the ToonApplication
 * instance, which must exist before any call. Most checks choose between a demo flag and a regular
 * flag by calling BaseApiService.isDemoMode() each time, so their answer follows the current mode
 * rather than being cached. The remaining checks read one fixed flag whatever the mode.
 */
package nl.seldavan.toon.android.utils;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.newservice.BaseApiService;

public class ToonFeatures {
	
	/**
	 * Reads the hasDemo resource directly; it does not consult isDemoMode like the checks below.
	 */
	public static boolean isDemo() {
		return ToonApplication.getInstance().getResources().getBoolean(R.bool.hasDemo);
	}

	/**
	 * In demo mode this returns hasDemoToonCoach, otherwise hasToonCoach; every ternary check in
	 * this class follows the same pattern with its own pair of flags.
	 */
	public static boolean isToonCoachEnabled() {
		return BaseApiService.isDemoMode() 
				? ToonApplication.getInstance().getResources().getBoolean(R.bool.hasDemoToonCoach)
				: ToonApplication.getInstance().getResources().getBoolean(R.bool.hasToonCoach);
	}

	public static boolean isSmokeDetectorsEnabled() {
		return BaseApiService.isDemoMode()
				? ToonApplication.getInstance().getResources().getBoolean(R.bool.hasDemoSmokeDetectors)
				: ToonApplication.getInstance().getResources().getBoolean(R.bool.hasSmokeDetectors);
	}

	public static boolean isBoilerManagementEnabled() {
		return BaseApiService.isDemoMode()
				? ToonApplication.getInstance().getResources().getBoolean(R.bool.hasDemoBoilerManagement)
				: ToonApplication.getInstance().getResources().getBoolean(R.bool.hasBoilerManagement);
	}
	
	public static boolean isSupportEnabled()
	{
		return BaseApiService.isDemoMode()
				? ToonApplication.getInstance().getResources().getBoolean(R.bool.hasDemoSupport)
				: ToonApplication.getInstance().getResources().getBoolean(R.bool.hasSupport);
	}

	public static boolean isInviteFriendsEnabled()
	{
		return BaseApiService.isDemoMode()
				? ToonApplication.getInstance().getResources().getBoolean(R.bool.hasDemoInviteFriends)
				: ToonApplication.getInstance().getResources().getBoolean(R.bool.hasInviteFriends);
	}

	public static boolean isAboutEnabled()
	{
		return BaseApiService.isDemoMode()
				? ToonApplication.getInstance().getResources().getBoolean(R.bool.hasDemoAbout)
				: ToonApplication.getInstance().getResources().getBoolean(R.bool.hasAbout);
	}

	public static boolean isTemperatureSettingsEnabled() {
		return BaseApiService.isDemoMode()
				? ToonApplication.getInstance().getResources().getBoolean(R.bool.hasDemoTemperatureSettings)
				: ToonApplication.getInstance().getResources().getBoolean(R.bool.hasTemperatureSettings);
	}

	/**
	 * No mode switch here or in the next four checks, so each returns the same value in demo and
	 * normal mode.
	 */
	public static boolean isOpenApiEnabled() {
		return ToonApplication.getInstance().getResources().getBoolean(R.bool.hasOpenApi);
	}

	public static boolean isHolidayModeEnabled() {
		return ToonApplication.getInstance().getResources().getBoolean(R.bool.hasHolidayMode);
	}
	
	public static boolean isToonlyPopupEnabled() {
		return ToonApplication.getInstance().getResources().getBoolean(R.bool.hasToonlyPopup);
	}

	public static boolean isSupportForumEnabled() {
		return ToonApplication.getInstance().getResources().getBoolean(R.bool.hasDemoSupportForum);
	}

	public static boolean isSupportCallEnabled() {
		return ToonApplication.getInstance().getResources().getBoolean(R.bool.hasDemoSupportCall);
	}
	
	public static boolean isWeekProgramEnabled() {
		return BaseApiService.isDemoMode()
				? ToonApplication.getInstance().getResources().getBoolean(R.bool.hasDemoWeekProgram)
				: ToonApplication.getInstance().getResources().getBoolean(R.bool.hasWeekProgram);
	}
}
