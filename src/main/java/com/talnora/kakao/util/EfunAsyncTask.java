/*
 * Runs an AsyncTask as soon as it is constructed. The varargs constructor submits the task with
 * its params to a shared five-thread pool, and falls back to the platform's execute() if that
 * submission throws an Exception or an Error.
 */
package com.talnora.kakao.util;

import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 构造时即在5个线程的线程池中执行的AsyncTask.<br>
 * 线程池执行失败时改用execute()执行.
 */
public abstract class EfunAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result>
{
	private static final ExecutorService POOL = Executors.newFixedThreadPool(5);

	/**
	 * 不允许使用无参构造方法.
	 */
	@Deprecated
	public EfunAsyncTask()
	{
		// Every task must be built through the varargs constructor, because this one always
		// throws.
		throw new RuntimeException("请使用有参构造方法！");
	}

	/**
	 * 采用一个有5个固定大小的线程池来执行任务 <br>
	 * 
	 * @param params
	 *            标准可变参数
	 */
	public EfunAsyncTask(Params... params)
	{
		try
		{
			try
			{
				// All tasks share one 5-thread pool.
				executeOnExecutor(POOL, params);
			}
			catch (Exception e)
			{
				execute(params);
				e.printStackTrace();
			}
		}
		// 线程池方式出错时改用execute执行
		catch (Error e)
		{
			execute(params);
			e.printStackTrace();
		}

	}

}
