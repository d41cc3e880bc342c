/*
 * onCreate builds one SortModel per SearchUtil.dataArr row with its heading letter, sorts them
 * once into allModels, and copies them into shownModels. The adapter and the click handler both
 * index shownModels. filter rebuilds it from allModels on every keystroke in the same sorted
 * order, so equal letters stay adjacent and the adapter's heading rule still holds. pinyinOf
 * serves both the heading letters and the match against typed text.
 */
package com.veldeza.zhejiang.activity.province;

import android.icu.text.Transliterator;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The province picker. Lists SearchUtil.dataArr sorted by the pinyin initial of each name, with
 * the letter as a heading on each letter's first row; typing in filter_edit narrows the list to
 * names that contain the text or whose pinyin starts with it. A tap writes the name into
 * SearchUtil.editArr[0], which the starting screen set, and closes the picker.
 */
public class SearchMainViewActivity extends BaseActivity {

    private Transliterator toPinyin;
    private List<SortModel> allModels = new ArrayList<SortModel>();
    private List<SortModel> shownModels = new ArrayList<SortModel>();
    private ProvinceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province_search);

        // Han-Latin reads the 藏 of 西藏 as cang; as a place name it is zang.
        toPinyin = Transliterator.createFromRules("Han-Latin-Places",
                "西 {藏} > zang; ::Han-Latin; ::Latin-ASCII;", Transliterator.FORWARD);
        for (String[] row : SearchUtil.dataArr) {
            SortModel model = new SortModel();
            model.setArrayModel(row);
            String pinyin = pinyinOf(row[0]);
            // "浙江" gives "ZHEJIANG" and the letter "Z"; a name whose reading is empty or does not
            // begin with A–Z is filed under "#".
            String letter = pinyin.length() > 0 ? pinyin.substring(0, 1) : "#";
            model.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
            allModels.add(model);
        }
        // The order comes from SortModel's compareTo; getView's headings depend on rows with the
        // same letter lying next to each other.
        Collections.sort(allModels);
        shownModels.addAll(allModels);

        ListView listView = (ListView) findViewById(R.id.country_lvcountry);
        adapter = new ProvinceAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (SearchUtil.editArr != null && SearchUtil.editArr.length > 0) {
                    // position is an index into shownModels, the same list the adapter shows, so
                    // it matches the tapped row even after filtering.
                    SearchUtil.editArr[0].setText(shownModels.get(position).getArrayModel()[0]);
                }
                finish();
            }
        });

        ((TextView) findViewById(R.id.filter_edit)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change; because the text is trimmed, spaces alone show the full
                // list.
                filter(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void filter(String text) {
        shownModels.clear();
        // Pinyin is compared in upper case, so "zhe" and "ZHE" both match "ZHEJIANG". Only a
        // prefix of the full reading counts, so "zj" does not match. An empty text is contained in
        // every name, so all rows come back.
        String upper = text.toUpperCase(Locale.US);
        for (SortModel model : allModels) {
            String name = model.getArrayModel()[0];
            if (name.contains(text) || pinyinOf(name).startsWith(upper)) {
                shownModels.add(model);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** "浙江" gives "ZHEJIANG". */
    private String pinyinOf(String name) {
        // Removing any spaces lets a typed prefix run across syllables.
        return toPinyin.transliterate(name).replace(" ", "").toUpperCase(Locale.US);
    }

    private class ProvinceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shownModels.size();
        }

        @Override
        public Object getItem(int position) {
            return shownModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.activity_province_search_item,
                        parent, false);
            }
            SortModel model = shownModels.get(position);
            String letter = model.getSortLetters();
            TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
            // A row shows the heading only when it opens its letter group in the shown list.
            // Recycled rows need the explicit GONE so that a heading from an earlier use does not
            // linger.
            if (position == 0 || !letter.equals(shownModels.get(position - 1).getSortLetters())) {
                catalog.setVisibility(View.VISIBLE);
                catalog.setText(letter);
            } else {
                catalog.setVisibility(View.GONE);
            }
            ((TextView) convertView.findViewById(R.id.title)).setText(model.getArrayModel()[0]);
            return convertView;
        }
    }
}
