package app.db.dao;

import androidx.annotation.NonNull;
import d2.a_2;
import i2.b_2;
import j2.c_2;

public final class Migration14To15 extends a_2 {

  public Migration14To15() {
    super(14, 15);
  }

  @Override
  public final void a(@NonNull b_2 database) {
    ((c_2) database).D(
        "ALTER TABLE `news` ADD COLUMN `image_size` TEXT NOT NULL DEFAULT ''");
  }
}
