package com.cyvinor.parent.home.educationClass.homeworkList;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.common.network.NetworkController;
import com.cyvinor.parent.home.educationClass.homeworkList.entity.HomeworkEntity;
import com.cyvinor.parent.home.educationClass.homeworkList.entity.Obj;
import com.cyvinor.parent.login.entity.StudentEntity;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *     @desc   : 作业列表Presenter
 */

public class HomeworkListPresenter{

    private final String  TAG = getClass().getName();

    private HomeworkListAty mTeachingClassAty;

    public HomeworkListPresenter(HomeworkListAty mHomeworkListAty) {
        this.mTeachingClassAty = mHomeworkListAty;
    }

    /**
     * @param date 格式化时间
     */
    public void onDateSet(String date) {

    }

    // 请求数据
    public void requestHomeworkList() {
        NetworkController networkController = NetworkController.getInstance();
        CacheDataIO cacheDataIO = new CacheDataIO();
        // The student comes from the local cache. If it is null, getClassId below throws.
        final StudentEntity student = cacheDataIO.getChoseStudentFile();

        Observer<List<HomeworkEntity>> observer = new Observer<List<HomeworkEntity>>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "请求作业列表成功");
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "请求作业列表失败："+e.toString());
            }

            @Override
            public void onNext(List<HomeworkEntity> homeworkEntityList) {
                // Only the first element is read, and an empty list throws here.
                HomeworkEntity homeworkEntity = homeworkEntityList.get(0);
                // Any other code, or a null msg, leaves the loading dialog showing. onError also
                // only logs, so the dialog stays up on failure too.
                switch (homeworkEntity.getMsg()) {
                    case "20002":
                    case "21002":
                        requestHomeworkListSuccess(homeworkEntity);
                        break;
                    case "20020":
                        requestNetError(homeworkEntity.getMsg());
                        break;
                }
            }
        };

        Observable<List<HomeworkEntity>> homeworkList = networkController.getHomeworkList(student.getClassId());
        // The request runs on the io scheduler and results arrive on the main thread. This matters
        // because the callbacks touch the dialog and the activity's views.
        homeworkList.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private void requestNetError(String msg) {
        mTeachingClassAty.dismissLoadingDialog();
        mTeachingClassAty.requestNetError(msg);
    }

    private void requestHomeworkListSuccess(HomeworkEntity homeworkEntity){
        mTeachingClassAty.dismissLoadingDialog();

        // Only "20002" fills the list. "21002" shows a no-content prompt whose button closes the
        // activity.
        switch (homeworkEntity.getMsg()){
            case "20002":
                List<Obj> objList = homeworkEntity.getObj();
                mTeachingClassAty.listRefresh(objList);
                break;
            case "21002":
                new AlertDialog.Builder(mTeachingClassAty)
                        .setTitle("提示")
                        .setMessage("暂无内容")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mTeachingClassAty.finish();
                            }
                        }).show();
                break;
        }

        // Runs for both handled codes, after the list refresh or after the prompt is shown.
        mTeachingClassAty.requestNetSuccess(homeworkEntity.getMsg());
    }
}
