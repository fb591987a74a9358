/*
 * Keeps a list of downloaded games, newest first, as one fastjson array under history_key in
 * private SharedPreferences. Each change reads the whole list with getHistory, edits it in memory,
 * and writes it all back with saveHistory. Entries are matched by id. The preferences are fetched
 * when the class loads, so AppContext must already hold a context by then.
 */
package com.example.gamebox.ui.download.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.example.foundationlib.app.AppContext;
import com.example.gamebox.ui.download.GameDownloadInfoModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadHistory {
    private static final SharedPreferences historyPrefs = AppContext.getContext().getSharedPreferences("GameDownLoadHistory", Context.MODE_PRIVATE);

    public static List<GameDownloadInfoModel> getHistory(){
        String json = historyPrefs.getString("history_key", "");
        // An empty value and unparsable JSON both give a new empty list rather than an error.
        try {
            if(!TextUtils.isEmpty(json)){
                return JSON.parseArray(json, GameDownloadInfoModel.class);
            }
        }catch (Exception e){

        }
        return new ArrayList<>();
    }

    public static void removeHistory(GameDownloadInfoModel downloadInfoModel){
        if(downloadInfoModel == null) return;
        List<GameDownloadInfoModel> history = getHistory();
        if(history == null) return ;
        boolean remove = false;
        for(Iterator<GameDownloadInfoModel> iterator = history.iterator(); iterator.hasNext(); ){
            GameDownloadInfoModel h = iterator.next();
            // Only the first entry with a matching non-null id is removed, and nothing is written
            // when none matches.
            if(h.id != null && h.id.equals(downloadInfoModel.id)){
                remove = true;
                iterator.remove();
                break;
            }
        }
        if(remove) saveHistory(history);
    }

    public static void addHistory(GameDownloadInfoModel downloadInfoModel){
        if(downloadInfoModel == null) return;
        List<GameDownloadInfoModel> history = getHistory();

        if(history == null) history = new ArrayList<>();

        // Trims to the newest 199 entries before inserting, so the saved list never exceeds 200.
        // With 200 stored, index 199 is dropped, any older copy of the same id is removed, and the
        // new entry goes to the front, which leaves 200 or 199 entries.
        if(history.size() >= 200) {
            history = history.subList(0, 199);
        }
        for(Iterator<GameDownloadInfoModel> iterator = history.iterator(); iterator.hasNext(); ){
            GameDownloadInfoModel h = iterator.next();
            if(h.id != null && h.id.equals(downloadInfoModel.id)){
                iterator.remove();
                break;
            }
        }
        history.add(0, downloadInfoModel);
        saveHistory(history);
    }

    private static void saveHistory(List<GameDownloadInfoModel> history){
        SharedPreferences.Editor editor = historyPrefs.edit();
        String json = history == null ? "" : JSON.toJSONString(history);
        editor.putString("history_key", json);
        editor.commit();
    }
}
