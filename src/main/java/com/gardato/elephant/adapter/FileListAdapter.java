/*
 * List adapter that shows a list of File objects, one row per file, with a folder or file icon and
 * the file name. Rows are recycled: a FileViewHolder kept in each row's tag caches the icon and
 * name views, so findViewById runs only when a row is first inflated.
 */
package com.gardato.elephant.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardato.elephant.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends BaseAdapter {
	private Context context;
	private Drawable fileIcon;
	private Drawable folderIcon;
	private Drawable folderOpenIcon;
	/**
	 * The constructor replaces this with the caller's list, and getCount, getItem and getView all
	 * read that same list.
	 */
	private List files = new ArrayList();

	public FileListAdapter(Context context, List files) {
		this.context = context;
		this.files = files;
		this.folderIcon = context.getResources().getDrawable(R.drawable.folder);
		this.fileIcon = context.getResources().getDrawable(R.drawable.file);
		this.folderOpenIcon = context.getResources().getDrawable(R.drawable.folder_open);
	}

	@Override
	public int getCount() {
		return this.files.size();
	}

	@Override
	public Object getItem(int position) {
		return this.files.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so an id follows the row, not the file, when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.listfile_item, null);
			holder = new FileViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.imageView_fileIcon);
			holder.name = (TextView) convertView.findViewById(R.id.textView_fileName);
			convertView.setTag(holder);
		} else {
			holder = (FileViewHolder) convertView.getTag();
		}
		// Both icon and name are set on every call, because a recycled row still shows the file it
		// was last bound to.
		if (((File) this.files.get(position)).isDirectory()) {
			holder.icon.setImageDrawable(this.folderIcon);
		} else {
			holder.icon.setImageDrawable(this.fileIcon);
		}
		holder.name.setText(((File) this.files.get(position)).getName());
		return convertView;
	}
}
