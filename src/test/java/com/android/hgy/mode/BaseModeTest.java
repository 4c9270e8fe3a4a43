/*
 * Parses hand-written JSON with unquoted keys and single quotes, which Gson's lenient reading
 * accepts, and checks the success and data-mapping rules.
 */
package com.android.hgy.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

/** The RX path's answer: success only on result_code "0", data mapped by field name. */
public class BaseModeTest {

    private static BaseMode parse(String json) {
        return new Gson().fromJson(json, BaseMode.class);
    }

    @Test
    public void successNeedsCodeZeroAndDataMapsByName() {
        BaseMode ok = parse("{header:{},body:{result_code:'0',result_msg:'ok',"
                + "data:{problem_type_list:[{id:'3',type_name:'漏水'}]}}}");
        assertTrue(ok.isSuccess());
        QuestionTypeMode types = ok.fromJson(QuestionTypeMode.class);
        assertEquals(1, types.getProblem_type_list().size());

        // A non-zero code fails even with a message, and so does a response with no body.
        assertFalse(parse("{header:{},body:{result_code:'3009',result_msg:'密码错误'}}").isSuccess());
        assertFalse(parse("{header:{}}").isSuccess());
        // A success without data maps to null rather than an empty object.
        assertNull(parse("{header:{},body:{result_code:'0'}}").fromJson(QuestionTypeMode.class));
    }
}
