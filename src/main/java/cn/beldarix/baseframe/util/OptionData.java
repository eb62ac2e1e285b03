/*
 * Holds picker choices: a fixed two-entry sex list, and a province, city and district hierarchy
 * read from the area.json class-path resource. The area getters return empty lists until
 * getAreaList has run. Running it again refills the same list objects in place, so references
 * already handed out see the new contents.
 */
package cn.beldarix.baseframe.util;

import android.content.Context;

import cn.beldarix.baseframe.basebean.Area;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The choices of the pickers: sexes, and the provinces / cities / districts of area.json. */
public class OptionData {
    public ArrayList<String> mListSex = new ArrayList<>(Arrays.asList("男", "女"));
    private final ArrayList<Area> areaList1 = new ArrayList<>();
    /**
     * Indexed in parallel with areaList1. For example, a province with two cities of three and
     * five districts has two items in its areaList2 entry, and its areaList3 entry holds lists of
     * three and five.
     */
    private final ArrayList<ArrayList<Area>> areaList2 = new ArrayList<>();
    private final ArrayList<ArrayList<ArrayList<Area>>> areaList3 = new ArrayList<>();

    /** (Re)loads the three levels: areaList2[p] are province p's cities, areaList3[p][c] city c's districts. */
    public void getAreaList(Context context) {
        InputStreamReader reader =
                new InputStreamReader(OptionData.class.getResourceAsStream("/area.json"), Charset.forName("UTF-8"));
        List<Area> provinces;
        try {
            // Parsing finishes before any list is cleared, so a parse that throws leaves the old
            // contents in place. The finally block closes the reader either way.
            provinces = new Gson().fromJson(
                    reader,
                    new TypeToken<List<Area>>() {
                    }.getType());
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
        areaList1.clear();
        areaList2.clear();
        areaList3.clear();
        for (Area province : provinces) {
            areaList1.add(province);
            // Children are copied into new ArrayLists, the type the getters expose.
            ArrayList<Area> cities = new ArrayList<>(province.getChild());
            areaList2.add(cities);
            ArrayList<ArrayList<Area>> districts = new ArrayList<>();
            for (Area city : cities) {
                districts.add(new ArrayList<>(city.getChild()));
            }
            areaList3.add(districts);
        }
    }

    public ArrayList<Area> getAreaList1() {
        return areaList1;
    }

    public ArrayList<ArrayList<Area>> getAreaList2() {
        return areaList2;
    }

    public ArrayList<ArrayList<ArrayList<Area>>> getAreaList3() {
        return areaList3;
    }
}
