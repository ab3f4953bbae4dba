// Stand-in for com.borland.jb.util.SearchPath (no registry serves it): a list of folders searched for a file.
package com.borland.jb.util;

import java.io.File;

public class SearchPath {
	private final String[] folders;

	public SearchPath(String path) {
		folders = path.split(File.pathSeparator);
	}

	/**
	 * Answers the file in the first folder that holds it, or the name as given.
	 */
	public String getPath(String file) {
		for (int i = 0; i < folders.length; i++) {
			File f = new File(folders[i], file);
			if (f.exists())
				return f.getPath();
		}
		return file;
	}
}
