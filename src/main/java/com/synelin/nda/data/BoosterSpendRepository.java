/*
 * Loads the list of booster spending options from the server, caches it in the application
 * preferences and emits the entry matching a given booster name. Whatever the outcome, the emitted
 * value is read back from that preferences cache, so a failed or rejected request still yields the
 * last stored list. Null is emitted only when the cache is empty, and observers must handle it.
 */
package com.synelin.nda.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.data.parsing.RetrofitApi;
import com.synelin.nda.model.Status;
import com.synelin.nda.model.booster.BoosterSpend;
import com.synelin.nda.model.booster.BoosterSpendResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoosterSpendRepository {

	private static final String TAG = AdvicesRepository.class.getSimpleName();

	/**
	 * boosterName is not sent to the server; it only selects which cached entry is emitted. The
	 * returned LiveData stays empty until the callback sets it once.
	 */
	public LiveData<BoosterSpend> getBoostersSpend (String boosterName) {
		MutableLiveData<BoosterSpend> boosterSpendMutableLiveData = new MutableLiveData<>();

		RetrofitApi.getInstance().getSpendBoosters()
				.enqueue(new Callback<BoosterSpendResponse>() {
					@Override
					public void onResponse(Call<BoosterSpendResponse> call, Response<BoosterSpendResponse> response) {
						BoosterSpendResponse responseAdviceBiosters = response.body();
						if(response.isSuccessful() && responseAdviceBiosters != null) {
							if (responseAdviceBiosters.getCode() == Status.SUCCESS.getCode()) {
								// The cache is overwritten before the lookup, so after a
								// successful response the emitted value comes from the list just
								// received.
								NdaApplication.app().getPreferences().setBoosterSpend((ArrayList<BoosterSpend>) responseAdviceBiosters.getBoosters());
								boosterSpendMutableLiveData.setValue(NdaApplication.app().getPreferences().getBoosterSpend(boosterName));

							} else {
								// A rejected request leaves the cache untouched and falls back to
								// the previously stored entry, if any.
								if (NdaApplication.app().getPreferences().getBooserSpend().isEmpty()) {
									boosterSpendMutableLiveData.setValue(null);
								} else {
									boosterSpendMutableLiveData.setValue(NdaApplication.app().getPreferences()
											.getBoosterSpend(boosterName));
								}

							}
						} else {
							if(NdaApplication.app().getPreferences().getBooserSpend().isEmpty()) {
								boosterSpendMutableLiveData.setValue(null);
							} else {
								boosterSpendMutableLiveData.setValue(NdaApplication.app().getPreferences().getBoosterSpend(boosterName));
							}
						}
					}

					@Override
					public void onFailure(Call<BoosterSpendResponse> call, Throwable t) {
						// Same fallback as for a rejected or non-2xx response: the cached entry if
						// anything is stored, else null.
						if(NdaApplication.app().getPreferences().getBooserSpend().isEmpty()) {
							boosterSpendMutableLiveData.setValue(null);
						} else {
							boosterSpendMutableLiveData.setValue(NdaApplication.app().getPreferences().getBoosterSpend(boosterName));
						}
					}
				});

		return boosterSpendMutableLiveData;
	}
}
