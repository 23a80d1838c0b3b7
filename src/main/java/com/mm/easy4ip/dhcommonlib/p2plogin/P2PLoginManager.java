/*
 * Wraps the LCSDK_Login singleton to register, remove, log in to and reconnect P2P devices,
 * turning parameter lists into JSON with Gson before handing them over. addDevices sends the JSON
 * through RxSchedulers and then starts fetchPrivatePorts. That method asks Easy4IpComponentApi for
 * each device's private port, caches any it finds in devicePorts and re-adds the devices whose
 * port changed. login reads the same cache, so a port found earlier replaces the requested one.
 * login blocks its caller until a worker thread returns.
 */
package com.mm.easy4ip.dhcommonlib.p2plogin;

import com.google.gson.Gson;
import com.lorreno.lcsdk.LCSDK_Login;
import com.lorreno.lcsdk.LCSDK_LoginListener;
import com.mm.android.common.util.RxSchedulers;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class P2PLoginManager {
    private static P2PLoginManager instance;
    private static int timeoutMs = 10000;
    private Subscription subscription;
    Gson gson = new Gson();
    /**
     * Private ports keyed by serial; every access locks on the map, since fetchPrivatePorts and
     * login threads may reach it from different threads.
     */
    HashMap<String, Integer> devicePorts = new HashMap<>();
    /**
     * Holds only the parameters of the latest login, because login clears it before adding.
     */
    List<DeviceLoginParams> loginParamsList = new ArrayList<>();

    /**
     * Lazily creates the one shared manager; synchronized so two first callers cannot build
     * separate instances with separate port caches.
     */
    public static synchronized P2PLoginManager getInstance() {
        if (instance == null) {
            instance = new P2PLoginManager();
        }
        return instance;
    }

    public int getDeviceState(String deviceSn, String userName) {
        return LCSDK_Login.getInstance().getDevState(deviceSn);
    }

    public boolean addDevices(List<DeviceLoginParams> list) {
        if (this.subscription != null && this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }
        // The JSON is built before fetchPrivatePorts starts, so it captures the ports as passed
        // in, even though that method may later overwrite ports in these same objects.
        final String json = this.gson.toJson(list);
        // The subscription is kept for the next call's check; the block only calls the SDK and
        // emits nothing to the subscriber.
        this.subscription = RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                LCSDK_Login.getInstance().addDevices(json);
            }
        });
        // The port lookup may call back into addDevices with the serials whose port it found.
        fetchPrivatePorts(list);
        return true;
    }

    public boolean removeDevices(List<DeviceLoginParams> deviceLoginParams) {
        // Unlike addDevices, this runs on the caller's thread and returns the SDK's own result.
        return LCSDK_Login.getInstance().delDevices(this.gson.toJson(deviceLoginParams));
    }

    public int getLoginErrorCode(String deviceSn, int port, String user) {
        return -1;
    }

    public void reset() {
    }

    public void removeAllDevices() {
        LCSDK_Login.getInstance().delAllDevices();
    }

    /**
     * Looks up private ports for serials not yet cached, then passes any devices whose port was
     * updated back to addDevices.
     */
    public void fetchPrivatePorts(final List<DeviceLoginParams> list) {
        // Filled inside the observable and read again by the action; each entry is one of the
        // caller's objects, with its port overwritten.
        final List<DeviceLoginParams> portUpdatedParams = new ArrayList<>();
        Observable<List<DeviceLoginParams>> observable = Observable.create(new Observable.OnSubscribe<List<DeviceLoginParams>>() {
            @Override
            public void call(Subscriber<? super List<DeviceLoginParams>> subscriber) {
                for (DeviceLoginParams params : list) {
                    Integer cachedPort;
                    synchronized (devicePorts) {
                        // A serial that already has a cached port is skipped, so only newly found
                        // ports cause a re-add. A serial whose lookup gave no usable port stays
                        // uncached and is tried again on the next call.
                        cachedPort = devicePorts.get(params.getSn());
                    }
                    if (cachedPort == null) {
                        int port = Easy4IpComponentApi.instance().GetDevicePrivatePort(params.getSn());
                        // only a valid port other than 37777 is remembered and re-sent
                        if (port != 37777 && port > 0) {
                            // For example, a lookup of 40000 is cached and that device is resent
                            // with port 40000, while 0, -1 or 37777 leave the device out.
                            synchronized (devicePorts) {
                                devicePorts.put(params.getSn(), port);
                            }
                            params.setPort(port);
                            portUpdatedParams.add(params);
                        }
                    }
                }
                // Emits a single list, which may be empty.
                subscriber.onNext(portUpdatedParams);
            }
        });
        RxSchedulers.subscribeWithAction(new Action1<List<DeviceLoginParams>>() {
            @Override
            public void call(List<DeviceLoginParams> list2) {
                // Checks the captured list, the same object as list2. Skipping empty lists ends
                // the addDevices and fetchPrivatePorts cycle: the re-added devices now have cached
                // ports, so the nested fetch finds nothing new and adds nothing.
                if (portUpdatedParams.size() != 0) {
                    addDevices(portUpdatedParams);
                }
            }
        }, observable);
    }

    /**
     * Both steps sit in one background block, so every device is disconnected before the reconnect
     * starts.
     */
    public void reconnectAll() {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                LCSDK_Login.getInstance().disConnectAll();
                LCSDK_Login.getInstance().reConnectAll();
            }
        });
    }

    public void disconnectAll() {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                LCSDK_Login.getInstance().disConnectAll();
            }
        });
    }

    /**
     * Calls init on the calling thread; initSdkAsync makes the same call through RxSchedulers.
     */
    public void initSdk(String appID, int appPort, String video) {
        LCSDK_Login.getInstance().init(appID, appPort, "", 0, "", video, true);
    }

    public void uninitSdk() {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                LCSDK_Login.getInstance().uninit();
            }
        });
    }

    public void initSdkAsync(final String appID, final int appPort, final String video) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                LCSDK_Login.getInstance().init(appID, appPort, "", 0, "", video, true);
            }
        });
    }

    public void onDeviceReady(String deviceSn, int netType) {
    }

    public void onEvent(Object event) {
    }

    public void setDebugMode(boolean debug) {
    }

    /**
     * Runs the SDK login on a new thread and waits for its LoginResult2; the device's serial, user
     * name, password and port come from the request object.
     */
    public LoginResult2 login(final DeviceLoginRequest p2pDevice, char[] pwd, final int networkStatue) {
        try {
            FutureTask task = new FutureTask(new Callable() {
                @Override
                public Object call() throws Exception {
                    return this.doLogin();
                }

                private LoginResult2 doLogin() throws Exception {
                    LoginResult2 result = new LoginResult2();
                    // Starts from the requested port but prefers a cached private port. For
                    // example, a request for 37777 with 40000 cached logs in on 40000.
                    int port = p2pDevice.port;
                    synchronized (devicePorts) {
                        if (devicePorts.get(p2pDevice.sn) != null) {
                            port = devicePorts.get(p2pDevice.sn);
                        }
                    }

                    // Type is always 0 for parameters built here.
                    DeviceLoginParams params = new DeviceLoginParams(p2pDevice.sn, 0, port, p2pDevice.userName, p2pDevice.password);
                    synchronized (loginParamsList) {
                        loginParamsList.clear();
                        loginParamsList.add(params);
                    }
                    // The handle and the error number come from two separate SDK calls made for
                    // the same serial.
                    result.handle = LCSDK_Login.getInstance().getNetSDKHandler(gson.toJson(params), networkStatue, false);
                    result.errorCode = LCSDK_Login.getInstance().getErrNo(p2pDevice.sn);
                    result.deviceSn = p2pDevice.sn;
                    return result;
                }
            });
            new Thread(task).start();
            // get() waits with no timeout, so the caller stays blocked for as long as the SDK call
            // takes.
            return (LoginResult2) task.get();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Get LoginHandle Error");
        }
    }

    public void onDeviceOffline(String deviceSn) {
    }

    public void onDevicePort(String deviceSn, int port) {
    }

    public void setTimeoutMs(int timeout) {
    }

    public boolean isLoginValid(String deviceSn, String user, String pwd, int port) {
        return false;
    }

    /**
     * The listener goes straight to the SDK; this manager does not store it.
     */
    public void setListener(LCSDK_LoginListener listener) {
        LCSDK_Login.getInstance().setListener(listener);
    }

    public void setP2pDevices(List<DeviceLoginRequest> p2pDevices) {
    }
}
