/*
 * Receives a finished EfunCommand; EfunCommandExecute calls it on the main thread after execute
 * returns.
 */
package com.talnora.core.task;

import com.talnora.core.task.command.abstracts.EfunCommand;

public interface EfunCommandCallBack {
	void cmdCallBack(EfunCommand command);
}
