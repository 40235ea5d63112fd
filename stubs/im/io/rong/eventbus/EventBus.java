// Stand-in for the IM SDK's event bus: hands every event on to greenrobot's default EventBus.
package io.rong.eventbus;

public class EventBus {
    private static final EventBus sDefault = new EventBus();

    public static EventBus getDefault() {
        return sDefault;
    }

    public void post(Object event) {
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }
}
