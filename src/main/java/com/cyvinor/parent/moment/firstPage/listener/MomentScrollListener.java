/*
 * Handles feed scrolling. onScrolled records the last visible item position. onScrollStateChanged
 * closes the comment input bar and keyboard on every scroll state change, then asks the presenter
 * for the next page once scrolling stops with the final item in view. The layout manager must be a
 * LinearLayoutManager and the adapter a MomentAdapter, because both are cast.
 */
package com.cyvinor.parent.moment.firstPage.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cyvinor.R;
import com.cyvinor.common.utility.KeyboardUtil;
import com.cyvinor.parent.moment.firstPage.MomentFg;
import com.cyvinor.parent.moment.firstPage.MomentPresenter;
import com.cyvinor.parent.moment.firstPage.adapter.MomentAdapter;

/**
 * Description:动态界面，加载更多
 */

public class MomentScrollListener extends RecyclerView.OnScrollListener {
    private MomentFg mMomentFg;
    private int lastVisibleItem;
    private MomentPresenter mMomentPresenter;

    public MomentScrollListener(MomentFg momentFg, MomentPresenter momentPresenter) {
        mMomentFg = momentFg;
        mMomentPresenter = momentPresenter;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Updated on every scroll step, so the idle check in onScrollStateChanged sees the latest
        // position.
        lastVisibleItem = layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // Any state change, including the start of a drag, hides the comment bar, so an open
        // comment input closes when the list moves.
        View rootView = mMomentFg.getView();
        if (rootView != null) {
            EditText et = (EditText) rootView.findViewById(R.id.et_input_comment);
            LinearLayout ll_send_comment = (LinearLayout) rootView.findViewById(R.id.ll_send_comment);
            ll_send_comment.setVisibility(View.GONE);
            et.requestFocus();
            KeyboardUtil.hideKeyboard(mMomentFg.getActivity(), et);
        }

        MomentAdapter mAdapter = (MomentAdapter) recyclerView.getAdapter();
        // Example: with 11 items and last visible position 10, 10 + 1 == 11, so a page is
        // requested; at position 9 nothing happens. The check runs again on each idle state while
        // the end stays in view.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()) {
            // The adapter's more status is set to LOADING_MORE before the TYPE_PAGE request
            // starts.
            mAdapter.changeMoreStatus(MomentAdapter.LOADING_MORE);
            mMomentPresenter.requestMoment(MomentPresenter.TYPE_PAGE);
        }
    }
}
