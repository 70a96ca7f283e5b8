/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no package registry serves.
 * Keeps the map state the app sets: overlays (markers among them, which a tap drives through
 * performMarkerClick), the centre and zoom, and the "my location" point.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	public LatLng center;
	public boolean myLocationEnabled;
	public MyLocationData myLocationData;

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	/** The markers on the map, in the order they were added. */
	public final List<Marker> markers = new ArrayList<Marker>();
	public float zoom = 12;
	private OnMarkerClickListener markerClickListener;
	private OnMarkerDragListener markerDragListener;

	/** A marker click: what the real map reports when the user taps a marker. */
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);

		void onMarkerDragStart(Marker marker);
	}

	/** A Marker for MarkerOptions, a plain Overlay otherwise. */
	public Overlay addOverlay(OverlayOptions options) {
		overlays.add(options);
		if (options instanceof MarkerOptions) {
			Marker marker = new Marker((MarkerOptions) options);
			markers.add(marker);
			return marker;
		}
		return new Overlay();
	}

	public void clear() {
		overlays.clear();
		markers.clear();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		markerDragListener = listener;
	}

	/** A tap on a marker on the map: hands it to the click listener; false when none took it. */
	public boolean performMarkerClick(Marker marker) {
		return markerClickListener != null && markers.contains(marker) && markerClickListener.onMarkerClick(marker);
	}

	public void hideInfoWindow() {
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update != null && update.target != null) {
			center = update.target;
		}
		if (update != null) {
			zoom = update.zoomTo != null ? update.zoomTo : zoom + update.zoomBy;
		}
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}
}
