/*
 * Checks search history stored through HistoryDatabase's DAO. A second insert with an existing id
 * replaces that row, queryHistory("video") returns just the two URLs containing that word, and
 * deleteHistory empties the table. Room rejects queries on the main thread by default, so every
 * DAO call runs on a separate thread inside a FutureTask.
 */
package com.transsion.sniffer_load.room;

import static org.junit.Assert.assertEquals;

import androidx.room.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class HistoryDatabaseTest {

    @Test
    public void searchHistoryIsStoredMatchedAndCleared() throws Exception {
        // As SearchActivity builds it, and uses it on its io scheduler
        HistoryDatabase db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), HistoryDatabase.class, "HistoryDatabase").build();
        FutureTask<List<String>> task = new FutureTask<>(() -> {
            String[] urls = {"https://video.example/a", "https://news.example", "https://video.example/b"};
            // Ids 0, 1 and 2 go with the three URLs in order.
            for (int i = 0; i < urls.length; i++) db.getDao().insertHistory(new HistoryEntity(i, urls[i]));
            // loadHistory writes the list again on each visit: the rows are replaced, not doubled
            db.getDao().insertHistory(new HistoryEntity(0, "https://video.example/a"));
            List<String> found = new ArrayList<>();
            for (HistoryEntity e : db.getDao().queryHistory("video")) found.add(e.urlHistory);
            db.getDao().deleteHistory();
            // The row count after deleting is appended as a string so one list carries every
            // result: two URLs, then "0", three entries in all.
            found.add(String.valueOf(db.getDao().queryHistory("").size()));
            return found;
        });
        new Thread(task).start();
        // get blocks until the worker thread finishes and rethrows any exception from the task
        // wrapped in an ExecutionException, which fails the test.
        List<String> found = task.get();
        db.close();
        assertEquals("https://video.example/a", found.get(0));
        assertEquals("https://video.example/b", found.get(1));
        assertEquals("0", found.get(2));
        assertEquals(3, found.size());
    }
}
