/*
 * Declares Room access to url_js rows. They can be read whole or by script_key, written with a
 * replacing insert or an update, and cleared with a single delete.
 */
package app.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.transsion.dbdata.beans.sniff.SniffScriptBean;

import java.util.List;

@Dao
public interface SniffScriptDao {

    @Query("SELECT * FROM url_js")
    List<SniffScriptBean> getAll();

    /**
     * Returns the first matching row, or null when none matches.
     */
    @Query("SELECT * FROM url_js WHERE script_key = :script_key")
    SniffScriptBean getByKey(String script_key);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SniffScriptBean data);

    @Update
    void update(SniffScriptBean data);

    @Query("DELETE FROM url_js")
    void deleteAll();
}
