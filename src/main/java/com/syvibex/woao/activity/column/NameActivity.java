/*
 * Renames a column: the edit field is pre-filled with the title passed in the intent, and on
 * confirm the new name is posted under the action value id. The request always uses the type
 * "title", and the screen closes only when the server answers with status 1.
 */
package com.syvibex.woao.activity.column;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.syvibex.woao.R;
import com.syvibex.woao.WoaoApi;
import com.syvibex.woao.activity.BaseActivity;
import com.syvibex.woao.bean.CommonData;
import com.syvibex.woao.common.ToastUtils;
import com.syvibex.woao.http.MyHttp;
import com.syvibex.woao.http.MyHttpResponseHandler;
import com.syvibex.woao.http.StringToObject;

public class NameActivity extends BaseActivity
{
	private Intent mIntent;

	private EditText mName;

	private String strActionValue;

	/**
	 * Initial text for the edit field; when the extra is absent the field starts empty.
	 */
	private String str_title;

	private String strName;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.column_name);

		mIntent = getIntent();
		if (mIntent != null)
		{
			strActionValue = mIntent.getStringExtra("action_value");
			str_title = mIntent.getStringExtra("str_title");
		}

		initView();
	}

	private void initView()
	{
		mName = (EditText) findViewById(R.id.column_name_name);
		if (str_title != null)
		{
			mName.setText(str_title);
			// Puts the cursor after the last character, e.g. a title "News" of length 4 gives
			// selection 4.
			mName.setSelection(str_title.length());
		}

	}

	public void titleBarBack(View view)
	{
		finish();
	}

	public void titleBarEnsure(View view)
	{
		commit();
	}

	private void commit()
	{
		strName = mName.getText().toString();
		// TextUtils.isEmpty rejects only null or "", so a name made only of spaces still gets
		// posted.
		if (TextUtils.isEmpty(strName))
		{
			ToastUtils.showShort(this, "栏目名称不能为空");
		} else
		{
			switchPost(strName);
		}
	}

	private void switchPost(String value)
	{
		RequestParams params = new RequestParams();
		params.put(WoaoApi.COLUMN_NAME_PARAMS_ID, strActionValue);
		// The fixed type "title" tells the endpoint which field of the column the value replaces.
		params.put(WoaoApi.COLUMN_NAME_PARAMS_TYPE, "title");
		params.put(WoaoApi.COLUMN_NAME_PARAMS_VALUE, value);

		MyHttp.post(this, WoaoApi.COLUMN_NAME, params, new MyHttpResponseHandler()
		{

			@Override
			public void onSuccess(String responseString)
			{
				switchPostResult(responseString);
			}

			@Override
			public void onFailure(String responseString)
			{

			}
		});
	}

	private void switchPostResult(String responseString)
	{
		Log.i("tag", responseString + "");
		CommonData data = StringToObject.fromJson(responseString,
				new TypeToken<CommonData>()
				{
				});
		// The message is shown for any status, so a rejected name explains itself.
		Toast.makeText(this, data.getMessage(), Toast.LENGTH_SHORT).show();
		int status = data.getStatus();
		// On any other status the screen stays open so the user can correct the name and retry.
		if (status == 1)
		{
			finish();
		}

	}

}
