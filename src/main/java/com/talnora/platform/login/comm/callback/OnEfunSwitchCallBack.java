/*
 * Callback that receives the parsed switch reply; as an EfunCallBack it can be passed wherever
 * that type is expected.
 */
package com.talnora.platform.login.comm.callback;

import com.talnora.core.callback.EfunCallBack;
import com.talnora.platform.login.comm.bean.SwitchParameters;

public interface OnEfunSwitchCallBack extends EfunCallBack {
	void switchCallBack(SwitchParameters switchParameters);
}
