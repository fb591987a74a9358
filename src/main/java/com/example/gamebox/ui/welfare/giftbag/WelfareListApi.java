/*
 * Fetches one page of welfare items with a GET request and hands the parsed list to a
 * ListCallback. Server errors and transport errors both go to onFailure.
 */
package com.example.gamebox.ui.welfare.giftbag;

import com.alibaba.fastjson.JSON;
import com.example.basebusinisslib.http.HttpCallback;
import com.example.basebusinisslib.http.HttpClient;
import com.example.basebusinisslib.http.HttpError;
import com.example.basebusinisslib.http.HttpRequestOption;
import com.example.basebusinisslib.http.HttpResponse;

import java.util.ArrayList;
import java.util.List;

public class WelfareListApi {

    public interface ListCallback {
        void onSuccess(List<WelfareItemModel> list);
        void onFailure(String msg);
    }

    public static void requestList(String url, int pageIndex, int pageSize, ListCallback callback) {
        HttpRequestOption option = new HttpRequestOption();
        option.method = HttpRequestOption.RequestMethodType.GET;
        // The paging parameters are appended with "?", so url should carry no query string; for
        // example, url "u" with page 2 and size 20 gives "u?page_index=2&page_size=20".
        option.url = url + "?page_index=" + pageIndex + "&page_size=" + pageSize;
        HttpClient.getInstance().request(option, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                // A code of 0 counts as success. The body's "items" field is parsed into
                // WelfareItemModel objects, and a missing field or a parse error yields an empty
                // list rather than a failure.
                if (response.code == 0) {
                    List<WelfareItemModel> list = null;
                    try {
                        String itemStr = JSON.parseObject(response.body).getString("items");
                        list = JSON.parseArray(itemStr, WelfareItemModel.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    list = list == null ? new ArrayList<WelfareItemModel>() : list;
                    callback.onSuccess(list);
                } else {
                    callback.onFailure(response.message);
                }
            }

            @Override
            public void onFailure(HttpError err) {
                // Transport errors report a null message, while server errors pass
                // response.message.
                callback.onFailure(null);
            }
        });
    }
}
