/*
 * Gives Ap alarms their own lazily created AlarmRepository instance.
 */
package com.mm.android.messagemodule.cache;

/**
 * Local store of peripheral (Ap) alarm messages.
 */
public class ApAlarmRepository extends AlarmRepository {
    private static volatile ApAlarmRepository instance;

    public static ApAlarmRepository getInstance() {
        if (instance == null) {
            // Uses double-checked locking; the volatile field makes the built instance visible to
            // other threads.
            synchronized (ApAlarmRepository.class) {
                if (instance == null) {
                    instance = new ApAlarmRepository();
                }
            }
        }
        return instance;
    }
}
