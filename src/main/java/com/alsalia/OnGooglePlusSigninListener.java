/*
 * Callbacks through which the helper reports a Google Plus sign-in outcome.
 */
package com.alsalia;

import com.google.android.gms.plus.model.people.Person;

public interface OnGooglePlusSigninListener {
	public void onSigninSuccess(Person currentUser);
	public void onSigninFailed(int errorcode);
}
