/*
 * Binds a CreateSceneActivity to its layout by looking up fourteen views by id and writing each
 * into an activity field. Ten of the views also get a debounced listener, and every listener
 * forwards to the same target.onClick. The constructor keeps an untyped reference to each of the
 * ten clickable views in a private field. unbind later uses those references to detach the
 * listeners and then drops them, after nulling all fourteen activity fields. target doubles as the
 * "still bound" flag: unbind clears it first and refuses to run a second time.
 */
package com.bellatra.asc.aiot.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.angmarch.views.NiceSpinner;

/**
 * ButterKnife 自动绑定工具类，用于 CreateSceneActivity 中的视图绑定。
 * 该类负责将布局中的视图与类中的字段和方法进行绑定。
 */
public class CreateSceneActivity_ViewBinding implements Unbinder {
    private CreateSceneActivity target; // 目标 Activity 实例

    private View sceneNameClickableView;           // 场景名称视图的点击事件绑定
    private View saveTvClickableView;              // 保存文本视图的点击事件绑定
    private View deleteTvClickableView;            // 删除文本视图的点击事件绑定
    private View conditionMoreIvClickableView;    // 条件更多图标视图的点击事件绑定
    private View addConditionIvClickableView;     // 添加条件图标视图的点击事件绑定
    private View sceneEditIvClickableView;        // 场景编辑图标视图的点击事件绑定
    private View addSceneIvClickableView;         // 添加场景图标视图的点击事件绑定
    private View conditionSaveTvClickableView;    // 条件保存文本视图的点击事件绑定
    private View sceneSaveTvClickableView;        // 场景保存文本视图的点击事件绑定
    /**
     * sceneNameLinearLayout is the only one of the ten clickable views with no matching activity
     * field, so this field is the sole reference to it.
     */
    private View sceneNameLinearLayoutClickableView; // 场景名称线性布局视图的点击事件绑定

    public CreateSceneActivity_ViewBinding(CreateSceneActivity target) {
        // Searching the decor view covers the whole window content, which requires setContentView
        // to have run before this binding is created.
        this(target, target.getWindow().getDecorView()); // 委托调用视图查找构造方法
    }

