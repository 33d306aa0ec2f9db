/*
 * Binds one ForyouNews to the insert statement that Room's EntityInsertionAdapter executes once
 * for each item it is given.
 */
package app.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrenia.android.localnews.model.ForyouNews;

public final class ForyouNewsInsertionAdapter extends EntityInsertionAdapter {
    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        ForyouNews foryouNews = (ForyouNews) obj;
        // Bind positions 1 to 3 follow the column list in createQuery().
        statement.bindLong(1, foryouNews.getNewsId());
        statement.bindLong(2, foryouNews.getGroup());
        statement.bindLong(3, foryouNews.getId());
    }

    public ForyouNewsInsertionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so id 0 reaches the table as NULL while id 7 is
        // written as 7. OR REPLACE then overwrites any stored row that clashes on a unique key,
        // instead of failing.
        return "INSERT OR REPLACE INTO `foryou_news` (`news_id`,`group`,`id`) VALUES (?,?,nullif(?, 0))";
    }

}
