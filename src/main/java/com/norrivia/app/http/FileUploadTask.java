/*
 * Uploads a list of files as one HTTP POST on an AsyncTask worker thread and reports start,
 * percentage progress, errors, the response body and completion to a ProgressListener. The
 * constructor stores every input, and doInBackground reads the file list from the field rather
 * than from the execute arguments. Progress comes from wrapping the request body in
 * ProgressResquestBody. Worker-thread errors are posted to a main-looper Handler, and
 * onPostExecute picks the final callback. The nested abstract listeners turn the raw body into a
 * typed upload entity before calling a typed onSuccess.
 */
package com.norrivia.app.http;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norrivia.Norrivia;
import com.norrivia.app.http.entity.UploadRadioResponse;
import com.norrivia.app.http.entity.UploadResponse;
import com.norrivia.app.http.entity.UploadVideoResponse;
import com.norrivia.app.utils.LogDebug;
import com.norrivia.app.utils.LogManager;
import com.norrivia.http.ProgressDetailListener;
import com.norrivia.http.ProgressResquestBody;
import com.norrivia.http.Request;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FileUploadTask extends AsyncTask<List<File>, Integer, String> {

	/**
	 * Message.what value for errors relayed from the worker thread; handleMessage only acts on
	 * this case.
	 */
	private static final int ERROR = 1;
	/** 回调 */
	private ProgressListener progressListener;
	/** 上传链接 */
	private String url;
	private String method;
	private String code;

	/**
	 * Selects the body builder in doInBackground: true uses Request.getPostFileParamsContent,
	 * false uses Request.getPostFileParams.
	 */
	private boolean isNotImg = true;

	/** 需要上传的文件 */
	private List<File> list;

	/**
	 * AsyncTask delivers onPreExecute, onProgressUpdate, onSuccess and onFinish on the main
	 * thread, while onError arrives either through mHandler or directly from onPostExecute.
	 */
	public interface ProgressListener {

		String REEOR_1 = "请输入上传文件的内容~";
		String REEOR_2 = "上传文件服务器,IO等异常~";
		String REEOR_3 = "服务器异常~  状态code:";
		String REEOR_4 = "服务器Cancle";

		String REEOR_DOWN_1 = "请输入下载文件的URL地址~";
		String REEOR_DOWN_2 = "下载文件服务器,IO等异常~";

		void onPreExecute();

		void onProgressUpdate(Integer progress);

		void onError(String message);

		void onSuccess(String content);

		void onFinish();
	}

	public abstract static class ProgressImageListener implements
			ProgressListener {

		/**
		 * Parses twice: first the whole body into the Response envelope, then, if checkSuccess
		 * passes, its data field into UploadResponse for the typed overload. The typed call sits
		 * inside the try, so an exception thrown by a subclass's onSuccess(UploadResponse) is also
		 * reported through onError as a parse failure.
		 */
		@Override
		public void onSuccess(String content) {
			LogDebug.d("content:" + content);
			try {
				com.norrivia.http.Response response = (com.norrivia.http.Response) com.norrivia.http.Response
						.parseType(content, com.norrivia.http.Response.class);
				if (response.checkSuccess()) {
					Type type = new TypeToken<UploadResponse>() {
					}.getType();
					UploadResponse obj = (UploadResponse) com.norrivia.http.Response
							.parseType(response.data, type);
					onSuccess(obj);
				} else {
					onError("数据解析失败~:" + response.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
				onError("数据解析失败:" + content);
			}
		}

		abstract public void onSuccess(UploadResponse image);
	}

	public abstract static class ProgressRadioListener implements
			ProgressListener {

		/**
		 * Same two-step envelope-then-data parse as the image listener, targeting
		 * UploadRadioResponse; exceptions from the typed overload also end up in onError.
		 */
		@Override
		public void onSuccess(String content) {
			LogDebug.d("content:" + content);
			try {
				com.norrivia.http.Response response = (com.norrivia.http.Response) com.norrivia.http.Response
						.parseType(content, com.norrivia.http.Response.class);
				if (response.checkSuccess()) {
					Type type = new TypeToken<UploadRadioResponse>() {
					}.getType();
					UploadRadioResponse obj = (UploadRadioResponse) com.norrivia.http.Response
							.parseType(response.data, type);
					onSuccess(obj);
				} else {
					onError("数据解析失败~:" + response.toString());
				}
			} catch (Exception e) {

				e.printStackTrace();
				onError("数据解析失败:" + content);
			}
		}

		abstract public void onSuccess(UploadRadioResponse radio);
	}

	public abstract static class ProgressVideoListener implements
			ProgressListener {

		/**
		 * Same two-step parse again, targeting UploadVideoResponse, with the same onError path for
		 * any exception in parsing or in the typed overload.
		 */
		@Override
		public void onSuccess(String content) {
			LogDebug.d("content:" + content);
			try {
				com.norrivia.http.Response response = (com.norrivia.http.Response) com.norrivia.http.Response
						.parseType(content, com.norrivia.http.Response.class);
				if (response.checkSuccess()) {
					Type type = new TypeToken<UploadVideoResponse>() {
					}.getType();
					UploadVideoResponse obj = (UploadVideoResponse) com.norrivia.http.Response
							.parseType(response.data, type);
					onSuccess(obj);
				} else {
					onError("数据解析失败~:" + response.toString());
				}
			} catch (Exception e) {

				e.printStackTrace();
				onError("数据解析失败:" + content);
			}
		}

		abstract public void onSuccess(UploadVideoResponse video);
	}

	public FileUploadTask(boolean isNotImg, String url, String method,
			String code, List<File> list, ProgressListener progressListener) {
		this.isNotImg = isNotImg;

		this.url = url;
		this.method = method;
		this.code = code;

		this.list = list;
		this.progressListener = progressListener;
	}

	/**
	 * Posts rather than calls, so errors raised in doInBackground reach the listener on the main
	 * thread; delivery is queued behind whatever the main thread is already running.
	 */
	private void onError(String error) {
		Message message = new Message();
		message.what = ERROR;
		message.obj = error;
		mHandler.sendMessage(message);
	}

	/**
	 * Bound to the main looper whatever thread builds the task, so the Looper check inside always
	 * passes for messages sent through this handler.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper(),
			new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
					case ERROR:
						LogDebug.d("ID:" + Thread.currentThread().getName());
						String msgString = (String) msg.obj;
						if (Looper.myLooper() == Looper.getMainLooper()) {
							progressListener.onError(msgString);
						} else {
							LogDebug.e("1,当前不是在主线程中;2," + msgString
									+ Thread.currentThread().getName());
						}
						break;
					}
					return false;
				}
			});

	@Override
	protected String doInBackground(List<File>... arg0) {

		String result = null;

		// No request is made; the null result makes onPostExecute report REEOR_1.
		if (list == null) {
			return null;
		}

		RequestBody requestBody;

		if (isNotImg) {
			requestBody = Request.getPostFileParamsContent(method, code, list);
		} else {
			requestBody = Request.getPostFileParams(method, code, list);
		}

		ProgressResquestBody resquestBody = new ProgressResquestBody(
				requestBody, new ProgressDetailListener() {

					/**
					 * @param bytesWritten
					 *            当前写入的字节数
					 * @param contentLength
					 *            总共的字节数
					 * @param done
					 *            是否写入完成
					 */
					@Override
					public void update(long bytesWritten, long contentLength,
							boolean done) {
						// Multiplying before dividing keeps the long arithmetic from truncating to
						// zero: 512 of 2048 bytes gives 51200 / 2048 = 25.
						int progress = (int) (100 * bytesWritten / contentLength);
						publishProgress(progress);
					}
				});

		okhttp3.Request request = new okhttp3.Request.Builder()
				.url(url).post(resquestBody).build();
		OkHttpClient okHttpClient = Norrivia.getInstance().getOkHttpClient();
		try {
			// Blocks on the worker thread. On a non-2xx status or an IOException, result stays
			// null, so after the posted error onPostExecute also reports REEOR_4.
			Response r = okHttpClient.newCall(request).execute();
			if (r.isSuccessful()) {
				result = r.body().string();
			} else {
				onError("服务器异常~  状态code:" + r.code());
				LogManager.log("oss upload http error " + r.code());
			}
		} catch (IOException e) {
			e.printStackTrace();
			LogManager.log("oss upload error IO error");
			onError("上传文件服务器,IO等异常~");
		}
		return result;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		progressListener.onProgressUpdate(values[0]);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressListener.onPreExecute();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Branches are checked in order: no file list, then a null or empty body, then success;
		// onFinish follows every branch.
		if (list == null) {
			progressListener.onError(ProgressListener.REEOR_1);
		} else if (TextUtils.isEmpty(result)) {
			progressListener.onError(ProgressListener.REEOR_4);
		} else {
			progressListener.onSuccess(result);
		}
		progressListener.onFinish();
	}

	@Override
	protected void onCancelled(String result) {
		// The base onCancelled(result) calls onCancelled(), overridden below, so a cancelled task
		// posts two error messages. AsyncTask skips onPostExecute after cancellation, so onFinish
		// is not called.
		super.onCancelled(result);
		onError(ProgressListener.REEOR_4 + ":" + result);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		onError(ProgressListener.REEOR_4);
	}
}
