/*
 * Lists the saved favorite texts and lets the user open one for stroke learning or delete it. A
 * tap, or the "learn" context item, opens HanziActivity with that text and closes this screen.
 * "Delete" removes the entry by its list position, then re-reads the favorites, toggles the empty
 * note and refills the adapter.
 */
package com.alrofen.hellochinese;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class FavoriteActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private FavoriteAdapter adapter;
	private ListView listView;
	private TextView emptyNote;
	private Resources r;

	/**
	 * Empty entries are ignored; finish() closes this list, so going back from the character
	 * screen skips it.
	 */
	private void openHanzi(int position) {
		String text = (String) adapter.getItem(position);
		if (text.length() == 0)
			return;
		Intent intent = new Intent(this, HanziActivity.class);
		intent.putExtra("text", text);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// info.position is the row the menu was opened on; item ids 0 and 1 match those added in
		// onCreateContextMenu.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		int pos = info.position;
		switch (item.getItemId()) {
		case 0:
			openHanzi(pos);
			break;
		case 1:
			// Removal is by index, so it depends on the adapter rows being in the order returned
			// by getFavorites, which is what fills them.
			XApp.instance.userPrefs.removeFavorite(pos);
			ArrayList<String> list = XApp.instance.userPrefs.getFavorites();
			if (list.size() == 0)
				emptyNote.setVisibility(View.VISIBLE);
			else
				emptyNote.setVisibility(View.GONE);
			adapter.setItems(list);
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite);
		r = getResources();
		listView = (ListView) findViewById(R.id.fav_list);
		emptyNote = (TextView) findViewById(R.id.no_fav_note);
		adapter = new FavoriteAdapter(this);
		listView.setOnItemClickListener(this);
		new MenuClickListener(this, true);
		ArrayList<String> list = XApp.instance.userPrefs.getFavorites();
		if (list.size() == 0)
			emptyNote.setVisibility(View.VISIBLE);
		else
			emptyNote.setVisibility(View.GONE);
		adapter.setItems(list);
		listView.setAdapter(adapter);
		// Lets a long press on a row open the menu built in onCreateContextMenu.
		registerForContextMenu(listView);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(0, 0, 0, r.getText(R.string.learn));
		menu.add(0, 1, 1, r.getText(R.string.delete));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		openHanzi(position);
	}
}
