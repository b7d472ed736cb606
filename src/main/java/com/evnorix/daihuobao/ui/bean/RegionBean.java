package com.evnorix.daihuobao.ui.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * A province with its cities and their districts, one element of assets/province.json:
 * {"name":"广东省","city":[{"name":"广州市","area":["越秀区","天河区"]}]}.
 */
public class RegionBean implements IPickerViewData {

    private String name;
    /**
     * The list keeps the file's order, which gives the wheel positions. With the example above,
     * positions 0, 0, 1 pick 广东省 广州市 天河区.
     */
    private List<CityBean> city;

    public List<CityBean> getCityList() {
        return city;
    }

    /**
     * The province's name, shown in the picker's first wheel.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {

        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
