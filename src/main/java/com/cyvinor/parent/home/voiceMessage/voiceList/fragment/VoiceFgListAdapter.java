/*
 * Binds contact entities to rows that show a name, a photo and, when there are unread messages,
 * the last time and the unread count. Each row view gets the adapter as its click listener and
 * carries its entity as the view tag. onClick reads that tag back and forwards the entity to the
 * listener set through setOnItemClickListener. The list belongs to the caller and is read on every
 * bind and count.
 */
package com.cyvinor.parent.home.voiceMessage.voiceList.fragment;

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
import com.cyvinor.parent.home.voiceMessage.voiceList.entity.UnReadEntity;
import com.cyvinor.parent.home.voiceMessage.voiceList.entity.VoiceInfoEntity;

import java.util.List;

public class VoiceFgListAdapter extends RecyclerView.Adapter<VoiceFgListAdapter.ItemViewHolder> implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater layoutInflater;
    private List<VoiceInfoEntity> mVoiceInfoList;
    private OnItemClickListener mOnItemClickListener;

    public VoiceFgListAdapter(Context context, List<VoiceInfoEntity> voiceInfoList) {
        this.mContext = context;
        this.mVoiceInfoList = voiceInfoList;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflateView = layoutInflater.inflate(R.layout.item_voice_chat, parent, false);
        // One listener serves every row; the entity stored as the tag in onBindViewHolder tells
        // the rows apart.
        inflateView.setOnClickListener(this);
        return new ItemViewHolder(inflateView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The block is hidden first because recycled holders may still show a previous row's
        // unread info.
        holder.ll_voice_chat_other_info.setVisibility(View.INVISIBLE);
        VoiceInfoEntity voiceObject = mVoiceInfoList.get(position);
        holder.tv_voice_chat_name.setText(voiceObject.getUserName());//显示姓名
        GlideUtil.loadImageWithNoCache(mContext, voiceObject.getPicUrl(), holder.iv_voice_chat_people_icon, R.drawable.default_people_icon, true);//显示照片
        UnReadEntity unRead = voiceObject.getUnRead();
        // The count is compared as text: "3" shows the time and the count, while "0" leaves the
        // block hidden.
        if (!unRead.getCount().equals("0")) {
            holder.tv_voice_chat_last_time.setText(unRead.getLastTime());
            holder.tv_voice_chat_unread_count.setText(unRead.getCount());
            holder.ll_voice_chat_other_info.setVisibility(View.VISIBLE);
        }
        // The tag is set again on every bind so that a recycled view always points at the entity
        // it now shows.
        holder.itemView.setTag(mVoiceInfoList.get(position));
    }

    @Override
    public int getItemCount() {
        return mVoiceInfoList.size();
    }

    /**
     * 点击监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // With no listener set, row taps are ignored.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (VoiceInfoEntity) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_voice_chat_people_icon;//头像
        TextView tv_voice_chat_name;//名字
        TextView tv_voice_chat_last_time;//最后接收时间
        TextView tv_voice_chat_unread_count;//未接收数量
        LinearLayout ll_voice_chat_other_info;//最后时间、未读数量

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_voice_chat_people_icon = (ImageView) itemView.findViewById(R.id.iv_voice_chat_people_icon);
            tv_voice_chat_name = (TextView) itemView.findViewById(R.id.tv_voice_chat_name);
            tv_voice_chat_last_time = (TextView) itemView.findViewById(R.id.tv_voice_chat_last_time);
            tv_voice_chat_unread_count = (TextView) itemView.findViewById(R.id.tv_voice_chat_unread_count);
            ll_voice_chat_other_info = (LinearLayout) itemView.findViewById(R.id.ll_voice_chat_other_info);
        }
    }

    /**
     * Receives the tapped row view and the entity bound to it.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, VoiceInfoEntity object);
    }
}
