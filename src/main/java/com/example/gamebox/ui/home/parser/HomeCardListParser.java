/*
 * Converts the home response body into HomeCardModel objects with fastjson. It reads a top-level
 * isLastPage flag and a content array. It keeps only the entries whose view_stat is a template the
 * adapter can show, and takes body.title and body.items from each. Malformed JSON yields an empty
 * list instead of an exception, and the fragment shows an empty list as its error state.
 */
package com.example.gamebox.ui.home.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.gamebox.ui.home.HomePageListAdapter;
import com.example.gamebox.ui.home.bean.HomeCardItemModel;
import com.example.gamebox.ui.home.bean.HomeCardModel;

import java.util.ArrayList;
import java.util.List;

public class HomeCardListParser {
    public static List<HomeCardModel> parseCards(String json) {
        List<HomeCardModel> cards = new ArrayList<>();
        JSONObject jsonObject = null;
        // Parse errors are swallowed: jsonObject stays null and an empty list is returned.
        try {
            jsonObject = JSON.parseObject(json);
        } catch (Exception e) {

        }
        if (jsonObject == null) {
            return cards;
        }
        Boolean isLastPage = jsonObject.getBoolean("isLastPage");
        // A missing flag counts as not being the last page.
        if (isLastPage == null) {
            isLastPage = false;
        }
        JSONArray jsonArray = jsonObject.getJSONArray("content");
        if ((jsonArray != null) && (jsonArray.size() > 0)) {
            for (int i = 0; i < jsonArray.size(); i++) {
                HomeCardModel card = new HomeCardModel();
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                String viewType = jsonObj.getString("view_stat");
                // Unknown or missing types are dropped, so every returned card maps to a real row
                // type.
                if (HomePageListAdapter.getViewType(viewType) < 0 || TextUtils.isEmpty(viewType)) {
                    continue;
                }
                List<HomeCardItemModel> items = null;
                String title = null;
                // A missing body or unparsable items still keeps the card, just with a null title
                // or null items; the card is added either way.
                try {
                    JSONObject bodyObj = jsonObj.getJSONObject("body");
                    title = bodyObj.getString("title");
                    items = JSON.parseArray(bodyObj.getString("items"), HomeCardItemModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                card.title = title;
                // Every card from one response carries the same page-level isLastPage value.
                card.isLastPage = isLastPage;
                card.items = items;
                card.viewTemplateType = viewType;
                cards.add(card);
            }
        }
        return cards;
    }
}
