/*
 * Handles the save tap on the add-sub-account screen: it requires the card and name fields, then
 * posts the map from AddSubAty.getParentDetail through NetworkController. The request runs on an
 * IO thread and its result is observed on the main thread, where the loading dialog is dismissed
 * and the activity is told the outcome. An account that already exists is handled like a success,
 * only with a different toast.
 */
package com.cyvinor.parent.more.accountManage.addSubAccount;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.cyvinor.R;
import com.cyvinor.common.DefaultEntity;
import com.cyvinor.common.network.NetworkController;
import com.cyvinor.common.utility.AlertUtil;
import com.cyvinor.parent.StatusCode;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddSubClickListener implements View.OnClickListener {

    private String TAG = getClass().getName();

    private AddSubAty mAddSubAty;

    private EditText et_add_sub_card;
    private EditText et_add_sub_name;


    private NetworkController networkController;

    public AddSubClickListener(AddSubAty addSubAty) {
        super();
        mAddSubAty = addSubAty;
        networkController = NetworkController.getInstance();

        et_add_sub_card = (EditText) mAddSubAty.findViewById(R.id.et_add_sub_card);
        et_add_sub_name = (EditText) mAddSubAty.findViewById(R.id.et_add_sub_name);

    }

    @Override
    public void onClick(View view) {
        // Views are dispatched by id; only the save button is handled.
        switch (view.getId()) {
            case R.id.btn_add_sub_save:

                // Only the card and name fields are required; the others may be left empty and are
                // sent as empty strings.
                if (TextUtils.isEmpty(et_add_sub_card.getText()) || TextUtils.isEmpty(et_add_sub_name.getText()))
                    AlertUtil.showToast("请将信息填写完整");
                else
                    postParentDetail();

                break;
        }
    }

    private void postParentDetail() {
        mAddSubAty.showLoadingDialog();

        Map<String, String> parentDetail = mAddSubAty.getParentDetail();
        Observer<List<DefaultEntity>> parentDetailObserver = new Observer<List<DefaultEntity>>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "保存家长信息请求成功");
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "保存家长信息请求失败：" + e.toString());
                requestNetError(e.toString());
            }

            @Override
            public void onNext(List<DefaultEntity> defaultEntities) {
                // Only the first entity is read, and its msg decides the outcome.
                DefaultEntity defaultEntity = defaultEntities.get(0);

                switch (defaultEntity.getMsg()) {
                    case StatusCode.SAVE_PARENT_DETAIL_SUCCESS:
                        postParentDetailSuccess(defaultEntity);
                        break;
                    case StatusCode.SAVE_PARENT_DETAIL_FAILED:
                        requestNetError(defaultEntity.getMsg());
                        break;
                    // An existing sub account is not treated as an error: it takes the success
                    // path and shows its own toast.
                    case StatusCode.SAVE_PARENT_DETAIL_REPEAT:
                        postParentDetailSuccess(defaultEntity);
                        break;
                }

            }
        };

        Observable<List<DefaultEntity>> postParentDetail = networkController.postParentDetail(parentDetail);
        // The request runs off the main thread, while the callbacks run on it, so they can touch
        // the dialog and show toasts.
        postParentDetail.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(parentDetailObserver);
    }

    private void requestNetError(String string) {
        mAddSubAty.dismissLoadingDialog();
        mAddSubAty.requestNetError(string);
    }

    /**
     * Both the saved result and the already-existing result end here and pass their msg on to the
     * activity.
     */
    private void postParentDetailSuccess(DefaultEntity defaultEntity) {
        mAddSubAty.dismissLoadingDialog();

        switch (defaultEntity.getMsg()) {
            case StatusCode.SAVE_PARENT_DETAIL_SUCCESS:
                AlertUtil.showToast("保存信息成功");
                break;
            case StatusCode.SAVE_PARENT_DETAIL_REPEAT:
                AlertUtil.showToast("子账户已存在");
                break;
        }

        mAddSubAty.requestNetSuccess(defaultEntity.getMsg());
    }


}
