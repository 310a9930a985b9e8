/*
 * Implements a directory browser as a ListView that lists the subfolders and the files of one type
 * in the current directory held in root. localInit picks the starting directory and does a first
 * scan; setAdapter must then be called to set the type, attach Myadapter, the path label and the
 * view to reveal, and rescan. A click either descends into a folder or reports a file through
 * OnFileChoosed, and returnBack climbs one level; each move refills the shared list in place and
 * notifies the adapter reading that same list.
 */
package com.quanotix.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.utils.FileUtils;
import com.veldeza.xhdc.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * OpenFile专用的ListView 能够加载出和type类型相同的文件 文件夹任意选中 文件选中后返回
 * 
 * 用在Fragment中时需要使用setAdapter方法来设置加载的参数以及适配器
 */

public class OpenFileListView extends ListView implements
		AdapterView.OnItemClickListener {
	private File root;
	private List<Map<String, Object>> list;
	private Myadapter sadp;
	private OnFileChoosed fileChoosed;
	private View controlView;
	/**
	 * Static, so one map is shared by every instance and by the static Myadapter; each localInit
	 * rebuilds it with the same five entries, mapping keys 1 to 5 to the codes used for filtering
	 * and icons.
	 */
	private static Map<Integer, Integer> typeMap;
	private int fileType;
	private TextView showPath;
	private Context ct;

	public OpenFileListView(Context context) {
		super(context);
		localInit(context);
	}

	public OpenFileListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		localInit(context);
	}

	public OpenFileListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		localInit(context);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Any click reveals the control view, which the dialog hides again when returnBack reaches
		// the top.
		if (controlView.getVisibility() != VISIBLE) {
			controlView.setVisibility(VISIBLE);
		}
		File file = new File(list.get(position).get("name").toString());
		if (file.isDirectory()) {
			showPath.setText(file.getAbsolutePath());
			root = file;
			refreshFileList();
			sadp.notifyDataSetChanged();
		} else {
			// Requires setOnFileChoosed to have been called first; the current directory stays
			// unchanged after a file is chosen.
			fileChoosed.onChoosed(file.getAbsolutePath());
		}
	}

	/**
	 * 设置文件选中事件接口
	 */
	public void setOnFileChoosed(OnFileChoosed onChoose) {
		fileChoosed = onChoose;
	}

	private void localInit(Context context) {
		ct = context;
		typeMap = new HashMap<Integer, Integer>();
		typeMap.put(1, 2305);
		typeMap.put(2, 2306);
		typeMap.put(3, 2307);
		typeMap.put(4, 2308);
		typeMap.put(5, 2309);
		setOnItemClickListener(this);
		// Starts at external storage when it is mounted, otherwise at the system root directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			root = Environment.getExternalStorageDirectory();
		} else {
			root = Environment.getRootDirectory();
		}
		list = new ArrayList<Map<String, Object>>();
		refreshFileList();
	}

	/**
	 * 在Fragment中使用这个代替了setAdapter
	 * 
	 * @param type
	 *            加载类型 具体的类型在FileUtils中
	 * @param view
	 *            关联可以隐藏的view 当处于根目录时隐藏
	 * @param tv
	 *            显示当前所在目录
	 */
	public void setAdapter(int type, View view, TextView tv) {
		sadp = new Myadapter(ct, list, type);
		super.setAdapter(sadp);
		controlView = view;
		showPath = tv;
		showPath.setText(root.getAbsolutePath());
		// Types below 2305 must be keys 1 to 5 of typeMap, because any other small value makes get
		// return null and unboxing throws; larger values are used as given, so 3 becomes 2307 and
		// 2307 stays 2307.
		fileType = type < 2305 ? typeMap.get(type) : type;
		// The first scan ran before the type was known, so the starting directory is listed again.
		refreshFileList();
		sadp.notifyDataSetChanged();
	}

	private void refreshFileList() {
		// The list is cleared and refilled in place rather than replaced, because Myadapter holds
		// this same object.
		list.clear();
		List<Map<String, Object>> files = new ArrayList<Map<String, Object>>();
		// fileType is still 0 during the first scan from localInit; setAdapter scans again with
		// the requested type.
		File[] children = root.listFiles(new FileFilter() {
			public boolean accept(File pathname) {
				return (pathname.isDirectory()) ? true : FileUtils
						.isCommonFile(fileType, pathname.getName());
			}
		});
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				Map<String, Object> mp = new HashMap<String, Object>();
				mp.put("name", children[i].getAbsolutePath());
				mp.put("dir", children[i].isDirectory());
				if (children[i].isDirectory()) {
					list.add(mp);
				} else {
					files.add(mp);
				}
			}
			// Folders come first, then matching files, each group in the order listFiles returned
			// them; no sorting is done.
			list.addAll(files);
		}
	}

	/**
	 * 返回上一级
	 * 
	 * @return 如果已处于根目录，则返回null 否则返回上一级目录的路径名
	 */
	public String returnBack() {
		String parent = root.getParent();
		if (parent != null) {
			root = root.getParentFile();
			refreshFileList();
			sadp.notifyDataSetChanged();
		}
		return parent;
	}

	/**
	 * 内部适配器 用在OpenFileListView中
	 */
	private static class Myadapter extends BaseAdapter {
		private int kind;
		private List<Map<String, Object>> data;
		private LayoutInflater lay;
		private Bitmap[] bits;

		/**
		 * kind is derived as in setAdapter and must be one of the five photoMap keys, otherwise
		 * photoMap.get returns null and decoding the file icon throws.
		 */
		public Myadapter(Context context, List<Map<String, Object>> maps,
				int type) {
			if (type < 2305) {
				kind = typeMap.get(type);
			} else {
				kind = type;
			}
			Map<Integer, Integer> photoMap = new HashMap<Integer, Integer>();
			photoMap.put(2305, R.drawable.photo);
			photoMap.put(2306, R.drawable.email_dark);
			photoMap.put(2307, R.drawable.video);
			photoMap.put(2308, R.drawable.audio);
			photoMap.put(2309, R.drawable.table);
			data = maps;
			lay = LayoutInflater.from(context);
			// Both bitmaps are decoded once per adapter: index 0 is drawn for folders, index 1
			// (chosen by kind) for files.
			bits = new Bitmap[2];
			bits[0] = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.empty);
			bits[1] = BitmapFactory.decodeResource(context.getResources(),
					photoMap.get(kind));
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Map<String, Object> getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder vh;
			if (view == null) {
				view = lay.inflate(R.layout.item_file_list, null);
				vh = new ViewHolder();
				vh.image = (ImageView) view.findViewById(R.id.file_image);
				vh.text = (TextView) view.findViewById(R.id.file_name);
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}
			File file = new File(getItem(position).get("name").toString());
			vh.text.setText(file.getName());
			// "dir" is stored as a Boolean in refreshFileList, so the cast unboxes it to choose
			// between the folder and file icon.
			boolean isDir = (Boolean) getItem(position).get("dir");
			vh.image.setImageBitmap(isDir ? bits[0] : bits[1]);
			return view;
		}

		private static class ViewHolder {
			ImageView image;
			TextView text;
		}
	}

	/**
	 * 文件选择相关监听器
	 */
	public interface OnFileChoosed {
		/**
		 * filename 所选中文件的路径
		 */
		public void onChoosed(String filename);
	}
}
