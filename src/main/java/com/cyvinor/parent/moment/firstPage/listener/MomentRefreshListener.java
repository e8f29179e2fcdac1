/*
 * Starts a feed reload on pull-to-refresh: each swipe calls the presenter's requestMoment with
 * TYPE_NEW, while paged loads with TYPE_PAGE come from the scroll listener.
 */
package com.cyvinor.parent.moment.firstPage.listener;

import android.support.v4.widget.SwipeRefreshLayout;

import com.cyvinor.parent.moment.firstPage.MomentPresenter;

public class MomentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private MomentPresenter mMomentPresenter;


    public MomentRefreshListener(MomentPresenter momentPresenter) {
        mMomentPresenter=momentPresenter;
    }


    @Override
    public void onRefresh() {
        mMomentPresenter.requestMoment(MomentPresenter.TYPE_NEW);
    }

}
