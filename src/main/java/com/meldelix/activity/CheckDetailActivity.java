/*
 * Hosts a CheckPeopleFragment for one master_id and titles the screen with the name extra. The
 * type extra "1" or "2" becomes fragment type "11" or "21".
 */
package com.meldelix.activity;

import android.content.Intent;
import android.os.Bundle;

import com.meldelix.R;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.fragment.CheckPeopleFragment;

public class CheckDetailActivity extends HgyBaseActivity {

	private String id ;
	private String name;
	private String type;
	
	@Override
	protected void setUpContentView() {
		setContentView(R.layout.activity_check_detail);
		Intent intent = getIntent();
		if(intent != null){
			id = intent.getStringExtra("master_id");
			name = intent.getStringExtra("name");
			type = intent.getStringExtra("type");
		}
	}

	@Override
	protected void initUI() {
		CheckPeopleFragment fragment = new CheckPeopleFragment();
		Bundle b = new Bundle();
		// Any other type, including null from a missing extra, adds no type argument, so the
		// fragment receives only master_id.
		if("1".equals(type)){
			b.putString("type", "11");
		}else if("2".equals(type)){
			b.putString("type", "21");
		}
		b.putString("master_id", id);
		fragment.setArguments(b);
		getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
	}

	@Override
	protected void initData() {
		// Runs after initUI in HgyBaseActivity's order; name is null if the Intent lacked the
		// extra.
		setUpTitle(name);
	}

	@Override
	protected void initEvent() {
		
	}

}
