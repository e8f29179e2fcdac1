/*
 * Reacts to taps inside one feed item. A tap on the first picture opens the big picture view, a
 * tap on like sends a like or unlike request, and a tap on comment opens the input bar and binds
 * its send button to the tapped moment. Like, unlike and comment requests each show the fragment's
 * loading dialog, run on the io scheduler and deliver on the main thread. On success, the server's
 * list is written into the MomentObjEntity and the holder is redrawn; every failure goes through
 * requestNetError. Each request identifies the user by the cached login parentId, the chosen
 * studentId and API.USER_KIND.
 */
package com.cyvinor.parent.moment.firstPage.listener;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.common.network.API;
import com.cyvinor.common.network.NetworkController;
import com.cyvinor.common.utility.KeyboardUtil;
import com.cyvinor.common.view.picBig.PicBigAty;
import com.cyvinor.common.view.picBig.PicsEntity;
import com.cyvinor.parent.StatusCode;
import com.cyvinor.parent.moment.firstPage.MomentFg;
import com.cyvinor.parent.moment.firstPage.adapter.MomentAdapter;
import com.cyvinor.parent.moment.firstPage.entity.CommentCallbackEntity;
import com.cyvinor.parent.moment.firstPage.entity.PraiseCallbackEntity;
import com.cyvinor.parent.moment.firstPage.entity.moment.CommentEntity;
import com.cyvinor.parent.moment.firstPage.entity.moment.MomentObjEntity;
import com.cyvinor.parent.moment.firstPage.entity.moment.PraiseEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MomentItemViewClickListener implements MomentAdapter.ItemViewClickListener {

    private final String TAG = getClass().getName();
    private MomentFg mMomentFg;
    private NetworkController networkController;
    private CacheDataIO cacheDataIO;
    /**
     * Reset to false at the start of each like click and set when the scan finds the user's own
     * like, so the scan in that click alone decides between praise and cancelPraise.
     */
    private boolean cancelPraiseTag;

    /**
     * Uses the shared NetworkController instance and one CacheDataIO per listener, whose getters
     * are called again for every request.
     */
    public MomentItemViewClickListener(MomentFg mMomentFg) {
        this.mMomentFg = mMomentFg;
        cacheDataIO=new CacheDataIO();
        this.networkController = NetworkController.getInstance();
    }

    @Override
    public void click(View view, MomentAdapter.ItemViewHolder holder, MomentObjEntity entity) {
        // Dispatches on the id of the tapped child view; any other id matches no case and does
        // nothing.
        switch (view.getId()) {
            case R.id.iv_pic_one:
                // Passes the full picture list with position 0, so the big picture view opens on
                // the first picture.
                List<String> picList = entity.getPicList();
                PicsEntity picsEntity = new PicsEntity();
                picsEntity.setPaths(picList);
                picsEntity.setPosition(0);
                Intent intent = new Intent(mMomentFg.getActivity(), PicBigAty.class);
                intent.putExtra(PicBigAty.PICS_ENTITY, picsEntity);
                mMomentFg.startActivity(intent);
                break;

            case R.id.iv_moment_like:
                cancelPraiseTag=false;
                List<PraiseEntity> praiseEntities = entity.getPraiseList();
                // A like is the user's own only when kind, praiseUserId and studentId match the
                // cached kind, parent id and chosen student. For example, a like by the same
                // parent for student A does not count while student B is chosen. Each match sends
                // an unlike request. The praise list must be non-null for this loop.
                for (PraiseEntity praiseEntity : praiseEntities) {
                    if (praiseEntity.getKind().equals(API.USER_KIND) && praiseEntity.getPraiseUserId().equals(cacheDataIO.getLoginFile().getObj().getParentId()) && praiseEntity.getStudentId().equals(cacheDataIO.getChoseStudentFile().getStudentId())) {
                        cancelPraise(holder, entity);
                        cancelPraiseTag=true;
                    }
                }
                // No matching like was found, so a like request is sent instead.
                if(!cancelPraiseTag){
                    praise(holder, entity);
                }
                break;

            case R.id.iv_moment_comment:
                // getView() returns null once the fragment's view is gone, and then the tap does
                // nothing.
                View rootView = mMomentFg.getView();
                if (rootView != null) {
                    EditText et = (EditText) rootView.findViewById(R.id.et_input_comment);
                    LinearLayout ll_send_comment = (LinearLayout) rootView.findViewById(R.id.ll_send_comment);
                    ll_send_comment.setVisibility(View.VISIBLE);
                    et.requestFocus();
                    KeyboardUtil.showKeyboard(mMomentFg.getActivity(), et);

                    TextView tv_send_comment = (TextView) rootView.findViewById(R.id.tv_send_comment);
                    // Every comment tap sets a new send listener that replaces the previous one,
                    // so the send button posts to the moment tapped last.
                    tv_send_comment.setOnClickListener(new SendCommentClickListener(holder, entity));
                }

                break;
        }
    }

    /**
     * 点赞
     */
    private void praise(final MomentAdapter.ItemViewHolder holder, final MomentObjEntity entity) {
        // Dismissed in the success and failure paths below.
        mMomentFg.showLoadingDialog();

        Observer<List<PraiseCallbackEntity>> praiseObserver = new Observer<List<PraiseCallbackEntity>>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "点赞请求成功");
            }

            @Override
            public void onError(Throwable e) {
                // The exception text is passed on as the error code, and requestNetError dismisses
                // the dialog.
                Log.e(TAG, "点赞请求失败" + e.toString());
                requestNetError(e.toString());
            }

            @Override
            public void onNext(List<PraiseCallbackEntity> praiseCallbackEntities) {
                // Only the first reply element is read, so the reply list must have at least one
                // entry and its msg must be non-null for equals.
                PraiseCallbackEntity praiseCallbackEntity = praiseCallbackEntities.get(0);
                // Any reply but "70004" is a failure and leaves the list and the icon as they were.
                if(praiseCallbackEntity.getMsg().equals(StatusCode.MOMENT_PRAISE_SUCCESS)){
                    // obj is used as the moment's complete updated praise list, not as a single
                    // added like.
                    postPraiseSuccess(holder,praiseCallbackEntity.getObj(),entity);
                }else{
                    requestNetError(praiseCallbackEntity.getMsg());
                }
            }
        };

        // Same call as in cancelPraise; only the last argument, API.PRAISE here, tells the server
        // which action to take.
        Observable<List<PraiseCallbackEntity>> postPraise = networkController.postMomentPraise(entity.getShareId(),cacheDataIO.getChoseStudentFile().getStudentId(), cacheDataIO.getLoginFile().getObj().getParentId()
                , API.USER_KIND, API.PRAISE);
        // Network work runs on the io scheduler and results arrive on the main thread, where the
        // observer may touch the dialog and the holder.
        postPraise.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(praiseObserver);
    }

    /**
     * 取消点赞
     */
    private void cancelPraise(final MomentAdapter.ItemViewHolder holder, final MomentObjEntity entity) {
        mMomentFg.showLoadingDialog();

        Observer<List<PraiseCallbackEntity>> cancelPraiseObserver = new Observer<List<PraiseCallbackEntity>>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "取消点赞请求成功");
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "取消点赞请求失败" + e.toString());
                requestNetError(e.toString());
            }

            @Override
            public void onNext(List<PraiseCallbackEntity> praiseCallbackEntities) {
                PraiseCallbackEntity praiseCallbackEntity = praiseCallbackEntities.get(0);
                // Unlike success is judged by the same MOMENT_PRAISE_SUCCESS code as a like.
                if(praiseCallbackEntity.getMsg().equals(StatusCode.MOMENT_PRAISE_SUCCESS)){
                    cancelPraiseSuccess(holder,praiseCallbackEntity.getObj(),entity);
                }else{
                    requestNetError(praiseCallbackEntity.getMsg());
                }
            }
        };

        // Same arguments as the like request, except API.CANCEL_PRAISE as the action.
        Observable<List<PraiseCallbackEntity>> postCancelPraise = networkController.postMomentPraise(entity.getShareId(),cacheDataIO.getChoseStudentFile().getStudentId(),
                cacheDataIO.getLoginFile().getObj().getParentId(), API.USER_KIND, API.CANCEL_PRAISE);

        postCancelPraise.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(cancelPraiseObserver);
    }

    /**
     * 点赞成功
     */
    private void postPraiseSuccess(MomentAdapter.ItemViewHolder holder,List<PraiseEntity>praiseEntities,MomentObjEntity entity){
        // Dismisses the dialog first, then stores the new list on the entity so the next like
        // click scans it. It then sets the icon to PRAISED and refreshes the liked text from that
        // same list.
        mMomentFg.dismissLoadingDialog();
        entity.setPraiseList(praiseEntities);
        holder.setLikeIcon(MomentAdapter.PRAISED);
        cancelPraiseTag=true;
        holder.setLikedText(praiseEntities);
    }

    /**
     * 取消点赞成功
     */
    private void cancelPraiseSuccess(MomentAdapter.ItemViewHolder holder,List<PraiseEntity>praiseEntities,MomentObjEntity entity){
        // Mirrors postPraiseSuccess, but sets the icon to UN_PRAISE after storing the server's
        // list.
        mMomentFg.dismissLoadingDialog();
        entity.setPraiseList(praiseEntities);
        holder.setLikeIcon(MomentAdapter.UN_PRAISE);
        cancelPraiseTag=false;
        holder.setLikedText(praiseEntities);
    }

    /**
     * 请求网络失败
     */
    private void requestNetError(String code) {
        // Every failure path, whether a network error or an unexpected msg, ends here. This
        // dismisses the dialog opened by praise, cancelPraise or postMomentComment before the
        // fragment reports the code.
        mMomentFg.dismissLoadingDialog();
        mMomentFg.requestNetError(code);
    }

    /**
     * 发送评论的点击事件
     */
    class SendCommentClickListener implements View.OnClickListener {
        /**
         * The holder and moment captured at the comment tap. The send uses these, not whichever
         * item is on screen when send is pressed.
         */
        private MomentAdapter.ItemViewHolder mHolder;
        private MomentObjEntity mMomentObjEntity;

        public SendCommentClickListener(MomentAdapter.ItemViewHolder holder, MomentObjEntity entity) {
            mHolder = holder;
            mMomentObjEntity = entity;
        }

        @Override
        public void onClick(View v) {
            // Hides the input bar and keyboard before posting; if the fragment view is gone,
            // nothing is sent.
            View rootView = mMomentFg.getView();
            if (rootView != null) {
                EditText et = (EditText) rootView.findViewById(R.id.et_input_comment);
                LinearLayout ll_send_comment = (LinearLayout) rootView.findViewById(R.id.ll_send_comment);
                ll_send_comment.setVisibility(View.GONE);
                et.requestFocus();
                KeyboardUtil.hideKeyboard(mMomentFg.getActivity(), et);

                // The text is read from this same EditText inside postMomentComment.
                postMomentComment(et);
            }
        }

        /**
         * 发送评论
         */
        private void postMomentComment(final EditText editText) {
            mMomentFg.showLoadingDialog();

            Observer<List<CommentCallbackEntity>> momentCommentObserver = new Observer<List<CommentCallbackEntity>>() {
                @Override
                public void onCompleted() {
                    Log.d(TAG, "评论请求成功");
                }

                @Override
                public void onError(Throwable e) {
                    Log.e(TAG, "评论请求失败:" + e.toString());
                    requestNetError(e.toString());
                }

                @Override
                public void onNext(List<CommentCallbackEntity> commentCallbackEntities) {
                    // Only the first reply element is read; the list must be non-empty and its msg
                    // non-null.
                    CommentCallbackEntity commentCallbackEntity = commentCallbackEntities.get(0);
                    // The comment codes differ from the like codes. Any msg but "70005" is a failure.
                    if (commentCallbackEntity.getMsg().equals(StatusCode.MOMENT_COMMENT_SUCCESS)) {
                        requestMomentCommentSuccess(mHolder,mMomentObjEntity,commentCallbackEntity.getObj());
                    } else {
                        requestNetError(commentCallbackEntity.getMsg());
                    }
                }
            };

            // The text is sent as typed. The receiver fields are the moment's own studentId,
            // userId and kind, so the comment is addressed to the moment itself.
            String commentContent = editText.getText().toString();
            Map<String, String> commentDetail = new HashMap<>();
            commentDetail.put("shareId", mMomentObjEntity.getShareId());
            commentDetail.put("studentId", cacheDataIO.getChoseStudentFile().getStudentId());
            commentDetail.put("userId", cacheDataIO.getLoginFile().getObj().getParentId());
            commentDetail.put("kind", API.USER_KIND);
            commentDetail.put("comment", commentContent);
            commentDetail.put("recieverStudentId", mMomentObjEntity.getStudentId());
            commentDetail.put("recieverUserId", mMomentObjEntity.getUserId());
            commentDetail.put("recieverKind", mMomentObjEntity.getKind());
            commentDetail.put("state", "0");

            Observable<List<CommentCallbackEntity>> postMomentComment = networkController.postMomentComment(commentDetail);
            // Same threading as the like requests: the request runs on io and the callbacks run on
            // the main thread.
            postMomentComment.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(momentCommentObserver);
        }

        /**
         * 评论成功
         */
        private void requestMomentCommentSuccess(MomentAdapter.ItemViewHolder mHolder,MomentObjEntity mMomentObjEntity, List<CommentEntity> commentEntities) {
            // Replaces the moment's comment list with the server's list and passes that same list
            // to the holder to redraw.
            mMomentFg.dismissLoadingDialog();
            mMomentObjEntity.setCommentList(commentEntities);
            mHolder.commentUpdate(commentEntities);
        }
    }
}
