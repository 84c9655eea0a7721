/*
 * Replaces the locally stored data dictionary with the list the server returns. The delete and the
 * save run on a new thread, so the database work happens off the thread that delivers the
 * response.
 */
package com.elterel.healthyhelpers.meta.callbak;

import android.app.Activity;

import com.elterel.healthyhelpers.db.datautil.DictitemDataUtil;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.resp.QueryDictionaryDataResp;

import retrofit2.Response;

public class QueryDictionaryDataCallback extends ApiCallback<QueryDictionaryDataResp> {

    public QueryDictionaryDataCallback(Activity activity) {
        super(activity);
    }

    @Override
    public void onResponseSuccess(final Response response) {
        super.onResponseSuccess(response);

        new Thread(){
            @Override
            public void run() {
                QueryDictionaryDataResp resp = (QueryDictionaryDataResp)response.body();

                // 保存数据字典
                DictitemDataUtil.getDictitem().deleteDictiems();
                // The delete and the save run one after the other on the same thread, so the old
                // entries are removed before the new list is written.
                DictitemDataUtil.getDictitem().saveDictitems(resp.getResponsebody().getDictionarylist());
            }
        }.start();

    }
}
