/*
 * Deletes one of the child's works, identified by works_id. The two constructors differ only in
 * whether a task_type parameter is sent. Both post to the del_works endpoint, and the reply is
 * ignored.
 */
package com.telnero.app.api.delworks;

import com.telnero.app.api.HSApi;

import org.json.JSONObject;

/**
 * 删除儿童作品
 */
public class DelWorks extends HSApi {

    public DelWorks(String token, String works_id) {
        this.addParam("token", token);
        this.addParam("works_id", works_id);
    }

    public DelWorks(String token, String works_id,String task_type) {
        this.addParam("token", token);
        this.addParam("works_id", works_id);
        this.addParam("task_type", task_type);
    }

    @Override
    protected void parse(JSONObject jb) {

    }

    @Override
    protected String getUrl() {
        return "https://www.service.example/telneRo/client/index.php?mod=users&func=del_works";
    }

}
