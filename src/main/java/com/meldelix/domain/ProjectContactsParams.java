/*
 * Request and reply shapes for loading a project's contacts; the request sends project_id as a
 * string.
 */
package com.meldelix.domain;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

/**
 *
 * 获取项目联系人列表
 */

public class ProjectContactsParams extends BaseParams {

    private  ResBody body;

    public ProjectContactsParams(String method) {
        super(method);
    }

    public ResBody getBody() {
        return body;
    }

    public void setBody(ResBody body) {
        this.body = body;
    }

    public class ReqBody extends RequestBody {
        private String project_id; // project_id: 项目组ID

        public String getProject_id() {
            return project_id;
        }

        public void setProject_id(String project_id) {
            this.project_id = project_id;
        }
    }

    public class ResBody extends ResponseBody {
        /**
         * Unlike the inner Data classes of the other Params types, this data is a standalone
         * ProjectContactVo, so it can be passed on by itself.
         */
        private ProjectContactVo data; // 数据

        public ProjectContactVo getData() {
            return data;
        }

        public void setData(ProjectContactVo data) {
            this.data = data;
        }
    }
}
