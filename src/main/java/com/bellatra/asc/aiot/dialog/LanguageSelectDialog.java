/*
 * Lets the user pick at most one language from a list read from the asset word_code.json, and
 * returns the choice when the sure button is tapped. The selection is kept in two pieces of state
 * that change together: languageBeanSet holds the chosen type string and mLanguageBean the chosen
 * entry, both seeded from the constructor argument. Each row shows the type name with an on or off
 * background, depending on whether the set holds that type. Tapping a row toggles it and redraws
 * the list.
 */
package com.bellatra.asc.aiot.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseDialog;
import com.bellatra.asc.aiot.modle.LanguageBean;
import com.bellatra.asc.aiot.recycleradapter.BaseRecyclerAdapter;
import com.bellatra.asc.aiot.recycleradapter.RecyclerViewHolder;
import com.bellatra.asc.aiot.utils.ReadAssetsUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LanguageSelectDialog extends BaseDialog {
    @BindView(R.id.typeRecyclerView)
    RecyclerView typeRecyclerView;
    public OnClickBack onClickBack;
    private final Activity mActivity;
    private BaseRecyclerAdapter mTypeRecyclerAdapter;
    /**
     * Holds zero or one type string; rows use it to choose their on or off image.
     */
    private final Set<String> languageBeanSet = new HashSet<>();
    /**
     * Null means no language is selected, and that is what onSure receives then.
     */
    private LanguageBean mLanguageBean = null;

    public LanguageSelectDialog(Activity mActivity, LanguageBean mLanguageBean) {
        super(mActivity, R.style.bottomSheetDialog);
        this.mActivity = mActivity;
        this.mLanguageBean = mLanguageBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_more);
        ButterKnife.bind(this);
        getWindow().setGravity(Gravity.BOTTOM);
        initEvent();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initEvent() {
        // Seeded before the list is built so the preselected language's row is drawn as on.
        if(mLanguageBean != null){
            languageBeanSet.add(mLanguageBean.getType());
        }
        String json = ReadAssetsUtils.getJson("word_code.json");
        Gson gson = new Gson();
        // Gson returns null for null or empty JSON; in that case the list is never built.
        List<LanguageBean> mLanguageBeanList = gson.fromJson(json, new TypeToken<List<LanguageBean>>() {}.getType());
        if(mLanguageBeanList != null){
            initTypeRecyclerView(mLanguageBeanList);
        }
    }

    private void initTypeRecyclerView(List<LanguageBean> mLanguageBeanList) {
        // With no bound RecyclerView, the dialog shows no rows.
        if (null == typeRecyclerView) return;
        typeRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        typeRecyclerView.setHasFixedSize(true);

        mTypeRecyclerAdapter = new BaseRecyclerAdapter<LanguageBean>(mActivity, mLanguageBeanList) {
            @Override
            public void bindData(RecyclerViewHolder holder, final int position, final LanguageBean languageBean) {
                final String type = languageBean.getType();
                TextView typeName = holder.getTextView(R.id.typeName);
                typeName.setText(type);
                TextView openImage = holder.getTextView(R.id.openTv);
                // Rows match by type string, so any entries sharing a type are shown on together.
                if (!languageBeanSet.contains(type)) {
                    openImage.setBackgroundResource(R.mipmap.off);
                } else {
                    openImage.setBackgroundResource(R.mipmap.on);
                }
            }

            @Override
            public int getItemLayoutId(int position) {
                return R.layout.dialog_more_item;
            }
        };
        typeRecyclerView.setAdapter(mTypeRecyclerAdapter);
        mTypeRecyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The position indexes the parsed list that the adapter was built from.
                final LanguageBean languageBean = mLanguageBeanList.get(position);
                String type = languageBean.getType();
                // Tapping the selected row deselects it: with the set holding "English", tapping
                // English empties the set and nulls the entry. Tapping French instead replaces the
                // set's content with "French".
                if (languageBeanSet.contains(type)) {
                    languageBeanSet.clear();
                    mLanguageBean = null;
                } else {
                    languageBeanSet.clear();
                    languageBeanSet.add(type);
                    mLanguageBean = languageBean;
                }
                // A full redraw is needed because the previously selected row must switch off too.
                mTypeRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @OnClick({R.id.sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure:
                sure();
                // The callback gets the selection before the dialog closes.
                dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * Passes the current selection, or null when none is chosen; with no callback set, nothing is
     * reported.
     */
    private void sure(){
        if(onClickBack != null){
            onClickBack.onSure(mLanguageBean);
        }
    }

    public void setOnClickBack(OnClickBack onClickBack) {
        this.onClickBack = onClickBack;
    }

    public interface OnClickBack{
        void onSure(LanguageBean txt);
        void onCancel();
    }
}
