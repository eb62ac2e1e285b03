// Stand-in for LitePal 2.x's FluentQuery: where/order chained before find, findFirst or findAsync.
package org.litepal;

import org.litepal.crud.async.FindMultiExecutor;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class FluentQuery {

    private final String[] conditions;
    private String orderBy;
    private String limit;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions != null && conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return LitePalDB.read(modelClass, LitePalDB.db(modelClass)
                .query(LitePalDB.table(modelClass), null, where, args, null, null, orderBy, limit));
    }

    public <T> T findFirst(Class<T> modelClass) {
        limit = "1";
        List<T> rows = find(modelClass);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public <T> FindMultiExecutor<T> findAsync(final Class<T> modelClass) {
        return new FindMultiExecutor<>(new Callable<List<T>>() {
            @Override
            public List<T> call() {
                return find(modelClass);
            }
        });
    }
}
