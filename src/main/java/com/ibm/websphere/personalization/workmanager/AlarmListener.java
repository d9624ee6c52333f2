package com.ibm.websphere.personalization.workmanager;

/**
 * Told when its alarm goes off.
 */
public interface AlarmListener {

    /**
     * Runs on its factory's single timer thread, so a slow listener delays that factory's other
     * alarms.
     */
    public void fired(Alarm alarm);
}
