package com.pelvitix.weitaomi.ui.center.activity.model.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.ui.center.activity.model.pickviewutils.JsonBean;
import com.pelvitix.weitaomi.utils.file.FileUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 读取 assets/province.json 的省市区数据，整理成选择器的三级列表
 * 格式：[{"name":省,"city":[{"name":市,"area":[区,...]}]}]
 */
public class GeographicData {

    private static final String FILE_NAME = "province.json";

    private Context context;

    public GeographicData(Context context) {
        // Only the application context is kept, because the worker thread may outlive the calling
        // Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * 后台解析，在主线程回调
     *
     * @param type 1：省市区三级
     */
    public void getGeographicData(int type, final ShowData showData) {
        // Results are posted to the main looper so the callbacks can touch views.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Every call starts a new thread and parses the file again; nothing is cached.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The three lists run in parallel. options2Items[i] holds the cities of province
                // i, and options3Items[i][j] holds the areas of city j. For example,
                // options3Items.get(0).get(1) lists the areas of the second city in the first
                // province.
                final ArrayList<JsonBean> options1Items = new ArrayList<>();
                final ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
                final ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
                try {
                    JSONArray provinces = new JSONArray(FileUtils.readFromAsset(context, FILE_NAME));
                    for (int i = 0; i < provinces.length(); i++) {
                        JSONObject province = provinces.getJSONObject(i);
                        options1Items.add(new JsonBean(province.getString("name")));
                        ArrayList<String> cities = new ArrayList<>();
                        ArrayList<ArrayList<String>> cityAreas = new ArrayList<>();
                        JSONArray cityArray = province.getJSONArray("city");
                        for (int j = 0; j < cityArray.length(); j++) {
                            JSONObject city = cityArray.getJSONObject(j);
                            cities.add(city.getString("name"));
                            ArrayList<String> areas = new ArrayList<>();
                            JSONArray areaArray = city.getJSONArray("area");
                            for (int k = 0; k < areaArray.length(); k++) {
                                areas.add(areaArray.getString(k));
                            }
                            cityAreas.add(areas);
                        }
                        options2Items.add(cities);
                        options3Items.add(cityAreas);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showData.defeated(R.string.failedObtainGeographicalInformation);
                        }
                    });
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showData.showGeographic(options1Items, options2Items, options3Items);
                    }
                });
            }
        }).start();
    }

    public interface ShowData {
        void showGeographic(ArrayList<JsonBean> options1Items, ArrayList<ArrayList<String>> options2Items,
                            ArrayList<ArrayList<ArrayList<String>>> options3Items);

        void defeated(int stringRes);
    }
}
