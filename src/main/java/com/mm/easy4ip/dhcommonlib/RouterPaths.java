/*
 * Builds route path strings by joining a module prefix, a kind segment (activity/, fragment/ or
 * provider/) and a target name, then groups the finished paths by kind in public nested
 * interfaces. The prefix pieces are private, so callers only see complete paths, and all of them
 * are compile-time constants made by string concatenation.
 */
package com.mm.easy4ip.dhcommonlib;

public class RouterPaths {

    private static final String activityPrefix = "activity/";
    private static final String providerPrefix = "provider/";
    private static final String fragmentPrefix = "fragment/";

    private interface PathPrefixes {

        String appPrefix = "/app/";
        String loginModulePrefix = "/loginModule/";
        String userModulePrefix = "/userModule/";
        String oldDeviceModulePrefix = "/OldDeviceModule/";
    }

    public interface ActivityPaths {

        /**
         * For example, appPrefix + activityPrefix + "MainActivity" gives
         * "/app/activity/MainActivity". The module prefixes carry both slashes and the kind
         * segments carry a trailing one, so each piece must keep its slashes for the joins to stay
         * well formed.
         */
        String mainActivity = PathPrefixes.appPrefix + activityPrefix + "MainActivity";
        String myCloudWebViewActivity = PathPrefixes.appPrefix + activityPrefix + "MyCloudWebViewActivity";
        String localFileActivity = PathPrefixes.appPrefix + activityPrefix + "LocalFileActivity";
        String selectTimeZoneActivity = PathPrefixes.oldDeviceModulePrefix + activityPrefix + "SelectTimeZoneActivity";
        String modifyCountryActivity = PathPrefixes.appPrefix + activityPrefix + "ModifyCountryActivity";
        String playActivity = PathPrefixes.appPrefix + activityPrefix + "PlayActivity";
        String summerTimeActivity = PathPrefixes.oldDeviceModulePrefix + activityPrefix + "SummerTimeActivity";
        String userLoginActivity = PathPrefixes.loginModulePrefix + activityPrefix + "UserLoginActivity";
        String userLoginChooseActivity = PathPrefixes.loginModulePrefix + activityPrefix + "UserLoginChooseActivity";
        String videoEncryptionActivity = PathPrefixes.oldDeviceModulePrefix + activityPrefix + "VideoEncryptionActivity";

        String shareListActivity = PathPrefixes.oldDeviceModulePrefix + activityPrefix + "ShareListActivity";
        String settingActivity = PathPrefixes.oldDeviceModulePrefix + activityPrefix + "SettingActivity";
    }

    public interface FragmentPaths {

        /**
         * This path is built with the fragment segment, so its value is
         * "/loginModule/fragment/Module1Activity".
         */
        String module1Activity = PathPrefixes.loginModulePrefix + fragmentPrefix + "Module1Activity";
    }

    public interface ProviderPaths {

        String serviceUserProvider = PathPrefixes.userModulePrefix + providerPrefix + "ServiceUserProvider";
        String localUserProvider = PathPrefixes.userModulePrefix + providerPrefix + "LocalUserProvider";
        String loginModuleProvider = PathPrefixes.loginModulePrefix + providerPrefix + "LoginModuleProvider";
    }

}
