// Stand-in for LitePal's FindMultiCallback: receives the rows of an asynchronous query on the main thread.
package org.litepal.crud.callback;

import java.util.List;

public interface FindMultiCallback<T> {

    void onFinish(List<T> list);
}
