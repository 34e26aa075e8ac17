/*
 * Lets the user pick scenes from a list passed in the Intent and turns the picked ones into scene
 * actions. getParam reads the list and an enter type, and every scene is then marked disabled. The
 * adapter toggles scene ids in mSceneBeanIdSet on each tap. On save, saveNext builds actions for
 * the selected scenes with SmartHomeSDK.createSceneTask. In create mode it stores them in
 * CurrentSceneCache and opens CreateSceneActivity; in add mode it posts them over EventBus and
 * closes.
 */
package com.bellatra.asc.aiot.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.modle.CurrentSceneCache;
import com.bellatra.asc.aiot.modle.event.MessageEvent;
import com.bellatra.asc.aiot.recycleradapter.BaseRecyclerAdapter;
import com.bellatra.asc.aiot.recycleradapter.DividerItemDecoration;
import com.bellatra.asc.aiot.recycleradapter.RecyclerViewHolder;
import com.bellatra.asc.aiot.utils.log.TLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.NormalScene;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.SceneAction;
import org.greenrobot.eventbus.EventBus;

public class AutomaticSceneActivity extends BaseActivity {
    private static final String TAG = AutomaticSceneActivity.class.getSimpleName();

    /**
     * Intent extra holding one of the type constants below; saveNext branches on it.
     */
    public static final String ENTER_TYPE = "ENTER_TYPE";

    public static final int CREATE_NEW_AUTOMATIC_SCENE_TYPE = 1;
    public static final int ADD_NEW_AUTOMATIC_SCENE_TYPE = 2;
    public static final int UPDATE_AUTOMATIC_SCENE_TYPE = 3;

    @BindView(R.id.automaticSceneRecyclerView)
    RecyclerView automaticSceneRecyclerView;

    private BaseRecyclerAdapter mAutomaticSceneAdapter;

    /**
     * The list travels as a Serializable extra, so callers must pass a List class that implements
     * Serializable, such as ArrayList; otherwise the cast throws.
     */
    private static final String AUTOMATIC_SCENE = "AUTOMATIC_SCENE";
    private List<NormalScene> mAutomaticSceneBeanList;

    /**
     * Ids of the ticked scenes and the only selection state; bindData reads it on every rebind, so
     * marks stay correct as rows are recycled.
     */
    private final Set<String> mSceneBeanIdSet = new HashSet<>();

    private int mEnterType = CREATE_NEW_AUTOMATIC_SCENE_TYPE;

