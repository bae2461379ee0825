/*
 * Extends Retrofit's Callback with onGetCache, a separate hook for handing a cached Response to
 * the caller.
 */
package com.transsion.retrofit.cache;

import retrofit2.Call;
import retrofit2.Response;

import retrofit2.Callback;

public interface CacheCallback<T> extends Callback<T> {

	void onGetCache(Call<T> call, Response<T> response);

	@Override
	void onResponse(Call<T> call, Response<T> response);

	@Override
	void onFailure(Call<T> call, Throwable t);

}
