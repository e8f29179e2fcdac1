/*
 * Handles clicks from the rows of MoreFg. Security, account management and about are opened
 * through the fragment's startActivity, and user info through its activity. The two help rows ask
 * for confirmation and then dial a number. Exit clears the cached shared data and finishes the
 * activity. One AlertDialog.Builder serves every dialog: each case sets a new message and new
 * buttons before calling show.
 */
package com.cyvinor.parent.more.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyvinor.R;
import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.common.io.FileAndFolderIO;
import com.cyvinor.parent.more.about.AboutAty;
import com.cyvinor.parent.more.accountManage.main.AccountManageAty;
import com.cyvinor.parent.more.security.SecurityAty;
import com.cyvinor.parent.more.userInfo.UserInfoAty;

public class MoreFgClickListener implements View.OnClickListener {

    private MoreFg mMoreFg;

    /**
     * Its title is set once in the constructor; the message and both buttons are replaced on every
     * dialog click.
     */
    private AlertDialog.Builder builder;

    private CacheDataIO cacheDataIO;

    public MoreFgClickListener(MoreFg moreFg){
        mMoreFg = moreFg;

        // Needs a context, so the fragment must be attached when this listener is constructed.
        builder = new AlertDialog.Builder(moreFg.getActivity());
        builder.setTitle("提示");

        // A separate CacheDataIO instance from the one MoreFg holds; both read the same cached
        // files.
        cacheDataIO = new CacheDataIO();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_security:

                Intent intent = new Intent(mMoreFg.getActivity(), SecurityAty.class);
                mMoreFg.startActivity(intent);

                break;
            case R.id.ll_account_manage:

                Intent intentAccountManager = new Intent(mMoreFg.getActivity(), AccountManageAty.class);
                mMoreFg.startActivity(intentAccountManager);

                break;
            case R.id.ll_school_help:

                // The teacher's phone number is read from the chosen-student file when the dialog
                // is built, and read again when the positive button is tapped.
                builder.setMessage("联系老师" + FileAndFolderIO.Enter + cacheDataIO.getChoseStudentFile().getTeacherTel()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // ACTION_CALL dials straight away instead of opening the dialer, so the
                        // app needs the CALL_PHONE permission.
                        Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + cacheDataIO.getChoseStudentFile().getTeacherTel()));
                        mMoreFg.getActivity().startActivity(intentPhone);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // Empty handler: the dialog closes itself when a button is tapped.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();

                break;
            case R.id.ll_company_help:

                // A fixed support number, used both in the message and in the tel URI below.
                builder.setMessage("联系客服" + FileAndFolderIO.Enter + "01234567890").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "01234567890"));
                        mMoreFg.getActivity().startActivity(intentPhone);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();

                break;
            case R.id.ll_about:

                Intent intentAbout = new Intent(mMoreFg.getActivity(), AboutAty.class);
                mMoreFg.startActivity(intentAbout);

                break;
            case R.id.ll_exit:
                builder.setMessage("确定要退出吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cached data is cleared before the host activity finishes.
                        cacheDataIO.clearSharedCached();

                        mMoreFg.getActivity().finish();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();

                break;
            case R.id.ll_account_info:

                // Started from the host activity rather than from the fragment, unlike the other
                // screens in this switch.
                Intent intentUserInfo = new Intent(mMoreFg.getActivity(), UserInfoAty.class);
                mMoreFg.getActivity().startActivity(intentUserInfo);

                // There is no default branch, so an unmatched id does nothing.
                break;
        }
    }
}
