// Stand-in for Google Play services (stubs/play-services; see the README): the map's view is a plain
// solid placeholder; getMapAsync answers on the main thread once that view exists.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's map, this view has no pan or pinch gestures; it takes every touch and
 * passes each finger lift to the GoogleMap as a tap at the rounded pixel position.
 */
public class SupportMapFragment extends Fragment {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext()) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP)
                    map.onTap(Math.round(event.getX()), Math.round(event.getY()));
                return true;
            }
        };
        view.setBackgroundColor(Color.rgb(0xC8, 0xE6, 0xC9));
        map = new GoogleMap(view);
        for (OnMapReadyCallback callback : waiting)
            answer(callback);
        waiting.clear();
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null)
            waiting.add(callback);
        else
            answer(callback);
    }

    private void answer(OnMapReadyCallback callback) {
        final GoogleMap answered = map;
        handler.post(() -> callback.onMapReady(answered));
    }
}
