/*
 * Describes the follow-team call. It has the same shape as FollowCompanyParams, except that the
 * request names a team through target_team_id. Project_id is also sent as a String. ResBody's Data
 * declares no fields, and both bodies are inner classes that need an enclosing params object.
 */
package com.meldelix.domain.ui.workgrouplist;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

public class FollowTeamParams extends BaseParams {
    public FollowTeamParams(String url) {
        super(url);
    }

    private ResBody body;

    public ResBody getBody() {
        return body;
    }

    public void setBody(ResBody body) {
        this.body = body;
    }

    public class ResBody extends ResponseBody {

        /**
         * data : {}
         */

        private Data data;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public class Data {
        }
    }

    public class ReqBody extends RequestBody {

        /**
         * target_team_id : 17
         * project_id : 21208
         */

        private String target_team_id;
        private String project_id;

        public String getTarget_team_id() {
            return target_team_id;
        }

        public void setTarget_team_id(String target_team_id) {
            this.target_team_id = target_team_id;
        }

        public String getProject_id() {
            return project_id;
        }

        public void setProject_id(String project_id) {
            this.project_id = project_id;
        }
    }
}
