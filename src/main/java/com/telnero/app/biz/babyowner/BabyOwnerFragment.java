/*
 * Shows a pull-to-refresh list of the owner's baby tasks, drawn by BabyOwnerAdapter. Each resume
 * starts a network load that requests the current PAGE, and the returned list is handed to the
 * base class's refresh completion.
 */
package com.telnero.app.biz.babyowner;

import com.handmark.pulltorefresh.UpDownFragment;
import com.telnero.app.api.get_owner_baby_task_list.Get_owner_baby_task_list;
import com.telnero.app.biz.babyowner.adapter.BabyOwnerAdapter;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;

public class BabyOwnerFragment extends UpDownFragment {

    @Override
    public Object getTitleString() {
        return null;
    }

    @Override
    public BZBaseAdapter getAdapter() {
        return new BabyOwnerAdapter(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads on every resume, so it is fetched again after coming back from a task
        // opened from a row.
        onNetStart();
    }

    @Override
    public ApiBase getApi() {
        // PAGE is joined with an empty string only to pass it as the request's string argument.
        return new Get_owner_baby_task_list(PAGE + "");
    }

    @Override
    public void success(ApiBase api) {
        super.success(api);
        // The cast relies on success receiving the request object built by getApi.
        Get_owner_baby_task_list rsp = (Get_owner_baby_task_list) api;
        onRefreshComplete(rsp.list);
    }
}
