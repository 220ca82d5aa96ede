/*
 * Wires an activity's header buttons to one click handler that opens the favorites, settings or
 * help screens, shares, or closes the current activity. The constructor needs the activity's
 * layout, holding all five button ids, to be set already, since each lookup result is used
 * directly.
 */
package com.alrofen.hellochinese;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class MenuClickListener implements View.OnClickListener {

	private Activity activity;
	
	public MenuClickListener(Activity activity, boolean disableMenu){
		this.activity = activity;
		
		View setting = activity.findViewById(R.id.btn_setting);
		View favorite = activity.findViewById(R.id.btn_favorite);
		
		if(disableMenu){
			// INVISIBLE hides the buttons but keeps their space in the layout; their listeners are
			// still attached below.
			setting.setVisibility(View.INVISIBLE);
			favorite.setVisibility(View.INVISIBLE);
		}
		
		setting.setOnClickListener(this);
		favorite.setOnClickListener(this);
		
		View sharing = activity.findViewById(R.id.btn_sharing);
		sharing.setOnClickListener(this);

		View helpBtn = activity.findViewById(R.id.btn_help);
		helpBtn.setOnClickListener(this);
		
		activity.findViewById(R.id.btn_logo).setOnClickListener(this);

	}
	
	@Override
	public void onClick(View view) {
		
		// Dispatch is by view id; any id without a case falls to default and does nothing.
		switch(view.getId()){
		
			case R.id.btn_favorite:
			{
				Intent intent = new Intent(activity, FavoriteActivity.class);
				activity.startActivity(intent);
				break;
			}

			case R.id.btn_setting:
			{
				Intent intent = new Intent(activity, SettingsActivity.class);
				activity.startActivity(intent);
				break;
			}
			
			case R.id.btn_logo:{
				// The logo closes the current activity, returning to the one below it in the back
				// stack.
				activity.finish();
				break;
			}

			case R.id.btn_help:{
			Intent intent = new Intent(activity, HelpActivity.class);
				activity.startActivity(intent);
				break;
			}
		
			case R.id.btn_sharing:{
				AppUtils.share(activity);
				break;
			}

			
				
			default:{
				break;
			}
		
		}
		
	}

}
