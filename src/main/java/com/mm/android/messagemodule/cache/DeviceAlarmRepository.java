/*
 * Gives device channel alarms their own lazily created AlarmRepository, separate from the Ap one.
 */
package com.mm.android.messagemodule.cache;

/**
 * Local store of device channel alarm messages.
 */
public class DeviceAlarmRepository extends AlarmRepository {
    private static volatile DeviceAlarmRepository instance;

    public static DeviceAlarmRepository getInstance() {
        // The field is checked once without the lock and again inside it, so only one instance is
        // built.
        if (instance == null) {
            synchronized (DeviceAlarmRepository.class) {
                if (instance == null) {
                    instance = new DeviceAlarmRepository();
                }
            }
        }
        return instance;
    }
}
