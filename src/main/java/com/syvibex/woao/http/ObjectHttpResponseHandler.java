/*
 * Turns a JSON response body into an object of the given model class and broadcasts the outcome
 * over EventBus. Successful bodies are parsed on a new thread, and the results come back through
 * postRunnable to the onSuccess overload chain and to EventBus; parse errors become FailureEvents.
 * Failures and onFinish also post events tagged with fromWhere, so screens can match each event to
 * the request that started it.
 */
package com.syvibex.woao.http;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.loopj.android.http.TextHttpResponseHandler;
import com.syvibex.woao.AppManager;
import com.syvibex.woao.R;
import com.syvibex.woao.activity.LoginActivity;
import com.syvibex.woao.common.JsonTools;
import com.syvibex.woao.common.LG;
import com.syvibex.woao.eventbus.FailureEvent;
import com.syvibex.woao.eventbus.FinishEvent;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

public class ObjectHttpResponseHandler<T> extends TextHttpResponseHandler {

	private static final String LOG_TAG = "ObjectHttpResponseHandler";

	private Class<T> cls = null;
	/**
	 * Integer resource value supplied by MyHttp and copied into every FailureEvent and
	 * FinishEvent.
	 */
	private int fromWhere;
	private Resources rs;
	private Context context;

	public ObjectHttpResponseHandler(Context context, Class<T> cls, int fromWhere) {
		super(DEFAULT_CHARSET);
		this.context = context;
		this.cls = cls;
		this.fromWhere = fromWhere;
		rs = context.getResources();
	}

	/**
	 * Empty end points of the overload chains below; each wider overload drops one argument and
	 * forwards to the next, so a subclass can override any level and still receive the result.
	 */
	public void onSuccess(T t) {
	}

	public void onFailure(Throwable e) {
	}

	public void onSuccess(int statusCode, Header[] headers, T t) {
		onSuccess(statusCode, t);
	}

	public void onSuccess(int statusCode, T t) {
		onSuccess(t);
	}

	public void onFailure(Throwable e, T t) {
		onFailure(e);
	}

	public void onFailure(int statusCode, Throwable e, T t) {
		onFailure(e, t);
	}

	public void onFailure(int statusCode, Header[] headers, Throwable e, T t) {
		onFailure(statusCode, e, t);
	}

	@Override
	public void onSuccess(final int statusCode, final Header[] headers,
			final String responseBody) {
		// A 204 No Content response skips parsing: a new instance from the class's no-arg
		// constructor is delivered instead, or null if that reflection call throws.
		if (statusCode != HttpStatus.SC_NO_CONTENT) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						LG.i(responseBody);

						final JSONObject mJsonObject = parseResponse(responseBody);
						// A non-object body makes parseResponse return null, so has throws and the
						// catch reports a parse failure; a JSON object without status is reported
						// the same way.
						boolean hasStatus = mJsonObject.has("status");
						if (hasStatus) {
							if(mJsonObject.getInt("status") == -1) {
								// Status -1 sends the user to login and delivers neither a success
								// nor a failure callback for this request.
								goLogin();
							} else {
								final T t = JsonTools.getData(responseBody,
										cls);
								// Parsing runs on the worker thread, but the callbacks and the
								// EventBus post of the parsed model are handed back through
								// postRunnable to the handler's thread.
								postRunnable(new Runnable() {
									@Override
									public void run() {
										onSuccess(statusCode, headers, t);
												EventBus.getDefault().post(t);
									}
								});
							}
						} else {
							throw new JSONException("no status");
						}
					} catch (final Exception ex) {
						postRunnable(new Runnable() {
							@Override
							public void run() {
								onFailure(statusCode, headers, ex, null);
								EventBus.getDefault().post(
										new FailureEvent(
												fromWhere,
												rs.getInteger(R.integer.failure_type_parse),
												rs.getString(R.string.failure_type_parse)));
							}
						});
					}
				}
			}).start();
		} else {
			T t = null;
			try {
				t = cls.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			onSuccess(statusCode, headers, t);
			EventBus.getDefault().post(t);
		}
	}

	@Override
	public void onFailure(final int statusCode, final Header[] headers,
			final String responseBody, final Throwable e) {
		// An error body is still parsed into the model and passed to the failure chain. A
		// successful parse reports failure_type_finish with the parsed object, and a parse error
		// reports failure_type_parse with null. A missing body reports failure_type_request.
		if (responseBody != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						final T t = JsonTools.getData(responseBody, cls);
						postRunnable(new Runnable() {
							@Override
							public void run() {
								onFailure(statusCode, headers, e, t);
								EventBus.getDefault().post(
										new FailureEvent(
												fromWhere,
												rs.getInteger(R.integer.failure_type_finish),
												rs.getString(R.string.failure_type_finish)));
							}
						});
					} catch (final Exception e1) {
						postRunnable(new Runnable() {
							@Override
							public void run() {
								onFailure(statusCode, headers, e, null);
								EventBus.getDefault().post(
										new FailureEvent(
												fromWhere,
												rs.getInteger(R.integer.failure_type_parse),
												rs.getString(R.string.failure_type_parse)));
							}
						});
					}
				}
			}).start();
		} else {
			onFailure(statusCode, headers, e, null);
			EventBus.getDefault().post(
					new FailureEvent(fromWhere,
							rs.getInteger(R.integer.failure_type_request),
							rs.getString(R.string.failure_type_request)));
		}
	}

	protected JSONObject parseResponse(String responseBody) throws JSONException {
		JSONObject mJsonObject = null;
		if (responseBody != null) {
			String jsonString = responseBody.trim();
			if (jsonString.startsWith("{"))
				mJsonObject = new JSONObject(jsonString);
		}
		return mJsonObject;
	}
	
	protected void goLogin() {
		// Uses the constructor's context and, unlike MyHttpResponseHandler, does not check for a
		// current activity.
		AppManager.getAppManager().AppExit(context, true);
		context.startActivity(new Intent(context, LoginActivity.class));
	}

	@Override
	public void onFinish() {
		// Posted for every request whatever its outcome, tagged with fromWhere.
		EventBus.getDefault().post(new FinishEvent(fromWhere));
		super.onFinish();
	}
}
