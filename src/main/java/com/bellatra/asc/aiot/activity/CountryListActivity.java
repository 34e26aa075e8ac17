package com.bellatra.asc.aiot.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.recycleradapter.BaseRecyclerAdapter;
import com.bellatra.asc.aiot.recycleradapter.RecyclerViewHolder;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Country/region picker, started for a result: lists every region with its dialling code and
 * returns the tapped one as COUNTRY_NAME and PHONE_CODE (digits only, such as "86").
 */
public class CountryListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_list);
        ToolbarTitleLayout titleLayout = findViewById(R.id.toolbarTitle);
        titleLayout.setTitle(getString(R.string.selectCountry));

        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        List<String[]> countries = new ArrayList<>();
        for (String region : phoneNumberUtil.getSupportedRegions()) {
            countries.add(new String[]{new Locale("", region).getDisplayCountry(),
                    String.valueOf(phoneNumberUtil.getCountryCodeForRegion(region))});
        }
        countries.sort(Comparator.comparing(country -> country[0]));

        RecyclerView countryRecyclerView = findViewById(R.id.countryRecyclerView);
        countryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        BaseRecyclerAdapter<String[]> adapter = new BaseRecyclerAdapter<String[]>(this, countries) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, String[] item) {
                holder.setText(R.id.countryNameTv, item[0]);
                holder.setText(R.id.phoneCodeTv, "+" + item[1]);
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_country;
            }
        };
        adapter.setOnItemClickListener((view, position) -> {
            Intent data = new Intent();
            data.putExtra("COUNTRY_NAME", countries.get(position)[0]);
            data.putExtra("PHONE_CODE", countries.get(position)[1]);
            setResult(RESULT_OK, data);
            finish();
        });
        countryRecyclerView.setAdapter(adapter);
    }
}
