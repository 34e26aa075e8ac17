/*
 * Binds a DeviceFunctionsActivity to its layout by writing three views into activity fields. Only
 * nextTv gets a click listener, which forwards to target.onClick. unbind nulls the fields,
 * detaches that one listener, and throws if called after target is already cleared.
 */
package com.bellatra.asc.aiot.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

/**
 * ButterKnife 自动生成的 DeviceFunctionsActivity 视图绑定类。
 * 该类提供将布局中的视图与 Activity 字段进行绑定的功能。
 */
public class DeviceFunctionsActivity_ViewBinding implements Unbinder {
    private DeviceFunctionsActivity target; // 目标 Activity 实例

    private View nextTvClickableView; // "下一步"文本视图的点击事件绑定

    public DeviceFunctionsActivity_ViewBinding(DeviceFunctionsActivity target) {
        // Requires the content view to be set already, because the lookup searches the window's
        // decor view.
        this(target, target.getWindow().getDecorView()); // 委托调用视图查找构造方法
    }

    public DeviceFunctionsActivity_ViewBinding(final DeviceFunctionsActivity target, View source) {
        this.target = target; // 初始化目标 Activity 实例

        // 查找"下一步"文本视图并绑定点击事件
        View view = Utils.findRequiredView(source, R.id.nextTv, "field 'nextTv' and method 'onClick'");
        target.nextTv = Utils.castView(view, R.id.nextTv, "field 'nextTv'", TextView.class);
        // The raw reference is kept in this class so that unbind can still detach the listener
        // once the activity's nextTv field has been nulled.
        nextTvClickableView = view; // 保存"下一步"文本视图引用

        // 为"下一步"文本视图设置点击事件
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0); // 处理点击事件
            }
        });

        // 查找并绑定操作列表视图
        target.operationRecyclerView = Utils.findRequiredViewAsType(source, R.id.operationRecyclerView, "field 'operationRecyclerView'", RecyclerView.class);
        // This lookup and the one before it attach no listener, so this class keeps no private
        // View fields for them.
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);
    }

    @Override
    public void unbind() {
        DeviceFunctionsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared."); // 检查绑定是否已被清除

        this.target = null; // 清除目标引用

        target.nextTv = null; // 清除"下一步"文本视图引用
        target.operationRecyclerView = null; // 清除操作列表视图引用
        target.titleLayout = null;

        // 移除"下一步"文本视图的点击事件监听器
        nextTvClickableView.setOnClickListener(null);
        // Dropping this last reference leaves the binding with no view references, so the view
        // tree can be released along with the activity.
        nextTvClickableView = null;
    }
}
