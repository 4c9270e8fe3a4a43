/*
 * Describes the call that sends a phonebook list for matching. ReqBody carries an ArrayList of
 * Phonebook entries, and ResBody wraps an empty Data class, so the response has no fields of its
 * own beyond those ResponseBody defines. The constructor forwards its JSON string to BaseParams.
 */
package com.meldelix.domain.request;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

import java.util.ArrayList;

/**
 *
 * ClassName: PhoneBookParams
 * ClassFunction: 匹配注册用户用于app显示
 */
public class PhoneBookParams  extends BaseParams {
    private ResBody body;
    public PhoneBookParams(String json) {
        super(json);
    }
    public ResBody getBody() {
        return body;
    }

    public void setBody(ResBody body) {
        this.body = body;
    }
    public class ReqBody extends RequestBody {
        private ArrayList<Phonebook> phonebook;

        public ArrayList<Phonebook> getPhonebook() {
            return phonebook;
        }

        /**
         * Stores the caller's list itself, so later changes to that list show through in this
         * body.
         */
        public void setPhonebook(ArrayList<Phonebook> phonebook) {
            this.phonebook = phonebook;
        }

        @Override
        public String toString() {
            // Prints the list through its toString, or null when unset.
            return "ReqBody{" +
                    "phonebook=" + phonebook +
                    '}';
        }
    }
    public class ResBody extends ResponseBody{
        private Data data;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        /**
         * Declares nothing, and its instances need an enclosing ResBody.
         */
        public class Data{

        }
    }

}
