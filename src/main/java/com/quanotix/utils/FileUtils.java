package com.quanotix.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import com.quanotix.manager.L;

/**
 * Files on the external storage: saved objects and the kinds of files the upload chooser lists.
 */
public class FileUtils {

	public static String ROOTPATH = Environment.getExternalStorageDirectory().getPath();

	/** The object saved in the file, or null when there is none. */
	public static Object readObjectFile(String path) {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(path));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public static void saveFile(Object obj, String path) {
		try {
			new File(path).getParentFile().mkdirs();
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path));
			out.writeObject(obj);
			out.close();
		} catch (Exception e) {
			L.e("FileUtils", "" + e);
		}
	}

	/**
	 * Whether the file is of the kind: 2305 images, 2306 documents, 2307 videos, 2308 audio,
	 * 2309 tables; any other kind takes every file.
	 */
	public static boolean isCommonFile(int fileType, String fileName) {
		String name = fileName.toLowerCase();
		switch (fileType) {
		case 2305:
			return name.matches(".*\\.(jpg|jpeg|png|gif|bmp)");
		case 2306:
			return name.matches(".*\\.(txt|doc|docx|pdf|wps)");
		case 2307:
			return name.matches(".*\\.(mp4|3gp|avi|mkv|rmvb)");
		case 2308:
			return name.matches(".*\\.(mp3|wav|amr|ogg|m4a)");
		case 2309:
			return name.matches(".*\\.(xls|xlsx|csv)");
		default:
			return true;
		}
	}
}
