/*
 * Searches Tang poems by type, author and keywords and lists the results; tapping a row opens
 * TangShiActivity with that poem as a parcelable. onCreate fills the spinners from database
 * adapters, restores the type, author and keywords from the intent extras, and runs the search at
 * once. A search with no results shows a toast and leaves the previous rows in place.
 */
package com.alrofen.hellochinese;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

public class TangShiListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private Spinner typeSpinner;
	private Spinner authorSpinner;
	private EditText keywordsInput;
	private TangShiAdapter adapter;
	private ListView listView;

	/**
	 * The view is never read, so onCreate can call this with null; the search's second argument is
	 * always null here.
	 */
	public void clickSearchLearn(View view) {
		int typeIndex = typeSpinner.getSelectedItemPosition();
		int authorIndex = authorSpinner.getSelectedItemPosition();
		String keywords = keywordsInput.getText().toString();
		ArrayList<TangShi> result = XApp.instance.chineseDb.search(typeIndex,
				null, authorIndex, keywords);
		// Null or empty results show a toast and return before the adapter is touched.
		if (result == null || result.size() == 0) {
			Toast.makeText(this, "没找到相关唐诗！", Toast.LENGTH_SHORT).show();
			return;
		}
		adapter.setItems(result);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tang_shi_list);
		new MenuClickListener(this, false);
		listView = (ListView) findViewById(R.id.tangshi_list);
		adapter = new TangShiAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		typeSpinner = (Spinner) findViewById(R.id.tangshi_intpt_type);
		authorSpinner = (Spinner) findViewById(R.id.tangshi_input_author);
		keywordsInput = (EditText) findViewById(R.id.tangshi_input_text);
		typeSpinner.setAdapter(XApp.instance.chineseDb.createTypeAdapter());
		authorSpinner.setAdapter(XApp.instance.chineseDb.createAuthorAdapter());

		Intent intent = getIntent();
		if (intent != null) {
			// Extras missing give 0 for both indices and null keywords, which the edit box shows
			// as empty.
			String keywords = intent.getStringExtra("keywords");
			int typeIndex = intent.getIntExtra("typeIndex", 0);
			int authorIndex = intent.getIntExtra("authorIndex", 0);
			typeSpinner.setSelection(typeIndex);
			authorSpinner.setSelection(authorIndex);
			keywordsInput.setText(keywords);
			// The search runs on every open, so the list is filled without pressing the button.
			clickSearchLearn(null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TangShi tangShi = adapter.getTangShi(position);
		Intent intent = new Intent(this, TangShiActivity.class);
		Bundle bundle = new Bundle();
		// The key must match the "tangshi" extra that TangShiActivity reads.
		bundle.putParcelable("tangshi", tangShi);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
