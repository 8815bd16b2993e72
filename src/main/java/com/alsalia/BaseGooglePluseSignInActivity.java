/*
 * Runs a Google Plus sign-in and hands the outcome back to the caller as an activity result.
 * onCreate shows a loading dialog and checks for Google Play services. If they are present, it
 * builds a GooglePlusLifeCircleHelper and passes on its onStart, onStop and onActivityResult
 * calls. The helper reports back through the two listener methods, which set the result code and
 * finish. On success the account id is also saved in preferences and returned as the "id" extra,
 * and the overridden finish dismisses the dialog on the way out.
 */
package com.alsalia;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.android.gms.plus.model.people.Person;

public class BaseGooglePluseSignInActivity extends FragmentActivity implements
		OnGooglePlusSigninListener {
	
	/**
	 * Created and shown in onCreate, hidden when a resolution result arrives, and cancelling it
	 * ends the activity.
	 */
	private ProgressDialog mProgressDialog;
	private static String TAG = "efun";
	protected GooglePlusLifeCircleHelper mLifeCircleHelper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		createProgressDialog();

		// When services are missing the helper is never created, so the activity finishes with
		// ERROR_GOOGLESERVICE_UNAVAILABLE as its result code.
		if (!GooglePlusUtils.checkGoogleServiceSupport(this))
			onSigninFailed(GooglePlusUtils.ERROR_GOOGLESERVICE_UNAVAILABLE);
		else {
			mLifeCircleHelper = new GooglePlusLifeCircleHelper(this, this);
			mLifeCircleHelper.onCreate(savedInstanceState);
		}
	}
	private void createProgressDialog(){
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("로딩중");
		// Cancelling the dialog ends the activity with no explicit result; the dialog is already
		// dismissed by the time this listener runs.
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface arg0) {
				Log.i(TAG, "dialog cancel");
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss(); 
				}
				finish();
			}
		});
		mProgressDialog.show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Log.i(TAG, "onActivityResult");
		mLifeCircleHelper.onActivityResult(requestCode, resultCode, data);
		mProgressDialog.hide();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i(TAG, "onStart");
		
		mLifeCircleHelper.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(TAG, "onStop");

		mLifeCircleHelper.onStop();
	}

	@Override
	public void onSigninSuccess(Person currentUser) {
		Log.i(TAG, "onSigninSuccess");
		SharedPreferences sharedPreferences = getSharedPreferences("Efun.db",
				MODE_PRIVATE);
		// 存储信息到sharedPreferences
		SharedPreferences.Editor sharedata = sharedPreferences.edit();
		// commit writes synchronously, so the id is stored before the result is set and the
		// activity finishes.
		sharedata.putString("google_id", currentUser.getId());
		sharedata.commit();
		
		Intent it = new Intent();
		it.putExtra("id", currentUser.getId());
		setResult(GooglePlusUtils.MESSAGE_GOOGLEPLUSE_SUCCESSED,it);
		
    	Log.i("efun","启动回调给SDK");
		this.finish();
	}

	@Override
	public void onSigninFailed(int errorcode) {
		Log.i(TAG, "onSigninFailed:" + errorcode);
		setResult(errorcode);
		this.finish();
	}
	@Override
	public void finish() {
		if (mProgressDialog!= null && mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
		super.finish();
	}
}
