/*
 * Wraps a NewsDaoImpl and a News so an insert-or-update can run later as a one-argument Kotlin
 * function. invoke takes the coroutine Continuation as that argument and returns whatever
 * NewsDao.DefaultImpls.insertOrUpdate returns.
 */
package app.db.dao;

import com.telrenia.android.localnews.db.NewsDao;
import com.telrenia.android.localnews.db.NewsDaoImpl;
import com.telrenia.android.localnews.model.News;

import kotlin.jvm.functions.Function1;
import kotlin.coroutines.Continuation;

public final class NewsInsertAction implements Function1 {
   public final NewsDaoImpl database;
   public final News news;

   public NewsInsertAction(NewsDaoImpl database, News news) {
      this.database = database;
      this.news = news;
   }

   @Override
   public final Object invoke(Object continuation) {
      NewsDaoImpl database = this.database;
      News news = this.news;
      return NewsDao.DefaultImpls.insertOrUpdate(database, news, (Continuation)continuation);
   }
}
