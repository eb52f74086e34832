/*
 * Storage operations the download framework calls to save, find by name and delete download
 * records.
 */
package com.ellano.duokai_box.download.helper;

import com.ellano.duokai_box.download.entity.InfoWrapper;

public interface DownloadDao {

	void save(InfoWrapper info);

	InfoWrapper findByApkName(String name);

	void delete(InfoWrapper info);
}
