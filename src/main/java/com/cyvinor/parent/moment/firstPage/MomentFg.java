/*
 * Shows the class moment feed as a pull-to-refresh list backed by one shared list, which the
 * adapter reads and dataChanged rewrites. setDataAndBind uses the views made in initView and the
 * presenter, adapter and listeners made in initVariable, so it must run after both. Requests go
 * through the presenter, which calls back into dataChanged, requestNetSuccess and requestNetError
 * on the main thread. onDestroy cancels the pending request.
 */
package com.cyvinor.parent.moment.firstPage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvinor.R;
import com.cyvinor.common.base.BaseFragment;
import com.cyvinor.common.io.CacheDataIO;
import android.support.v7.widget.DividerItemDecoration;
import com.cyvinor.parent.StatusCode;
import com.cyvinor.parent.moment.firstPage.adapter.MomentAdapter;
import com.cyvinor.parent.moment.firstPage.entity.moment.MomentObjEntity;
import com.cyvinor.parent.moment.firstPage.listener.MomentClickListener;
import com.cyvinor.parent.moment.firstPage.listener.MomentItemViewClickListener;
import com.cyvinor.parent.moment.firstPage.listener.MomentRefreshListener;
import com.cyvinor.parent.moment.firstPage.listener.MomentScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述 : 班级分享
 */
public class MomentFg extends BaseFragment {
    private CacheDataIO cacheDataIO;

    private MomentClickListener momentClickListener;
    private MomentAdapter momentAdapter;
    private MomentItemViewClickListener momentItemViewClickListener;
    private MomentPresenter momentPresenter;

    /**
     * The same instance is handed to the adapter in initVariable and is only cleared and appended
     * to, never replaced, so the adapter keeps seeing its contents.
     */
    private List<MomentObjEntity> momentObjEntities;

    private ImageView iv_moment_publish; //发布分享
    private RecyclerView rv_moment; //分享列表
    private SwipeRefreshLayout srl_moment; //下拉刷新控件

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fg_moment, container, false);

        iv_moment_publish = (ImageView) rootView.findViewById(R.id.iv_moment_publish); //发布分享

        rv_moment = (RecyclerView) rootView.findViewById(R.id.rv_moment); //分享列表
        rv_moment.setLayoutManager(new LinearLayoutManager(attachedAty)); //设置该列表的布局

        srl_moment = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_moment); //下拉刷新
        srl_moment.setProgressBackgroundColorSchemeResource(android.R.color.white); //设置刷新组件背景色
        srl_moment.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);//设置刷新进度颜色
        // Converts 24dp to pixels for the screen density (72px at density 3.0) and uses it as the
        // spinner's end offset; the false flag leaves the spinner unscaled.
        srl_moment.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                , 24, getResources().getDisplayMetrics())); //设置刷新起始位置

        return rootView;
    }

    @Override
    protected void initVariable() { //初始化变量
        cacheDataIO = new CacheDataIO();

        momentClickListener = new MomentClickListener(this);
        momentPresenter = new MomentPresenter(this);

        momentObjEntities = new ArrayList<>();
        momentAdapter = new MomentAdapter(this, momentObjEntities);
        momentItemViewClickListener = new MomentItemViewClickListener(this);
    }

    @Override
    protected void setDataAndBind() { //初始化数据
        // The first load is sent before the listeners and the adapter are bound, but results are
        // delivered on the main thread afterwards, so binding finishes first.
        requestMoment();
        bindListener();
        bindAdapter();
    }

    public void requestMoment() { //请求分享数据
        // The presenter reads the class id from the chosen student file, so without that file no
        // request is sent and the list stays empty.
        if (cacheDataIO != null && cacheDataIO.getChoseStudentFile() != null) {
            momentPresenter.requestMoment(MomentPresenter.TYPE_NEW);
        }
    }

    private void bindListener() { //注册监听器
        iv_moment_publish.setOnClickListener(momentClickListener);
        momentAdapter.setOnItemViewClickListener(momentItemViewClickListener);
        srl_moment.setOnRefreshListener(new MomentRefreshListener(momentPresenter));
    }

    private void bindAdapter() { //绑定适配器
        rv_moment.setAdapter(momentAdapter);
        rv_moment.addItemDecoration(new DividerItemDecoration(attachedAty, LinearLayoutManager.VERTICAL));
        rv_moment.addOnScrollListener(new MomentScrollListener(this, momentPresenter));
    }

    public void dataChanged(List<MomentObjEntity> momentObjEntityList, int requestType) { //请求处理完成之后调用
        // TYPE_NEW replaces the list with the first page and stops the spinner. TYPE_PAGE appends
        // the next page and sets the footer back to LOADING_MORE. Any other type is ignored.
        if (requestType == MomentPresenter.TYPE_NEW) {
            momentObjEntities.clear();
            momentObjEntities.addAll(momentObjEntityList);
            momentAdapter.notifyDataSetChanged();
            srl_moment.setRefreshing(false);
        } else if (requestType == MomentPresenter.TYPE_PAGE) {
            momentObjEntities.addAll(momentObjEntityList);
            momentAdapter.changeMoreStatus(MomentAdapter.LOADING_MORE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's latest subscription so that its callbacks no longer reach this
        // fragment.
        momentPresenter.unsubscribe();
    }

    @Override
    public void requestNetError(String error) {
        srl_moment.setRefreshing(false);
        super.requestNetError(error);
    }

    @Override
    public void requestNetSuccess(String msg) {
        // Both callbacks stop the spinner. Here only the list-end code changes anything more,
        // switching the footer to NO_MORE_DATA.
        srl_moment.setRefreshing(false);
        switch (msg) {
            case StatusCode.MOMENT_LIST_END:
                momentAdapter.changeMoreStatus(MomentAdapter.NO_MORE_DATA);
                break;
            default:
                break;
        }
    }
}
