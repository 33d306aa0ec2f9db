package app.db.dao;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

public final class PreferenceNewsDeleteByCategoryAdapter extends m0_2 {
  public PreferenceNewsDeleteByCategoryAdapter(f0_2 database) {
    super(database);
  }

  @Override
  public final String b() {
    // Removes only rows with the bound category_id.
    final String _query = "DELETE FROM preference_news WHERE category_id =?";
    return _query;
  }
}
