/*
 * Keeps one device location fix and reports it as a text record. A single lazily created instance
 * is set up once by init. start picks a provider and takes its last known fix, and resume asks for
 * updates only until a first fix arrives; each arriving fix is stored and the update listener is
 * removed. pause and stop drop the listener, and getCurrentCoord reads the stored fix through
 * getLocation.
 */
package com.privolin.game.utils;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class QLocationTool {

	private static QLocationTool _instance = null;

	private Context _context = null;
	private Location _location = null;
	private String _gpsProvider = LocationManager.GPS_PROVIDER;
	private String _netProvider = LocationManager.NETWORK_PROVIDER;
	private String _mProvider = null;
	private LocationManager _locationManager = null;
	private LocationListener _locationListener = null;
	private GpsStatus.Listener _gpsListener = null;

	private boolean _isInited = false;
	private boolean _hasLocationListener = false;

	
	public static QLocationTool getInstance() {
		if(_instance == null) { 
			_instance = new QLocationTool();
		}
		return _instance;
	}

	/**
	 * The body runs only once, so later calls keep the first context. init must come before start,
	 * resume and the provider checks, since all of them use _locationManager.
	 */
	public void init(Context context) {
		if(_isInited == false) {
			_isInited = true;

			_context = context;
			_locationManager = (LocationManager)_context.getSystemService(Context.LOCATION_SERVICE);
			_locationListener = new LocationListener() {
				@Override
				public void onStatusChanged(String provider, int status,
						Bundle extras) {
				}
				@Override
				public void onProviderEnabled(String provider) {
				}
				@Override
				public void onProviderDisabled(String provider) {
				}
				@Override
				public void onLocationChanged(Location location) {
					saveLocation(location);
				}
			};
		}
	}

    /**
     * Returns null when both the GPS and network providers are disabled, even if a fix was stored
     * earlier. Otherwise it returns the stored fix, which is null until one arrives.
     */
    public Location getLocation() {
    	if(!isGPSEnable() && !isNetEnable()) {
    		return null;
    	}
    	return _location;
    }

    private void saveLocation(Location location) {
    	// A null fix is ignored, which keeps any earlier fix and leaves the listener registered.
    	if(location != null) {
    		System.out.println(" saveLocation enddddddddddddddddddddddddddd\n" + location.toString());
    		_location = location;	    	
	    	disposeLocationListener();
    	}
    }

    private void addLocationListener() {
    	// Updates are requested only while there is no fix yet; saveLocation drops the listener
    	// after the first one.
    	if(_location == null) {
	    	if(_hasLocationListener == false) {
	    		_hasLocationListener = true;
		    	// Uses the provider chosen in start, asking for updates at most every 1000 ms with
		    	// no minimum distance.
		    	_locationManager.requestLocationUpdates(_mProvider, 1000, 0, _locationListener);
	    	}
    	}
	}
    private void disposeLocationListener() {
    	// The flag stops removeUpdates from running when no listener is registered, and lets
    	// addLocationListener register again later.
    	if(_hasLocationListener == true) {
    		_hasLocationListener = false;
    		_locationManager.removeUpdates(_locationListener);
    	}
	}
    public boolean isGPSEnable() {
    	return _locationManager.isProviderEnabled(_gpsProvider);
    }
    public boolean isNetEnable() {
    	return _locationManager.isProviderEnabled(_netProvider);
    }

    public void pause() {
    	System.out.println(" Qlocation pause");
    	disposeLocationListener();
    }
    public void resume() {
    	System.out.println(" Qlocation resume");
    	addLocationListener();
    }
    public void start() {
    	System.out.println(" Qlocation start");
    	Location preLocate = null;
    	if(isGPSEnable() || isNetEnable()) {
	    	// When both providers are enabled GPS is preferred, the same choice as when GPS alone
	    	// is enabled.
	    	if(isGPSEnable() && isNetEnable()) {
	    		_mProvider = _gpsProvider;
	    		preLocate = _locationManager.getLastKnownLocation(_gpsProvider);
	    	}
	    	else {
	    		if(isGPSEnable()) {
	    			_mProvider = _gpsProvider;
	    			preLocate = _locationManager.getLastKnownLocation(_gpsProvider);
	    		}
	    		else if (isNetEnable()) {
	    			_mProvider = _netProvider;
	    			preLocate = _locationManager.getLastKnownLocation(_netProvider);
	    		}
	    	}
    	}
    	// fall back to the network provider when no last known fix is available
    	if(preLocate == null) {
			// The network provider is also queried when neither provider is enabled; updates stay
			// on GPS when it is the only one enabled.
			if(isNetEnable() || !isGPSEnable()) _mProvider = _netProvider;
			preLocate = _locationManager.getLastKnownLocation(_netProvider);
    	}
     	saveLocation(preLocate);    	
    }
    public void stop() {
    	System.out.println(" Qlocation stop");
    	disposeLocationListener();
    }

    public static String getCurrentCoord()
    {
    	int code = 2;
    	String msg = "Error";
    	double latitude = 0;
    	double longitude = 0;
    	Location loc = QLocationTool.getInstance().getLocation();
    	if(loc != null) {
    		code = 1;
    		msg = "OK";
			latitude = loc.getLatitude();
			longitude = loc.getLongitude();
    	}
    	// Fields are separated by semicolons: a fix at 37.5, 127.0 gives 1;OK;37.5;127.0, and no
    	// fix gives 2;Error;0.0;0.0.
    	String result = code + ";" + msg + ";" + latitude + ";" + longitude;
    	return result;
    }
}
