package dao

/**
 * DAO type of the newest_news table; NewsDb_Impl lists it among the DAOs without type converters.
 * No query on this table is called anywhere.
 */
interface NewestNewsDao
