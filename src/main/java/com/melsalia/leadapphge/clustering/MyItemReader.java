/*
 * Turns a JSON stream into map items. The whole stream is read into one string and parsed as an
 * array, and each object in it becomes a MyItem.
 */
package com.melsalia.leadapphge.clustering;

import com.melsalia.leadapphge.model.MyItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Reads a JSON array of {lat, lng, title, snippet} objects, such as res/raw/radar_search.json.
 */
public class MyItemReader {

    public List<MyItem> read(InputStream inputStream) throws JSONException {
        // The \A delimiter matches only at the start of input, so next() returns the whole stream.
        // An empty stream throws NoSuchElementException.
        String json = new Scanner(inputStream, "UTF-8").useDelimiter("\\A").next();
        JSONArray array = new JSONArray(json);
        List<MyItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            // lat and lng are required and throw JSONException if absent. title and snippet fall
            // back to null.
            items.add(new MyItem(object.getDouble("lat"), object.getDouble("lng"),
                    object.optString("title", null), object.optString("snippet", null)));
        }
        return items;
    }
}
