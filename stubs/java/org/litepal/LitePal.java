// Stand-in for LitePal 2.x's LitePal entry point: queries and deletions on the model tables (conditions are the SQL where
// clause followed by its parameters).
package org.litepal;

import java.util.Arrays;

public class LitePal {

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return LitePalDB.db(modelClass).delete(LitePalDB.table(modelClass), where, args);
    }

    public static int delete(Class<?> modelClass, long id) {
        return LitePalDB.db(modelClass).delete(LitePalDB.table(modelClass), "id=?", new String[]{String.valueOf(id)});
    }
}
