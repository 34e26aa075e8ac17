/*
 * Looks up the views of a CreateAutomaticActivity by id, stores four of them in the activity's
 * fields, and sends clicks on three layouts to target.onViewClicked through debouncing listeners.
 * The constructors fill the fields and attach the listeners, and unbind undoes both. unbind can
 * run only once: it clears target first and throws if target is already null. The three private
 * View fields are kept so that unbind can detach listeners later, including from two layouts the
 * activity never stores.
 */
package com.bellatra.asc.aiot.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;
import com.bellatra.asc.aiot.view.round.RoundLinearLayout;

/**
 * ButterKnife 生成的 CreateAutomaticActivity 的视图绑定辅助类，
 * 负责将布局中的视图与类字段绑定，并处理点击事件。
 */
public class CreateAutomaticActivity_ViewBinding implements Unbinder {
    private CreateAutomaticActivity target; // 目标 Activity 实例

    private View weatherChangesLinearLayoutClickableView;      // 天气变化布局的点击视图
    private View timingLinearLayoutClickableView;               // 定时布局的点击视图
    private View equipmentStatusChangeLinearLayoutClickableView; // 设备状态变化布局的点击视图

    public CreateAutomaticActivity_ViewBinding(CreateAutomaticActivity target) {
        // The one-argument form searches the activity's whole decor view, so it must be called
        // after setContentView, or every required lookup fails with an exception.
        this(target, target.getWindow().getDecorView()); // 委托调用视图查找构造方法
    }

    public CreateAutomaticActivity_ViewBinding(final CreateAutomaticActivity target, View source) {
        this.target = target; // 初始化目标 Activity

        // 绑定视图
        target.setCondition = Utils.findRequiredViewAsType(source, R.id.setCondition, "field 'setCondition'", TextView.class);
        target.choiceDevice = Utils.findRequiredViewAsType(source, R.id.choiceDevice, "field 'choiceDevice'", TextView.class);
        
        // 绑定天气变化布局及设置点击事件
        weatherChangesLinearLayoutClickableView = Utils.findRequiredView(source, R.id.weatherChangesLinearLayout, "field 'weatherChangesLinearLayout' and method 'onViewClicked'");
        // The same view object is cast to RoundLinearLayout for the activity field, and the
        // untyped reference is kept here so its listener can be removed.
        target.weatherChangesLinearLayout = Utils.castView(weatherChangesLinearLayoutClickableView, R.id.weatherChangesLinearLayout, "field 'weatherChangesLinearLayout'", RoundLinearLayout.class);
        // The anonymous listener captures target, so while the view holds the listener it keeps
        // the activity reachable, until unbind removes it.
        weatherChangesLinearLayoutClickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0); // 处理点击事件
            }
        });

        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);

        // 绑定定时布局及设置点击事件
        timingLinearLayoutClickableView = Utils.findRequiredView(source, R.id.timingLinearLayout, "method 'onViewClicked'");
        // timingLinearLayout gets a listener but no activity field, and so does
        // equipmentStatusChangeLinearLayout below; the saved reference is the only handle on
        // either view.
        timingLinearLayoutClickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0); // 处理点击事件
            }
        });

        // 绑定设备状态变化布局及设置点击事件
        equipmentStatusChangeLinearLayoutClickableView = Utils.findRequiredView(source, R.id.equipmentStatusChangeLinearLayout, "method 'onViewClicked'");
        equipmentStatusChangeLinearLayoutClickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0); // 处理点击事件
            }
        });
    }

    @Override
    public void unbind() {
        CreateAutomaticActivity target = this.target; // 获取目标 Activity
        // A second call stops here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared."); // 检查绑定是否已被清除
        this.target = null; // 清除目标 Activity 引用

        // 清除绑定的视图
        target.setCondition = null;
        target.choiceDevice = null;
        target.weatherChangesLinearLayout = null;
        target.titleLayout = null;

        // 移除事件监听器
        weatherChangesLinearLayoutClickableView.setOnClickListener(null);
        // Each listener is removed before its reference is dropped; after that, nothing is left to
        // reach these views.
        weatherChangesLinearLayoutClickableView = null;
        timingLinearLayoutClickableView.setOnClickListener(null);
        timingLinearLayoutClickableView = null;
        equipmentStatusChangeLinearLayoutClickableView.setOnClickListener(null);
        equipmentStatusChangeLinearLayoutClickableView = null;
    }
}
