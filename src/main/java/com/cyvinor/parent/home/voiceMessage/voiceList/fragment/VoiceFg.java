/*
 * Shows one contact list in a RecyclerView, either students or teachers as chosen by the KIND
 * argument. initVariable reads the kind, builds the presenter, list, adapter and click listener,
 * and starts the request behind a loading dialog. setDataAndBind attaches the layout manager,
 * click listener, adapter and dividers. VoicePresenter later calls setData on success, which
 * refills the list the adapter holds and redraws it, or it reports an error.
 */
package com.cyvinor.parent.home.voiceMessage.voiceList.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvinor.R;
import com.cyvinor.common.base.BaseFragment;
import com.cyvinor.common.network.API;
import com.cyvinor.common.utility.AlertUtil;
import android.support.v7.widget.DividerItemDecoration;
import com.cyvinor.parent.home.voiceMessage.voiceList.entity.VoiceInfoEntity;
import com.cyvinor.parent.home.voiceMessage.voiceList.entity.VoiceListObjEntity;

import java.util.ArrayList;
import java.util.List;

public class VoiceFg extends BaseFragment {

    public static final String KIND = "kind";
    private List<VoiceInfoEntity> voiceObjects;
    private VoiceFgListAdapter voiceFgListAdapter;
    private RecyclerView rv_voice_chat;
    private VoiceItemClickListener voiceItemClickListener;
    private VoicePresenter voicePresenter;
    private String kind;

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fg_voice_tab, container, false);
        rv_voice_chat = (RecyclerView) rootView.findViewById(R.id.rv_voice_chat);
        return rootView;
    }

    @Override
    protected void initVariable() {
        // VoiceAty sets this argument, and the same kind is passed on to the detail screen through
        // the click listener.
        kind = getArguments().getString(KIND);
        voicePresenter = new VoicePresenter(this);
        voiceObjects = new ArrayList<>();
        // The adapter keeps this same list object, so setData changes the rows by filling it in
        // place rather than creating a new one.
        voiceFgListAdapter = new VoiceFgListAdapter(attachedAty, voiceObjects);
        voiceItemClickListener = new VoiceItemClickListener(attachedAty, kind);
        requestData();
    }

    private void requestData() {
        // VoicePresenter dismisses this dialog on both the success path and the error path.
        showLoadingDialog();
        voicePresenter.getVoiceInfo();
    }

    @Override
    protected void setDataAndBind() {
        rv_voice_chat.setLayoutManager(new LinearLayoutManager(attachedAty));
        voiceFgListAdapter.setOnItemClickListener(voiceItemClickListener);
        rv_voice_chat.setAdapter(voiceFgListAdapter);
        rv_voice_chat.addItemDecoration(new DividerItemDecoration(attachedAty, DividerItemDecoration.VERTICAL));
    }

    /**
     * Any kind other than "1" or "2" leaves the list unchanged.
     */
    public void setData(VoiceListObjEntity data) {
        switch (kind) {
            case API.STUDENT:
                // The list is cleared first so that a repeat response replaces the rows rather
                // than adding to them.
                voiceObjects.clear();
                voiceObjects.addAll(data.getChildren());
                voiceFgListAdapter.notifyDataSetChanged();
                break;
            case API.TEACHER:
                voiceObjects.clear();
                voiceObjects.addAll(data.getTeacher());
                voiceFgListAdapter.notifyDataSetChanged();
                break;
        }
    }

    public void requestDataError(String msg) {
        AlertUtil.showToast(msg);
    }
}
