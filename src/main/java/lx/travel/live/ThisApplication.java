package lx.travel.live;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import lx.travel.live.lib.rongClouds.RongIMHelper;
import lx.travel.live.utils.AliCloudUtils;
import lx.travel.live.utils.BuildConfig;
import lx.travel.live.utils.FlutterChannelManager;

/**
 * The application: holds the activity stack, the local storage paths, the Flutter engine of the
 * course tab and the pending Flutter call result, and sets up the SDKs nothing else starts.
 */
public class ThisApplication extends Application {

    public static final String FLUTTER_ENGINE_ID = "my_engine_id";

    private static ThisApplication instance;

    /** The result of the Flutter call waiting for a screen of the app to answer. */
    public MethodChannel.Result pendingFlutterResult;

    /** The engine made by flutterInit, cached under FLUTTER_ENGINE_ID for the course tab. */
    public FlutterEngine flutterEngine;

    private final List<Activity> activityList = new ArrayList<>();

    public static ThisApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        BuildConfig.initDebug(this);
        Foreground.init(this);
        RongIMHelper.getInstance().init(this);
        AliCloudUtils.getInstance().initCloudChannel(this);
    }

    public Activity currentActivity() {
        return Foreground.currentActivity;
    }

    public LocalStorageUtil getLocalStorageUtil() {
        return LocalStorageUtil.getInstance(this);
    }

    public void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    public List<Activity> getActivityList() {
        return activityList;
    }

    /** Finishes every activity on the stack; the caller starts the next screen itself. */
    public void exit() {
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }

    /** Starts the Flutter engine of the course tab and binds the app's channels to it. */
    public void flutterInit() {
        flutterEngine = new FlutterEngine(this);
        flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        FlutterEngineCache.getInstance().put(FLUTTER_ENGINE_ID, flutterEngine);
        BinaryMessenger messenger = flutterEngine.getDartExecutor().getBinaryMessenger();
        FlutterChannelManager.instance.initMethodChannel(messenger);
        FlutterChannelManager.instance.initEventChannel(messenger);
        FlutterChannelManager.instance.initBasicMessageChannel(messenger);
    }
}