    public CreateSceneActivity_ViewBinding(final CreateSceneActivity target, View source) {
        this.target = target; // 初始化目标 Activity 实例

        // 查找场景名称视图并绑定点击事件
        View view = Utils.findRequiredView(source, R.id.sceneName, "field 'sceneName' and method 'onClick'");
        // castView checks that the found view really is a TextView. The description names both the
        // field and the click method, so a missing or mistyped view produces an error that points
        // at the sceneName binding.
        target.sceneName = Utils.castView(view, R.id.sceneName, "field 'sceneName'", TextView.class);
        // view is reused as a scratch variable for every clickable lookup, so each result must be
        // copied into its own field before the next reassignment overwrites it.
        sceneNameClickableView = view; // 保存场景名称视图引用

        // 为场景名称视图设置点击事件
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0); // 处理点击事件
            }
        });

        // 查找并绑定条件列表视图
        target.conditionRecyclerView = Utils.findRequiredViewAsType(source, R.id.conditionRecyclerView, "field 'conditionRecyclerView'", RecyclerView.class);
        
        // 查找保存文本视图并绑定点击事件
        view = Utils.findRequiredView(source, R.id.saveTv, "field 'saveTv' and method 'onClick'");
        // saveTv follows the same three steps as sceneName: find the view, cast it into the
        // activity field, and keep the raw reference for unbind.
        target.saveTv = Utils.castView(view, R.id.saveTv, "field 'saveTv'", TextView.class);
        saveTvClickableView = view; // 保存保存文本视图引用

        // 为保存文本视图设置点击事件
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0); // 处理点击事件
            }
        });

        // 查找删除文本视图并绑定点击事件
        view = Utils.findRequiredView(source, R.id.deleteTv, "field 'deleteTv' and method 'onClick'");
        target.deleteTv = Utils.castView(view, R.id.deleteTv, "field 'deleteTv'", TextView.class);
        deleteTvClickableView = view; // 保存删除文本视图引用

        // 为删除文本视图设置点击事件
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0); // 处理点击事件
            }
        });

        // 查找条件更多图标视图并绑定点击事件
        view = Utils.findRequiredView(source, R.id.conditionMoreIv, "field 'conditionMoreIv' and method 'onClick'");
        // The two icons that follow are cast to ImageView rather than TextView; if the layout
        // changes either one to another widget type, castView throws here.
        target.conditionMoreIv = Utils.castView(view, R.id.conditionMoreIv, "field 'conditionMoreIv'", ImageView.class);
        conditionMoreIvClickableView = view; // 保存条件更多图标视图引用

        // 为条件更多图标视图设置点击事件
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0); // 处理点击事件
            }
        });

        // 查找添加条件图标视图并绑定点击事件
        view = Utils.findRequiredView(source, R.id.addConditionIv, "field 'addConditionIv' and method 'onClick'");
        target.addConditionIv = Utils.castView(view, R.id.addConditionIv, "field 'addConditionIv'", ImageView.class);
        addConditionIvClickableView = view; // 保存添加条件图标视图引用

        // 为添加条件图标视图设置点击事件
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0); // 处理点击事件
            }
        });

        // 查找场景编辑图标视图并绑定点击事件
        view = Utils.findRequiredView(source, R.id.sceneEditIv, "field 'sceneEditIv' and method 'onClick'");
        target.sceneEditIv = Utils.castView(view, R.id.sceneEditIv, "field 'sceneEditIv'", ImageView.class);
        sceneEditIvClickableView = view; // 保存场景编辑图标视图引用

        // 为场景编辑图标视图设置点击事件
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0); // 处理点击事件
            }
        });

        // 查找添加场景图标视图并绑定点击事件
        view = Utils.findRequiredView(source, R.id.addSceneIv, "field 'addSceneIv' and method 'onClick'");
        target.addSceneIv = Utils.castView(view, R.id.addSceneIv, "field 'addSceneIv'", ImageView.class);
        addSceneIvClickableView = view; // 保存添加场景图标视图引用

        // 为添加场景图标视图设置点击事件
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0); // 处理点击事件
            }
        });

        // 查找条件保存文本视图并绑定点击事件
        view = Utils.findRequiredView(source, R.id.conditionSaveTv, "field 'conditionSaveTv' and method 'onClick'");
        // conditionSaveTv and sceneSaveTv are separate views with separate ids, even though both
        // are TextViews that forward to onClick.
        target.conditionSaveTv = Utils.castView(view, R.id.conditionSaveTv, "field 'conditionSaveTv'", TextView.class);
        conditionSaveTvClickableView = view; // 保存条件保存文本视图引用
        
        // 为条件保存文本视图设置点击事件
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0); // 处理点击事件
            }
        });

        // 查找场景保存文本视图并绑定点击事件
        view = Utils.findRequiredView(source, R.id.sceneSaveTv, "field 'sceneSaveTv' and method 'onClick'");
        // This is the last of the nine views that get both an activity field and a listener; the
        // remaining lookups fill fields only, except the final layout.
        target.sceneSaveTv = Utils.castView(view, R.id.sceneSaveTv, "field 'sceneSaveTv'", TextView.class);
        sceneSaveTvClickableView = view; // 保存场景保存文本视图引用

        // 为场景保存文本视图设置点击事件
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0); // 处理点击事件
            }
        });

        // 查找并绑定条件下拉选择框视图
        target.conditionSpinner = Utils.findRequiredViewAsType(source, R.id.conditionSpinner, "field 'conditionSpinner'", NiceSpinner.class);

        // 查找并绑定场景详细信息视图
        target.sceneDetailRecyclerView = Utils.findRequiredViewAsType(source, R.id.sceneDetailRecyclerView, "field 'sceneDetailRecyclerView'", SwipeRecyclerView.class);

        // 查找并绑定无条件提示视图
        target.noConditionTv = Utils.findRequiredViewAsType(source, R.id.noConditionTv, "field 'noConditionTv'", TextView.class);
        // The field is titleLayout but the id is R.id.toolbarTitle; the description string carries
        // the field name, so a lookup failure still names the right field.
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'titleLayout'", ToolbarTitleLayout.class);

        // 查找场景名称线性布局视图并绑定点击事件
        view = Utils.findRequiredView(source, R.id.sceneNameLinearLayout, "method 'onClick'");
        // No activity field receives this layout, so this reference is the only way unbind can
        // reach it to detach the listener.
        sceneNameLinearLayoutClickableView = view; // 保存场景名称线性布局视图引用

        // 为场景名称线性布局视图设置点击事件
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0); // 处理点击事件
            }
        });
    }

    @Override
    public void unbind() {
        CreateSceneActivity target = this.target;
        // A repeated unbind ends here with an exception, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared."); // 检查绑定是否已被清除

        // target is cleared before anything else, so if a later step throws, the binding is still
        // marked as used and a retry fails immediately.
        this.target = null; // 清除目标引用

        // 清除所有视图引用
        target.sceneName = null;
        // Every one of the fourteen fields the constructor filled is nulled, including the five
        // that never had a listener, so the activity holds no view references after unbind.
        target.conditionRecyclerView = null;
        target.saveTv = null;
        target.deleteTv = null;
        target.conditionMoreIv = null;
        target.addConditionIv = null;
        target.sceneEditIv = null;
        target.addSceneIv = null;
        target.conditionSaveTv = null;
        target.sceneSaveTv = null;
        target.conditionSpinner = null;
        target.sceneDetailRecyclerView = null;
        target.noConditionTv = null;
        target.titleLayout = null;

        // 清除点击事件监听器
        sceneNameClickableView.setOnClickListener(null);
        // The ten listener pairs are independent of each other; each listener is cleared before
        // its reference is dropped, because the anonymous listeners hold the activity.
        sceneNameClickableView = null;
        saveTvClickableView.setOnClickListener(null);
        saveTvClickableView = null;
        deleteTvClickableView.setOnClickListener(null);
        deleteTvClickableView = null;
        conditionMoreIvClickableView.setOnClickListener(null);
        conditionMoreIvClickableView = null;
        addConditionIvClickableView.setOnClickListener(null);
        addConditionIvClickableView = null;
        sceneEditIvClickableView.setOnClickListener(null);
        sceneEditIvClickableView = null;
        addSceneIvClickableView.setOnClickListener(null);
        addSceneIvClickableView = null;
        conditionSaveTvClickableView.setOnClickListener(null);
        conditionSaveTvClickableView = null;
        sceneSaveTvClickableView.setOnClickListener(null);
        sceneSaveTvClickableView = null;
        sceneNameLinearLayoutClickableView.setOnClickListener(null);
        sceneNameLinearLayoutClickableView = null;
    }
}
