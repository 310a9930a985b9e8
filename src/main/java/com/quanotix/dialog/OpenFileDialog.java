/*
 * Shows a file picker in a dialog fragment: an OpenFileListView lists folders and files of one
 * type, the back button climbs directories, and choosing a file dismisses the dialog and passes
 * its absolute path to the OnSelectFile callback. Create it with getNewObj so the type travels in
 * the fragment arguments, and set the callback with setOnSelFile.
 */
package com.quanotix.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotix.manager.DeviceManager;
import com.veldeza.xhdc.R;

/**
 * 打开文件的一个DialogFragment
 */
public class OpenFileDialog extends DialogFragment {
	private OnSelectFile onSele;

	public OpenFileDialog() {
	}

	/**
	 * The type goes into the arguments Bundle, which the framework restores when the fragment is
	 * recreated; onCreateView reads it back with 1 as the default.
	 */
	public static OpenFileDialog getNewObj(int type) {
		OpenFileDialog of = new OpenFileDialog();
		Bundle bun = new Bundle();
		bun.putInt("type", type);
		of.setArguments(bun);
		return of;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.open_file, container, false);
		final OpenFileListView fileList = (OpenFileListView) view
				.findViewById(R.id.file_list);
		final TextView tv = (TextView) view.findViewById(R.id.file_path);
		final View pathBox = view.findViewById(R.id.path_box);
		fileList.setAdapter(getArguments().getInt("type", 1), pathBox, tv);
		fileList.setEmptyView(view.findViewById(R.id.empty));
		view.findViewById(R.id.file_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// returnBack returns null only when the current folder has no parent, and
						// then the path bar is hidden instead of updated.
						String path = fileList.returnBack();
						if (path != null) {
							tv.setText(path);
						} else {
							pathBox.setVisibility(View.GONE);
						}
					}
				});
		fileList.setOnFileChoosed(new OpenFileListView.OnFileChoosed() {

			@Override
			public void onChoosed(String file) {
				dismiss();
				if (onSele != null) {
					onSele.onSelectFile(file);
				}
			}
		});
		// The window is sized to 60% of the screen width and full height, so a 1080-pixel-wide
		// screen gives 648.
		int wid = (int) (0.6 * DeviceManager.getScreenWidth(getActivity()));
		getDialog().getWindow().setLayout(wid, ViewGroup.LayoutParams.MATCH_PARENT);
		return view;
	}

	public void setOnSelFile(OnSelectFile par) {
		onSele = par;
	}

	public interface OnSelectFile {
		public void onSelectFile(String filename);
	}
}
