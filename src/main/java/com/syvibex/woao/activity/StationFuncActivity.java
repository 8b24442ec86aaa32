/*
 * Forwards the "pageid" extra it was started with to either the article management or the album
 * management screen; a missing extra is passed on as null.
 */
package com.syvibex.woao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvibex.woao.R;
import com.syvibex.woao.activity.album.AlbumManagerActivity;
import com.syvibex.woao.activity.article.ArticleManageActivity;

public class StationFuncActivity extends BaseActivity{

	private Intent mIntent;
	private String strPageId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_station_func);
		
		mIntent = getIntent();
		if (mIntent!=null) {
			strPageId = mIntent.getStringExtra("pageid");
		}
	}
	public void titleBarBack(View v) {
		finish();
	}
	/**
	 * Both navigation methods take a View so they can serve as click handlers for the layout's
	 * buttons.
	 */
	public void goArticle(View v){
		Intent intent = new Intent(this,ArticleManageActivity.class);
		intent.putExtra("pageid", strPageId);
		startActivity(intent);
	}
	public void goPhoto(View v){
		Intent intent = new Intent(this,AlbumManagerActivity.class);
		intent.putExtra("pageid", strPageId);
		startActivity(intent);
	}
}
