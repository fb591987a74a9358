/*
 * Fetches the category list and pages of a category's games over HTTP GET, and hands the parsed
 * results to the owning CategoryFragment. loadCategoryList chains into loadCategoryDetails for the
 * first category's page 1 and passes the name list along, which routes that reply to
 * onInitDataCallBack. Calls with a null name list go to onCategoryDetailsDataCallback along with
 * the cid and page, so the fragment can drop replies for a category it no longer shows. Parse
 * errors, non-zero response codes and HTTP failures all reach the fragment as null models.
 */
package com.example.gamebox.ui.category;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import app.config.ApiHosts;
import com.example.basebusinisslib.http.HttpCallback;
import com.example.basebusinisslib.http.HttpClient;
import com.example.basebusinisslib.http.HttpError;
import com.example.basebusinisslib.http.HttpRequestOption;
import com.example.basebusinisslib.http.HttpResponse;
import com.example.gamebox.ui.category.bean.CategoryDetailModel;
import com.example.gamebox.ui.category.bean.CategoryNameModel;

import java.util.List;

public class CategoryController {
    private CategoryFragment fragment;

    public CategoryController(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * nameList picks the callback: non-null means the initial load, null means a later page or a
     * category switch.
     */
    public void loadCategoryDetails(List<CategoryNameModel> nameList, String cid, int pageNumber) {
        HttpRequestOption option = new HttpRequestOption();
        option.method = HttpRequestOption.RequestMethodType.GET;
        // Requests pages of 20 games; pageNumber counts from 1.
        option.url = ApiHosts.getApiHost() + "/front/v1/gamebox/category_details?cid=" + cid + "&page_index=" + pageNumber + "&page_size=20";
        HttpClient.getInstance().request(option, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                CategoryDetailModel model = null;
                // A non-zero response code leaves model null, which the content view shows as a
                // load error.
                if (response.code == 0) {
                    // A parse exception is caught so the fragment still gets its callback, with a
                    // null model.
                    try {
                        model = JSON.parseObject(response.body, CategoryDetailModel.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (nameList == null) {
                    fragment.onCategoryDetailsDataCallback(model, cid, pageNumber);
                } else {
                    // Initial path: the name list is passed on so the fragment can fill both
                    // lists, even when the details model is null.
                    fragment.onInitDataCallBack(nameList, model);
                }
            }

            @Override
            public void onFailure(HttpError error) {
                if (nameList == null) {
                    fragment.onCategoryDetailsDataCallback(null, cid, pageNumber);
                } else {
                    fragment.onInitDataCallBack(nameList, null);
                }
            }
        });
    }

    public void loadCategoryList() {
        HttpRequestOption option = new HttpRequestOption();
        option.method = HttpRequestOption.RequestMethodType.GET;
        option.url = ApiHosts.getApiHost() + "/front/v1/gamebox/category_list";
        HttpClient.getInstance().request(option, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                List<CategoryNameModel> list = null;
                if (response.code == 0) {
                    try {
                        JSONObject respJson = JSON.parseObject(response.body);
                        // Malformed JSON lands in the catch below and leaves list null.
                        list = JSON.parseArray(respJson.getString("categories"), CategoryNameModel.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // An empty list is handled like a failure, since there is no first category to
                // load.
                if (list != null && list.size() > 0) {
                    CategoryNameModel item = list.get(0);
                    // The fragment's initial callback arrives only after this second request
                    // finishes.
                    loadCategoryDetails(list, item.id, 1);
                } else {
                    fragment.onInitDataCallBack(null, null);
                }
            }

            @Override
            public void onFailure(HttpError error) {
                fragment.onInitDataCallBack(null, null);
            }
        });
    }

}
