/*
 * Handles clicks on the publish button and on the grid's add-picture cell. Publishing needs text
 * or at least one picture. It shows a loading dialog and fetches an upload token. It then
 * compresses and uploads each selected picture and collects the returned keys in uploadPicsName.
 * When the number of keys matches the number of selected pictures, it posts a JSON moment built
 * from the text, the keys and ids read from the cache. On success it returns the server's entity
 * to the activity as a JSON extra and closes the screen. Every failure path dismisses the dialog
 * and passes the message to the activity.
 */
package com.cyvinor.parent.moment.publish;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.cyvinor.R;
import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.common.io.FileAndFolderIO;
import com.cyvinor.common.network.API;
import com.cyvinor.common.network.NetworkController;
import com.cyvinor.common.network.qiNiu.QiNiuTokenEntity;
import com.cyvinor.common.network.qiNiu.QiNiuUtil;
import com.cyvinor.common.network.qiNiu.UpCompletion;
import com.cyvinor.common.utility.AlertUtil;
import com.cyvinor.common.utility.CompressAndSave;
import com.cyvinor.common.utility.GsonUtil;
import com.cyvinor.common.utility.date.DateAndTime;
import com.cyvinor.common.view.LoadingDialog;
import com.cyvinor.common.view.chosePicture.ui.ImagePickDialog;
import com.cyvinor.parent.StatusCode;
import com.cyvinor.parent.moment.firstPage.entity.moment.MomentEntity;
import com.cyvinor.parent.moment.publish.entity.PicEntity;
import com.cyvinor.parent.moment.publish.entity.PublishEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PublishClickListener implements View.OnClickListener {
    private ImagePickDialog mImagePickDialog;
    private PublishMomentAty mPublishMomentAty;
    private String TAG = getClass().getName();
    private CacheDataIO cacheDataIO;
    private NetworkController networkController;
    private EditText et_publish_content_txt;
    /**
     * Keys of the pictures uploaded so far in the current attempt. uploadPics resets it, upload
     * callbacks add to it, and publishMoment compares its size with the selection.
     */
    private ArrayList<String> uploadPicsName;
    private LoadingDialog loadingDialog;

    public PublishClickListener(PublishMomentAty publishMomentAty, ImagePickDialog imagePickDialog) {
        this.mPublishMomentAty = publishMomentAty;
        this.mImagePickDialog = imagePickDialog;
        cacheDataIO = new CacheDataIO();
        networkController = NetworkController.getInstance();
        et_publish_content_txt = (EditText) publishMomentAty.findViewById(R.id.et_publish_content_txt);
        loadingDialog = new LoadingDialog(publishMomentAty);
    }

    @Override
    public void onClick(View v) {
        // One instance serves both the publish button and the adapter's add cell, so the view id
        // chooses the action.
        switch (v.getId()) {
            case R.id.tv_publish:
                // TextUtils.isEmpty treats null or zero-length text as empty, so text made only of
                // spaces still counts as content.
                if (TextUtils.isEmpty(et_publish_content_txt.getText())
                        && mPublishMomentAty.getSelectedPics().size() == 0) {
                    AlertUtil.showToast("请添加内容或者图片");
                } else {
                    // 先上传图片
                    loadingDialog.show();
                    uploadPics();
                }
                break;
            case R.id.iv_picture:
                // 添加图片点击
                mImagePickDialog.show();
                break;
        }
    }

    /**
     * 先上传图片，获取到url后在进行发布
     */
    private void uploadPics() {
        // A fresh list for each attempt, so keys from an earlier attempt do not count toward this
        // one.
        uploadPicsName = new ArrayList<>();
        Observer<QiNiuTokenEntity> qiNiuTokenObserver = new Observer<QiNiuTokenEntity>() {
            // Holds the same list object the activity returns, not a snapshot taken at that
            // moment.
            ArrayList<String> selectedPics = mPublishMomentAty.getSelectedPics();
            QiNiuUtil qiNiuUtil = new QiNiuUtil();

            @Override
            public void onCompleted() {
                Log.d(TAG, "获取七牛token成功");
            }

            @Override
            public void onError(final Throwable e) {
                Log.e(TAG, "获取七牛token失败" + e.toString());
                // Like onNext, this runs on an io thread, so the error report is moved to the UI
                // thread.
                mPublishMomentAty.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        requestNetError(e.toString());
                    }
                });
            }

            @Override
            public void onNext(QiNiuTokenEntity qiNiuTokenEntity) {
                // 上传图片
                if (selectedPics.size() > 0) {
                    for (int i = 0; i < selectedPics.size(); i++) {
                        // The upload key joins a formatted current time, the chosen student's id
                        // and a .jpeg suffix.
                        final String key = DateAndTime.formatDate("yyyyMMddHHmmssSS") +
                                cacheDataIO.getChoseStudentFile().getStudentId() + ".jpeg";
                        String picPath = selectedPics.get(i);
                        String compressImagePath;

                        try {
                            // Each picture is compressed into its own temp file named by the loop
                            // index, and the compressed file, not the original, is uploaded.
                            compressImagePath = CompressAndSave.casImage(picPath, FileAndFolderIO.TEMP_IMAGE + i + ".jpeg");
                            qiNiuUtil.uploadFile(compressImagePath, key, qiNiuTokenEntity.getToken(), new UpCompletion() {
                                @Override
                                public void complete(String key) {
                                    // Every finished upload calls publishMoment, but only the call
                                    // that brings the key count up to the picture count posts.
                                    // Example: with 3 pictures the first two callbacks see 1 and 2
                                    // keys and do nothing; the third sees 3 and publishes.
                                    uploadPicsName.add(key);
                                    // 发布
                                    publishMoment(selectedPics);
                                }

                                @Override
                                public void error(String error) {
                                    requestNetError(error);
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                            mPublishMomentAty.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    requestNetError(e.toString());
                                }
                            });
                        }
                    }
                } else {
                    publishMoment(selectedPics);
                }
            }
        };
        Observable<QiNiuTokenEntity> getQiNiuTokenObservable = networkController.getQiNiuToken();
        // Both subscription and observation run on the io scheduler, so the compression and
        // uploads in onNext stay off the main thread. That is why onError and the IOException path
        // post their reports to the UI thread.
        getQiNiuTokenObservable
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(qiNiuTokenObserver);
    }

    /**
     * 发布成功图片可能选择不上传用List接收
     */
    private void publishMoment(List<String> selectedPics) {
        // Publishes only once all selected pictures have a key.
        if (uploadPicsName.size() == selectedPics.size()) {
            final Observer<List<MomentEntity>> publishObserver = new Observer<List<MomentEntity>>() {
                @Override
                public void onCompleted() {
                    Log.d(TAG, "发布请求成功");
                }

                @Override
                public void onError(Throwable e) {
                    Log.e(TAG, "发布请求失败：" + e.toString());
                    requestNetError(e.toString());
                }

                @Override
                public void onNext(List<MomentEntity> publishEntities) {
                    // Only the first returned entity is read. Success means its message equals
                    // StatusCode.PUBLISH_MOMENT_SUCCESS; any other message is shown as an error.
                    MomentEntity publishCallBackEntity = publishEntities.get(0);
                    if (publishCallBackEntity.getMsg().equals(StatusCode.PUBLISH_MOMENT_SUCCESS)) {
                        // 发布成功 提醒用户发布成功
                        publishMomentSuccess(publishCallBackEntity);
                    } else {
                        // 请求错误
                        requestNetError(publishCallBackEntity.getMsg());
                    }
                }
            };
            // Keys are wrapped in the order their uploads finished, which need not match the order
            // the pictures were picked.
            List<PicEntity> picEntities = new ArrayList<>();
            for (String picUrl : uploadPicsName) {
                PicEntity picEntity = new PicEntity();
                picEntity.setPic(picUrl);
                picEntities.add(picEntity);
            }
            PublishEntity publishEntity = new PublishEntity();
            publishEntity.setClassId(cacheDataIO.getChoseStudentFile().getClassId());
            publishEntity.setMessage(et_publish_content_txt.getText().toString());
            publishEntity.setPicUrls(picEntities);
            publishEntity.setStudentId(cacheDataIO.getChoseStudentFile().getStudentId());
            publishEntity.setUserId(cacheDataIO.getLoginFile().getObj().getParentId());
            publishEntity.setKind(API.USER_KIND);
            // The whole entity is serialised with Gson and sent as one JSON string.
            String shareInfoJson = GsonUtil.objToString(publishEntity);
            // 发布
            Observable<List<MomentEntity>> publishMomentObservable = networkController.postPublishMoment(shareInfoJson);
            // Observing on the main thread lets the observer touch the dialog and the activity
            // directly.
            publishMomentObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(publishObserver);
        }
    }

    /**
     * Dismisses the loading dialog before the activity reports the message.
     */
    private void requestNetError(String msg) {
        loadingDialog.dismiss();
        mPublishMomentAty.requestNetError(msg);
    }

    /**
     * Hands the server's entity back to the calling screen as JSON under PUBLISH_CALLBACK with
     * RESULT_OK, then closes this screen.
     */
    private void publishMomentSuccess(MomentEntity publishCallBackEntity) {
        mPublishMomentAty.requestNetSuccess(publishCallBackEntity.getMsg());
        loadingDialog.dismiss();
        AlertUtil.showToast("发布成功");
        // 通知发布界面，发布成功，数据中有需要的内容
        Intent intent = new Intent();
        intent.putExtra(PublishMomentAty.PUBLISH_CALLBACK, GsonUtil.objToString(publishCallBackEntity));
        mPublishMomentAty.setResult(Activity.RESULT_OK, intent);
        mPublishMomentAty.finish();
    }
}
