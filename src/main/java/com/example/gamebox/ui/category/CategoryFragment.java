/*
 * Hosts the category screen: a list of category names and the selected category's game list,
 * behind a loading view and an error view. On creation it shows the loading view and asks the
 * controller for the category list. onInitDataCallBack then either shows a retryable error view or
 * fills the names, selects the first category and wires name taps and paging to the controller.
 * mCurrentCid tracks the category on screen, and replies or page requests for any other cid are
 * dropped, so a slow reply after a switch cannot overwrite the list.
 */
package com.example.gamebox.ui.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.basebusinissuilib.errorview.CommonErrorView;
import com.example.basebusinissuilib.loading.CommonLoadingView;
import com.example.foundationlib.fragment.BaseFragment;
import com.example.foundationlib.util.ScreenUtils;
import com.example.gamebox.R;
import com.example.gamebox.ui.category.bean.CategoryDetailModel;
import com.example.gamebox.ui.category.bean.CategoryNameModel;

import java.util.List;

public class CategoryFragment extends BaseFragment {


    private CategoryNameView mCategoryNameView;
    private CategoryContentView mCategoryContentView;
    private CategoryController mController;
    private String mCurrentCid;

    private ViewGroup mContentLayout;
    private CommonErrorView errorView;
    private CommonLoadingView loadingView;


    public static CategoryFragment instance(Bundle args) {
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.uikit_tab_category, null);
        mController = new CategoryController(this);
        mCategoryNameView = view.findViewById(R.id.uikit_category_name_view);
        mCategoryContentView = view.findViewById(R.id.uikit_category_content_view);
        mContentLayout = view.findViewById(R.id.category_content_layout);
        errorView = view.findViewById(R.id.home_error_view);
        loadingView = view.findViewById(R.id.home_loading_view);
        fetchInitData();
        setStatusBarTransparent(view);
        return view;
    }

    /**
     * Used for the first load and for the error view's retry; only the loading view shows until
     * the callback arrives.
     */
    private void fetchInitData() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.GONE);
        mController.loadCategoryList();
    }

    // 处理沉浸式状态栏
    private void setStatusBarTransparent(View view) {
        View statusBarSpace = view.findViewById(R.id.category_status_view);
        ViewGroup.LayoutParams lp = statusBarSpace.getLayoutParams();
        // Sizes the spacer view to the status bar height so the content starts below the status
        // bar.
        lp.height = ScreenUtils.getStatusBarHeight();
        statusBarSpace.setLayoutParams(lp);
    }

    public void onInitDataCallBack(List<CategoryNameModel> list, CategoryDetailModel detailModel) {
        loadingView.setVisibility(View.GONE);
        // A null list covers request failure, parse failure and an empty category list alike.
        if (list == null) {
            errorView.setVisibility(View.VISIBLE);
            mContentLayout.setVisibility(View.GONE);
            // Retry restarts the whole two-request initial load.
            errorView.setCommonErrorEvent(new CommonErrorView.CommonErrorListener() {
                @Override
                public void onErrorClick() {
                    fetchInitData();
                }
            });
        } else {
            errorView.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.VISIBLE);
            mCategoryNameView.setData(list);
            mCurrentCid = list.get(0).id;
            mCategoryNameView.setSelected(0);
            mCategoryContentView.setCategory(list.get(0));
            mCategoryContentView.setCurrLoadStatus(1);
            // Page 1 of the first category is requested through the detail path, whose reply
            // reaches onCategoryDetailsDataCallback and then the content view.
            mController.loadCategoryDetails(null, list.get(0).id, 1);
            mCategoryNameView.setOnItemNameClick(new CategoryNameView.OnItemNameClickListener() {
                @Override
                public void onItemClick(CategoryNameModel item) {
                    // mCurrentCid changes before the request, so a late reply for the previous
                    // category fails the cid check in onCategoryDetailsDataCallback.
                    mCurrentCid = item.id;
                    mCategoryContentView.setCategory(item);
                    mCategoryContentView.setCurrLoadStatus(1);
                    mController.loadCategoryDetails(null, item.id, 1);
                }
            });
            mCategoryContentView.setContentEventListener(new CategoryContentView.ContentEventListener() {
                @Override
                public void loadPage(int page, String cid) {
                    // Page requests for a category that is no longer current are ignored.
                    if (cid != null && cid.equals(mCurrentCid)) {
                        mCategoryContentView.setCurrLoadStatus(1);
                        mController.loadCategoryDetails(null, mCurrentCid, page);
                    }
                }
            });
        }
    }

    public void onCategoryDetailsDataCallback(CategoryDetailModel detailModel, String cid, int page) {
        // Replies for other categories are dropped; a null detailModel for the current one still
        // goes through and shows the error footer.
        if (cid != null && cid.equals(mCurrentCid)) {
            mCategoryContentView.updateContent(detailModel, page);
        }
    }

    @Override
    protected String getPageCode() {
        return "category";
    }
}
