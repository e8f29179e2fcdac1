/*
 * Shows a grid of picture URLs, one image per URL, each loaded through GlideUtil with a
 * placeholder. Each bound image carries a keyed tag holding a PicsEntity with its index and the
 * URL list. A click passes that entity to the listener set by setPicsOnItemClickListener, and
 * nothing happens if no listener is set. The URL list is held by reference, so the owner refills
 * it and then notifies.
 */
package com.cyvinor.parent.moment.firstPage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvinor.R;
import com.cyvinor.common.image.GlideUtil;
import com.cyvinor.common.view.picBig.PicsEntity;
import com.cyvinor.parent.moment.firstPage.MomentFg;

import java.util.List;

/**
 * @describe : 图片gallery
 */

public class PicsAdapter extends RecyclerView.Adapter<PicsAdapter.ItemViewHolder>{
    private MomentFg mMomentFg;
    /**
     * Shared with the owning holder, which clears and refills it before calling
     * notifyDataSetChanged.
     */
    private List<String> mUrls;
    private PicsOnItemClickListener mPicsOnItemClickListener;
    public PicsAdapter(MomentFg momentFg, List<String> urls) {
        mMomentFg=momentFg;
        mUrls=urls;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater=LayoutInflater.from(mMomentFg.getActivity());
        View item=layoutInflater.inflate(R.layout.item_pics,parent,false);
        return new ItemViewHolder(item);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        GlideUtil.loadImageWithCache(mMomentFg.getActivity(),mUrls.get(position),holder
                .iv_pics_item,R.drawable.default_loading_pic,false);
        // The tag is stored under the R.id.iv_pics_item key so the click handler can read the
        // entity for the bound position. For example, the third image carries position 2 together
        // with the full list.
        PicsEntity picsEntity=new PicsEntity();
        picsEntity.setPosition(position);
        picsEntity.setPaths(mUrls);
        holder.iv_pics_item.setTag(R.id.iv_pics_item,picsEntity);
        holder.iv_pics_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPicsOnItemClickListener!=null){
                    mPicsOnItemClickListener.onItemClick((PicsEntity) v.getTag(R.id.iv_pics_item));
                }
            }
        });
    }
    public void setPicsOnItemClickListener(PicsOnItemClickListener picsOnItemClickListener){
        mPicsOnItemClickListener=picsOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        // The item count equals the number of URLs, so an empty list shows no cells.
        return mUrls.size();
    }
    public interface PicsOnItemClickListener{
        void onItemClick(PicsEntity picsEntity);
    }
    class ItemViewHolder extends RecyclerView.ViewHolder{
        ImageView  iv_pics_item;
        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_pics_item= (ImageView) itemView.findViewById(R.id.iv_pics_item);
        }
    }
}
