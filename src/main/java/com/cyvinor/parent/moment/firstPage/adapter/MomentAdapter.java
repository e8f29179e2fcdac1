/*
 * Feeds a RecyclerView with one row per moment entity plus one trailing footer row that shows the
 * load-more state. getItemCount adds one to the list size, getItemViewType marks the last position
 * as the footer, and onCreateViewHolder and onBindViewHolder build and fill the matching holder.
 * Each ItemViewHolder owns a comment list and a picture URL list, each wired to its own child
 * adapter, and binding copies the entity's data into them. The footer text follows FOOTER_STATUS,
 * which changeMoreStatus sets before redrawing every row.
 */
package com.cyvinor.parent.moment.firstPage.adapter;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.common.base.BaseAty;
import com.cyvinor.common.image.GlideUtil;
import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.common.network.API;
import com.cyvinor.common.view.picBig.PicBigAty;
import com.cyvinor.common.view.picBig.PicsEntity;
import com.cyvinor.parent.moment.firstPage.MomentFg;
import com.cyvinor.parent.moment.firstPage.entity.moment.CommentEntity;
import com.cyvinor.parent.moment.firstPage.entity.moment.MomentObjEntity;
import com.cyvinor.parent.moment.firstPage.entity.moment.PraiseEntity;
import com.cyvinor.parent.moment.firstPage.listener.PicNormalItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe : 家园圈adapter
 */

