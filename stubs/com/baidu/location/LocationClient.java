// Stand-in for Baidu's location client: a device that reports the position given by System properties
// location.lat, location.lng, location.city, location.addr (location.city="" means no fix) on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable fix = new Runnable() {
        public void run() {
            if (!started) return;
            String city = System.getProperty("location.city", "北京市");
            BDLocation loc = new BDLocation(
                    Double.parseDouble(System.getProperty("location.lat", "39.915119")),
                    Double.parseDouble(System.getProperty("location.lng", "116.403963")),
                    city.isEmpty() ? null : city,
                    city.isEmpty() ? null : System.getProperty("location.addr", "北京市东城区东长安街"));
            for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) l.onReceiveLocation(loc);
            if (started && option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
        }
    };

    /**
     * The context is ignored.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener l) {
        listeners.add(l);
    }

    public void unRegisterLocationListener(BDLocationListener l) {
        listeners.remove(l);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(fix);
    }

    public boolean isStarted() {
        return started;
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }
}
