/*
 * Lets the user browse from AppConfig.storagePath and pick a file or directory, returning its
 * absolute path to the caller. The list shows a header row at position 0 that steps up one level,
 * followed by the current directory's sorted entries. The caller's "type" extra sets what can be
 * picked: 0 returns a file in the "file" extra and 1 returns a directory in the "directory" extra.
 * A context menu offers choosing or opening the selected entry.
 */
package com.gardato.elephant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gardato.elephant.view.ViewGroupHolder;
import com.gardato.elephant.adapter.FileListAdapter;
import com.gardato.elephant.http.AppConfig;
import com.gardato.elephant.util.FileNameComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SelectFileActivity extends Activity {

	public static final String rootDirectory = AppConfig.storagePath;

	private File currentDirectory;
	private ListView fileListView;
	private View headerView;

	private FileListAdapter fileAdapter;

	private List files = new ArrayList();
	private FileNameComparator comparator = new FileNameComparator();

	/**
	 * The list position the context-menu actions act on, where 0 is the header row.
	 */
	int selectedPosition = 0;

	private String title = "";

	private ViewGroupHolder adHelper = null;

	private AdapterView.OnItemClickListener itemClickListener = new FileItemClickListener(
			this);
	private AdapterView.OnItemLongClickListener itemLongClickListener = new FileItemLongClickListener(
			this);

	private void initAds() {

		LinearLayout adContainer = (LinearLayout) findViewById(R.id.adcontainer);
		adHelper = new ViewGroupHolder(this);
		adHelper.setContainer(adContainer);

	}

	/**
	 * Because the header takes position 0, entry n is files.get(n - 1), so position 3 opens the
	 * third sorted entry. Picking an item of the wrong kind for the requested type does nothing,
	 * and the screen stays open.
	 */
	private void openItem(int position) {

		if (position == 0) {
		} else if (position > 0) {

			File item = (File) files.get(position - 1);

			if (item.isDirectory()) {

				if (getIntent().getIntExtra("type", 0) == 1) {

					Intent intent = new Intent();

					intent.putExtra("directory", item.getAbsolutePath());

					setResult(Activity.RESULT_OK, intent);

					finish();

				}

			} else if (item.isFile()) {

				if (getIntent().getIntExtra("type", 0) == 0) {

					Intent intent = new Intent();
					intent.putExtra("file", item.getAbsolutePath());

					setResult(Activity.RESULT_OK, intent);

					finish();

				}

			}

		}

	}

	private void initViews() {

		setContentView(R.layout.listfile);
		fileListView = (ListView) findViewById(R.id.listView_file);

		headerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.listfile_header, null);

		registerForContextMenu(fileListView);

	}

	final void navigateAt(int position) {

		if (position == 0) {

			// Going up stops below /mnt. From /mnt/sdcard, whose parent is /mnt, the screen closes
			// instead of listing /mnt.
			if (currentDirectory.getParent().equals("/mnt")) {

				finish();

			} else {

				loadDirectory(currentDirectory.getParentFile());
				fileAdapter.notifyDataSetChanged();

			}

		} else if (position > 0) {

			File item = (File) files.get(position - 1);

			if (item.isDirectory()) {

				loadDirectory(item);
				fileAdapter.notifyDataSetChanged();

			}

		}

	}

	private void initList() {

		loadDirectory(new File(rootDirectory));

		fileAdapter = new FileListAdapter(this, files);

		// On older platform versions the header must be added before setAdapter. The header shifts
		// each entry's list position up by one.
		fileListView.addHeaderView(headerView);

		fileListView.setAdapter(fileAdapter);

		fileListView.setOnItemClickListener(itemClickListener);
		fileListView.setOnItemLongClickListener(itemLongClickListener);

	}

	/**
	 * Clears and refills the same list the adapter holds, so callers only need
	 * notifyDataSetChanged. If listFiles returns null, as for an unreadable path or a
	 * non-directory, the list stays empty and null is returned. Only the list is sorted, not the
	 * returned array.
	 */
	public File[] loadDirectory(File directory) {

		currentDirectory = directory;

		files.clear();

		File[] items = directory.listFiles();

		if (items != null) {
			files.addAll(Arrays.asList(items));
			Collections.sort(files, comparator);
		}

		return items;

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case 0:
			openItem(selectedPosition);
			break;
		case 1:
			navigateAt(selectedPosition);
			break;
		}

		return true;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		if (intent != null) {
			// The title is null when the extra is missing, and it is used only as the context-menu
			// header.
			title = intent.getStringExtra("title");
		}

		initViews();

		initList();

		initAds();

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		String choose = getResources().getString(R.string.menu_choose);
		String open = getResources().getString(R.string.menu_open);

		menu.setHeaderTitle(title);
		// Item ids 0 and 1 match the cases in onContextItemSelected.
		menu.add(0, 0, 0, choose);
		menu.add(0, 1, 1, open);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (adHelper != null) {
			adHelper.clearViews();
		}

	}
}
