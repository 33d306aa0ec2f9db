package app.db.dao;

import androidx.annotation.NonNull;
import d2.a_2;
import i2.b_2;
import j2.c_2;

public final class Migration13To14 extends a_2 {
  public Migration13To14() {
    super(13, 14);
  }

  @Override
  public final void a(@NonNull b_2 database) {
    c_2 db = (c_2) database;
    // SQLite needs a non-null DEFAULT to add a NOT NULL column. Existing rows get the empty
    // default.
    db.D("ALTER TABLE `news` ADD COLUMN `area_keywords` TEXT NOT NULL DEFAULT ''");
    // IF NOT EXISTS keeps a rerun from failing.
    db.D("CREATE TABLE IF NOT EXISTS `offline_news` (`news_id` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
  }
}
