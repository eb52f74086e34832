/*
 * Persistence contract for DockerAppData records: lookup by package name, create-or-update, delete
 * and list all.
 */
package com.ellano.duokai_box.beans.database;

import com.ellano.duokai_box.control.models.DockerAppData;

import java.util.List;

public interface IDockerDao {

    DockerAppData quary(String appPackageName);

    void createOrUpdate(DockerAppData appData);

    void delete(DockerAppData appData);

    List<DockerAppData> queryAll();
}
