package com.pelvitix.weitaomi;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	String tag="";
	private static CrashHandler instance;
	static Context context;
	static HttpRequester requester = null;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private ReportTask uploadTask;
	private String information = "";
	String logFileName = "";

	private CrashHandler(Context context, HttpRequester requester, String tag) {
		CrashHandler.context = context;
		CrashHandler.requester = requester;
		this.tag = tag;
		//为了保存上次的异常日志
		logFileName = KeyChars.lower[5]+KeyChars.lower[18]+KeyChars.lower[18]+KeyChars.lower[15]+KeyChars.lower[18]+KeyChars.upper[12]
		 		+KeyChars.lower[15]+KeyChars.lower[7]+KeyChars.marks[1]+CrashHandler.context.getPackageName()+KeyChars.fileSuffix;
	}

	public static CrashHandler getInstance(Context context,
			HttpRequester requester, String tag) {
		if (instance == null) {
			instance = new CrashHandler(context, requester, tag);
		}
		return instance;
	}

	public void install() {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		if (requester != null) {
			sendReport(CrashHandler.context);
		}
	}

	public void uncaughtException(Thread thread, Throwable ex) {
		if (!handleException(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		}
	}

	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return true;
		}
		recordException(ex); // 记录错误信息
		if (requester != null) {
			sendReport(context);
		}

		return true;
	}

	protected void sendReport(Context context) {
		uploadTask = new ReportTask(this);
		uploadTask.execute();
	}

	final String readStoredLog() {
		String key = ConfigStrings.decrypt("SMVSdGgJWrNsbQ01RaASmJag8iFRUiIP");
		String result = "";
		try{
			result = new SDKUtils(context).loadStringFromLocal(logFileName, key);
		}catch(Exception e){
		}
		return result;
	}

	private void recordException(Throwable ex) {
		String date = new SimpleDateFormat(ConfigStrings.decrypt("PEsVeuFGvTYvoq_9Kpq9-lXPBJL1o5PZ")).format(new Date(System.currentTimeMillis()));
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		information = writer.toString();
		Log.v("Exception", information);
		
		printWriter.close();
		String key = ConfigStrings.decrypt("SMVSdGgJWrNsbQ01RaASmJag8iFRUiIP");
		try{
			if(information.length()> 5000){
				information = information.substring(0, 5000);
			}
			information = information+"["+date+"]";

			new SDKUtils(context).saveDataToLocal(information, logFileName, key, true);
		}catch(Exception e){
		}
	}



}
