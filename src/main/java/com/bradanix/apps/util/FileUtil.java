/*
 * One static helper that serialises an object into a file with ObjectOutputStream, creating the
 * parent directories first. Every failure is printed and then swallowed.
 */
package com.bradanix.apps.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * File helpers.
 */
public class FileUtil {

	private FileUtil() {
	}

	/**
	 * Serialises obj into the file at path (append adds to it, otherwise it is replaced). Objects
	 * that are not Serializable are not written; no exception leaves this method.
	 */
	public static void writeFileOOS(String path, Object obj, boolean append) {
		if (path == null || !(obj instanceof Serializable)) {
			return;
		}
		ObjectOutputStream out = null;
		File file = new File(path);
		try {
			File parent = file.getParentFile();
			if (parent != null) {
				// The result of mkdirs is ignored; if it fails, the stream constructor throws and
				// the handler below runs.
				parent.mkdirs();
			}
			out = new ObjectOutputStream(new FileOutputStream(file, append));
			out.writeObject(obj);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// A failed append keeps the file, since it holds earlier content; a failed replace
			// deletes it.
			if (!append) {
				// Leave no half-written file behind.
				try {
					if (out != null) {
						out.close();
						// Cleared after closing, so the finally block does not close it a second
						// time.
						out = null;
					}
				} catch (Exception ignored) {
				}
				file.delete();
			}
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
