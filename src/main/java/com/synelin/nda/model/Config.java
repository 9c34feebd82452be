/*
 * Configuration payload holding an error code and per-country data for US and FR. Each country
 * entry holds social network URLs and an analytics id. Gson fills it by field name, so the
 * upper-case US and FR and the snake_case fields must match the JSON keys exactly.
 */
package com.synelin.nda.model;

public class Config {
    private DataConfig data;
    private int error;

    public DataConfig getData() {
        return data;
    }

    public int getError() {
        return error;
    }


    /**
     * Only the two countries named here are read; Gson skips any other country key in the JSON.
     */
    public class DataConfig {
        private countryConfig US;
        private countryConfig FR;

        public countryConfig getFR() {
            return FR;
        }

        public countryConfig getUS() {
            return US;
        }

        public class countryConfig{
            private String url_instagram;
            private String url_twitter;
            private String url_facebook;
            private String analytics_id;

            public String getAnalytics_id() {
                return analytics_id;
            }


            public String getUrl_twitter() {
                return url_twitter;
            }

            public String getUrl_instagram() {
                return url_instagram;
            }

            public String getUrl_facebook() {
                return url_facebook;
            }
        }
    }


}
