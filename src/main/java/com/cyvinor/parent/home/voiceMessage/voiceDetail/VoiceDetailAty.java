/*
 * Shows the voice-message conversation with one student: the student id, name, icon and a kind
 * value arrive as Intent extras, the parent id comes from the cached login data, and
 * VoiceDetailPresenter fetches the messages. initView finds the views, initVariable reads the
 * extras, starts the request and builds the listeners and adapter, and setDataAndBind wires these
 * to the views, so it needs both earlier steps done. The presenter hands results back through
 * setVoiceMessages and the error methods.
 */
package com.cyvinor.parent.home.voiceMessage.voiceDetail;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.common.base.BaseAty;
import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.common.utility.AlertUtil;
import com.cyvinor.parent.home.voiceMessage.voiceDetail.entity.VoiceDetailObjEntity;
import com.cyvinor.parent.home.voiceMessage.voiceDetail.listener.RecordTouchListener;
import com.cyvinor.parent.home.voiceMessage.voiceDetail.listener.VoiceDetailClickListener;
import com.cyvinor.parent.home.voiceMessage.voiceDetail.listener.VoiceMessageItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class VoiceDetailAty extends BaseAty {

    /**
     * Intent extra keys read in requestData; the caller must put these extras, since each missing
     * one comes back as null.
     */
    public static final String STUDENT_ID = "studentId";
    public static final String STUDENT_NAME = "studentName";
    public static final String STUDENT_ICON = "studentIcon";
    public static final String KIND = "kind";

    private Toolbar tb_voice_dialog;
    private TextView tv_user_name;
    /**
     * Same list instance the adapter holds; setVoiceMessages edits it in place so the adapter sees
     * the new rows.
     */
    private List<VoiceDetailObjEntity> messages;
    private RecyclerView rv_voice_messages;
    private VoiceMessageAdapter voiceMessageAdapter;
    private ImageView iv_change_input_way;
    private TextView tv_record_voice;
    private Button btn_send_words;

    private CacheDataIO cacheDataIO;
    private VoiceDetailClickListener voiceDetailClickListener;
    private RecordTouchListener recordTouchListener;
    private String studentId;
    private String studentName;
    private String studentIcon;
    private VoiceDetailPresenter voiceDetailPresenter;

    @Override
    protected void initView() {
        setContentView(R.layout.aty_voice_detail);

        tb_voice_dialog = (Toolbar) findViewById(R.id.tb_voice_dialog);
        // Clears the activity title before the toolbar becomes the action bar, so no default title
        // appears; the student name is shown in tv_user_name instead.
        setTitle("");
        setSupportActionBar(tb_voice_dialog);
        tb_voice_dialog.setNavigationIcon(R.drawable.back);

        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        iv_change_input_way = (ImageView) findViewById(R.id.iv_change_input_way);
        tv_record_voice = (TextView) findViewById(R.id.tv_record_voice);
        rv_voice_messages = (RecyclerView) findViewById(R.id.rv_voice_messages);
        btn_send_words = (Button) findViewById(R.id.btn_send_words);
    }

    @Override
    protected void initVariable() {
        // Created before requestData, which reads the parent id from it.
        cacheDataIO = new CacheDataIO();

        messages = new ArrayList<>();
        // Must run before the listeners and adapter below are built: it fills studentId and
        // studentIcon, which their constructors receive, and they would otherwise get null.
        requestData();

        voiceDetailClickListener = new VoiceDetailClickListener(this, studentId);
        recordTouchListener = new RecordTouchListener(this, studentId);

        voiceMessageAdapter = new VoiceMessageAdapter(this, messages, studentIcon);
        voiceMessageAdapter.setOnItemClickListener(new VoiceMessageItemClickListener(this));
    }

    private void requestData() {
        voiceDetailPresenter = new VoiceDetailPresenter(this);
        Intent startIntent = getIntent();
        studentId = startIntent.getStringExtra(STUDENT_ID);
        studentName = startIntent.getStringExtra(STUDENT_NAME);
        studentIcon = startIntent.getStringExtra(STUDENT_ICON);
        String kind = startIntent.getStringExtra(KIND);
        // The parent id comes from the cached login response; kind is passed through to the
        // request and not kept in a field.
        voiceDetailPresenter.getVoiceDetail(studentId, cacheDataIO.getLoginFile().getObj().getParentId(), kind);
    }

    @Override
    protected void setDataAndBind() {
        tb_voice_dialog.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_change_input_way.setOnClickListener(voiceDetailClickListener);
        tv_record_voice.setOnTouchListener(recordTouchListener);
        btn_send_words.setOnClickListener(voiceDetailClickListener);

        rv_voice_messages.setAdapter(voiceMessageAdapter);
        rv_voice_messages.setLayoutManager(new LinearLayoutManager(this));
        tv_user_name.setText(studentName);
    }

    public void setVoiceMessages(List<VoiceDetailObjEntity> voiceDetailObjEntities) {
        // Clears and refills the shared list rather than replacing it, because the adapter keeps
        // the original reference; notifyDataSetChanged then redraws all rows.
        messages.clear();
        messages.addAll(voiceDetailObjEntities);
        voiceMessageAdapter.notifyDataSetChanged();
        // Scrolls to the last row, e.g. 12 messages scroll to position 11.
        rv_voice_messages.scrollToPosition(voiceDetailObjEntities.size() - 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending request so the presenter does not call back into this finished
        // activity.
        voiceDetailPresenter.unsubscribe();
    }

    /**
     * Shows the given message text as a toast.
     */
    public void requestVoiceDetailError(String msg) {
        AlertUtil.showToast(msg);
    }

    public void sendVoiceError(String msg) {
        AlertUtil.showToast(msg);
    }
}
