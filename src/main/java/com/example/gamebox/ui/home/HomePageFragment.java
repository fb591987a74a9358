/*
 * Builds the home screen: onCreateView creates a HomePagePresenter bound to this fragment, sizes
 * the status bar spacer, wires up the views and starts the first load. The presenter reports back
 * through the HomeListView callbacks. onLoading shows the spinner and hides the error view.
 * onRefreshListResult hides the spinner, then either shows the error view, whose click reloads, or
 * shows the list and replaces the adapter's contents.
 */
package com.example.gamebox.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.basebusinissuilib.errorview.CommonErrorView;
import com.example.basebusinissuilib.loading.CommonLoadingView;
import com.example.foundationlib.util.AppInfoUtils;
import com.example.foundationlib.util.ScreenUtils;
import com.example.foundationlib.fragment.BaseFragment;
import com.example.foundationlib.router.UrlRouter;
import com.example.gamebox.R;
import com.example.gamebox.ui.home.bean.HomeCardModel;
import com.example.gamebox.ui.home.contract.HomeListView;
import com.example.gamebox.ui.home.presenter.HomePagePresenter;
import com.example.gamebox.ui.home.presenter.HomePresenter;

import java.util.List;

public class HomePageFragment extends BaseFragment implements HomeListView, View.OnClickListener {
    private RecyclerView mRecyclerView;
    private HomePageListAdapter mAdapter;
    private HomePresenter mPresenter;
    private CommonErrorView mHomeErrorView;
    private CommonLoadingView mCommonLoadingView;
    private ImageView mSearchBtn;
    private TextView mTitleTv;

    /**
     * Looks up the child views by id and attaches a vertical list layout with a fresh adapter. The
     * spinner is made visible before the request starts, so it shows while the first load is
     * pending.
     */
    private void initView(View view) {
        mTitleTv = view.findViewById(R.id.top_title);
        mHomeErrorView = view.findViewById(R.id.home_error_view);
        mCommonLoadingView = view.findViewById(R.id.home_loading_view);
        mSearchBtn = view.findViewById(R.id.home_search_btn);
        mRecyclerView = view.findViewById(R.id.home_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mAdapter = new HomePageListAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mCommonLoadingView.setVisibility(View.VISIBLE);

        mSearchBtn.setOnClickListener(this);
        mTitleTv.setText(AppInfoUtils.getAppName());
        // Starts the first request; the presenter calls onLoading and later onRefreshListResult
        // back on this fragment.
        mPresenter.loadData();
    }

    /**
     * Creates the fragment with the bundle attached as its arguments, which Android restores when
     * it re-creates the fragment.
     */
    public static HomePageFragment instance(Bundle bundle) {
        HomePageFragment fragment = new HomePageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 沉浸式
     */

    private void setStatusBarTransparent(View view) {
        // Resizes the view with id home_title to exactly the status bar height, so the content
        // below it starts where the status bar ends.
        View statusBarHolder = view.findViewById(R.id.home_title);
        ViewGroup.LayoutParams layoutParams = statusBarHolder.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusBarHeight();
        statusBarHolder.setLayoutParams(layoutParams);
    }

    @Override
    protected String getPageCode() {
        // Fixed identifier this page returns to BaseFragment.
        return "home";
    }

    @Override
    public void onClick(View v) {
        // Only the search button gets this fragment as its click listener in initView, and the
        // identity check picks it out.
        if (v == mSearchBtn) {
            UrlRouter.route(getActivity(), "appscheme://rn_search");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must be created before initView, because initView ends by calling mPresenter.loadData().
        mPresenter = new HomePagePresenter(this);
        // Inflated without a parent; the fragment framework attaches the returned view after
        // onCreateView returns.
        View rootView = inflater.inflate(R.layout.fragment_home_page, null);
        setStatusBarTransparent(rootView);
        initView(rootView);

        return rootView;
    }

    /**
     * 加载更多结果
     * @param cards
     */
    public void onLoadMoreResult(List<HomeCardModel> cards) {
        // Adds a further page to the end of the adapter and leaves the loading and error views
        // alone. A null list adds nothing but still rebinds the old last row.
        mAdapter.appendData(cards);
    }

    /**
     * 加载中
     */
    @Override
    public void onLoading() {
        mHomeErrorView.setVisibility(View.GONE);
        mCommonLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 重新拉取逻辑, 错误或者下拉刷新
     * @param cards
     */
    @Override
    public void onRefreshListResult(List<HomeCardModel> cards) {
        // The spinner is hidden on every result, whether the load succeeded or failed.
        mCommonLoadingView.setVisibility(View.GONE);
        // Null (a request or parse failure) and an empty list are treated alike: both show the
        // error view in place of the list.
        if (cards == null || cards.size() == 0) {
            mHomeErrorView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            // A new listener is set on each empty result. Tapping the error view calls loadData
            // again, which shows the spinner again through onLoading.
            mHomeErrorView.setCommonErrorEvent(new CommonErrorView.CommonErrorListener() {
                @Override
                public void onErrorClick() {
                    mPresenter.loadData();
                }
            });
        } else {
            mHomeErrorView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // Replaces the adapter's data rather than appending to it.
            mAdapter.resetData(cards);
        }
    }
}
