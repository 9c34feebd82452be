/*
 * View model that turns a registration's single attraction code into separate sex and attraction
 * values, then sends the completed registration through a lazily injected repository and keeps the
 * resulting LiveData.
 */
package com.synelin.nda.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.data.RegistrationRepository;
import com.synelin.nda.model.Registration;
import com.synelin.nda.model.Resource;

import javax.inject.Inject;

import static com.synelin.nda.tools.enumerations.Gender.MAN;
import static com.synelin.nda.tools.enumerations.Gender.WOMAN;

public class RegistrationViewModel extends ViewModel {
    @Inject
    RegistrationRepository registrationRepository;

    private LiveData<Resource<Registration>> registrationLiveData;

    public void sendRegistration(Registration data) {
        NdaApplication.app().getComponent().inject(this);

        // A switch on a String throws NullPointerException if getSexualAttraction() is null.
        // Mapping: "0" sex MAN, attraction WOMAN; "1" both MAN; "2" sex WOMAN, attraction MAN; "3"
        // both WOMAN. Each value is the lowercased string form of the enum constant.
        switch (data.getSexualAttraction()) {
            case "0":
                data.setAttraction(WOMAN.toString().toLowerCase());
                data.setSex(MAN.toString().toLowerCase());
                break;
            case "1":
                data.setAttraction(MAN.toString().toLowerCase());
                data.setSex(MAN.toString().toLowerCase());
                break;
            case "2":
                data.setAttraction(MAN.toString().toLowerCase());
                data.setSex(WOMAN.toString().toLowerCase());
                break;
            case "3":
                data.setAttraction(WOMAN.toString().toLowerCase());
                data.setSex(WOMAN.toString().toLowerCase());
                break;
            // Any other code, such as "4" or "", gets the same values as "0".
            default:
                data.setAttraction(WOMAN.toString().toLowerCase());
                data.setSex(MAN.toString().toLowerCase());
                break;

        }


        // Runs after the switch, so the repository always receives data with sex and attraction
        // already set.
        registrationLiveData = registrationRepository.sendRegistration(data);
    }

    public LiveData<Resource<Registration>> getRegistrationLiveData() {
        return registrationLiveData;
    }

}
