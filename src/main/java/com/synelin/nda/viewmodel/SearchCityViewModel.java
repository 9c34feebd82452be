/*
 * View model that injects its city-search repository on first use and keeps the LiveData list of
 * cities matching a name, coordinates and code.
 */
package com.synelin.nda.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.data.SearchCityRepository;
import com.synelin.nda.model.Cities;
import com.synelin.nda.model.Resource;

import java.util.ArrayList;

import javax.inject.Inject;

public class SearchCityViewModel extends ViewModel {
    @Inject
    SearchCityRepository searchCityRepository;

    private LiveData<Resource<ArrayList<Cities>>> citiesLiveData;

    public void initCities(String city, String lat, String lon, String code) {
        // The repository stays null until this first injection.
        NdaApplication.app().getComponent().inject(this);
        // All four strings go to the repository unchanged; each search replaces the stored
        // LiveData.
        citiesLiveData = searchCityRepository.getCities(city, lat, lon, code);
    }

    public LiveData<Resource<ArrayList<Cities>>> getCitiesLiveData() {
        // Null until initCities has run.
        return citiesLiveData;
    }

}
