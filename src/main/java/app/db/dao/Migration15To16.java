package app.db.dao;

import androidx.annotation.NonNull;
import d2.a_2;
import i2.b_2;
import j2.c_2;

public final class Migration15To16 extends a_2 {

  public Migration15To16() {
    super(15, 16);
  }

  @Override
  public final void a(@NonNull b_2 database) {
    c_2 db = (c_2) database;
    // IF NOT EXISTS lets each statement rerun without failing. type defaults to empty, so inserts
    // may omit it.
    db.D(
        "CREATE TABLE IF NOT EXISTS `detail_news_req_record` (`news_id` INTEGER NOT NULL, "
            + "`detail_news_id` INTEGER NOT NULL, `type` TEXT NOT NULL DEFAULT '', "
            + "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
    db.D(
        "CREATE TABLE IF NOT EXISTS `top_news` (`news_id` INTEGER NOT NULL, "
            + "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
  }
}
