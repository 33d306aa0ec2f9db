package cache

/**
 * The home feed's cache helper. NewsViewModel keeps one per screen; no member of it is called yet.
 */
class CacheHelper
