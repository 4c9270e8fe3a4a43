package com.meldelix.dataservice.base;

public interface CacheStrategy {

    /**不用缓存*/
    int NONE = 0;

    /**普通缓存*/
    int NORMAL = 1;

    /**按小时更新缓存*/
    int HOURLY = 2;

    /**按天更新缓存*/
    int DAILY = 3;

    /**持久缓存*/
    int PERSIST = 4;

    /**缓存优先*/
    int CACHE_PRECEDENCE = 5;
}
