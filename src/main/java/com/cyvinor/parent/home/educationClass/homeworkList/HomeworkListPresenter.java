/*
 * Fetches the chosen student's class homework list on the io scheduler and returns it to
 * HomeworkListAty on the main thread. On success the whole list is stored in allObjList and shown.
 * The "nothing" code shows a dialog that closes the activity when confirmed. A failed code, an
 * unknown code or a stream error dismisses the loading dialog and reports through the activity's
 * requestNetError. onDateSet later filters allObjList down to one day, and unsubscribe cancels a
 * request that has not finished.
 */
package com.cyvinor.parent.home.educationClass.homeworkList;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.common.network.NetworkController;
import com.cyvinor.parent.StatusCode;
import com.cyvinor.parent.home.educationClass.homeworkList.entity.HomeworkEntity;
import com.cyvinor.parent.home.educationClass.homeworkList.entity.Obj;
import com.cyvinor.parent.login.entity.StudentEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *     @desc   : 作业列表Presenter
 */

public class HomeworkListPresenter{

    private final String  TAG = getClass().getName();

    private HomeworkListAty mTeachingClassAty;

    // 班级全部作业，选择日期时从中筛选
    private List<Obj> allObjList = new ArrayList<>();

    private Subscription subscription;

    public HomeworkListPresenter(HomeworkListAty mHomeworkListAty) {
        this.mTeachingClassAty = mHomeworkListAty;
    }

    /**
     * @param date 格式化时间
     */
    public void onDateSet(String date) {
        // 选择的日期没有补零（2026-3-5），作业时间为yyyy-MM-dd HH:mm:ss，按日期比较
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            // Parsing and then formatting again pads the picked date, so "2026-3-5" is shown as
            // "2026-03-05".
            Date day = dayFormat.parse(date);
            mTeachingClassAty.showSelectedDate(dayFormat.format(day));
            List<Obj> dayObjList = new ArrayList<>();
            for (Obj obj : allObjList) {
                // parse reads only the leading yyyy-MM-dd and ignores the rest, so "2026-03-05
                // 14:30:00" becomes midnight of that day and equals day. An fdate that cannot be
                // parsed jumps to the catch block, and the list is not refreshed.
                if (day.equals(dayFormat.parse(obj.getFdate()))) {
                    dayObjList.add(obj);
                }
            }
            // Before any successful reply, allObjList is empty, so choosing a date clears the
            // list.
            mTeachingClassAty.listRefresh(dayObjList);
        } catch (ParseException e) {
            Log.e(TAG, "日期解析失败：" + e.toString());
        }
    }

    // 请求数据
    public void requestHomeworkList() {
        NetworkController networkController = NetworkController.getInstance();
        CacheDataIO cacheDataIO = new CacheDataIO();
        // Reads the stored student choice, whose class id selects which homework list is fetched.
        final StudentEntity student = cacheDataIO.getChoseStudentFile();

        Observer<List<HomeworkEntity>> observer = new Observer<List<HomeworkEntity>>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "请求作业列表成功");
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "请求作业列表失败："+e.toString());
                requestNetError(e.toString());
            }

            @Override
            public void onNext(List<HomeworkEntity> homeworkEntityList) {
                // Only the first element of the reply is used.
                HomeworkEntity homeworkEntity = homeworkEntityList.get(0);
                // Any other code goes the failure way; a null msg throws here and reaches onError.
                switch (homeworkEntity.getMsg()) {
                    case StatusCode.HOMEWORK_LIST_SUCCESS:
                    case StatusCode.HOMEWORK_LIST_NOTHING:
                        requestHomeworkListSuccess(homeworkEntity);
                        break;
                    case StatusCode.HOMEWORK_LIST_FAILED:
                    default:
                        requestNetError(homeworkEntity.getMsg());
                        break;
                }
            }
        };

        Observable<List<HomeworkEntity>> homeworkList = networkController.getHomeworkList(student.getClassId());
        // Runs the request on the io scheduler and delivers the results on the main thread,
        // because the callbacks touch dialogs and views. The subscription is kept so that
        // unsubscribe can cancel it.
        subscription = homeworkList.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 取消未完成的请求
     */
    public void unsubscribe() {
        // subscription is null until requestHomeworkList has run.
        if (subscription != null) subscription.unsubscribe();
    }

    private void requestNetError(String msg) {
        mTeachingClassAty.dismissLoadingDialog();
        mTeachingClassAty.requestNetError(msg);
    }

    private void requestHomeworkListSuccess(HomeworkEntity homeworkEntity){
        // The success and nothing codes both dismiss the loading dialog first, and both reach
        // requestNetSuccess with their code after the switch.
        mTeachingClassAty.dismissLoadingDialog();

        switch (homeworkEntity.getMsg()){
            case StatusCode.HOMEWORK_LIST_SUCCESS:
                List<Obj> objList = homeworkEntity.getObj();
                // The reference is replaced, not copied, and onDateSet filters whatever list it
                // holds.
                allObjList = objList;
                mTeachingClassAty.listRefresh(objList);
                break;
            case StatusCode.HOMEWORK_LIST_NOTHING:
                new AlertDialog.Builder(mTeachingClassAty)
                        .setTitle("提示")
                        .setMessage("暂无内容")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming the dialog closes the activity, since there is
                                // nothing to list.
                                mTeachingClassAty.finish();
                            }
                        }).show();
                break;
        }

        mTeachingClassAty.requestNetSuccess(homeworkEntity.getMsg());
    }
}
