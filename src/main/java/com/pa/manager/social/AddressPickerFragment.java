/*
 * Shows three linked wheels for picking a province, a city and an area, using a JSON asset bundled
 * with the app. Once the host activity exists, the asset is read and parsed into a province array
 * plus two maps: one from province to city names, one from city to area names. Turning the
 * province wheel rebuilds the city wheel, and that rebuilds the area wheel. Each step records the
 * current choice in package-visible fields. The confirm listener reads those fields and calls the
 * listener, so setListener must be called before the user confirms.
 */
package com.pa.manager.social;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pa.manager.application.BaseFragment;
import com.pa.manager.ui.widget.wheel.widget.ArrayWheelAdapter;
import com.pa.manager.ui.widget.wheel.widget.OnWheelChangedListener;
import com.pa.manager.ui.widget.wheel.widget.WheelView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址选择程序
 */

public class AddressPickerFragment extends BaseFragment implements OnWheelChangedListener {
    private View rootView;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView areaWheel;
    private TextView confirmButton;
    private String[] provinces;
    /**
     * Keyed by province name, and each value is a String[] of city names in JSON order. The map is
     * raw, so every lookup casts its result.
     */
    private Map cityMap = new HashMap();
    /**
     * Keyed by city name alone. Two cities with the same name share one entry, and the one parsed
     * later replaces the earlier.
     */
    private Map districtMap = new HashMap();
    /**
     * Holds the parsed asset only between loadCityJson and parseCityData; parseCityData sets it to
     * null once the maps are built.
     */
    private JSONObject cityData;

    OnAddressSelectListener listener;

    /**
     * These are the current choices, kept in step by the update methods and onChanged. They are
     * empty strings until initViews runs, and the confirm listener reads them directly.
     */
    String selectedProvince = "";
    String selectedCity = "";
    String selectedArea = "";
    String address = "";

    /**
     * The order matters here. The asset must load before parseCityData, and provinces must be
     * filled before the province adapter is built and before updateCities indexes into it.
     */
    private void initViews() {
        loadCityJson();
        confirmButton = (TextView) rootView.findViewById(R.id.id_button);

        provinceWheel = (WheelView) rootView.findViewById(R.id.id_province);
        cityWheel = (WheelView) rootView.findViewById(R.id.id_city);
        areaWheel = (WheelView) rootView.findViewById(R.id.id_area);

        confirmButton.setOnClickListener(createConfirmListener());

        parseCityData();
        // 添加change事件
        provinceWheel.setViewAdapter(new ArrayWheelAdapter(getActivity(), provinces));

        provinceWheel.addChangingListener(this);
        // 添加change事件
        cityWheel.addChangingListener(this);
        // 添加change事件
        areaWheel.addChangingListener(this);

        provinceWheel.setVisibleItems(5);
        cityWheel.setVisibleItems(5);
        areaWheel.setVisibleItems(5);

        updateCities();
        updateAreas();
    }

