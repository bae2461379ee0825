package com.transsion.retrofit.factory;

/**
 * Makes a client for one service interface.
 */
public abstract class AbsAPIFactory {
    public abstract <T> T makeApiClient(Class<T> serviceClass);
}
