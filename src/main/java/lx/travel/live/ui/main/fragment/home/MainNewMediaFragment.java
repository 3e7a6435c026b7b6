/*
 * Hosts a Flutter screen in a fragment with its own FlutterEngine, created on the first
 * onCreateView and kept for later view creations. The engine starts at route1 with the default
 * Dart entrypoint, and FlutterChannelManager registers its method channel on the engine's
 * messenger. onDestroy detaches the view before destroying the engine, then clears both fields.
 */
package lx.travel.live.ui.main.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;

import lx.travel.live.base.UMFragment;
import lx.travel.live.utils.FlutterChannelManager;

public class MainNewMediaFragment extends UMFragment {

    FlutterView flutterView;
    FlutterEngine engine;

    @Override
    public FlutterView onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (flutterView == null) {
            flutterView = new FlutterView(getActivity());
            engine = new FlutterEngine(getActivity());
            // The initial route must be set before the Dart entrypoint runs, otherwise the Dart
            // side starts at its default route.
            engine.getNavigationChannel().setInitialRoute("route1");
            engine.getDartExecutor().executeDartEntrypoint(
                    DartExecutor.DartEntrypoint.createDefault()
            );
            flutterView.attachToFlutterEngine(engine);
            FlutterChannelManager.instance.initMethodChannel(engine.getDartExecutor().getBinaryMessenger());
        }
        return flutterView;
    }

    @Override
    public void onDestroy() {
        if (flutterView != null) {
            flutterView.detachFromFlutterEngine();
            flutterView = null;
        }
        if (engine != null) {
            engine.destroy();
            engine = null;
        }
        super.onDestroy();
    }
}