public class MomentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //正在加载更多
    public static final int LOADING_MORE = 1;
    //没有更多数据
    public static final int NO_MORE_DATA = 2;
    //上拉加载更多
    public static final int PULL_UP_LOAD_MORE = 0;
    //点赞
    public static final String PRAISED="1";
    //没点赞
    public static final String UN_PRAISE="0";
    /**
     * View type values returned by getItemViewType; they are a separate set from the footer status
     * constants, even though TYPE_FOOTER and LOADING_MORE share the value 1.
     */
    private static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    private static final int TYPE_ITEM = 0;  //说明是不带有header和footer的
    /**
     * Holds one of PULL_UP_LOAD_MORE, LOADING_MORE or NO_MORE_DATA; any other value matches no
     * case in the footer switch, so the footer keeps whatever text it showed before.
     */
    private int FOOTER_STATUS = NO_MORE_DATA;
    /**
     * Read during binding to get the logged-in parent id and the chosen student id, which decide
     * whether the like icon shows as pressed.
     */
    private CacheDataIO cacheDataIO;
    private MomentFg mMomentFg;
    /**
     * Kept by reference, so the caller's additions to this list appear once a notify method is
     * called.
     */
    private List<MomentObjEntity> mMomentObjEntities;
    /**
     * Stays null until setOnItemViewClickListener is called; while null, binding attaches no click
     * listener to the like and comment icons.
     */
    private ItemViewClickListener mItemViewClickListener;

    public MomentAdapter(MomentFg momentFg, List<MomentObjEntity> momentObjEntities) {
        mMomentFg = momentFg;
        mMomentObjEntities = momentObjEntities;
        cacheDataIO=new CacheDataIO();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a viewType other than the two constants, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder holder = null;
        // Inflation uses the fragment's activity, so the fragment must be attached when rows are
        // created.
        LayoutInflater layoutInflater = LayoutInflater.from(mMomentFg.getActivity());
        if (viewType == TYPE_ITEM) {
            View item = layoutInflater.inflate(R.layout.item_moment, parent, false);
            holder = new ItemViewHolder(item);
        } else if (viewType == TYPE_FOOTER) {
            View footView = layoutInflater.inflate(R.layout.item_moment_footer, parent, false);
            holder = new FooterViewHolder(footView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            // Direct indexing is valid because the footer occupies the last position, so every
            // item position is below the list size.
            final MomentObjEntity entity = mMomentObjEntities.get(position);
            GlideUtil.loadImageWithCache(mMomentFg.getActivity(), entity.getHeadPicUrl(), ((ItemViewHolder) holder).iv_moment_icon, R.drawable.default_people_icon, false);
            ((ItemViewHolder) holder).tv_moment_name.setText(entity.getUserName());
            ((ItemViewHolder) holder).tv_moment_time.setText(entity.getFdate());
            // A null or empty message hides the text view instead of leaving stale text from a
            // recycled row.
            if (TextUtils.isEmpty(entity.getMessage())) {
                ((ItemViewHolder) holder).tv_word_content.setVisibility(View.GONE);
            } else {
                ((ItemViewHolder) holder).tv_word_content.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).tv_word_content.setText(entity.getMessage());
            }
            final List<String> picList = entity.getPicList();
            // The picture count picks the layout. With 0 pictures nothing is shown, with 1 there
            // is a single large image, exactly 4 use the two-column grid (2 by 2), and any other
            // count, such as 2, 3 or 9, uses the three-column grid. Both grids share the holder's
            // picsAdapter.
            switch (picList.size()) {
                case 0:
                    ((ItemViewHolder) holder).iv_pic_one.setVisibility(View.GONE);
                    ((ItemViewHolder) holder).rv_pic_four.setVisibility(View.GONE);
                    ((ItemViewHolder) holder).rv_pic_nine.setVisibility(View.GONE);
                    break;
                case 1:
                    ((ItemViewHolder) holder).iv_pic_one.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).rv_pic_four.setVisibility(View.GONE);
                    ((ItemViewHolder) holder).rv_pic_nine.setVisibility(View.GONE);
                    ((ItemViewHolder) holder).iv_pic_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the full-size viewer at index 0, passing the whole list.
                            PicsEntity picsEntity = new PicsEntity();
                            picsEntity.setPosition(0);
                            picsEntity.setPaths(picList);
                            Intent intent = new Intent(mMomentFg.getActivity(), PicBigAty.class);
                            intent.putExtra(PicBigAty.PICS_ENTITY, picsEntity);
                            mMomentFg.startActivity(intent);
                        }
                    });
                    GlideUtil.loadImageWithCache(mMomentFg.getActivity(), picList.get(0), ((ItemViewHolder) holder).iv_pic_one, R.drawable.default_loading_pic, false);
                    break;
                case 4:
                    ((ItemViewHolder) holder).iv_pic_one.setVisibility(View.GONE);
                    ((ItemViewHolder) holder).rv_pic_four.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).rv_pic_nine.setVisibility(View.GONE);
                    ((ItemViewHolder) holder).picsUpdate(picList);
                    break;
                default:
                    ((ItemViewHolder) holder).iv_pic_one.setVisibility(View.GONE);
                    ((ItemViewHolder) holder).rv_pic_four.setVisibility(View.GONE);
                    ((ItemViewHolder) holder).rv_pic_nine.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).picsUpdate(picList);
                    break;

            }
            //是否显示点赞组件
            final List<PraiseEntity> praiseList = entity.getPraiseList();
            // Names of people who liked the moment appear only when at least one praise exists.
            if (praiseList.size() > 0) {
                ((ItemViewHolder) holder).tv_liked_people.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).setLikedText(praiseList);
            } else {
                ((ItemViewHolder) holder).tv_liked_people.setVisibility(View.GONE);
            }
            //是否显示自己点赞
            ((ItemViewHolder) holder).setLikeIcon(UN_PRAISE);

            // The icon is first reset to unliked because holders are recycled. It becomes PRAISED
            // when any praise entry has kind USER_KIND, the logged-in parent's id and the
            // currently chosen student's id.
            for (PraiseEntity praiseEntity:praiseList){
                if(praiseEntity.getKind().equals(API.USER_KIND)&&praiseEntity.getPraiseUserId().equals
                        (cacheDataIO.getLoginFile().getObj().getParentId())&&praiseEntity
                        .getStudentId().equals(cacheDataIO.getChoseStudentFile().getStudentId())){
                    ((ItemViewHolder) holder).setLikeIcon(PRAISED);
                }
            }


            //是否显示评论组件
            List<CommentEntity> commentList = entity.getCommentList();
            // commentUpdate also sets the list visible, so the visibility change here only matters
            // for the empty case.
            if (commentList.size() > 0) {
                ((ItemViewHolder) holder).rv_comment.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).commentUpdate(commentList);
            } else {
                ((ItemViewHolder) holder).rv_comment.setVisibility(View.GONE);
            }
            // A single listener serves both icons. The receiver tells like from comment by the
            // view it is passed.
            if (mItemViewClickListener != null) {
                View.OnClickListener mOnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read from the view's tag, which is rewritten on each
                        // bind below, so a click resolves to the entity of the latest bind.
                        int position = (int) v.getTag();
                        MomentObjEntity entity = mMomentObjEntities.get(position);
                        mItemViewClickListener.click(v, (ItemViewHolder) holder, entity);
                    }
                };
                ((ItemViewHolder) holder).iv_moment_like.setTag(position);
                ((ItemViewHolder) holder).iv_moment_like.setOnClickListener(mOnClickListener);
                ((ItemViewHolder) holder).iv_moment_comment.setTag(position);
                ((ItemViewHolder) holder).iv_moment_comment.setOnClickListener(mOnClickListener);

            }
        }else if(holder instanceof FooterViewHolder){
            // Footer text and spinner follow the status last set by changeMoreStatus. Only
            // LOADING_MORE shows the progress bar.
            switch (FOOTER_STATUS){
                case PULL_UP_LOAD_MORE:
                    ((FooterViewHolder) holder).tv_load_more_tip.setText(R.string.pull_to_load);
                    ((FooterViewHolder) holder).pb_loading.setVisibility(View.GONE);
                    break;
                case LOADING_MORE:
                    ((FooterViewHolder) holder).tv_load_more_tip.setText(R.string.loading);
                    ((FooterViewHolder) holder).pb_loading.setVisibility(View.VISIBLE);
                    break;
                case NO_MORE_DATA:
                    ((FooterViewHolder) holder).tv_load_more_tip.setText(R.string.no_more_data);
                    ((FooterViewHolder) holder).pb_loading.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer. An empty list still yields 1, which is the footer alone.
        return mMomentObjEntities.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int dataItemCount = getItemCount();
        // The last position is the footer. For example, with 3 entities the count is 4, so
        // position 3 is the footer and positions 0 to 2 are items.
        if (position + 1 == dataItemCount ) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Caches the row's views and owns the lists behind the comment and picture adapters, so
     * rebinding only refills those lists.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_moment_icon;
        ImageView iv_pic_one;
        ImageView iv_moment_like;
        ImageView iv_moment_comment;
        TextView tv_moment_name;
        TextView tv_moment_time;
        TextView tv_word_content;
        TextView tv_liked_people;
        RecyclerView rv_pic_four;
        RecyclerView rv_pic_nine;
        RecyclerView rv_comment;
        List<CommentEntity> commentEntityList;
        CommentAdapter commentAdapter;
        List<String> picUrls;
        PicsAdapter picsAdapter;
        /**
         * @Describe : 构造方法
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            // The order matters: initView must find the RecyclerViews and initVariable must create
            // the adapters before bindAdapter attaches the adapters to the views.
            initView(itemView);
            initVariable();
            bindAdapter();
        }

        private void initView(View itemView) {
            iv_moment_icon = (ImageView) itemView.findViewById(R.id.iv_moment_icon);
            iv_pic_one = (ImageView) itemView.findViewById(R.id.iv_pic_one);
            iv_moment_like = (ImageView) itemView.findViewById(R.id.iv_moment_like);
            iv_moment_comment = (ImageView) itemView.findViewById(R.id.iv_moment_comment);
            tv_moment_name = (TextView) itemView.findViewById(R.id.tv_moment_name);
            tv_moment_time = (TextView) itemView.findViewById(R.id.tv_moment_time);
            tv_word_content = (TextView) itemView.findViewById(R.id.tv_word_content);
            tv_liked_people = (TextView) itemView.findViewById(R.id.tv_liked_people);
            rv_pic_four = (RecyclerView) itemView.findViewById(R.id.rv_pic_four);
            // Two columns lay four pictures out as 2 by 2.
            rv_pic_four.setLayoutManager(new GridLayoutManager(mMomentFg.getActivity(),2));
            rv_pic_nine = (RecyclerView) itemView.findViewById(R.id.rv_pic_nine);
            // Three columns serve every picture count other than 0, 1 and 4.
            rv_pic_nine.setLayoutManager(new GridLayoutManager(mMomentFg.getActivity(),3));
            rv_comment = (RecyclerView) itemView.findViewById(R.id.rv_comment);
            rv_comment.setLayoutManager(new LinearLayoutManager(mMomentFg.getActivity()));
        }

        private void initVariable() {
            commentEntityList = new ArrayList<>();
            commentAdapter = new CommentAdapter(mMomentFg, commentEntityList);
            picUrls = new ArrayList<>();
            picsAdapter = new PicsAdapter(mMomentFg, picUrls);
            // The cast requires the fragment's host activity to be a BaseAty.
            picsAdapter.setPicsOnItemClickListener(new PicNormalItemClickListener((BaseAty) mMomentFg
                    .getActivity()));
        }
        private void bindAdapter() {
            rv_comment.setAdapter(commentAdapter);
            rv_pic_four.setAdapter(picsAdapter);
            // One adapter serves both grids. Only one grid is visible per bind, so the shared URL
            // list matches whichever grid is visible.
            rv_pic_nine.setAdapter(picsAdapter);
        }
        /**
         * Replaces the contents of the holder's own list rather than swapping the adapter's list
         * reference.
         */
        public void commentUpdate(List<CommentEntity> commentEntities) {
            if (commentEntities.size() > 0) {
                rv_comment.setVisibility(View.VISIBLE);
            }
            commentEntityList.clear();
            commentEntityList.addAll(commentEntities);
            commentAdapter.notifyDataSetChanged();
        }
        /**
         * Refills the shared URL list, and the notify redraws the visible grid.
         */
        public void picsUpdate(List<String> picsUrl) {
            picUrls.clear();
            picUrls.addAll(picsUrl);
            picsAdapter.notifyDataSetChanged();
        }
        /**
         * Joins the names with commas and then removes the trailing comma: names A and B build
         * "A,B," and the text becomes "A,B". The deletion only runs on a non-empty list, so it
         * never hits an empty builder.
         */
        public void setLikedText(List<PraiseEntity> praiseEntityList) {
            tv_liked_people.setText("");
            if (praiseEntityList.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (PraiseEntity praiseEntity : praiseEntityList) {
                    stringBuilder.append(praiseEntity.getPraiseUserName());
                    stringBuilder.append(",");
                }
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                tv_liked_people.setText(stringBuilder.toString());
                tv_liked_people.setVisibility(View.VISIBLE);
            } else {
                tv_liked_people.setVisibility(View.GONE);
            }
        }
        /**
         * A state other than PRAISED or UN_PRAISE leaves the current icon unchanged.
         */
        public void setLikeIcon(String state) {
            if (state.equals(PRAISED)) {
                iv_moment_like.setImageResource(R.drawable.like_pressed_icon);
            } else if (state.equals(UN_PRAISE)) {
                iv_moment_like.setImageResource(R.drawable.like_normal_icon);
            }

        }
    }
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView tv_load_more_tip;
        ProgressBar pb_loading;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tv_load_more_tip = (TextView) itemView.findViewById(R.id.tv_load_more_tip);
            pb_loading = (ProgressBar) itemView.findViewById(R.id.pb_loading);
        }
    }


    /**
     * Must be called before rows are bound for the icons to receive clicks, since listeners are
     * attached during binding.
     */
    public void setOnItemViewClickListener(ItemViewClickListener itemViewClickListener) {
        mItemViewClickListener = itemViewClickListener;
    }

    /**
     * @describe: itemView中点击事件
     */
    public interface ItemViewClickListener {
        /**
         * v is the like or comment icon that was tapped. holder is the row that was bound, and
         * entity is looked up from that icon's position tag.
         */
        public void click(View v, ItemViewHolder holder, MomentObjEntity entity);
    }
    /**
     * notifyDataSetChanged rebinds every row, not only the footer.
     */
    public void changeMoreStatus(int status){
        FOOTER_STATUS=status;
        notifyDataSetChanged();
    }

}
