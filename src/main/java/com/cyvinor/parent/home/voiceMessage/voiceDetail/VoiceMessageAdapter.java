/*
 * Binds the conversation list to chat rows. Each row holds a left layout for messages whose kind
 * is student-to-parent or teacher-to-parent and a right layout for parent-to-student messages, and
 * binding shows one and hides the other. Left rows and right voice icons report clicks through the
 * single OnItemClickListener with the clicked entity. The list is the caller's own instance, read
 * on every bind and count, and the other party's avatar is loaded once per holder.
 */
package com.cyvinor.parent.home.voiceMessage.voiceDetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.common.image.GlideUtil;
import com.cyvinor.common.network.API;
import com.cyvinor.parent.home.voiceMessage.voiceDetail.entity.VoiceDetailObjEntity;

import java.util.List;

public class VoiceMessageAdapter extends RecyclerView.Adapter<VoiceMessageAdapter.ItemHolder> {

    private Context mContext;
    /**
     * Caller's list kept by reference, not copied, so the caller's later edits show up here.
     */
    private List<VoiceDetailObjEntity> mMessages;
    private String mToUserIcon;

    public VoiceMessageAdapter(Context mContext, List<VoiceDetailObjEntity> mMessages, String toUserIcon) {
        this.mContext = mContext;
        this.mMessages = mMessages;
        this.mToUserIcon = toUserIcon;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself; parent is
        // still passed so the layout params come from it.
        View viewInflate = LayoutInflater.from(mContext).inflate(R.layout.item_voice_message, parent, false);
        return new ItemHolder(viewInflate);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        final VoiceDetailObjEntity voiceDetailObjEntity = mMessages.get(position);
        holder.tv_message_time.setText(voiceDetailObjEntity.getFdate());
        if (voiceDetailObjEntity.getKind().equals(API.STUDENT_TO_PARENT) || voiceDetailObjEntity.getKind().equals(API.TEACHER_TO_PARENT)) {
            holder.ll_voice_message_left.setVisibility(View.VISIBLE);
            holder.ll_voice_message_right.setVisibility(View.GONE);
            // Read messages hide the status icon with INVISIBLE, which keeps its space so the
            // bubble does not shift; other states show it.
            if (voiceDetailObjEntity.getState().equals(API.READED)) {
                holder.iv_to_user_status.setVisibility(View.INVISIBLE);
            } else {
                holder.iv_to_user_status.setVisibility(View.VISIBLE);
            }
            // The position is stored as a tag and read back on click, so a recycled holder reports
            // the row it was last bound to, e.g. a holder rebound at position 3 reports
            // mMessages.get(3).
            holder.ll_click_part.setTag(position);
            holder.ll_click_part.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // Clicks do nothing until setOnItemClickListener has
                                                            // been called; the field is read at click time, so a
                                                            // listener set later also covers rows already bound.
                                                            if (mOnItemClickListener != null) {
                                                                // This local position shadows the method parameter
                                                                // and comes from the tag.
                                                                int position = (int) v.getTag();
                                                                mOnItemClickListener.itemClickListener(v, mMessages.get(position));
                                                            }
                                                        }
                                                    }
            );
        } else if (voiceDetailObjEntity.getKind().equals(API.PARENT_TO_STUDENT)) {
            holder.ll_voice_message_right.setVisibility(View.VISIBLE);
            holder.ll_voice_message_left.setVisibility(View.GONE);
            // Voice messages show a clickable icon; any other type hides it and shows the
            // audioFile value as the text instead.
            if (voiceDetailObjEntity.getType().equals(API.TYPE_VOICE)) {
                holder.iv_self_voice.setVisibility(View.VISIBLE);
                holder.tv_self_text.setVisibility(View.GONE);
                holder.iv_self_voice.setTag(position);
                holder.iv_self_voice.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                if (mOnItemClickListener != null) {
                                                                    int position = (int) v.getTag();
                                                                    mOnItemClickListener.itemClickListener(v, mMessages.get(position));
                                                                }
                                                            }
                                                        }
                );
            } else {
                holder.iv_self_voice.setVisibility(View.GONE);
                holder.tv_self_text.setVisibility(View.VISIBLE);
                holder.tv_self_text.setText(voiceDetailObjEntity.getAudioFile());
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the shared list directly, so the owner must call a notify method after changing
        // it.
        return mMessages.size();
    }

    /**
     * Receives the clicked view and the entity of its row.
     */
    public interface OnItemClickListener {
        void itemClickListener(View view, VoiceDetailObjEntity entity);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Non-static inner class so its constructor can read mContext and mToUserIcon.
     */
    class ItemHolder extends RecyclerView.ViewHolder {

        TextView tv_message_time;
        LinearLayout ll_voice_message_left;
        LinearLayout ll_voice_message_right;
        LinearLayout ll_click_part;
        TextView tv_self_text;
        ImageView iv_self_voice;
        ImageView iv_self_icon;
        ImageView iv_to_user_icon;
        ImageView iv_to_user_voice;
        ImageView iv_to_user_status;

        public ItemHolder(View itemView) {
            super(itemView);
            ll_click_part = (LinearLayout) itemView.findViewById(R.id.ll_click_part);
            ll_voice_message_left = (LinearLayout) itemView.findViewById(R.id.ll_voice_message_left);
            ll_voice_message_right = (LinearLayout) itemView.findViewById(R.id.ll_voice_message_right);
            tv_message_time = (TextView) itemView.findViewById(R.id.tv_message_time);
            tv_self_text = (TextView) itemView.findViewById(R.id.tv_self_text);
            iv_self_voice = (ImageView) itemView.findViewById(R.id.iv_self_voice);
            iv_self_icon = (ImageView) itemView.findViewById(R.id.iv_self_icon);
            iv_to_user_icon = (ImageView) itemView.findViewById(R.id.iv_to_user_icon);
            iv_to_user_voice = (ImageView) itemView.findViewById(R.id.iv_to_user_voice);
            iv_to_user_status = (ImageView) itemView.findViewById(R.id.iv_to_user_status);

            // The avatar is loaded when the holder is created rather than in onBindViewHolder,
            // because every row shows the same icon; recycled holders keep it.
            GlideUtil.loadImageWithMemoryCache(mContext, mToUserIcon, iv_to_user_icon, R.drawable.default_people_icon, false);
        }
    }
}
