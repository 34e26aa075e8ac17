/*
 * Base fragment whose onCreateView inflates the layout named by getLayoutResID, binds ButterKnife
 * to it, hands any arguments to getInstanceBundle and then calls initView. It keeps the host
 * activity so the loading dialog can be shown or hidden through runOnUiThread. onDestroyView
 * releases the view and the binder.
 */
package com.bellatra.asc.aiot.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bellatra.asc.aiot.dialog.LoadingDialog;

/**
 * fragment基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 公共View
     */
    View mView;

    /**
     * 公共Activity
     */
    public Activity mActivity;


    /**
     * 加载进度对话框
     */
    private LoadingDialog progressDialog;

    /**
     * ButterKnife注解解绑对象
     */
    public Unbinder mUnbinder;

    /**
     * 创建fragment页面
     *
     * @param inflater           LayoutInflater
     * @param container          ViewGroup
     * @param savedInstanceState Bundle
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //创建显示页面
        mView = inflater.inflate(getLayoutResID(), null);
        //绑定ButterKnife框架注解
        mUnbinder = initBinder(mView);
        //获取上个页面传递的参数
        if (getArguments() != null) {
            // Arguments are delivered after binding, so overrides can already read bound views.
            getInstanceBundle(getArguments());
        }
        // mActivity is set before initView, so initView can use the loading dialog. Before this
        // point, showLoadingDialog and hideLoadingDialog do nothing.
        mActivity = getActivity();
        initView(mView);
        return mView;
    }

    /**
     * 网络数据求情，等待显示
     *
     * @return boolean 是否显示等待框
     */
    public boolean isLoading() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * 显示等待加载对话框
     *
     * @param message 显示内容
     */
    public void showLoadingDialog(String message) {
        // Does nothing while mActivity is null; otherwise a dialog is reused only while it is
        // showing.
        if (mActivity != null) {
            mActivity.runOnUiThread(() -> {
                if (progressDialog == null || !progressDialog.isShowing()) {
                    progressDialog = new LoadingDialog(mActivity);
                }
                if (!TextUtils.isEmpty(message)) {
                }
                progressDialog.show();
            });
        }
    }

    /**
     * 隐藏等待加载对话框
     */
    public void hideLoadingDialog() {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        }

    }

    /**
     * View初始化
     *
     * @param view view对象
     * @return Unbinder Unbinder对象
     */
    public Unbinder initBinder(View view) {
        // Binds this fragment's annotated fields to the inflated view. An override may return
        // null, which onDestroyView tolerates.
        return ButterKnife.bind(this, view);
    }

    /**
     * 获取上个页面传递过来的参数
     *
     * @param bundle Bundle对象
     */
    public void getInstanceBundle(Bundle bundle) {

    }

    @Override
    public void onDestroyView() {
        // The view and binder are released before super.onDestroyView. Runtime.gc() afterwards is
        // only a request to the runtime.
        mView = null;
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
        Runtime.getRuntime().gc();
    }

    /**
     * 初始化页面View
     *
     * @param view view对象
     */
    public abstract void initView(View view);

    /**
     * 返回布局文件id值
     *
     * @return int
     */
    public abstract int getLayoutResID();
}
