// Stand-in for LitePal 2.x's LitePalSupport: a model that saves itself as a row of its class's table.
package org.litepal.crud;

import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;
import org.litepal.LitePalDB;

import java.util.Arrays;

public class LitePalSupport {

    protected long baseObjId;

    public boolean isSaved() {
        return baseObjId > 0;
    }

    public boolean save() {
        try {
            SQLiteDatabase db = LitePalDB.db(getClass());
            String table = LitePalDB.table(getClass());
            if (isSaved() && db.update(table, LitePalDB.values(this), "id=?", new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            long id = db.insert(table, null, LitePalDB.values(this));
            if (id == -1) {
                return false;
            }
            LitePalDB.setId(this, id);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        try {
            SQLiteDatabase db = LitePalDB.db(getClass());
            String[] args = Arrays.copyOfRange(conditions, 1, conditions.length);
            if (db.update(LitePalDB.table(getClass()), LitePalDB.values(this), conditions[0], args) == 0) {
                return save();
            }
            LitePalSupport first = LitePal.where(conditions).findFirst(getClass());
            if (first != null) {
                LitePalDB.setId(this, first.baseObjId);
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        int rows = LitePal.delete(getClass(), baseObjId);
        LitePalDB.setId(this, 0);
        return rows;
    }
}
