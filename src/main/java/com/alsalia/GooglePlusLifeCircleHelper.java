package com.alsalia;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

/**
 * Ties the GoogleApiClient connection to the host activity's lifecycle and reports the result
 * through OnGooglePlusSigninListener.
 */
public class GooglePlusLifeCircleHelper implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	private GoogleApiClient mGoogleApiClient;

	private static final int REQUEST_CODE_SIGN_IN = 1;
	private static final int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 2;

	/* Whether a resolution intent has been started and not yet finished. */
	private boolean mIntentInProgress;

	private static String TAG = "efun";

	private Activity mContext;
	private ConnectionResult mConnectionResult;
	private OnGooglePlusSigninListener mListener;
	
	

	public GooglePlusLifeCircleHelper(Activity context) {
		this.mContext = context;
	}

	public GooglePlusLifeCircleHelper(Activity context,
			OnGooglePlusSigninListener listener) {
		this.mContext = context;
		this.mListener = listener;
	}

	public void setOnGooglePlusSigninListener(OnGooglePlusSigninListener listener) {
		this.mListener = listener;
	}
	public OnGooglePlusSigninListener getOnGooglePlusSigninListener() {
		return this.mListener;
	}
	
	/**
	 * 在Activity中的 onCreate(Bundle arg0)调用
	 **/
	public void onCreate(Bundle arg0) {
		Log.d(TAG, "onCreate");
		// Must run before onStart, onStop or onActivityResult, since each of these dereferences
		// mGoogleApiClient.
		mGoogleApiClient = new GoogleApiClient.Builder(mContext)
				.addApi(Plus.API)
				.addScope(Plus.SCOPE_PLUS_PROFILE) 
				.addScope(Plus.SCOPE_PLUS_LOGIN) 
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).build(); 
		
	}

	/**
	 * 在Activity中的 onStart()调用
	 */
	public void onStart() {
		Log.d(TAG, "onStart");
		if (!mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting()) {
			mGoogleApiClient.connect();
		}
	}

	/**
	 * 在Activity中的 onStop()调用
	 */
	public void onStop() {
		Log.d(TAG, "onStop");
		if (mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}

	/**
	 * 在Activity中的  onActivityResult(int requestCode, int resultCode, Intent data)调用
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		
		Log.d(TAG, "onActivityResult");
		if (requestCode == REQUEST_CODE_SIGN_IN
				|| requestCode == REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES) {
			mIntentInProgress = false;
			// Success only reconnects, and the outcome arrives later through onConnected or
			// onConnectionFailed.
			if (resultCode == Activity.RESULT_OK) {
				if (!mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting()) {
					mGoogleApiClient.connect();
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				Log.d(TAG, "signed out");
				// mListener is not null-checked here, so the helper needs a listener whenever a
				// resolution can return.
				mListener.onSigninFailed(GooglePlusUtils.ERROR_GOOGLEPLUSE_SIGNIN_FAILED);
			} else {
				Log.d(TAG, "signed error");
				mListener.onSigninFailed(GooglePlusUtils.ERROR_GOOGLEPLUSE_SIGNIN_FAILED);
			}
		}
	}

	@Override
	 public void onConnectionFailed(ConnectionResult result) {
		 	Log.d(TAG, "onConnectionFailed: ");
	        // While a resolution screen is open, later failures are ignored so that a second one
	        // is not started.
	        if (!mIntentInProgress) {  
	            // Store the ConnectionResult
	            mConnectionResult = result;  
	            resolveSignInError();
	        }
	    }

	@Override
	 public void onConnected(Bundle arg0) {
		 	Log.d(TAG, "onConnected: ");
		 	// A null person is reported as unauthorized rather than as a success.
		 	Person person = Plus.PeopleApi
		 			.getCurrentPerson(mGoogleApiClient);
	        // We've resolved any connection errors.
	        if(mListener != null)
	        {
	        	if(person != null)
	        	{
	        		mListener.onSigninSuccess(person);
	        	}else {
	        		mListener.onSigninFailed(GooglePlusUtils.ERROR_GOOGLEPLUSE_UNAUTHORIZED);
				}
	        }
	    }

	@Override
	 public void onConnectionSuspended(int arg0) {
		Log.d(TAG, "onConnectionSuspended: ");
		// A suspended connection is reconnected at once, with no retry limit.
		mGoogleApiClient.connect();
	}
	 /* A helper method to resolve the current ConnectionResult error. */
    public void  resolveSignInError() {
    	Log.d(TAG, "resolveSignInError");
    	Log.d(TAG, "mConnectionResult hasResolution: "+ mConnectionResult.hasResolution());
        // Without a resolution the sign-in is reported as failed.
        if (mConnectionResult.hasResolution()) {
            try {
            	Log.d(TAG, "startResolutionForResult: ");
                // Set before starting, because onConnectionFailed checks it; onActivityResult
                // clears it when the result comes back.
                mIntentInProgress = true;
                mConnectionResult.startResolutionForResult(mContext, REQUEST_CODE_SIGN_IN);
            } catch (IntentSender.SendIntentException e) {
                // The intent was canceled before it was sent. Return to the default
                // state and attempt to connect to get an updated ConnectionResult.
                mIntentInProgress = false;
                mGoogleApiClient.connect();
                Log.w(TAG, "Error sending the resolution Intent, connect() again.");
            }
        } else {
            mListener.onSigninFailed(GooglePlusUtils.ERROR_GOOGLEPLUSE_SIGNIN_FAILED);
        }
    }

}
