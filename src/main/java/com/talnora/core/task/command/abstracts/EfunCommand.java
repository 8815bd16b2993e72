/*
 * Base class for work run by EfunCommandExecute. A subclass fills response in execute. commandMsg
 * decides whether a progress dialog is shown, and the optional callback reads the result
 * afterwards.
 */
package com.talnora.core.task.command.abstracts;

import com.talnora.core.task.EfunCommandCallBack;

/**
 * 一个在工作线程执行的命令；执行结果通过 getResponse 取得。
 */
public abstract class EfunCommand {
	private String commandMsg;
	private EfunCommandCallBack callback;
	/**
	 * Null until a subclass sets it in execute.
	 */
	protected String response;

	/** 在工作线程执行，结果存入 response。 */
	public abstract void execute();

	public String getResponse() {
		return response;
	}

	public String getCommandMsg() {
		return commandMsg;
	}

	public void setCommandMsg(String commandMsg) {
		this.commandMsg = commandMsg;
	}

	public EfunCommandCallBack getCallback() {
		return callback;
	}

	public void setCallback(EfunCommandCallBack callback) {
		this.callback = callback;
	}
}
