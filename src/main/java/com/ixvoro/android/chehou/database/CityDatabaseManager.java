/*
 * Copies a prebuilt SQLite city database from the app's assets into its databases directory. It
 * then reads every row of that database's city table into CityItem objects sorted by pinyin
 * initial. copyDatabaseFromAssets has to run before loadCities, because loadCities opens the file
 * by path with openOrCreateDatabase, which would create an empty database with no city table. Both
 * methods build the file path from the directory worked out in the constructor.
 */
package com.ixvoro.android.chehou.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvoro.android.chehou.widget.cityPicker.CityItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CityDatabaseManager {

    private Context context;
    private String databaseDirectory;

    public CityDatabaseManager(Context context) {
        this.context = context;
        // The app's own databases directory, with a trailing separator that the file names below
        // are appended to.
        databaseDirectory = context.getDatabasePath("china_cities.db").getParent() + File.separator;
    }


    /**
     * 将本地的assets下的数据库拷贝到本地
     */
    public void copyDatabaseFromAssets() {

        File path = new File(databaseDirectory);
        if (!path.exists()) {
            path.mkdirs();
        }
        File file = new File(databaseDirectory + "china_cities.db");
        // The copy runs only when the file is absent, so an existing copy is kept even if the
        // asset later differs.
        if (!file.exists()) {
            try {
                InputStream inputStream = context.getResources().getAssets().open("china_cities.db");
                FileOutputStream outputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int length;
                // The loop reads in 1 KB chunks and stops when read returns -1 at end of stream.
                // Each write uses the returned length, so a short final chunk of, say, 300 bytes
                // is written without stale buffer bytes.
                while ((length = inputStream.read(buffer, 0, buffer.length)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
                // 关闭文件流
                outputStream.flush();
                outputStream.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A partial copy is not kept, so the next call copies again.
                file.delete();
            }
        }

    }

    /***
     * 从数据库文件中加载城市数据, 按拼音首字母排序
     */
    public List<CityItem> loadCities() {

        String dbFile = databaseDirectory + "china_cities.db";
        // Opening by path creates the file if it is missing, which is why the copy step must come
        // first.
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        Cursor cursor = database.rawQuery("select * from city", null);
        List<CityItem> cityList = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Column indexes are looked up by name, so the result does not depend on the column
            // order of "select *".
            String cityName = cursor.getString(cursor.getColumnIndex("name"));
            String cityPinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
            CityItem cityItem = new CityItem(cityName, cityPinyin);
            cityList.add(cityItem);
        }
        cursor.close();
        database.close();
        Collections.sort(cityList, new CityComparator());
        return cityList;
    }

    private class CityComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            CityItem a = (CityItem) lhs;
            CityItem b = (CityItem) rhs;
            return compareByInitial(a, b);
        }

        /**
         * Only the first character of each pinyin is compared, so "beijing" and "baoding" compare
         * equal and keep their query order, because Collections.sort is stable.
         */
        public int compareByInitial(CityItem a, CityItem b) {
            String pinyinA = a.getPinyin();
            String pinyinB = b.getPinyin();
            pinyinA = pinyinA.substring(0, 1);
            pinyinB = pinyinB.substring(0, 1);
            return pinyinA.compareTo(pinyinB);
        }

    }

}