    /**
     * 根据当前的市，更新区WheelView的信息
     */
    private void updateAreas() {
        // Reads the city wheel's position, so a caller that swaps the city list must reset that
        // wheel first, as updateCities does.
        int pCurrent = cityWheel.getCurrentItem();
        String[] cities = (String[]) cityMap.get(selectedProvince);
        // A province with no city entry gives an empty selected city, so the area lookup below
        // finds nothing.
        selectedCity = cities == null ? "" : cities[pCurrent];
        String[] areas = (String[]) districtMap.get(selectedCity);

        // A single blank entry keeps the wheel non-empty, which keeps areas[0] below valid.
        if (areas == null) {
            areas = new String[]{""};
        }
        areaWheel.setViewAdapter(new ArrayWheelAdapter(getActivity(), areas));
        areaWheel.setCurrentItem(0);
        selectedArea = areas[0];
    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {
        // For example, province wheel index 2 selects provinces[2] and its cities from cityMap. A
        // province with no city list shows one blank item.
        int pCurrent = provinceWheel.getCurrentItem();
        selectedProvince = provinces[pCurrent];
        String[] cities = (String[]) cityMap.get(selectedProvince);
        if (cities == null) {
            cities = new String[]{""};
        }
        cityWheel.setViewAdapter(new ArrayWheelAdapter(getActivity(), cities));
        // Resetting to the first city before updateAreas keeps the index read there inside the new
        // city array.
        cityWheel.setCurrentItem(0);
        updateAreas();
    }

    /*
       * 从json文件中解析出省市区数据
       */
    private void parseCityData() {
        try {
            // The expected shape is an object with a "citylist" array. Each province has a name
            // "p" and may have a "c" array of cities. Each city has a name "n" and may have an "a"
            // array of areas, each named by "s".
            JSONArray cityArray = cityData.getJSONArray("citylist");
            provinces = new String[cityArray.length()];
            for (int i = 0; i < cityArray.length(); i++) {
                JSONObject province = cityArray.getJSONObject(i);
                String provinceName = province.getString("p");
                provinces[i] = provinceName;
                JSONArray cities;
                // A province without a "c" array keeps its name in provinces but gets no cityMap
                // entry, so updateCities shows one blank city for it.
                try {
                    cities = province.getJSONArray("c");
                } catch (Exception e1) {
                    continue;
                }
                String[] cityNames = new String[cities.length()];
                for (int j = 0; j < cities.length(); j++) {
                    JSONObject city = cities.getJSONObject(j);
                    String cityName = city.getString("n");
                    cityNames[j] = cityName;
                    JSONArray districts;
                    // A city without an "a" array stays in cityNames but gets no districtMap
                    // entry, so its area wheel shows one blank item.
                    try {
                        districts = city.getJSONArray("a");
                    } catch (Exception e) {
                        continue;
                    }
                    String[] districtNames = new String[districts.length()];
                    for (int k = 0; k < districts.length(); k++) {
                        JSONObject district = districts.getJSONObject(k);
                        String districtName = district.getString("s");
                        districtNames[k] = districtName;
                    }
                    districtMap.put(cityName, districtNames);
                }
                cityMap.put(provinceName, cityNames);
            }
        } catch (JSONException e) {
            // A structural error ends the whole parse, so any entries after the failing one stay
            // unset.
            e.printStackTrace();
        }
        cityData = null;
    }

    /*
   * 加载城市数据
   */
    private void loadCityJson() {
        try {
            // Reads the whole asset into memory in 1 KB chunks before decoding. The asset is
            // decoded as GBK, so it must be stored in that encoding.
            ByteArrayOutputStream jsonData = new ByteArrayOutputStream();
            InputStream is = getActivity().getAssets().open("city.json");
            int len = 0;
            byte[] buf = new byte[1024];
            while ((len = is.read(buf)) != -1) {
                jsonData.write(buf, 0, len);
            }
            is.close();
            // 读完后整体解码，避免双字节字符被缓冲区截断
            cityData = new JSONObject(new String(jsonData.toByteArray(), "gbk"));
        } catch (IOException ioe) {

            // On a read or JSON failure the error is only logged, and cityData stays null.
            ioe.printStackTrace();
        } catch (JSONException e) {

            e.printStackTrace();

        }
    }

    /**
     * Returns a new listener each time, bound to this fragment.
     */
    public View.OnClickListener createConfirmListener() {
        return new AddressConfirmClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates and keeps the view; lookups and wiring wait until onActivityCreated.
        rootView = inflater.inflate(R.layout.fragment_wheelview_address_layout, null);
        return rootView;
    }

    public void setListener(OnAddressSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

        if (wheel == provinceWheel) {
            updateCities();
        } else if (wheel == cityWheel) {
            updateAreas();
        } else if (wheel == areaWheel) {
            // The new index goes straight into the area array of selectedCity, which updateAreas
            // must already have set.
            selectedArea = ((String[]) districtMap.get(selectedCity))[newValue];
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews needs rootView, so it runs here, after onCreateView has stored it.
        initViews();
    }
}
