/*
 * Hosts a two-page account screen with a student list and a sub-account list, switched by the
 * radio-group tabs or by swiping the pager. The fragments are created once and shared with both
 * the pager adapter and AccountManagePresenter, which fills them with account data each time the
 * activity resumes. Network failures come back to requestNetError and are shown as a toast.
 */
package com.cyvinor.parent.more.accountManage.main;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioGroup;

import com.cyvinor.R;
import com.cyvinor.common.base.BaseAty;
import com.cyvinor.common.utility.AlertUtil;
import com.cyvinor.parent.mainPage.FgViewPagerAdapter;
import com.cyvinor.parent.more.accountManage.main.listener.AccountPageChangeListener;
import com.cyvinor.parent.more.accountManage.main.listener.TabChangeListener;
import com.cyvinor.parent.more.accountManage.studentFg.StudentFg;
import com.cyvinor.parent.more.accountManage.subFg.SubAccountFg;

import java.util.ArrayList;
import java.util.List;

public class AccountManageAty extends BaseAty {

    private Toolbar tb_account_manage;
    private RadioGroup rg_tab;
    private ViewPager vp_account_manage;


    private TabChangeListener tabChangeListener;
    private AccountPageChangeListener accountPageChangeListener;


    private FgViewPagerAdapter fgViewPagerAdapter;
    private AccountManagePresenter accountManagePresenter;


    @Override
    protected void initView() {
        setContentView(R.layout.aty_account_manage);

        tb_account_manage = (Toolbar) findViewById(R.id.tb_account_manage);
        setTitle("");
        setSupportActionBar(tb_account_manage);
        tb_account_manage.setNavigationIcon(R.drawable.back);

        vp_account_manage = (ViewPager) findViewById(R.id.vp_account_manage);

        rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
    }

    @Override
    protected void initVariable() {
        List<Fragment> fragments = new ArrayList<>();
        StudentFg studentFg = new StudentFg();
        SubAccountFg subAccountFg = new SubAccountFg();
        // List order is page order: StudentFg sits at position 0 and SubAccountFg at position 1.
        fragments.add(studentFg);
        fragments.add(subAccountFg);

        fgViewPagerAdapter = new FgViewPagerAdapter(getSupportFragmentManager(), fragments);
        tabChangeListener = new TabChangeListener(this);
        accountPageChangeListener = new AccountPageChangeListener(this);

        // The presenter gets the same fragment instances that the adapter shows, so its updates
        // land on the visible pages.
        accountManagePresenter = new AccountManagePresenter(this, studentFg, subAccountFg);
    }

    @Override
    protected void setDataAndBind() {
        bindAdapter();
        bindListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching again on every resume reloads both lists whenever the screen comes back into
        // view, not only on first start.
        accountManagePresenter.requestAccountInfo();
    }

    @Override
    public void requestNetError(String string) {
        // The given text, either a server msg or an exception string, follows a fixed prefix.
        AlertUtil.showToast("信息请求失败：" + string);
    }

    private void bindAdapter() {
        vp_account_manage.setAdapter(fgViewPagerAdapter);
    }

    private void bindListener() {
        // Tab changes and page swipes each have their own listener, and both are built with this
        // activity.
        rg_tab.setOnCheckedChangeListener(tabChangeListener);
        vp_account_manage.addOnPageChangeListener(accountPageChangeListener);
        tb_account_manage.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


}