    public static void enterAutomaticSceneActivity(Activity pActivity, List<NormalScene> pAutomaticSceneBeanList, int pEnterType) {
        Intent intent = new Intent(pActivity, AutomaticSceneActivity.class);
        intent.putExtra(AUTOMATIC_SCENE, (Serializable)pAutomaticSceneBeanList);
        intent.putExtra(ENTER_TYPE, pEnterType);
        pActivity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_automatic_scene);
        ButterKnife.bind(this);
        initToolbar();
        // Create mode is the fallback when the extra is missing; getParam returns false only when
        // there is no Intent at all.
        mEnterType = CREATE_NEW_AUTOMATIC_SCENE_TYPE;
        if (getParam()) {
            init();
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.idToolbar);
        setSupportActionBar(toolbar);
        TextView toolbarTitleText = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitleText.setText(getResources().getString(R.string.automatic));
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutomaticSceneActivity.this.finish();
            }
        });
    }

    private boolean getParam() {
        boolean isOk = false;
        Intent intent = getIntent();
        if (intent != null) {
            isOk = true;
            // Null when the extra is absent; the later steps check for that.
            mAutomaticSceneBeanList = (List<NormalScene>) (intent.getSerializableExtra(AUTOMATIC_SCENE));
            mEnterType = intent.getIntExtra(ENTER_TYPE, CREATE_NEW_AUTOMATIC_SCENE_TYPE);
        }
        return isOk;
    }

    private void init() {
        updateAutomaticSceneBeanList();
        initAutomaticSceneRecyclerView();
    }

    /**
     * Clears every scene's enabled flag, which bindData shows as a gray dot, then refills the list
     * with the same objects in the same order.
     */
    private void updateAutomaticSceneBeanList() {
        List<NormalScene> lSceneBeanList = new ArrayList<>();
        if (mAutomaticSceneBeanList != null) {
            for (NormalScene bean : mAutomaticSceneBeanList) {
                bean.setEnabled(false);
                lSceneBeanList.add(bean);
            }
            mAutomaticSceneBeanList.clear();
            mAutomaticSceneBeanList.addAll(lSceneBeanList);
        }
    }

    private void initAutomaticSceneRecyclerView() {
        // With no list the RecyclerView gets no adapter, and a save produces an empty action list.
        if (mAutomaticSceneBeanList == null) {
            return;
        }
        automaticSceneRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        automaticSceneRecyclerView.setHasFixedSize(true);
        automaticSceneRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        mAutomaticSceneAdapter = new BaseRecyclerAdapter<NormalScene>(AutomaticSceneActivity.this, mAutomaticSceneBeanList) {
            @Override
            public int getItemLayoutId(int pViewType) {
                return R.layout.item_one_automatic_scene;
            }

            @Override
            public void bindData(RecyclerViewHolder pHolder, int pPosition, NormalScene pItem) {
                ImageView iconImage = (ImageView) pHolder.getView(R.id.intelligenceImageBg);
                View hasSelectedImageView = pHolder.getView(R.id.hasSelectedImageView);
                View sceneIsCheck = pHolder.getView(R.id.sceneIsCheck);

                TextView sceneName = pHolder.getTextView(R.id.sceneNameTv);
                sceneName.setText(pItem.getName());

                TLog.d(TAG, " normalScene id = " + pItem.getId() + ", normalScene name = " + pItem.getName());

                Glide.with(AutomaticSceneActivity.this)
                        .load(pItem.getBackground())
                        .error(R.mipmap.image_placeholder_b)
                        .placeholder(R.mipmap.image_placeholder_b)
                        .into(iconImage);

                final String sceneId = pItem.getId();
                pHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggle: remove succeeds for an id that is already selected, otherwise
                        // the id is added. Example: tapping scene "a" twice leaves the set empty
                        // again.
                        if (!mSceneBeanIdSet.remove(sceneId)) {
                            mSceneBeanIdSet.add(sceneId);
                        }
                        // Rebinding every row redraws all select marks from the set.
                        mAutomaticSceneAdapter.notifyDataSetChanged();
                    }
                });
                if (mSceneBeanIdSet.contains(sceneId)) {
                    hasSelectedImageView.setBackgroundResource(R.mipmap.select);
                } else {
                    hasSelectedImageView.setBackgroundResource(R.mipmap.unselected);
                }
                // Shows the flag cleared in updateAutomaticSceneBeanList, so rows start with the
                // gray dot.
                if (pItem.isEnabled()) {
                    sceneIsCheck.setBackgroundResource(R.drawable.circular_green);
                } else {
                    sceneIsCheck.setBackgroundResource(R.drawable.circular_gray);
                }
            }

        };
        automaticSceneRecyclerView.setAdapter(mAutomaticSceneAdapter);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_save_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.toolbarSave) {
            saveNext();
        }
        // Saving does not consume the event; the superclass's result is returned either way.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Walks the list in display order, skipping null entries. Actions therefore follow the list
     * order, not the order of the taps.
     */
    private void saveNext() {
        List<SceneAction> list = new ArrayList<>();
        if (mAutomaticSceneBeanList != null) {
            for (NormalScene bean : mAutomaticSceneBeanList) {
                if (bean == null) continue;
                String sceneId = bean.getId();
                String sceneName = bean.getName();
                if (mSceneBeanIdSet.contains(sceneId)) {
                    List<SceneAction> l = SmartHomeSDK.createSceneTask(bean);
                    list.addAll(l);
                }
            }
        }

        // In create mode this screen stays on the back stack behind CreateSceneActivity. In add
        // mode the actions go to EventBus subscribers as an ADD_NEW_AUTOMATIC_SCENE_TASK event,
        // and the screen closes.
        if (mEnterType == CREATE_NEW_AUTOMATIC_SCENE_TYPE) {
            CurrentSceneCache.getInstance().addSceneTaskList(list);
            CreateSceneActivity.enterCreateSceneActivity(this, null, 0);
        } else if (mEnterType == ADD_NEW_AUTOMATIC_SCENE_TYPE) {
            MessageEvent eventBean = new MessageEvent();
            eventBean.setEventType("ADD_NEW_AUTOMATIC_SCENE_TASK");
            eventBean.setMessage(list);
            EventBus.getDefault().post(eventBean);
            finish();
        }
    }
}
