/*
 * Response model whose cities list sits one level down, inside the nested datas object.
 */
package com.synelin.nda.model;

import java.util.ArrayList;

public class CallCities extends GenericModel {

    private DataCities datas;

    public DataCities getDatas() {
        return datas;
    }

    public class DataCities {
        private ArrayList<Cities> cities;

        /**
         * Null when the payload had no cities key, since Gson leaves absent fields unset.
         */
        public ArrayList<Cities> getCities() {
            return cities;
        }
    }
}
