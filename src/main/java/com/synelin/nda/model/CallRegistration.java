/*
 * Registration response that nests an api_token and a small user record (user_id, userdve_id)
 * under datas. The field names mirror the JSON keys directly, so renaming a field changes what
 * Gson maps.
 */
package com.synelin.nda.model;

public class CallRegistration extends GenericModel {

    private Datas datas;


    public Datas getDatas() {
        return datas;
    }

    public class Datas{
        private String api_token;
        private User user;


        public String getApi_token() {
            return api_token;
        }

        public User getUser() {
            return user;
        }

        /**
         * Separate from model.user.User; it carries only the two registration ids.
         */
        public class User{
            private int user_id;
            private String userdve_id;

            public int getUser_id() {
                return user_id;
            }

            public String getUserdve_id() {
                return userdve_id;
            }
        }
    }



}
